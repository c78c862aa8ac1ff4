package amazon.fluid.widget;

import amazon.fluid.R;
import amazon.fluid.util.MultipleFocusableOnClickListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * A {@link StateContainer StateContainer&lt;ContentStateFactory&gt;} that
 * exposes a cover and groups related
 * {@link State States} in a specific z-order.
 * <p>
 * <em>NOTE:</em><br>
 * it is not recommended to use this view as a second or third
 * level container (i.e not root level) since an additional {@link ImageView} is
 * used to display the cover. Instead use the container that this does not wrap
 * an {@link ImageView}.
 * </p>
 * <p>
 * You can set the max height and width so on this container, however to ensure proper
 * layout, please use max height and max width on the cover ImageView if applicable
 * (android:maxHeight and android:maxWidth param).
 * </p>
 * 
 * @see CoverStateContainer
 */
abstract class AbstractCoverStateContainer extends AnchorLayout implements AnchoringDelegate,
        CoverHolder, StateContainer<ContentStateFactory> {

    /**
     * Tag for warnings logged by this container.
     */
    private static final String LOG_TAG = AbstractCoverStateContainer.class.getName();

    /**
     * One policy object shared by every instance; it is passed to each StateTransactionManager
     * this class creates.
     */
    static final PresenterCachePolicy CACHE_POLICY = new PresenterCachePolicy();

    /**
     * Static, so one table is shared by all instances and filled only by the first constructor
     * that finds it empty. It maps a state id to its z-order weight.
     */
    private static final SparseIntArray STATE_WEIGHTS = new SparseIntArray();

    /**
     * Sorts ascending by weight, so lower weights come first. Ids missing from STATE_WEIGHTS read
     * as 0 and sort ahead of every configured state, since configured weights start at 1.
     */
    private static final Comparator<State> STATE_WEIGHT_COMPARATOR = new Comparator<State>() {

        public int compare(State lhs, State rhs) {
            int leftWeight = STATE_WEIGHTS.get(lhs.getStateId());
            int rightWeight = STATE_WEIGHTS.get(rhs.getStateId());

            return leftWeight < rightWeight ? -1 : ( leftWeight == rightWeight ? 0 : 1 );
        }
    };

    private final ImageView mCoverImage;

    private final Matrix mCoverImageMatrix;

    private final ContentStateFactory mStateFactory;

    private final AbstractStatePresenterFactory mStatePresenterFactory;

    private final StateTransactionManager<AbstractCoverStateContainer> mStateTransactionManager;

    private Context mPresentationContext;

    //use rounded corners
    private boolean mUseRoundedCorners;

    //the corners radius when using rounded corners
    private float mCornerRadius;

    //represents the background used when in focused or pressed state
    private Drawable mSelectableItemBackground;

    /**
     * Builds the container with no attributes.
     */
    public AbstractCoverStateContainer(Context context) {
        this(context, null);
    }

    /**
     * Builds the container with the default style attribute 0.
     */
    public AbstractCoverStateContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({
            "ResourceType", "NewApi"
    })
    public AbstractCoverStateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mCoverImageMatrix = new Matrix();

        // START initialization before view is laid-out
        mStateFactory = initStateFactory();
        // These run before the theme is read and before the cover exists, so overrides must not
        // use mCoverImage or mPresentationContext.
        mStateTransactionManager = initTransactionManager();
        mStatePresenterFactory = initStatePresenterFactory(context);
        // END initialization before view is laid-out

        // sort the attributes array to use with binarySearch method
        final int[] attributes = new int[] {
                android.R.attr.scaleType,
                R.attr.f_coverStateContainerUseRoundedCorners,
                R.attr.f_coverStateContainerRoundedCornerRadius,
                defStyleAttr
        };
        // obtainStyledAttributes needs the ids in ascending order. Each value is then read at the
        // index binarySearch finds, not at its listed position.
        Arrays.sort(attributes);

        // attr for AbstractCoverStateContainer
        final TypedArray attribs = context.obtainStyledAttributes(attrs, attributes, defStyleAttr,
                R.style.Widget_Fluid_CoverStateContainer);

        // get the resource ID of the theme
        final int coverPresentationStyleId = attribs.getResourceId(
                Arrays.binarySearch(attributes, defStyleAttr), -1);

        // the scale type of the cover image
        final int scaleType = attribs.getInt(
                Arrays.binarySearch(attributes, android.R.attr.scaleType), -1);

        // check if need to use rounded corners
        mUseRoundedCorners = attribs.getBoolean(
                Arrays.binarySearch(attributes, R.attr.f_coverStateContainerUseRoundedCorners), false);

        // get the corner radius
        mCornerRadius = attribs.getDimension(
                Arrays.binarySearch(attributes, R.attr.f_coverStateContainerRoundedCornerRadius),
                context.getResources().getDimension(R.dimen.f_cover_state_container_corner_radius)
        );
        // Every value has already been copied out of attribs, so it can be recycled here.
        attribs.recycle();

        // Presentations built from this context get the theme named by the defStyleAttr value, or
        // -1 when none was resolved.
        mPresentationContext = new ContextThemeWrapper(context, coverPresentationStyleId);

        // Weight is the array index plus 1, keeping 0 for unconfigured ids. An array [a, b, c]
        // gives a=1, b=2, c=3. Entries that are not resources all share key -1, and the last one
        // wins.
        if (STATE_WEIGHTS.size() == 0) {
            final TypedArray stateArray = context.getResources().obtainTypedArray(
                    R.array.f_badgeZOrder);
            // First/lowest weight will be 1! (mapped from configured array
            // index)
            final int size = stateArray.length();
            for (int i = 0; i < size; ++i) {
                final int stateId = stateArray.getResourceId(i, -1);
                STATE_WEIGHTS.put(stateId, i + 1);
            }
            stateArray.recycle();
        }

        // Initialize the image and add to this
        mCoverImage = new ImageView(context);
        // Lets the image view's bounds follow the drawable's aspect ratio, so the container sized
        // from them fits the cover.
        mCoverImage.setAdjustViewBounds(true);

        if (scaleType != -1)
        {
            // The attribute's integer is used directly as an index into ScaleType.values(). The
            // value -1 means the attribute was not set.
            mCoverImage.setScaleType(ImageView.ScaleType.values()[scaleType]);
        }
        else
        {
            mCoverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        //if sdk version greater or equal to 21, we need to set the outline of this container
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Reads the current size and mCornerRadius each time the outline is computed. The
            // provider is always installed, but clipping only follows mUseRoundedCorners.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, getWidth(), getHeight(), mCornerRadius);
                }
            });

            setClipToOutline(mUseRoundedCorners);
        }

        // The cover is the first child, so it is drawn beneath any state presentation added or
        // moved to the front later.
        addView(mCoverImage,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        LayoutParams.Horizontal.MIDDLE, LayoutParams.Vertical.MIDDLE));

    }

    /**
     * Method used to add the touch feedback when in focused or pressed state
     */
    private void setupItemBackground()
    {
        //only if we are focusable or clickable
        if(mSelectableItemBackground == null && (isFocusable() || isClickable() || isLongClickable()))
        {
            //we get the focused state background
            int[] attrs = new int[]{R.attr.f_selectableGridItemBackground};
            // Loads at most once, because of the null check above. Later calls never unload it,
            // even when the view stops being focusable or clickable.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
            mSelectableItemBackground = typedArray.getDrawable(0);

            if(mSelectableItemBackground != null)
            {
                // Without the callback, invalidation from the drawable would not reach this view.
                // verifyDrawable also has to accept it.
                mSelectableItemBackground.setCallback(this);
                mSelectableItemBackground.setVisible(true, false);
            }
            typedArray.recycle();
        }
    }

    /**
     * Attaches a presentation at its anchor and puts it above the existing children. The anchor
     * must be AnchorLayout.LayoutParams. A null presentation does nothing.
     */
    public void anchorPresenter(AbstractViewStatePresenter presenter) {
        final View statePresentation = presenter.getStatePresentation();
        final Object anchorPoint = presenter.getAnchorPoint();
        if (statePresentation != null && anchorPoint instanceof AnchorLayout.LayoutParams) {
            final AnchorLayout.LayoutParams layoutParams = (AnchorLayout.LayoutParams) anchorPoint;
            final ViewParent parent = statePresentation.getParent();
            if (parent == null) {
                addView(statePresentation, layoutParams);
            } else if (parent == this) {
                // This only works if we are the parent for this view (+anchor)
                statePresentation.bringToFront();
                // Compares by reference. setLayoutParams requests a layout, so it is skipped when
                // the same params object is already set.
                if ((AnchorLayout.LayoutParams) statePresentation.getLayoutParams() != layoutParams) {
                    // Only invoke if we actually need to set them (since
                    // layouts
                    // are now requested)
                    statePresentation.setLayoutParams(layoutParams);
                }
            } else {
                // A presentation held by another parent cannot be anchored here.
                throw new IllegalStateException("Was not the parent during anchor, parent was: "
                        + parent + ", we are: " + this + ", presenter: " + statePresentation);
            }
        } else if (statePresentation != null) {
            Log.w(LOG_TAG, "Could not anchor state presentation: " + presenter + ", anchor: "
                    + anchorPoint);
        }
    }

    public void applyState(State state) {
        mStateTransactionManager.applyState(state);
    }

    /**
     * Both arguments are ignored. The list is sorted in place, so getStates() must return an
     * ArrayList or the cast fails.
     */
    @Override
    public void beginUpdate(Set<State> statesToRemove, ArrayList<State> statesToAdd) {
        // Keep the states ordered by their configured z-order weight
        Collections.sort((ArrayList<State>) getStates(), STATE_WEIGHT_COMPARATOR);
    }

    public void clearStates() {
        mStateTransactionManager.clearStates();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the highlight covers the cover image and the state
        // presentations.
        super.dispatchDraw(canvas);

        if(mSelectableItemBackground != null)
        {
            // Bounds follow the cover image every frame, so the highlight tracks its current
            // layout.
            mSelectableItemBackground.setBounds(mCoverImage.getLeft(), mCoverImage.getTop(),
                    mCoverImage.getRight(), mCoverImage.getBottom());
            mSelectableItemBackground.draw(canvas);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Drawable.setHotspot exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mSelectableItemBackground != null) {
            mSelectableItemBackground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        // Keeps the highlight in step with focused and pressed states.
        if (mSelectableItemBackground != null && mSelectableItemBackground.isStateful())
        {
            mSelectableItemBackground.setState(getDrawableState());
        }
    }

    /**
     * Nothing to finish, because beginUpdate already sorted the states.
     */
    public void endUpdate() {
        // NO-OP
    }

    public ImageView.ScaleType getCoverImageScaleType() {
        return mCoverImage.getScaleType();
    }

    public ImageView getCoverImageView() {
        return mCoverImage;
    }

    public Context getPresentationContext() {
        return mPresentationContext;
    }

    public ContentStateFactory getStateFactory() {
        return mStateFactory;
    }

    @Override
    public AbstractStatePresenterFactory getStatePresenterFactory() {
        return mStatePresenterFactory;
    }

    @Override
    public List<State> getStates() {
        return mStateTransactionManager.getStates();
    }

    protected ContentStateFactory initStateFactory() {
        return new ContentStateFactory();
    }

    protected abstract AbstractStatePresenterFactory initStatePresenterFactory(Context context);

    /**
     * Initializes a {@link StateTransactionManager}. Useful to, if needed, initialize
     * the {@link StateTransactionManager} with a custom view to drawable callback.
     * @return the newly created {@link StateTransactionManager}
     */
    StateTransactionManager<AbstractCoverStateContainer> initTransactionManager() {
        return new StateTransactionManager<AbstractCoverStateContainer>(this, this, CACHE_POLICY);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (mSelectableItemBackground != null && mSelectableItemBackground.isStateful())
        {
            // Skips any running state animation, as the view itself does.
            mSelectableItemBackground.jumpToCurrentState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Pending state transactions are completed before attach, detach and layout, so children
        // match the applied states.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (mSelectableItemBackground != null)
        {
            // Hiding and then showing with restart set to true restarts the drawable's animation
            // on every focus change.
            mSelectableItemBackground.setVisible(false, true);
            mSelectableItemBackground.setVisible(true, true);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        StateContainerAccessibility.mergeIntoAccessibilityNodeInfo(info, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Completes pending transactions first, so presentations they add are laid out in this
        // pass.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We measure the mCoverImage so that we can set the size
        // of this view based on it (WRAP_CONTENT) == best fit
        mCoverImage.measure(widthMeasureSpec, heightMeasureSpec);

        // If the cover image scale type is defined by its matrix, then
        // update the matrix and apply it after the measurement
        // in order to match the image view rendering bounds
        if (mCoverImage.getScaleType() == ImageView.ScaleType.MATRIX)
        {
            // The post-operations below add to the matrix, so it is cleared first to avoid
            // stacking scales from earlier passes.
            mCoverImageMatrix.reset();
            // compute transformations for the image matrix
            updateCoverImageMatrix(mCoverImageMatrix, mCoverImage);

            // apply the image matrix to the cover image
            mCoverImage.setImageMatrix(mCoverImageMatrix);
        }

        // We need to make sure the mCoverImage (centered on the parent)
        // is what will determine (makes up) the size of this view
        final int coverBoundsWidth = mCoverImage.getMeasuredWidth();
        // A cover measured at 200x300 makes this container exactly 200x300, whatever specs the
        // parent passed in.
        final int coverBoundsHeight = mCoverImage.getMeasuredHeight();

        // Do not defer updating until layouted
        mStateTransactionManager.ensureStateTransactionsComplete();

        /*
         * Invoke super with our dimensions based solely on the bounds of the
         * mCoverImage.
         * We use MeasureSpec.EXACTLY even though there isn't necessarily a size
         * applied
         * to the width/height - That is because AbstractViewStatePresenters
         * will not get
         * passed the actual width/height but instead we applied that in
         * onLayout(), so
         * we cannot depend on "large enough to fit", instead we supply the
         * actual dimensions
         */

        super.onMeasure(MeasureSpec.makeMeasureSpec(coverBoundsWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(coverBoundsHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Removes the presentation from whichever parent holds it, not only this container. The parent
     * is assumed to be a ViewGroup.
     */
    public void removePresenter(AbstractViewStatePresenter presenter) {
        final View statePresentation = presenter.getStatePresentation();
        if (statePresentation != null && statePresentation.getParent() != null) {
            ((ViewGroup) statePresentation.getParent()).removeView(statePresentation);
        }
    }

    /**
     * Removes the given state through the {@link StateTransactionManager}.
     *
     * @param state to be removed.
     */
    public void removeState(State state) {
        mStateTransactionManager.removeState(state);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Each of these setters may load the highlight the first time the view becomes
        // interactive.
        setupItemBackground();
    }

    /**
     * This method sets the corner radius used for the rounded outline
     *
     * @param cornerRadius the cornerRadius.
     */
    public void setCornerRadius(float cornerRadius)
    {
        // The outline is rebuilt so that the provider reads the new value at once, not only when
        // the size changes.
        mCornerRadius = cornerRadius;
        invalidateOutline();
    }

    public void setCover(int resId) {
        mCoverImage.setImageResource(resId);
    }

    public void setCover(Drawable d) {
        mCoverImage.setImageDrawable(d);
    }

    public void setCoverImageScaleType(ImageView.ScaleType scaleType) {
        mCoverImage.setScaleType(scaleType);
    }

    @Override
    public void setFocusable(boolean focusable)
    {
        super.setFocusable(focusable);
        setupItemBackground();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        ViewGroup.LayoutParams coverImageLp = mCoverImage.getLayoutParams();
        // The cover takes the container's width and height modes, such as MATCH_PARENT. onMeasure
        // sizes the container from the cover, so this keeps the two in step. The cover's params
        // come from addView in the constructor.
        coverImageLp.width = params.width;
        coverImageLp.height = params.height;
        mCoverImage.setLayoutParams(coverImageLp);
    }

    @Override
    public void setLongClickable(boolean longClickable)
    {
        super.setLongClickable(longClickable);
        setupItemBackground();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Wraps each plain listener once; an already wrapped listener is passed through unchanged.
        // Null also passes through, which clears the listener.
        if((onClickListener != null) && !(onClickListener instanceof MultipleFocusableOnClickListener)) {
            super.setOnClickListener(new MultipleFocusableOnClickListener(
                    onClickListener,
                    getContext().getString(R.string.f_multiple_focusable_select_item)));
        } else
        {
            super.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        //we check if we have a selectable background item and if the pressed state is different
        // from the one we want bu this method
        if (mSelectableItemBackground != null && isPressed() != pressed) {
            // For a state list this is the drawable of the active state, which may be the
            // transition.
            Drawable currentStateDrawable = mSelectableItemBackground.getCurrent();
            //if the current state is a transition drawable
            //we start or reset the transition
            if (currentStateDrawable != null
                    && currentStateDrawable instanceof TransitionDrawable)
            {
                TransitionDrawable transition = (TransitionDrawable) currentStateDrawable;
                if (pressed)
                {
                    // The transition lasts as long as the long-press timeout, so it finishes when
                    // a long press would fire.
                    if(isLongClickable())
                    {
                        //if it is pressed and is long clickable we perform the transition
                        transition.startTransition(ViewConfiguration.getLongPressTimeout());
                    }
                    else {
                        //if it is simply pressed we reset the transition
                        transition.resetTransition();
                    }
                } else {
                    //we are not in pressed state anymore
                    transition.resetTransition();
                }
            }
        }
        //call super set pressed which will update the drawable state
        super.setPressed(pressed);
    }

    /**
     * This method sets whether to use rounded corners or not
     *
     * @param useRoundedCorners true to use rounded corners false otherwise
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setUseRoundedCorners(boolean useRoundedCorners)
    {
        mUseRoundedCorners = useRoundedCorners;

        //if sdk version greater or equal to 21, then we set the rounded corners the clip to outline
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Before API 21 only the flag is stored, with no visible effect.
            setClipToOutline(mUseRoundedCorners);
        }
    }

    /**
     * Compute the image matrix (zoom and translate) that makes this view show the image
     * centered horizontally and aligned to the bottom, instead of setting translation of
     * the mCoverImage.
     * @param matrix the image matrix to update
     * @param imageView the ImageView from which compute the matrix
     */
    protected void updateCoverImageMatrix(Matrix matrix, ImageView imageView) {
        // Scales the image to fit inside the view, centers it horizontally and aligns it to the
        // bottom. With a 100x50 drawable in a 200x200 view, scale = min(2, 4) = 2, so the image
        // becomes 200x100, x = 0 and y = 100. Assumes positive intrinsic sizes.
        if (imageView.getDrawable() != null) {
            final int dWidth = imageView.getDrawable().getIntrinsicWidth();
            final int dHeight = imageView.getDrawable().getIntrinsicHeight();
            final int vWidth = imageView.getMeasuredWidth();
            final int vHeight = imageView.getMeasuredHeight();

            final float scale;
            //calculate the scale factor that will fit the image on the view
            scale = Math.min(((float) vWidth) * 1.0f / (float) dWidth, ((float) vHeight) * 1.0f / (float) dHeight);

            matrix.postScale(scale, scale);
            //the x translation will be simply the half of the empty space on the view
            final float scaledMarginX = (vWidth - scale * dWidth) / 2;
            //the y translation will align the image to bottom of the view
            final float scaledMarginY = vHeight - (scale * dHeight);

            // Applied after the scale, so the offsets are in view pixels, not drawable pixels.
            matrix.postTranslate(scaledMarginX, scaledMarginY);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Accepting the highlight lets its invalidations and animations reach this view.
        return super.verifyDrawable(who) || (who == mSelectableItemBackground);
    }

}
