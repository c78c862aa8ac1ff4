package com.amazon.afe.app.ui.dialogFragments;

import android.support.v4.app.FragmentManager;

import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;

/**
 * Interface implemented by Dialog Fragments that need to set their tile utterance.
 * Note: It is assumed that all such subclasses extend DialogFragment.
 */
public interface TileDialogFragment {
    /**
     * Interface method for all dialog fragments to initialize their
     * {@link com.amazon.afe.app.ui.callbackListeners.UtteranceListener}.
     * If a given {@link TileDialogFragment} was created for the purpose of setting an utterance to be
     * associated with a Tile, then you should initialize the passed in utteranceListener to specific
     * events that need to be handled by your dialog fragment on utterance setting.
     * Otherwise if your {@link TileDialogFragment} was created for a different reason, then nothing needs
     * to be done here, default implementation is fine.
     * @param utteranceListener UtteranceListener that should be initialized in a subclass of
     * {@link TileDialogFragment}
     */
    default void initialize(UtteranceListener utteranceListener){};

    /**
     * Retrieves the utterance that the user has set for their tile.
     * If a given {@link TileDialogFragment} was created for the purpose of setting an utterance to be
     * associated with a Tile, then you should implement this method accordingly.
     * Otherwise if your {@link TileDialogFragment} was created for a different reason, then nothing needs
     * to be done here, default implementation is fine.
     * @return a String containing the tile's utterance that a user has set.
     */
    default String getUtterance(){
        // Dialogs that do not set an utterance return null, so callers must treat null as "no
        // utterance".
        return null;
    }

    /**
     * Interface method for all dialog fragments to handle what should happen during onShow life cycle method of the Dialog Fragment.
     * IF a given {@link TileDialogFragment} was created for the purpose of setting an utterance to be
     * associated with a Tile, then you it is a good place to request focus or call speak/announce.
     * @param fragmentManager
     * @param tag
     */
    default void onShow(FragmentManager fragmentManager, String tag){};

    /**
     * Interface method for setting the result of the {@link TileDialogFragment} as the new tile utterance.
     * If a given {@link TileDialogFragment} was created for the purpose of setting an utterance to be
     * associated with a Tile, then you it is a good place to update the tileViewModel accordingly.
     * In all other cases, no needed.
     * After this is called getUtterance() should return the newly updated utterance.
     */
    default void onSetUtterance(){}
}
