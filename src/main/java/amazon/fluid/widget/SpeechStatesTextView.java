package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.widget.ExploreByTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A {@link TextView} class with an interface for access to removable Speech States.
 */
@SuppressWarnings("unused")
public class SpeechStatesTextView extends TextView implements SpeechStates {

    /**
     * A view accessibility handler used for delegating hover events to virtual nodes within view.
     */
    private ExploreByTouchHelper mExploreByTouchHelper;

    /**
     * Must stay without an initializer, because onCreateDrawableState can create this during the
     * super constructor and an initializer would then replace it.
     */
    private SpeechStatesInternal mSpeechStatesInternal;

    public SpeechStatesTextView(Context context) {
        super(context);
        init();
    }

    public SpeechStatesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeechStatesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeechStatesTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the super constructor on every constructor path, so the subpixel flag is always
     * set, even when the helper already exists.
     */
    private void init() {
        // Populate Speech States helper if necessary
        if(mSpeechStatesInternal == null) {
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }

        // Enable subpixel text positioning
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * {@inheritDoc}
     *
     * @param event The MotionEvent to dispatch may be null.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {

        // If there is an accessibility handler set and it accepts the event then return true.
        // Otherwise fall back to the super dispatch.
        return ((mExploreByTouchHelper != null) && mExploreByTouchHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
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
     * Override allocates more drawable states where needed and then forwards the call.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // May be called from the super constructor before init() has run
        if(mSpeechStatesInternal == null) {
            // Because the field has no initializer, an instance created here during construction
            // survives, and init() leaves it in place.
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }

        // Allocate more room if necessary for the Speech States
        final int[] drawableState = super.onCreateDrawableState(extraSpace + mSpeechStatesInternal.numStates());

        // Merge in any speech states that we have placed into the drawable state
        return mSpeechStatesInternal.mergeDrawableStates(drawableState);
    }

    /**
     * The helper sees hover events before TextView. Passing null restores plain TextView hover
     * handling.
     */
    public void setExploreByTouchHelper(ExploreByTouchHelper exploreByTouchHelper) {
        this.mExploreByTouchHelper = exploreByTouchHelper;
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
     * Override to cause the text view to refresh its drawable state.
     */
    @Override
    public void stateChanged() {
        // Rebuilds the drawable state through onCreateDrawableState, so the current speech states
        // are merged in again.
        refreshDrawableState();
    }
}
