/*
 * Tile that acts directly. Besides display, icon, color and placement data it holds an utterance
 * and a speech flag, and while the flag is set its tile action is a text-to-speech action for the
 * utterance. The constructor, setIsSpeech and setUtterance keep that action in step, and
 * setDisplayText rebuilds the separate action that reads the display text. It has no dialog type.
 */
package com.amazon.afe.app.ui.tiles;

import com.amazon.afe.app.actions.Action;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.util.ImageResourceMap;

import java.util.Objects;

/**
 * Single Turn tiles are tiles that read their display text and, for speech tiles,
 * speak their utterance when pressed.
 */
public class SingleturnTile implements TouchAccessTile {
    private final TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    private final int tileID;
    private String displayText;
    private String utterance;
    private int drawableId;
    private int color;
    private int rank;
    private int page;
    private int preset;
    private String iconName;
    private boolean isSpeech;

    private TextToSpeechAction readDisplayTextAction;
    /**
     * Rebuilt when isSpeech or utterance changes.
     */
    private Action tileAction;

    SingleturnTile(int tileID, String displayText, String utterance, int drawableId, int rank,
                   int page, int preset, boolean isSpeech,
                   TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
        this.tileID = tileID;
        this.displayText = displayText;
        this.utterance = utterance;
        this.drawableId = drawableId;
        this.iconName = ImageResourceMap.getResourceName(drawableId);
        this.color = 0;
        this.rank = rank;
        this.page = page;
        this.preset = preset;
        this.isSpeech = isSpeech;
        this.textToSpeechActionFactory = textToSpeechActionFactory;

        // Display text and utterance get separate actions from the same factory, passing true and
        // false respectively as the second argument.
        readDisplayTextAction = textToSpeechActionFactory.create(displayText, true);
        if(isSpeech) {
            // A tile that is not a speech tile has no tile action.
            tileAction = textToSpeechActionFactory.create(utterance, false);
        } else {
            tileAction = null;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SingleturnTile singleTurnTile = (SingleturnTile) o;
        // isSpeech, tileID, page and preset are left out. A speech tile and a non-speech tile with
        // the same text, utterance, icon, color and rank compare equal.
        if(Objects.equals(displayText, singleTurnTile.displayText)
                && Objects.equals(utterance, singleTurnTile.utterance)
                && Objects.equals(drawableId, singleTurnTile.drawableId)
                && Objects.equals(color, singleTurnTile.color)
                && Objects.equals(iconName, singleTurnTile.iconName)
                && Objects.equals(rank, singleTurnTile.rank)) {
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
    public MultiTurnTile.DialogType getDialogType() {
        // Always null, since no dialog belongs to this tile.
        return null;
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
        return isSpeech;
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
        return utterance;
    }

    @Override
    public int hashCode() {
        // Mirrors equals minus iconName, which derives from drawableId. Changing any hashed field
        // alters the hash of a tile already stored in a hash-based collection.
        int result = 31 + (displayText != null ? displayText.hashCode() : 0);
        result = 31 * result + (utterance != null ? utterance.hashCode() : 0);
        result = 31 * result + drawableId;
        result = 31 * result + color;
        result = 31 * result + rank;
        return result;
    }

    /**
     * Returns the same value as getIsSpeech.
     */
    public boolean isSpeech() { return isSpeech; }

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
        // iconName follows drawableId.
        this.iconName = ImageResourceMap.getResourceName(this.drawableId);
    }

    @Override
    public void setIsSpeech(boolean isSpeech) {
        // tileAction follows the flag, as in the constructor.
        this.isSpeech = isSpeech;
        tileAction = isSpeech ? textToSpeechActionFactory.create(utterance, false) : null;
    }

    @Override
    public void setPage(int page) { this.page = page; }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void setUtterance(String utterance) {
        // Rebuilt so a speech tile speaks the new utterance.
        this.utterance = utterance;
        // A non-speech tile stores the new utterance without building an action. A tile built with
        // isSpeech false and utterance "a" keeps tileAction null after setUtterance("b"), and a
        // later setIsSpeech(true) builds the action for "b".
        if (isSpeech) {
            tileAction = textToSpeechActionFactory.create(utterance, false);
        }
    }

    @Override
    public SingleturnTile withColor(int color) {
        // Returns this same tile after mutating it.
        this.color = color;
        return this;
    }
}
