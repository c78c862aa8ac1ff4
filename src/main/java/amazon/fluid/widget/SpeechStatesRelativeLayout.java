package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A {@link RelativeLayout} view class with an interface for access to removable Speech States.
 */
@SuppressWarnings("unused")
public class SpeechStatesRelativeLayout extends RelativeLayout implements SpeechStates {

    /**
     * Must stay without an initializer, because onCreateDrawableState can create this during the
     * super constructor and an initializer would then replace it.
     */
    private SpeechStatesInternal mSpeechStatesInternal;

    public SpeechStatesRelativeLayout(Context context) {
        super(context);
        init();
    }

    public SpeechStatesRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SpeechStatesRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeechStatesRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Idempotent because of the null check. It runs from onCreateDrawableState, possibly during
     * the super constructor, and again from each constructor.
     */
    private void init() {
        // Populate Speech States helper if necessary
        if (mSpeechStatesInternal == null) {
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }
    }

    /**
     * Used to access the state of KARAOKE of the view.
     *
     * @return boolean Returns true of the KARAOKE highlight is shown.
     */
    @Override
    public boolean isKaraoke() {
        return mSpeechStatesInternal.isKaraoke();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isKaraokeInactive() {
        return mSpeechStatesInternal.isKaraokeInactive();
    }

    /**
     * Used to access the state of UNAVAILABLE of the view.
     *
     * @return boolean Returns true of the UNAVAILABLE highlight is shown.
     */
    @Override
    public boolean isUnavailable() {
        return mSpeechStatesInternal.isUnavailable();
    }

    @Override
    public int[] mergeStates(int[] drawableState, int[] states) {
        // Gives SpeechStatesInternal access to View's protected static mergeDrawableStates.
        return mergeDrawableStates(drawableState, states);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // In case mSpeechStatesInternal has not been initialized yet
        init();

        // Allocate more room if necessary for the Speech States
        final int[] drawableState = super.onCreateDrawableState(extraSpace + mSpeechStatesInternal.numStates());

        // Merge in any speech states that we have placed into the drawable state
        return mSpeechStatesInternal.mergeDrawableStates(drawableState);
    }

    /**
     * Used to set the state of KARAOKE on the view.
     * This allows the view to highlight if another view highlighted triggered an action to occur
     * that was meant for this view.
     *
     * @param karaoke Set as true to present karaoke to the view.
     */
    @Override
    public void setKaraoke(boolean karaoke) {
        // Only an actual change leads to stateChanged and a drawable state refresh.
        mSpeechStatesInternal.setKaraoke(karaoke);
    }

    /**
     * Used to set the state of KARAOKE INACTIVE on the view.
     * This allows the view to be faded slightly as if an action has taken place but not this view.
     *
     * @param karaokeInactive Set as true to fade the view.
     */
    @Override
    public void setKaraokeInactive(boolean karaokeInactive) {
        mSpeechStatesInternal.setKaraokeInactive(karaokeInactive);
    }

    /**
     * Used to set the state of UNAVAILABLE on the view.
     * This allows the view to disable interaction when one is not permitted
     * to happen.
     *
     * @param unavailable Set as true to make the view unavailable
     */
    @Override
    public void setUnavailable(boolean unavailable) {
        mSpeechStatesInternal.setUnavailable(unavailable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged() {
        // Rebuilds the drawable state through onCreateDrawableState, so the current speech states
        // are merged in again.
        refreshDrawableState();
    }
}
