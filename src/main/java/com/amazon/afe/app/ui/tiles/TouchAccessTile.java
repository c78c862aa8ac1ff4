package com.amazon.afe.app.ui.tiles;

import com.amazon.afe.app.actions.Action;
import com.amazon.afe.app.actions.TextToSpeechAction;

/**
 * Shared contract for single-turn and multi-turn tiles, so adapters and presenters can handle both
 * alike.
 */
public interface TouchAccessTile {

    /**
     * Preset tile types
     */
    int MUSIC = 1;
    /**
     * Preset type codes run from 1 to 16 and must stay distinct.
     */
    int WEATHER = 2;
    int TIMER = 3;
    int ALARM = 4;
    int NEWS = 5;
    int SHOPPING_LIST = 6;
    int TO_DO = 7;
    int SPORTS = 8;
    int MOVIE = 9;
    int TRAFFIC = 10;
    int JOKE = 11;
    int QUICK_QUESTION = 12;
    int ADD_NEW = 13;
    int STOP = 14;
    int SPEECH_GENERATOR = 15;
    int CALIBRATE = 16;

    /**
     * Increment used for tile ids
     */
    int TILE_ID_INCREMENT = 100;


    int getColor();

    /**
     * Single-turn tiles return null here.
     */
    MultiTurnTile.DialogType getDialogType();

    /**
     * Returns the preset tile display text
     * @return the textual description of the tile
     */
    String getDisplayText();

    /**
     * Returns the drawable resource id for the tile image
     *
     * @return  the drawable resource id of the tile
     */
    int getDrawableId();

    /**
     * Returns the tile's speech property
     * @return the isSpeech property of the tile
     */
    boolean getIsSpeech();

    int getPage();

    int getPresetFlag();

    /**
     * Returns the tile's rank property
     * @return the rank of the tile in adapter
     */
    int getRank();

    /**
     * Returns the pre generated utterance for the tile display text
     * @return the action that reads the tile display text
     */
    TextToSpeechAction getReadDisplayTextAction();

    /**
     * Get the tileAction to be run on tile select.
     * @return the action to be run on tile select.
     */
    Action getTileAction();

    /**
     * Get the tile ID
     * @return the id of the tile
     */
    int getTileID();

    /**
     * Get the name of the icon displayed on the tile. Used for tile creation.
     * @return the icon name
     */
    String getTileIconName();

    /**
     * Returns the utterance associated with the tile
     * @return the utterance for the tile
     */
    String getUtterance();

    void setColor(int color);

    /**
     * Sets the text displayed on the tile
     * @param displayText
     */
    void setDisplayText(String displayText);

    /**
     * Sets the resource id for the tile drawable image
     * @param newResourceId
     */
    void setDrawableId(int newResourceId);

    /**
     * Set the isSpeech property
     * @param isSpeech
     */
    void setIsSpeech(boolean isSpeech);

    void setPage(int page);

    /**
     * Set the rank of the tile within the adapter
     * @param rank the new rank of the tile
     */
    void setRank(int rank);

    /**
     * Sets the utterance string of the tile
     * @param utterance new utterance string
     */
    void setUtterance(String utterance);

    /**
     * Both implementations set the color on the same instance and return it.
     */
    TouchAccessTile withColor(int color);
}
