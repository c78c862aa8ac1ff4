package amazon.fluid.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.VisibleForTesting;
import android.widget.SeekBar;

/**
 * This class handles showing the buffering status of the video being played, by modifying the
 * secondary progress of the seekbar in which the progress is being shown.
 * It shows it by playing an animation drawable in the secondary progress.
 */
public final class MediaControllerBuffering {

  /**
   * Static helpers only; never instantiated.
   */
  private MediaControllerBuffering() {
  }

  /**
   * Traverses the progress drawable of the SeekBar to get hold of the secondary progress
   * animation drawable.
   *
   * Only a progress drawable of the following form is handled: LayerDrawable
   *   #findDrawableByLayerId(android.R.id.secondaryProgress) -> ScaleDrawable #getDrawable()
   *   -> InsetDrawable #getDrawable() -> AnimationDrawable.
   *
   * @param seekBar The seekBar that we want to get the secondary progress from.
   * @return animation drawable for the secondary progress, or null if the progress drawable is
   *     not a {@link LayerDrawable}.
   */
  @VisibleForTesting
  static AnimationDrawable getSecondaryProgressAnimationDrawable(SeekBar seekBar) {
    final Drawable drawable = seekBar.getProgressDrawable();
    if (!(drawable instanceof LayerDrawable)) {
      return null;
    }
    final LayerDrawable layerDrawable = (LayerDrawable) drawable;
    // The casts assume the exact layer structure documented above; any other drawable type throws
    // ClassCastException, and a missing secondaryProgress layer throws NullPointerException.
    final ScaleDrawable scaleDrawable = (ScaleDrawable) layerDrawable
        .findDrawableByLayerId(android.R.id.secondaryProgress);
    final InsetDrawable insetDrawable = (InsetDrawable) scaleDrawable
        .getDrawable();
    return (AnimationDrawable) insetDrawable.getDrawable();
  }

  /**
   * Sets buffering(True|False) based boolean passed in.
   * @param seekBar SeekBar that is under consideration.
   * @param isBuffering boolean indicating whether the buffering is in progress or stopped.
   */
  public static void setBuffering(SeekBar seekBar, boolean isBuffering) {
    final AnimationDrawable animationDrawable = getSecondaryProgressAnimationDrawable(seekBar);
    if (isBuffering) {
      // Buffering has just started. Set the secondary progress to max and start the animation.
      seekBar.setSecondaryProgress(seekBar.getMax());
      // Null when the progress drawable is not a LayerDrawable; the secondary progress is still
      // updated.
      if (animationDrawable != null) {
        animationDrawable.start();
      }
    } else {
      // Reset the secondary progress and stop the animation.
      seekBar.setSecondaryProgress(0);
      if (animationDrawable != null) {
        animationDrawable.stop();
      }
    }
  }
}
