package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * An {@link ImageView} implementing {@link SpeechStates} with an overlay drawable drawn above the image.
 */
@SuppressWarnings("unused")
public class SpeechStatesImageView extends ImageView implements SpeechStates {

    /**
     * Drawable alpha runs 0..255, while the overlay alpha is exposed on a 0..1 scale and converted
     * with this constant.
     */
    private static final int MAX_ALPHA = 255;

    private static final String TAG = SpeechStatesImageView.class.getSimpleName();

    private static final int OVERLAY_DRAWABLE_DEFAULT_ID = R.drawable.f_speech_states_image_view_overlay;

    private Drawable mOverlayDrawable;

    /**
     * Must stay without an initializer: onCreateDrawableState can create this during the super
     * constructor, and an initializer would run afterwards and replace that instance.
     */
    private SpeechStatesInternal mSpeechStatesInternal;

    public SpeechStatesImageView(Context context) {
        super(context);
        init(context);
    }

    public SpeechStatesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeechStatesImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpeechStatesImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Populate Speech States helper if necessary
        if(mSpeechStatesInternal == null) {
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }

        // Control the overlay drawable
        try
        {
            // The width and height are still 0 here, so the bounds set by setOverlayDrawable are
            // empty until onMeasure or onSizeChanged runs. setOverlayDrawable also sets alpha to
            // 0, so the default overlay is invisible until setOverlayAlpha is called.
            setOverlayDrawable(context.getDrawable(OVERLAY_DRAWABLE_DEFAULT_ID));

        } catch(Resources.NotFoundException e)
        {
            // The overlay stays null in this case. draw, the state methods and the size methods
            // all skip a null overlay, but getOverlayAlpha and setOverlayAlpha need a non-null
            // overlay.
            Log.wtf(TAG, "Overlay Drawable resource not found.");
        }
    }

    /**
     * Makes sure that we're drawing the overlay drawable.
     *
     * @param canvas The canvas to draw the drawables with.
     */
    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // The image and background are drawn first, so the overlay paints on top of them.
        super.draw(canvas);

        if (mOverlayDrawable != null)
        {
            mOverlayDrawable.draw(canvas);
        }
    }

    /**
     * Makes sure that the Overlay Drawable is stateful at the same state as this View.
     */
    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        if (mOverlayDrawable != null && mOverlayDrawable.isStateful())
        {
            // Keeps the overlay in step with this view's states, including the merged speech
            // states, so a state list overlay can react to them.
            mOverlayDrawable.setState(getDrawableState());
        }
    }

    /**
     * Returns the current opacity/alpha of the Overlay in a 0-1 scale.
     *
     * @return  An opacity value of the overlay drawable.
     */
    public float getOverlayAlpha()
    {
        // The result depends on the rounding in setOverlayAlpha. For example,
        // setOverlayAlpha(0.5f) stores 128, and this returns 128 / 255 ≈ 0.502.
        return (float) mOverlayDrawable.getAlpha() / MAX_ALPHA;
    }

    @Override
    public boolean isKaraoke() {
        return mSpeechStatesInternal.isKaraoke();
    }

    @Override
    public boolean isKaraokeInactive() {
        return mSpeechStatesInternal.isKaraokeInactive();
    }

    @Override
    public boolean isUnavailable() {
        return mSpeechStatesInternal.isUnavailable();
    }

    /**
     * Also jumps the stateful overlay drawable to its current state.
     */
    @Override
    public void jumpDrawablesToCurrentState()
    {
        super.jumpDrawablesToCurrentState();

        if (mOverlayDrawable != null && mOverlayDrawable.isStateful())
        {
            // Skips any pending state transition animation, matching what super does for the image
            // drawable.
            mOverlayDrawable.jumpToCurrentState();
        }
    }

    @Override
    public int[] mergeStates(int[] drawableState, int[] states) {
        // Gives SpeechStatesInternal access to View's protected static mergeDrawableStates, which
        // it cannot call from its own class.
        return mergeDrawableStates(drawableState, states);
    }

    /**
     * {@inheritDoc}
     * Override to allocate more drawable states for the speech states.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // May be called from the super constructor before init() has run
        if(mSpeechStatesInternal == null) {
            // Because the field has no initializer, an instance created here during construction
            // survives. The null check in init() then leaves it in place.
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }

        // Allocate more room if necessary for the Speech States
        final int[] drawableState = super.onCreateDrawableState(extraSpace + mSpeechStatesInternal.numStates());

        // Merge in any speech states that we have placed into the drawable state
        return mSpeechStatesInternal.mergeDrawableStates(drawableState);
    }

    /**
     * View has been re-sized and needs to refresh the drawing bounds.
     *
     * @param width The current view width.
     * @param height The current view height.
     * @param oldwidth The old view width.
     * @param oldheight the old view height.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        super.onSizeChanged(width, height, oldwidth, oldheight);

        if (mOverlayDrawable != null)
        {
            // The overlay always covers the whole view. The redraw is needed so it appears at the
            // new size.
            mOverlayDrawable.setBounds(0, 0, width, height);
            invalidate();
        }
    }

    /**
     * Set the dimensions of the overlay drawables to the current state of the image view.
     *
     * @param widthMeasureSpec 	horizontal space requirements & shared properties
     * @param heightMeasureSpec vertical space requirements & shared properties
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mOverlayDrawable != null)
        {
            // getWidth() and getHeight() still report the last laid-out size here, not the size
            // just measured. onSizeChanged applies the new size once layout assigns it.
            mOverlayDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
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
     * Set the opacity of the overlay drawable.
     *
     * @param opacity 0 to 1 value of the opacity of the drawable. Default is 0.
     */
    @SuppressWarnings("Range")
    public void setOverlayAlpha(float opacity)
    {
        // The value is not clamped, so it must stay within 0..1. For example, 0.5f * 255 = 127.5,
        // which rounds to 128.
        mOverlayDrawable.setAlpha(Math.round(opacity * MAX_ALPHA));
    }

    /**
     * Set the overlay drawable associated with the view.
     *
     * Ensure that the drawables callback is associated with this view and maintain control over it.
     *
     * @param drawable The drawable that will be drawn over the whole view.
     */
    public void setOverlayDrawable(Drawable drawable)
    {
        // Set the overlay drawable
        mOverlayDrawable = drawable;

        if (mOverlayDrawable != null)
        {
            if(mOverlayDrawable.isStateful())
            {
                // The callback is attached only to stateful overlays. verifyDrawable accepts the
                // overlay, so its invalidate requests redraw this view.
                mOverlayDrawable.setCallback(this);
                // Applies the current state right away, so the new overlay does not have to wait
                // for the next state change to show it.
                mOverlayDrawable.setState(getDrawableState());
            }

            // Make the drawable off by default.
            mOverlayDrawable.setAlpha(0);

            // Fit the bounds
            mOverlayDrawable.setBounds(0, 0, getWidth(), getHeight());

            // Invalidate so it draws
            invalidate();
        }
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
     * Override to cause this view to refresh its drawable state.
     */
    @Override
    public void stateChanged() {
        // Rebuilds the state through onCreateDrawableState, which re-merges the speech states, and
        // then drawableStateChanged pushes the result to the overlay.
        refreshDrawableState();
    }

    /**
     * Verifies the overlay drawable in addition to the drawables the super class knows about.
     *
     * @param drawable The drawable we are going to check.
     * @return boolean Returns true if this view holds onto the drawable.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable drawable)
    {
        // ImageView verifies its own drawables but not the overlay drawable.
        return (drawable == mOverlayDrawable) || super.verifyDrawable(drawable);
    }
}
