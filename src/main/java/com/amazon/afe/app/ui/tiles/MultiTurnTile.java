/*
 * Tile that opens a dialog rather than acting itself. It holds display, icon, color and placement
 * data, a DialogType, and a text-to-speech action that reads its display text. Its tile action and
 * utterance are always null and getIsSpeech is always false, while the speech and utterance
 * setters ignore their input. Instances come from TileManager, which passes its action factory to
 * the package-private constructor.
 */
package com.amazon.afe.app.ui.tiles;

import com.amazon.afe.app.actions.Action;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.util.ImageResourceMap;

import java.util.Objects;

/**
 * MultiTurn tiles are tiles that will open a dialog when pressed.
 */
public class MultiTurnTile implements TouchAccessTile {

    /**
     * Supported Dialogs
     * Each TileType relates to the associated dialog fragment type
     */
    public enum DialogType {
        ALARM, TIMER, MUSIC, SPORTS, SMART_HOME, QUICK_QUESTION, ADD_NEW, SPEECH_GENERATOR, CALIBRATE
    }

    /**
     * Kept so setDisplayText can rebuild the read-aloud action.
     */
    private final TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    private final int tileID;
    private String displayText;
    private DialogType dialogType;
    private int drawableId;
    private int color;
    private int rank;
    private int page;
    private int preset;
    private String iconName;

    private TextToSpeechAction readDisplayTextAction;
    private final Action tileAction;

    MultiTurnTile(int tileID, String displayText, DialogType dialogType, int drawableId,
                  int rank, int page, int preset,
                  TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
        this.tileID = tileID;
        this.displayText = displayText;
        this.dialogType = dialogType;
        this.drawableId = drawableId;
        this.iconName = ImageResourceMap.getResourceName(drawableId);
        // Every tile starts with color 0 until setColor or withColor changes it.
        this.color = 0;
        this.rank = rank;
        this.page = page;
        this.preset = preset;
        this.textToSpeechActionFactory = textToSpeechActionFactory;
        // Built up front so the read action matches the current display text; setDisplayText
        // repeats the same call.
        readDisplayTextAction = textToSpeechActionFactory.create(displayText, true);
        tileAction = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MultiTurnTile.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiTurnTile multiTurnTile = (MultiTurnTile) o;
        // tileID, page and preset are left out, so two tiles with different ids but the same text,
        // dialog type, icon, color and rank are equal.
        if(Objects.equals(displayText, multiTurnTile.displayText)
                && Objects.equals(dialogType, multiTurnTile.dialogType)
                && Objects.equals(drawableId, multiTurnTile.drawableId)
                && Objects.equals(color, multiTurnTile.color)
                && Objects.equals(iconName, multiTurnTile.iconName)
                && Objects.equals(rank, multiTurnTile.rank)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public DialogType getDialogType() {
        return dialogType;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    @Override
    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public boolean getIsSpeech() {
        return false;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPresetFlag() {
        return preset;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public TextToSpeechAction getReadDisplayTextAction() {
        return readDisplayTextAction;
    }

    @Override
    public Action getTileAction() {
        return tileAction;
    }

    @Override
    public int getTileID() {
        return tileID;
    }

    @Override
    public String getTileIconName() {
        return iconName;
    }

    @Override
    public String getUtterance() {
        return null;
    }

    @Override
    public int hashCode() {
        // Uses the fields of equals minus iconName, which follows drawableId, so equal tiles share
        // a hash. Null text and dialog type with zero ints step 31, 961, 29791, 923521, 28629151.
        // Text, color and rank are mutable, so a tile changed while inside a hash-based collection
        // may no longer be found there.
        int result = 31 + (displayText != null ? displayText.hashCode() : 0);
        result = 31 * result + (dialogType != null ? dialogType.hashCode() : 0);
        result = 31 * result + drawableId;
        result = 31 * result + color;
        result = 31 * result + rank;
        return result;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
        readDisplayTextAction = textToSpeechActionFactory.create(displayText, true);
    }

    @Override
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        // Keeps iconName in step with drawableId.
        this.iconName = ImageResourceMap.getResourceName(this.drawableId);
    }

    @Override
    public void setIsSpeech(boolean isSpeech) {
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void setUtterance(String utterance) {
    }

    @Override
    public MultiTurnTile withColor(int color) {
        // Mutates and returns this same tile, not a copy.
        this.color = color;
        return this;
    }
}
