/*
 * Ends selection feedback: clears the animation on the inner view, then makes both selection views
 * invisible; they keep their space in the layout, so nothing around them moves.
 */
package com.amazon.afe.app.actions;

import android.view.View;

/**
 * Stops the selection animation and hides the two selection circles.
 */
public class StopSelectionAnimationAction implements Action {
    private final View innerSelectionView;
    private final View outerSelectionView;

    public StopSelectionAnimationAction(View innerSelectionView, View outerSelectionView) {
        this.innerSelectionView = innerSelectionView;
        this.outerSelectionView = outerSelectionView;
    }

    @Override
    public void doAction() {
        innerSelectionView.clearAnimation();
        innerSelectionView.setVisibility(View.INVISIBLE);
        outerSelectionView.setVisibility(View.INVISIBLE);
    }
}
