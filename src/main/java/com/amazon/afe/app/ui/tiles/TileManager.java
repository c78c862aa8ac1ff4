package com.amazon.afe.app.ui.tiles;

import com.amazon.afe.app.actions.TextToSpeechAction;

import java.beans.ConstructorProperties;

import javax.inject.Inject;

/**
 * TileManager: Manages the creation of Tiles for the application.
 * Tiles creation is delegated to TileManager allowing higher level models
 * and presenters to handle tiles without having to manage their construction.
 *
 * A multiTurnTile is a tile that leads to a dialog fragment. Each multi-turn tile has a dialog type
 * A single turn tile is a tile that executes an action together with reading the display text.
 */
public class TileManager {

    /**
     * Every tile this manager creates shares this one factory.
     */
    private final TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;

    @ConstructorProperties("textToSpeechActionFactory")
    @Inject
    public TileManager(TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
        this.textToSpeechActionFactory = textToSpeechActionFactory;
    }

    /**
     * Tile constructors are package-private, so code outside this package creates tiles through
     * these methods.
     */
    public MultiTurnTile createMultiTurnTile(int tileID, String displayText,
                                             MultiTurnTile.DialogType dialogType,
                                             int drawableId, int rank, int page, int preset) {
        return new MultiTurnTile(tileID, displayText, dialogType, drawableId,
                                 rank, page, preset, textToSpeechActionFactory);
    }

    public SingleturnTile createSingleTurnTile(int tileID, String displayText, String utterance,
                                               int drawableId, int rank, int page, int preset,
                                               boolean isSpeech) {
        return new SingleturnTile(tileID, displayText, utterance, drawableId, rank, page, preset,
                                  isSpeech, textToSpeechActionFactory);
    }
}
