/*
 * Starts selection feedback: both selection views become visible, and the given Animation runs
 * only on the inner view, so the outer view shows without moving.
 */
package com.amazon.afe.app.actions;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the two selection circles and runs the selection animation on the inner one.
 */
public class StartSelectionAnimationAction implements Action {
    private final View innerSelectionView;
    private final View outerSelectionView;
    private final Animation selectionAnimation;

    public StartSelectionAnimationAction(View innerSelectionView, View outerSelectionView, Animation selectionAnimation) {
        this.innerSelectionView = innerSelectionView;
        this.outerSelectionView = outerSelectionView;
        this.selectionAnimation = selectionAnimation;
    }

    @Override
    public void doAction() {
        innerSelectionView.setVisibility(View.VISIBLE);
        outerSelectionView.setVisibility(View.VISIBLE);
        // StopSelectionAnimationAction undoes this by clearing the inner view's animation and
        // hiding both views.
        innerSelectionView.startAnimation(selectionAnimation);
    }
}
