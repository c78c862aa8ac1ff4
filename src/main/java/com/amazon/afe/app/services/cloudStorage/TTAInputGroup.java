/*
 * Gson model of a device's whole tile group as fetched, patched or posted by
 * DefaultCloudStorageService. Its field names are the JSON keys, and any key absent from a reply
 * leaves the matching field null, or zero for the int fields.
 */
package com.amazon.afe.app.services.cloudStorage;

import java.util.List;
import java.util.Set;

public class TTAInputGroup {
    private Attributes attributes;
    private Set<String> basisGroupIds;
    private List<TTAInput> basisTTAInputs;
    private String createdAt;
    private String description;
    /**
     * Ids handed to the listener as disabled; passed on as-is, including null.
     */
    private Set<String> disabledTTAInputIds;
    private String lastUpdatedAt;
    private String name;
    /**
     * Compared with the stored revision in getTilesFromCloud; a missing revision deserializes as
     * 0, which fails that check once any positive value is stored.
     */
    private int revision;
    /**
     * Inputs that getTilesFromCloud turns into tiles; null or empty yields no tiles rather than an
     * error.
     */
    private List<TTAInput> ttaInputs;
    private int version;

    public Attributes getAttributes() {
        return attributes;
    }

    public Set<String> getBasisGroupIds() {
        return basisGroupIds;
    }

    public List<TTAInput> getBasisTTAInputs() {
        return basisTTAInputs;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Set<String> getDisabledTTAInputIds() {
        return disabledTTAInputIds;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public String getName() {
        return name;
    }

    public int getRevision() {
        return revision;
    }

    public List<TTAInput> getTtaInputs() {
        return ttaInputs;
    }

    public int getVersion() {
        return version;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setBasisGroupIds(Set<String> basisGroupIds) {
        this.basisGroupIds = basisGroupIds;
    }

    public void setBasisTTAInputs(List<TTAInput> basisTTAInputs) {
        this.basisTTAInputs = basisTTAInputs;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisabledTTAInputIds(Set<String> disabledTTAInputIds) {
        this.disabledTTAInputIds = disabledTTAInputIds;
    }

    public void setLastUpdatedAt(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setTtaInputs(List<TTAInput> ttaInputs) {
        this.ttaInputs = ttaInputs;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Reached through getAttributes().getData() on every successful fetch, so a reply without it
     * ends in onError.
     */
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
     * ordering is passed to GetRequestCallback.onSuccess unchanged as a list of strings.
     */
    public static class Data {
        private String layout;
        private List<String> ordering;

        public String getLayout() {
            return layout;
        }

        public List<String> getOrdering() {
            return ordering;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public void setOrdering(List<String> ordering) {
            this.ordering = ordering;
        }
    }
}
