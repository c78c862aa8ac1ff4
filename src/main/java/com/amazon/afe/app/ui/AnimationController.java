/*
 * Starts and stops a selection animation on a pair of inner and outer selection views, which are
 * passed in directly or taken from a tile's view binding. One Animation is loaded at construction
 * and reused by every start call. Each start call first sets the animation's duration to the
 * current length, so a value given to setAnimationLength applies from the next start. Stop calls
 * never touch the duration.
 */
package com.amazon.afe.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.StartSelectionAnimationAction;
import com.amazon.afe.app.actions.StopSelectionAnimationAction;
import com.amazon.afe.app.databinding.TouchAccessItemBinding;
import com.amazon.afe.app.ui.adapters.TouchAccessViewHolder;

import javax.inject.Inject;

/**
 * AnimationController is responsible for starting and stopping Animations in the AFE UI.
 */
public class AnimationController {
    private final Animation selectionAnimation;
    private int animationLength;

    @Inject
    public AnimationController(Context context) {
        selectionAnimation = AnimationUtils.loadAnimation(context, R.anim.selection_animation);
        SharedPreferences sharedPreferences = context.getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE);
        // The length is read once from the private "AfeAutoCalibration" preference file and falls
        // back to 2000 ms when no dwell time is stored.
        animationLength = sharedPreferences.getInt("eyeGazeDwellTime", 2000);
    }

    public void setAnimationLength(int time) {
        // The new length only takes effect at the next start call, because that is where the
        // duration is applied.
        animationLength = time;
    }

    public void startOtherSelectionAnimation(View innerSelectionView, View outerSelectionView) {
        // The duration is set again on every start because the same Animation object is shared,
        // and the length may have changed since the last start.
        selectionAnimation.setDuration(animationLength);
        new StartSelectionAnimationAction(innerSelectionView, outerSelectionView, selectionAnimation).doAction();
    }

    public void startTileSelectionAnimation(TouchAccessViewHolder viewHolder) {
        selectionAnimation.setDuration(animationLength);
        TouchAccessItemBinding binding = viewHolder.getTouchAccessItemBinding();
        new StartSelectionAnimationAction(binding.innerCircleSelection, binding.outerCircleSelection, selectionAnimation).doAction();
    }

    public void stopOtherSelectionAnimation(View innerSelectionView, View outerSelectionView) {
        new StopSelectionAnimationAction(innerSelectionView, outerSelectionView).doAction();
    }

    public void stopTileSelectionAnimation(TouchAccessViewHolder viewHolder) {
        TouchAccessItemBinding binding = viewHolder.getTouchAccessItemBinding();
        new StopSelectionAnimationAction(binding.innerCircleSelection, binding.outerCircleSelection).doAction();
    }
}
