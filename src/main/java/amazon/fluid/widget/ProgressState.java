package amazon.fluid.widget;

import android.util.Log;

/**
 * Represents state for presentations using a {@link ViewStatePresenter} such as
 * {@link ProgressStatePresenter}
 *
 * @see ViewStatePresenter
 */
public class ProgressState extends State {
    private static final int DEFAULT_MAX = 100;
    private static final String LOG_TAG = ProgressState.class.getName();
    private int mProgress;
    /**
     * Progress is read against 100 until setMax is called.
     */
    private int mMax = DEFAULT_MAX;

    /**
     * @param aStateId State identifier.
     */
    public ProgressState(int aStateId) {
        super(aStateId);
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Convenience method to retrieve the progress as a percentage represented by a String.
     *
     * @return the percent of progress represented by the said String.
     */
    public String getProgressAsText() {
        String progressAsText = null;
        final int progress = getProgress();
        final float max = getMax();

        // Returns null when max is 0 or negative.
        if (max > 0) {
            // Float division, then truncation: progress 2 of max 3 gives 66.67, shown as "66".
            // Nothing is clamped, so progress above max gives more than 100.
            progressAsText = String.format("%d", (int) ((progress / max) * 100));
        } else {
            Log.e(LOG_TAG, "Cannot resolve progress to a value for the content progress state (progress=" +
                    progress + ", max=" + max + ")");
        }

        return progressAsText;
    }

    public ProgressState setMax(int aMax) {
        mMax = aMax;
        invalidate();
        return this;
    }

    public ProgressState setProgress(int aProgress) {
        mProgress = aProgress;
        invalidate();
        return this;
    }
}
