/*
 * Gson model of one stored tile input, nested as action, invocation details and utterances, plus
 * attributes data holding icon, color, device type and localized names. The tile constructor
 * builds this shape from a TouchAccessTile for upload. DefaultCloudStorageService.parseTTAInputs
 * reads the same paths back into tiles, so the two must change together. Field names are the JSON
 * keys, so renaming a field changes the wire format.
 */
package com.amazon.afe.app.services.cloudStorage;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TTAInput {
    private Action action;
    private Attributes attributes;
    private String createdAt;
    private String description;
    private String name;
    private String ttaInputId;
    private int version;

    /**
     * Used by Gson when deserializing; every field stays null or zero until set.
     */
    public TTAInput() {
        // Empty constructor
    }

    /**
     * Fills every field from the tile, with the tile id written as a decimal string, e.g. 12
     * becomes "12", which parseTTAInputs later turns back with Integer.parseInt. Locale-keyed
     * values use Locale.getDefault().toString(), such as en_US, so a tile saved under one locale
     * records that locale in both the utterance and the displayable-name map.
     */
    public TTAInput(TouchAccessTile tile, EnvironmentService environmentService) {
        // Construct TTAInput using tile object
        this.ttaInputId = String.valueOf(tile.getTileID());
        this.name = tile.getDisplayText();
        this.description = "customized tiles";
        // Set utterances list for invocation details
        Utterance utterance = new Utterance();
        utterance.setLocale(Locale.getDefault().toString());
        utterance.setText(tile.getUtterance());
        final List<Utterance> utterances = new ArrayList<>();
        // Exactly one utterance is stored; readers take index 0.
        utterances.add(utterance);
        // Set invocation details and action
        final InvocationDetails invocationDetails = new InvocationDetails();
        invocationDetails.setUtterances(utterances);
        this.action = new Action();
        // Every input built here gets the same invocation type and a single text utterance.
        this.action.setInvocationType("StaticTextUtterance");
        this.action.setInvocationDetails(invocationDetails);
        // Set data and attributes
        final Data data = new Data();
        data.setIcon(tile.getTileIconName());
        data.setColor(tile.getColor());
        // The device type comes from the environment service, not the tile, so the same tile
        // uploaded from another device type carries that type.
        data.setDeviceTypeId(environmentService.getDeviceTypeId());
        final Map<String, String> displayableName = new HashMap<>();
        displayableName.put(Locale.getDefault().toString(), tile.getDisplayText());
        data.setDisplayableName(displayableName);
        this.attributes = new Attributes();
        // The schema string and the version 2 below are the same for every input built here,
        // whatever the tile holds.
        this.attributes.setSchema("1p.taptoalexa.tile");
        this.attributes.setData(data);
        // Set version and creation timestamp
        this.createdAt = Utils.getCurrentDateTimeInUTC();
        // createdAt above is taken at construction, so building the input again for a later upload
        // stamps a new time.
        this.version = 2;
    }

    public Action getAction() {
        return action;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getTtaInputId() {
        return ttaInputId;
    }

    public int getVersion() {
        return version;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTtaInputId(String ttaInputId) {
        this.ttaInputId = ttaInputId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * parseTTAInputs reaches the utterance text only through this object, so a null action makes
     * that parse fail.
     */
    public static class Action {
        private InvocationDetails invocationDetails;
        private String invocationType;

        public InvocationDetails getInvocationDetails() {
            return invocationDetails;
        }

        public String getInvocationType() {
            return invocationType;
        }

        public void setInvocationDetails(InvocationDetails invocationDetails) {
            this.invocationDetails = invocationDetails;
        }

        public void setInvocationType(String invocationType) {
            this.invocationType = invocationType;
        }
    }

    public static class Attributes {
        private Data data;
        private String schema;

        public Data getData() {
            return data;
        }

        public String getSchema() {
            return schema;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }

    /**
     * color is the int stored on the tile and is passed straight to withColor on parse;
     * displayableName maps a locale string to the display text.
     */
    public static class Data {
        private int color;
        private String deviceTypeId;
        private Map<String, String> displayableName;
        private String icon;

        public int getColor() {
            return color;
        }

        public String getDeviceTypeId() {
            return deviceTypeId;
        }

        public Map<String, String> getDisplayableName() {
            return displayableName;
        }

        public String getIcon() {
            return icon;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDeviceTypeId(String deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public void setDisplayableName(Map<String, String> displayableName) {
            this.displayableName = displayableName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * An empty or null utterance list makes parseTTAInputs fail at get(0).
     */
    public static class InvocationDetails {
        private List<Utterance> utterances;

        public List<Utterance> getUtterances() {
            return utterances;
        }

        public void setUtterances(List<Utterance> utterances) {
            this.utterances = utterances;
        }
    }

    /**
     * Only text is read when building tiles; locale records the default locale used at upload.
     */
    public static class Utterance {
        private String locale;
        private String text;

        public String getLocale() {
            return locale;
        }

        public String getText() {
            return text;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
