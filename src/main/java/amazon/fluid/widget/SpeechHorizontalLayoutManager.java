/*
 * A horizontal LinearLayoutManager that switches its RecyclerView between two layouts: FAST, where
 * items scroll freely at reduced size, and SINGLE_ITEM, where one item fills the whole view and
 * page changes run as android.transition Scenes. Touch listeners registered in onAttachedToWindow
 * drive the switches. A fast flick in single-item mode scales the list down into fast mode and
 * slides it several items, while a tap, or the chained center-snap and center-and-zoom timers once
 * scrolling stops, centers an item and scales the list up into single-item mode. The transitions
 * share mScrollMode, mIsChangingScrollModes and mModeTransitionScaleFactor. mRecyclerView must be
 * attached before any animated switch; until then goToScrollMode only records the mode.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.SettingsUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/*
 * Class that attempts to make smooth scrolling easier with Alexa's specific use case: <br>
 * <ul>
 * <li>center snapping on scroll complete</li>
 * <li>2x zoom-in on scroll complete</li>
 * <li>scale when list should behave like 'pager', i.e: transition animators</li>
 * <li>flick-and-scroll: when flick above a certain velocity, will scroll to a far away item not attached
 * to the RecyclerView.ViewHolder</li>
 * </ul>
 */
public class SpeechHorizontalLayoutManager extends LinearLayoutManager {

    /**
     * Scale applied to the RecyclerView at the single-item end of a mode change; the XML attribute
     * or the deprecated setter can replace it, and calculateScaleFactor overwrites it whenever it
     * can measure the item's background image.
     */
    private static final float DEFAULT_MODE_TRANSITION_SCALE_FACTOR = 2.0f;

    private static final float SCALE_FACTOR_FAST_SCROLL_DEFAULT_WIDTH = 288.0f;
    /**
     * Dimension in dp that, once converted to pixels, is divided by the displayed image side to
     * get the scale factor; halved as a plain number (240) it also seeds the fast-scroll centering
     * offset.
     */
    private static final float SCALE_FACTOR_NUMERATOR = 480.0f;
    /**
     * Milliseconds of animation per unit of scale factor; getSingleScrollScaleDuration multiplies
     * it by the current factor, so a factor of 2.0 gives a 600 ms zoom.
     */
    private static final float SCALE_FACTOR_VELOCITY = 300.0f;

    /**
     * Default delay in ms between attaching in FAST mode with items and the automatic switch to
     * single-item mode; the settings key below can replace it in init.
     */
    private static final long DEFAULT_INITIAL_FAST_SCROLL_TIMEOUT = 1000;
    /**
     * Default length of the second timer, which runs after the center snap and then centers and
     * zooms on the current item.
     */
    private static final long FAST_SCROLL_CENTER_AND_ZOOM_ON_TIMER_MILLIS = 666;
    /**
     * Default length of the first timer, which starts when a fast-mode drag comes to rest and then
     * snaps the center item.
     */
    private static final long FAST_SCROLL_CENTER_SNAP_TIMER_MILLIS = 250;
    /**
     * Length of the animated slide that moves the list from the start item toward the flick's
     * target item in startTransitionToFastScroll.
     */
    private static final long FAST_SCROLL_TRANSLATION_DURATION = 1000;

    /**
     * Gap in ms between starting the scale-down animation and starting the slide, so both run
     * almost together.
     */
    private static final long SCROLL_DELAY = 67;
    /**
     * Doubled to 1000 ms for the scale-down and fade-in set used when entering fast mode.
     */
    private static final long SINGLE_SCROLL_SCALE_DURATION = 500;


    /**
     * Keys looked up through SettingsUtil.get in init and setupFastScrollTimerAnimators; a value
     * found there, parsed as a long, replaces the matching default.
     */
    private static final String SETTINGS_INITIAL_FAST_SCROLL_TIMEOUT = "kfluid.fastScrollInitialTimeout";
    private static final String SETTINGS_FAST_SCROLL_CENTER_AND_ZOOM_ON_TIMER_MILLIS = "kfluid.fastScrollCenterAndZoom";
    private static final String SETTINGS_FAST_SCROLL_CENTER_SNAP_TIMER_MILLIS = "kfluid.fastScrollCenterSnap";

    /**
     * Shared deceleration curve for every scale, translation and smooth-scroll animation in this
     * class.
     */
    private static final Interpolator INTERPOLATOR_DECELERATE = new DecelerateInterpolator(1.72f);
    private static final String TAG = SpeechHorizontalLayoutManager.class.getSimpleName();

    /**
     * Static, so every instance created without swipe transition resources shares this one Fade;
     * the static block below fixes its duration at 500 ms for all of them.
     */
    private static final Transition DEFAULT_PAGE_CHANGE_TRANSITION = new Fade();

    public enum ScrollMode {
        SINGLE_ITEM,
        FAST
    }

    static {
        DEFAULT_PAGE_CHANGE_TRANSITION.setDuration(500);
    }

    private final Context mContext;
    /**
     * Reused for every fast-mode smoothScrollToPosition call; it ends each scroll with the target
     * item centered.
     */
    private CenterSnappedLinearSmoothScroller mSmoothScroller;

    /**
     * Enter and exit stay null unless set from XML or a setter, and null means the mode change
     * runs without that transition; the swipe pair falls back to the shared Fade.
     */
    private Transition mTransitionSingleItemEnter;
    private Transition mTransitionSingleItemExit;
    private Transition mTransitionSwipeRight;
    private Transition mTransitionSwipeLeft;

    // transition animators for View scaling elasticity from Swipe to Single
    private ValueAnimator mToSingleItemModeScaleXAnimator;
    /**
     * Kept as fields so reverseTransitionToSingleScroll can reverse the two scale animators of the
     * zoom currently running.
     */
    private ValueAnimator mToSingleItemModeScaleYAnimator;
    /**
     * Decides in calculateScaleFactor whether the shorter (CENTER_CROP) or the longer displayed
     * image side sets the scale factor.
     */
    private ImageView.ScaleType mBackgroundScaleTypeSingleItem = ImageView.ScaleType.CENTER_CROP;
    @VisibleForTesting
    protected final Options mOptions = new Options();
    /**
     * Starts in FAST; init moves it to SINGLE_ITEM before attachment when accessibility is on.
     */
    private ScrollMode mScrollMode = ScrollMode.FAST;
    /**
     * Scale-down and fade-in set for entering fast mode; a still-running set is cancelled before a
     * new one replaces it.
     */
    private AnimatorSet mScrollModeAnimator;
    /**
     * Zoom-in set for entering single-item mode; while it runs a new zoom is not started, and
     * FastScrollToSingleItemTouchListener can end or reverse it.
     */
    private Animator mToSingleItemModeAnimator;
    private SwipeThresholdDetector mSwipeThresholdDetector;

    private int mBackgroundIdSingleItem;
    /**
     * View id of the ImageView that calculateScaleFactor looks up inside an item to measure its
     * displayed image.
     */
    private int mBackgroundIdFastScroll;
    // used to indicate what position the Layout Manager would like to be in
    private int mCurrentPosition = -1;
    /**
     * Offset given to scrollToPositionWithOffset when fast mode opens on a middle item; set by
     * calculateScaleFactor or setOffsetToCenter.
     */
    private int mFastScrollItemOffsetToCenter;
    private boolean mSwipeEnabled = true;
    private boolean mFastScrollEnabled = true;
    private float mModeTransitionScaleFactor = DEFAULT_MODE_TRANSITION_SCALE_FACTOR;
    /**
     * Created in init and registered on attach; it starts the center snap timer when a fast-mode
     * drag ends.
     */
    private RecyclerView.OnScrollListener mFastScrollOnIdleCenterSnapListener;
    private long mFastscrollInitialTimeout = DEFAULT_INITIAL_FAST_SCROLL_TIMEOUT;
    /**
     * Optional; when set, it sees every child just before the child is added.
     */
    private ViewAttachmentListener mViewAttachmentListener;
    /**
     * Null until onAttachedToWindow; the transitions, timers and touch listeners all dereference
     * it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set while a zoom-in is being reversed; the zoom set's end listener clears it and skips the
     * switch to single-item mode.
     */
    private boolean mIsReversingSingleItemModeAnimator;
    /**
     * Second timer of the idle chain: the center snap timer starts it and its end calls
     * centerAndZoomOnItem.
     */
    private ValueAnimator mCenterAndZoomOnItemTimer;
    /**
     * First timer of the idle chain, started when scrolling stops in fast mode or when the flick
     * slide ends.
     */
    private ValueAnimator mCenterSnapTimer;
    /**
     * Any touch seen by FastScrollItemClickListener cancels this slide while it runs.
     */
    private ValueAnimator mFastScrollTranslationAnimator;
    /**
     * Set from the start of startTransitionToFastScroll until its slide begins; meanwhile
     * horizontal scrolling, another fast transition, item taps and the zoom timer are blocked.
     */
    private boolean mIsChangingScrollModes;
    /**
     * Posted on attach for the delayed switch to single-item mode; the first touch seen by
     * FastScrollItemClickListener removes it.
     */
    private Runnable mSingleItemRunnable;
    private boolean mIsCenteringItem;
    private RecyclerView.OnItemTouchListener mFastScrollItemClickListener;
    private RecyclerView.ItemDecoration mFastScrollItemDecoration;
    private RecyclerView.OnItemTouchListener mFastScrollToSingleItemTouchListener;

    /**
     * Code-only construction: both swipe directions use the shared Fade and no enter or exit
     * transition is set.
     */
    public SpeechHorizontalLayoutManager(Context context) {
        super(context);
        mContext = context;
        mTransitionSwipeLeft = DEFAULT_PAGE_CHANGE_TRANSITION;
        mTransitionSwipeRight = DEFAULT_PAGE_CHANGE_TRANSITION;
        init();
    }

    /**
     * XML construction: init runs first, then the styled attributes override the transitions,
     * swipe flag, fast-scroll flag and scale factor.
     */
    public SpeechHorizontalLayoutManager(Context context, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
        init();
        // The TypedArray is recycled in the finally block, so the lookups below must all happen
        // inside the try.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SpeechHorizontalLayoutManager, defStyleAttr, defStyleRes);

        try {
            TransitionInflater inflater = TransitionInflater.from(mContext);
            // A resource id of 0 means the attribute is absent, and the shared Fade stays in
            // place.
            int resourceId = a.getResourceId(R.styleable.SpeechHorizontalLayoutManager_swipeRightTransition, 0);
            mTransitionSwipeRight = resourceId > 0 ? inflater.inflateTransition(resourceId) :
                    DEFAULT_PAGE_CHANGE_TRANSITION;

            resourceId = a.getResourceId(R.styleable.SpeechHorizontalLayoutManager_swipeLeftTransition, 0);
            mTransitionSwipeLeft = resourceId > 0 ? inflater.inflateTransition(resourceId) :
                    DEFAULT_PAGE_CHANGE_TRANSITION;

            resourceId = a.getResourceId(R.styleable.SpeechHorizontalLayoutManager_singleItemScrollExitTransition, 0);
            if (resourceId > 0) {
                mTransitionSingleItemExit = inflater.inflateTransition(resourceId);
            }

            resourceId = a.getResourceId(R.styleable.SpeechHorizontalLayoutManager_singleItemScrollEnterTransition, 0);
            if (resourceId > 0) {
                mTransitionSingleItemEnter = inflater.inflateTransition(resourceId);
            }

            mSwipeEnabled = a.getBoolean(R.styleable.SpeechHorizontalLayoutManager_swipeEnabled, true);
            // The attribute is ANDed with the current flag, so when init has already disabled fast
            // scroll for accessibility the attribute cannot re-enable it.
            setFastScrollEnabled(mFastScrollEnabled
                    && a.getBoolean(R.styleable.SpeechHorizontalLayoutManager_fastScrollModeEnabled, true));

            // Only a starting value; calculateScaleFactor replaces it once a background image is
            // measured.
            mModeTransitionScaleFactor = a.getFloat(
                    R.styleable.SpeechHorizontalLayoutManager_modeTransitionScaleFactor,
                    DEFAULT_MODE_TRANSITION_SCALE_FACTOR);
        } finally {
            a.recycle();
        }

    }

    /**
     * Calculates the distance for a View to be centered on the Screen; a centered view will have a center that aligned
     * with the center of the Recycler View
     *
     * @param child for which to calculate the delta
     * @return distance from where the child is located to where it should be, in order to be centered
     */
    private int calculateDxToCenter(View child) {
        // Uses the manager's own width as the RecyclerView width, so it is only meaningful for
        // laid-out children.
        int centerX = getWidth() / 2;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childStartX = child.getLeft() - params.leftMargin;
        int childEndX = child.getRight();

        // The start includes the left margin while the width term adds the right margin. Example:
        // width 1000 gives centerX 500; left 100 with leftMargin 10 gives start 90, right 400 with
        // rightMargin 10 gives half-width (400 - 90 + 10) / 2 = 160, center 250, result 250. A
        // positive result means the child sits left of center.
        int dxToCenter = centerX - ((childStartX + (childEndX - childStartX + params.rightMargin) / 2));

        return dxToCenter;
    }

    /**
     * On a null view, a missing or non-ImageView background, or a null drawable it only logs,
     * leaving the scale factor and centering offset at their previous values.
     */
    private void calculateScaleFactor(View initView) {
        if (initView == null) {
            Log.i(
                    TAG,
                    String.format(
                            "No view is set. Required to find id %d for fast scroll mode",
                            mBackgroundIdFastScroll
                    )
            );
        } else {
            View view = initView.findViewById(mBackgroundIdFastScroll);
            if (!(view instanceof ImageView)) {
                Log.e(
                        TAG,
                        String.format(
                                "No background ImageView with id %d found for fast scroll mode",
                                mBackgroundIdFastScroll
                        )
                );
            } else {
                float[] widthAndHeight = getDisplayedDimensions((ImageView) view);
                if (widthAndHeight != null) {
                    float width;
                    float height;
                    // Order the two displayed sides so width ends up as the longer side and height
                    // as the shorter, whatever the image's orientation.
                    if (widthAndHeight[0] > widthAndHeight[1]) {
                        height = widthAndHeight[1];
                        width = widthAndHeight[0];
                    } else {
                        height = widthAndHeight[0];
                        width = widthAndHeight[1];
                    }
                    // With CENTER_CROP the shorter side sets the scale factor, otherwise the longer one
                    if (mBackgroundScaleTypeSingleItem == ImageView.ScaleType.CENTER_CROP) {
                        width = height;
                    }
                    // Example: 480 dp at density 2.0 is 960 px; with CENTER_CROP and a displayed
                    // image of 320 x 480 px the shorter side 320 is used, giving a factor of 3.0.
                    mModeTransitionScaleFactor = dpToPx(mContext.getResources(), SCALE_FACTOR_NUMERATOR) / width;

                    // Half of 480 taken as a plain number, minus half the ImageView's measured
                    // width, minus the decoration margin. Example: a 300 px wide ImageView gives
                    // 240 - 150 - 6 = 84.
                    mFastScrollItemOffsetToCenter =
                            Math.round(
                                    (int)(SCALE_FACTOR_NUMERATOR / 2) -
                                            (view.getMeasuredWidth() / 2) -
                                            FastScrollItemDecoration.LEFT_RIGHT_MARGIN
                            );
                }
            }
        }
    }

    /**
     * -1 (no current position) and positions at or past the item count are ignored; otherwise the
     * centering scroll and the zoom animation start together.
     */
    private void centerAndZoomOnItem(int centerInXPosition) {
        if (centerInXPosition == -1 || centerInXPosition >= getItemCount()) {
            // Invalid position: nothing to do.
        } else {
            // In fast mode this reaches smoothScrollToPosition below and the centering scroller,
            // so the item ends at the exact center.
            mRecyclerView.smoothScrollToPosition(centerInXPosition);
            startTransitionToSingleScroll(centerInXPosition);
        }
    }

    /**
     * Restricts a value to the given range
     *
     * @param value to be clamped
     * @param min   value allowed
     * @param max   value allowed
     * @return value that falls into provided range
     */
    private float clamp(float value, float min, float max) {
        // Example: clamp(12, 0, 9) is 9 and clamp(-1, 0, 9) is 0; with an empty adapter max is -1
        // and the result is 0.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Finds the position of the visible item closest to the center of the RecyclerView
     */
    private int findCenterPosition() {
        // Based only on the visible range. Example: visible 3..7 is five items, so 5 is returned.
        // Visible 3..6 is four items, so 4 and 5 are compared by distance to center and a tie goes
        // to 5. With no children both ends are -1 and -1 is returned.
        int start = super.findFirstVisibleItemPosition();
        int end = super.findLastVisibleItemPosition();

        if (start != end) {
            /*
                odd number of items means there is 1 definitive center
             */
            if (((end - start) + 1) % 2 == 1) {
                return (start + end) / 2;
            } else {
                // Even number of items means there are 2 Center Items
                // Return the Item Center that is closer to the actual center of
                // the RecyclerView
                int startOfCenterItemX = (start + end) / 2;
                int nextCenterX = startOfCenterItemX + 1;

                int deltaA = Math.abs(calculateDxToCenter(findViewByPosition(startOfCenterItemX)));
                int deltaB = Math.abs(calculateDxToCenter(findViewByPosition(nextCenterX)));

                return deltaA < deltaB ? startOfCenterItemX : nextCenterX;
            }
        } else {
            return start;
        }
    }

    private ViewGroup getOverlayFrame() {
        // The frame is detached and sized exactly like the manager; callers must add it to a
        // parent themselves and remove it afterwards.
        ViewGroup frame = new FrameLayout(mContext);

        frame.measure(
                View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY)
        );
        frame.layout(mRecyclerView.getLeft(), mRecyclerView.getTop(), getWidth(), getHeight());
        return frame;
    }

    /**
     * LEFT selects the swipe-left transition; RIGHT and any other value select the swipe-right
     * one.
     */
    private Transition getPageChangeTransition(View outgoingView,
                                               final View incomingView,
                                               final RecyclerView.Recycler recycler,
                                               Direction direction) {
        Transition transition;
        switch (direction) {
            case LEFT:
                transition = mTransitionSwipeLeft;
                break;
            case RIGHT:
                transition = mTransitionSwipeRight;
                break;
            default:
                transition = mTransitionSwipeRight;
                break;
        }
        return transition;
    }

    private ViewGroup getRecyclerViewParent() {
        // The cast assumes the RecyclerView sits directly inside a ViewGroup.
        return (ViewGroup) mRecyclerView.getParent();
    }

    private long getSingleScrollScaleDuration() {
        // Example: factor 2.5 gives round(750.0) = 750 ms; the centering scroller uses the same
        // duration.
        return Math.round(SCALE_FACTOR_VELOCITY * mModeTransitionScaleFactor);
    }

    /**
     * Returns null for any position outside the adapter, which covers the -1 used as "no outgoing
     * item". Otherwise the view is measured and laid out to fill the whole manager, which is how
     * single-item mode shows one item full size.
     */
    private View getViewForPosition(RecyclerView.Recycler recycler, int position) {
        View view;
        if (position < 0 || position >= getItemCount()) {
            view = null;
        } else {
            view = recycler.getViewForPosition(position);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY)
            );
            layoutDecorated(view, 0, 0, getWidth(), getHeight());
        }
        return view;
    }

    /**
     * Order matters: the timers must exist before the scroll listener that starts and cancels them
     * is used. setFastScrollEnabled(false) runs while mRecyclerView is still null, so
     * goToScrollMode only records SINGLE_ITEM.
     */
    private void init() {
        mSwipeThresholdDetector = new SwipeThresholdDetector();
        mSmoothScroller = new CenterSnappedLinearSmoothScroller(mContext);

        setOrientation(HORIZONTAL);

        setupFastScrollTimerAnimators();

        mFastscrollInitialTimeout = SettingsUtil.get(
                SETTINGS_INITIAL_FAST_SCROLL_TIMEOUT,
                DEFAULT_INITIAL_FAST_SCROLL_TIMEOUT,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(String value) {
                        return Long.parseLong(value);
                    }
                }
        );

        // handle accessibility
        if (isVoiceViewEnabled()) {
            // With accessibility on, fast mode is switched off and the manager starts in
            // single-item mode.
            setFastScrollEnabled(false);
        }
        mSingleItemRunnable = new Runnable() {
            @Override
            public void run() {
                goToScrollMode(ScrollMode.SINGLE_ITEM);
            }
        };

        // Only fast mode reacts. A drag cancels both timers and arms the flag, and the next IDLE
        // starts the snap chain; a fling passes through SETTLING while the flag stays armed, so
        // the chain starts when the fling finally stops.
        mFastScrollOnIdleCenterSnapListener = new RecyclerView.OnScrollListener() {
            /*
                In fast scroll mode, a drag that comes to rest starts the center snap timer
             */

            boolean mShouldCenterOnIdle;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isFastScroll()) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (mShouldCenterOnIdle) {
                                mShouldCenterOnIdle = false;
                                mCenterSnapTimer.start();
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            mShouldCenterOnIdle = true;
                            mCenterSnapTimer.cancel();
                            mCenterAndZoomOnItemTimer.cancel();
                            break;
                    }
                }
            }
        };
    }

    private boolean isVoiceViewEnabled() {
        // True when accessibility is enabled or touch exploration is on; init then disables fast
        // scroll.
        AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean accessibilityEnabled = am.isEnabled();
        boolean exploreByTouchEnabled = am.isTouchExplorationEnabled();
        return accessibilityEnabled || exploreByTouchEnabled;
    }

    /**
     * Reverses only once per zoom. The reversed animators run back toward the start scale, and the
     * AnimatorSet's end listener sees the flag and stays in fast mode.
     */
    private void reverseTransitionToSingleScroll() {
        if (!mIsReversingSingleItemModeAnimator) {
            if (mToSingleItemModeScaleXAnimator != null) {
                mToSingleItemModeScaleXAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                mToSingleItemModeScaleXAnimator.reverse();
            }
            if (mToSingleItemModeScaleYAnimator != null) {
                mToSingleItemModeScaleYAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                mToSingleItemModeScaleYAnimator.reverse();
            }
            mIsReversingSingleItemModeAnimator = true;
        }
    }

    private void runTransition(
            Transition transition,
            View incomingView,
            View outgoingView,
            RecyclerView.Recycler recycler
    ) {
        // The Scene swaps the RecyclerView's current children for incomingView and the transition
        // animates the swap.
        TransitionManager.go(new Scene(mRecyclerView, incomingView), transition);
    }

    /**
     * Does nothing if the mode is unchanged. Re-setting the same adapter makes the RecyclerView
     * drop its views and lay out again under the new mode. In SINGLE_ITEM the -1 current position
     * makes the next layout show the item without a page transition.
     */
    private void setScrollMode(ScrollMode mode, int firstVisibleItem) {
        if (mScrollMode != mode) {
            mScrollMode = mode;
            setCurrentPosition(-1);
            mRecyclerView.setAdapter(mRecyclerView.getAdapter());

            // Differing positions require different offsets for the edges. Edge cases of Size(0||N) must
            // be dealt with
            if (firstVisibleItem == 0) {
                scrollToPositionWithOffset(firstVisibleItem, 0);
            } else if (firstVisibleItem == mRecyclerView.getAdapter().getItemCount() - 1) {
                scrollToPositionWithOffset(firstVisibleItem, 0);
            } else {
                scrollToPositionWithOffset(firstVisibleItem, mFastScrollItemOffsetToCenter);
            }
        }
    }

    /**
     * Measuring needs a laid-out copy of the item, so the copy is bound in a hidden frame behind
     * the RecyclerView and measured on the next loop pass.
     */
    private void setUpScalingFactorForTransitionToFastScroll(View originView, final int adapterPosition) {
        // Binds an invisible copy of the item in a frame beside the RecyclerView
        // so it can be measured to calculate the scale factor
        final ViewGroup superParent = getRecyclerViewParent();
        final ViewGroup frame = getOverlayFrame();

        RecyclerView.ViewHolder holder = mRecyclerView.getAdapter().createViewHolder(
                frame,
                mRecyclerView.getChildViewHolder(originView).getItemViewType()
        );
        // mViewAttachmentListener is optional, so it is only called when set.
        if (mViewAttachmentListener != null) {
            mViewAttachmentListener.onAboutToAttachView(holder.itemView, ScrollMode.FAST, mRecyclerView);
        }
        mRecyclerView.getAdapter().bindViewHolder(holder, adapterPosition);
        frame.addView(holder.itemView);
        // Index 0 puts the frame behind the RecyclerView; it reuses the RecyclerView's layout
        // params so it gets the same size.
        superParent.addView(frame, 0, mRecyclerView.getLayoutParams());

        frame.setVisibility(View.INVISIBLE);

        // Get first view on layout, perform image calculation + add to Adapter
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                calculateScaleFactor(frame);
                superParent.removeView(frame);
                setScrollMode(ScrollMode.FAST, adapterPosition);
                // The list jumps to the zoomed scale right after the switch, so the scale-down
                // animation starts from the size the single item had.
                mRecyclerView.setScaleX(mModeTransitionScaleFactor);
                mRecyclerView.setScaleY(mModeTransitionScaleFactor);
            }
        });
    }

    /**
     * Sets up the idle chain: the snap timer's end smooth-scrolls the center item into place and
     * starts the zoom timer, whose end centers and zooms into single-item mode.
     */
    private void setupFastScrollTimerAnimators() {
        long timerMillis = SettingsUtil.get(SETTINGS_FAST_SCROLL_CENTER_SNAP_TIMER_MILLIS,
                FAST_SCROLL_CENTER_SNAP_TIMER_MILLIS,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(String value) {
                        return Long.parseLong(value);
                    }
                });
        // Used purely as a timer; the animated value is never read.
        mCenterSnapTimer = ValueAnimator.ofFloat(0, 1);
        mCenterSnapTimer.setDuration(timerMillis);
        mCenterSnapTimer.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator still calls onAnimationEnd after a cancel, so this flag tells a
            // natural end from a cancelled one; onAnimationStart resets it.
            private boolean mIsCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mIsCancelled && isFastScroll()) {
                    final int currentPosition = getCurrentPosition();
                    // The State argument is not read by smoothScrollToPosition below, so null is
                    // passed.
                    smoothScrollToPosition(mRecyclerView, null, currentPosition);
                    mCenterAndZoomOnItemTimer.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsCancelled = false;
                // Restarting the snap timer also stops a pending zoom, so only the newest idle
                // chain can reach centerAndZoomOnItem.
                mCenterAndZoomOnItemTimer.cancel();
            }
        });

        timerMillis = SettingsUtil.get(SETTINGS_FAST_SCROLL_CENTER_AND_ZOOM_ON_TIMER_MILLIS,
                FAST_SCROLL_CENTER_AND_ZOOM_ON_TIMER_MILLIS,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(String value) {
                        return Long.parseLong(value);
                    }
                });
        mCenterAndZoomOnItemTimer = ValueAnimator.ofFloat(0, 1);
        mCenterAndZoomOnItemTimer.setDuration(timerMillis);
        mCenterAndZoomOnItemTimer.addListener(new AnimatorListenerAdapter() {
            private boolean mIsCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped while a fast-mode transition is still running so the zoom cannot start
                // during the slide.
                if (!mIsCancelled && isFastScroll() && !mIsChangingScrollModes) {
                    int currentPosition = getCurrentPosition();
                    centerAndZoomOnItem(currentPosition);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsCancelled = false;
            }
        });
    }

    /**
     * Runs only when not already changing modes and not already in FAST. Order: async scale setup,
     * an optional exit transition, then after the exit duration a 1000 ms scale-down with fade-in,
     * then after 67 ms a slide across the flicked items, and when the slide ends the snap timer
     * starts.
     */
    private void startTransitionToFastScroll(final int startPosition, final int finalPosition) {
        if (!mIsChangingScrollModes && mScrollMode != ScrollMode.FAST) {
            mIsChangingScrollModes = true;
            // In single-item mode the one laid-out child is the item being left.
            final View view = getChildAt(0);
            // must animate out view
            setUpScalingFactorForTransitionToFastScroll(view, startPosition);

            // The item is moved into an overlay frame on the parent so the exit transition can
            // animate its removal from the parent.
            if (mTransitionSingleItemExit != null) {
                mRecyclerView.removeView(view);
                ViewGroup frame = getOverlayFrame();

                frame.addView(view);
                ViewGroup swipeView = getRecyclerViewParent();
                swipeView.addView(frame);
                TransitionManager.beginDelayedTransition(swipeView, mTransitionSingleItemExit);
                swipeView.removeView(frame);
            }
            // The scale-down waits for the exit transition to finish; with no exit transition it
            // is posted at once.
            long startDelay = mTransitionSingleItemExit == null ? 0 : mTransitionSingleItemExit.getDuration();
            mRecyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Animate in the fast scroll mode view
                            ValueAnimator mToFastScrollModeScaleXAnimator = ValueAnimator.ofFloat(mModeTransitionScaleFactor, 1);
                            mToFastScrollModeScaleXAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                            mToFastScrollModeScaleXAnimator.addUpdateListener(
                                    new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();
                                            mRecyclerView.setScaleX(value);
                                            mRecyclerView.setScaleY(value);
                                        }
                                    }
                            );

                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                                    mRecyclerView, View.ALPHA,
                                    mRecyclerView.getAlpha(), 1f
                            );

                            // Cancelling the previous set keeps two sets from driving the scale
                            // and alpha at once.
                            if (mScrollModeAnimator != null && mScrollModeAnimator.isRunning()) {
                                mScrollModeAnimator.cancel();
                            }
                            mScrollModeAnimator = new AnimatorSet();
                            mScrollModeAnimator.playTogether(
                                    mToFastScrollModeScaleXAnimator,
                                    alphaAnimator
                            );
                            mScrollModeAnimator.setDuration(SINGLE_SCROLL_SCALE_DURATION * 2);
                            mScrollModeAnimator.start();

                            // Scroll towards the final position shortly after the scale animation starts
                            mRecyclerView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Animate the difference of items scrolled
                                            int scrollAmountPx = (getChildAt(0).getWidth() + 12)
                                                    * Math.abs(finalPosition - startPosition);
                                            if (finalPosition < startPosition) {
                                                scrollAmountPx *= -1;
                                            }

                                            mFastScrollTranslationAnimator =
                                                    ValueAnimator.ofFloat(0, scrollAmountPx);
                                            mFastScrollTranslationAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                                            mFastScrollTranslationAnimator.setDuration(
                                                    FAST_SCROLL_TRANSLATION_DURATION
                                            );
                                            mFastScrollTranslationAnimator.addUpdateListener(
                                                    new ValueAnimator.AnimatorUpdateListener() {
                                                        // Holds the total already scrolled, so each frame
                                                        // scrolls only the difference and the rounded steps
                                                        // add up to the target.
                                                        int mDx;

                                                        @Override
                                                        public void onAnimationUpdate(ValueAnimator animation) {
                                                            int scrollXBy = Math.round(
                                                                    (float) animation.getAnimatedValue()
                                                            );
                                                            mRecyclerView.scrollBy(scrollXBy - mDx, 0);
                                                            mDx = scrollXBy;
                                                        }
                                                    });
                                            mFastScrollTranslationAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // Starting the snap timer lets the list snap and
                                                    // then zoom back into single-item mode unless the
                                                    // user touches it first.
                                                    mCenterSnapTimer.start();
                                                }
                                            });
                                            mFastScrollTranslationAnimator.start();
                                            // canScrollHorizontally is false while the flag is
                                            // set, and RecyclerView.scrollBy skips the move in
                                            // that case, so clearing the flag here lets the
                                            // slide's later frames scroll.
                                            mIsChangingScrollModes = false;
                                        }
                                    }, SCROLL_DELAY);
                        }
                    },
                    startDelay
            );
        }
    }

    /**
     * Skipped while a zoom is already running. A null view at the position leaves the previous
     * scale factor in place.
     */
    private void startTransitionToSingleScroll(final int currentPosition) {
        if (mToSingleItemModeAnimator == null || !mToSingleItemModeAnimator.isRunning()) {
            final View v = findViewByPosition(currentPosition);
            calculateScaleFactor(v);
            // With a single value, ObjectAnimator runs from the view's current scale to the
            // factor.
            mToSingleItemModeScaleXAnimator = ObjectAnimator.ofFloat(
                    mRecyclerView, "scaleX", mModeTransitionScaleFactor
            );
            mToSingleItemModeScaleYAnimator = ObjectAnimator.ofFloat(
                    mRecyclerView, "scaleY", mModeTransitionScaleFactor
            );

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(mToSingleItemModeScaleXAnimator, mToSingleItemModeScaleYAnimator);

            animatorSet.setInterpolator(INTERPOLATOR_DECELERATE);
            // Duration follows the factor: a factor of 3.0 zooms over 900 ms.
            animatorSet.setDuration(getSingleScrollScaleDuration());

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIsReversingSingleItemModeAnimator) {
                        mIsReversingSingleItemModeAnimator = false;
                    } else {
                        if (mTransitionSingleItemEnter != null) {
                            TransitionManager.beginDelayedTransition(mRecyclerView, mTransitionSingleItemEnter);
                        }
                        setScrollMode(ScrollMode.SINGLE_ITEM, currentPosition);
                        mRecyclerView.setScaleX(1);
                        mRecyclerView.setScaleY(1);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Stops the idle chain so no timer can start a second zoom during this one.
                    mCenterSnapTimer.cancel();
                    mCenterAndZoomOnItemTimer.cancel();
                }

            });
            mToSingleItemModeAnimator = animatorSet;
            mToSingleItemModeAnimator.start();
        }
    }

    /**
     * Covers every child the manager attaches, including the full-size page in fillSingleItem,
     * since the one-argument addView reaches this override.
     */
    @Override
    public void addView(View child, int index) {
        if (mViewAttachmentListener != null) {
            mViewAttachmentListener.onAboutToAttachView(child, mScrollMode, mRecyclerView);
        }
        super.addView(child, index);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Blocks drags and scrollBy during a fast-mode transition so the setup scroll is not
        // disturbed.
        return super.canScrollHorizontally() && !mIsChangingScrollModes;
    }

    float dpToPx(Resources resources, float dp) {
        // Example: 480 dp at density 1.5 gives 720 px.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @VisibleForTesting
    protected void fillSingleItem(RecyclerView.Recycler recycler, Options options) {
        View incomingView = getViewForPosition(recycler, options.mIncomingIndex);
        View outgoingView = getViewForPosition(recycler, options.mOutgoingIndex);

        if (incomingView != null) {
            if (options.mOutgoingIndex == -1) {
                // this is there to populate the view
                removeAllViews();
                addView(incomingView);
            } else {
                Direction direction = options.mIncomingIndex < options.mOutgoingIndex ?
                        Direction.RIGHT : Direction.LEFT;
                Transition transition = getPageChangeTransition(
                        outgoingView, incomingView, recycler,
                        direction
                );
                runTransition(transition, incomingView, outgoingView, recycler);
            }
        }
    }

    /**
     * In single-item mode this is the last laid-out page, or -1 just after a mode change; in fast
     * mode it is the item nearest the center.
     */
    public int getCurrentPosition() {
        int position;
        switch (mScrollMode) {
            case SINGLE_ITEM:
                position = mCurrentPosition;
                break;
            default:
                position = findCenterPosition();
                break;
        }
        return position;
    }

    /**
     * Displayed size is the drawable's intrinsic size times the image matrix scale. Example: a 200
     * x 100 drawable at scale 1.5 gives 300 x 150. Returns null when there is no drawable.
     */
    float[] getDisplayedDimensions(ImageView imageView) {
        float[] rValue;
        float values[] = new float[9];
        imageView.getImageMatrix().getValues(values);

        Drawable drawable = imageView.getDrawable();

        if (drawable == null) {
            Log.e(TAG, "Drawable on ImageView with tag " +
                    "f_fast_scroll_item_background is null");
            rValue = null;
        } else {
            float width = values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth();
            float height = values[Matrix.MSCALE_Y] * drawable.getIntrinsicHeight();

            rValue = new float[]{width, height};
        }

        return rValue;
    }

    public ImageView.ScaleType getScaleType() {
        return mBackgroundScaleTypeSingleItem;
    }

    @VisibleForTesting
    protected ScrollMode getScrollMode() {
        return mScrollMode;
    }

    /**
     * Nothing happens when already in the requested mode. Entering FAST passes the same start and
     * final position, so the slide covers zero items.
     */
    public void goToScrollMode(ScrollMode mode) {
        if (mScrollMode != mode) {
            if (mRecyclerView == null) {
                // Doesn't have a parent yet, just set scroll mode
                mScrollMode = mode;
            } else {
                int currentPosition = getCurrentPosition();

                switch (mode) {
                    case SINGLE_ITEM:
                        startTransitionToSingleScroll(currentPosition);
                        break;
                    case FAST:
                        startTransitionToFastScroll(currentPosition, currentPosition);
                        break;
                    default:
                        String goToScrollMode = "goToScrollMode: unknown ScrollMode '%s'";
                        Log.e(TAG, String.format(goToScrollMode, mode));
                        break;
                }
            }
        }
    }

    public boolean isFastScroll() {
        return mScrollMode == ScrollMode.FAST;
    }

    /**
     * New listener and decoration instances are created on each attach. RecyclerView offers
     * touches to item touch listeners in the order added, so the swipe detector sees them first
     * when enabled. A null item animator turns off default change animations.
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
        if (mSwipeEnabled) {
            mRecyclerView.addOnItemTouchListener(mSwipeThresholdDetector);
        }

        mFastScrollItemClickListener = new FastScrollItemClickListener();
        mFastScrollItemDecoration = new FastScrollItemDecoration();
        mFastScrollToSingleItemTouchListener = new FastScrollToSingleItemTouchListener();
        mRecyclerView.addOnItemTouchListener(mFastScrollItemClickListener);
        mRecyclerView.addItemDecoration(mFastScrollItemDecoration);
        mRecyclerView.addOnScrollListener(mFastScrollOnIdleCenterSnapListener);
        mRecyclerView.addOnItemTouchListener(mFastScrollToSingleItemTouchListener);
        mRecyclerView.setItemAnimator(null);
        // Only a fast-mode start with items schedules the automatic switch to single-item mode.
        if (mScrollMode == ScrollMode.FAST && getItemCount() > 0) {
            recyclerView.postDelayed(mSingleItemRunnable, mFastscrollInitialTimeout);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        mRecyclerView.removeOnScrollListener(mFastScrollOnIdleCenterSnapListener);
        mRecyclerView.removeOnItemTouchListener(mSwipeThresholdDetector);
        mRecyclerView.removeOnItemTouchListener(mFastScrollItemClickListener);
        mRecyclerView.removeItemDecoration(mFastScrollItemDecoration);
        mRecyclerView.removeOnItemTouchListener(mFastScrollToSingleItemTouchListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Single-item mode lays out only when there is no child yet or a page change is pending,
        // and only if the incoming index differs from the shown one. Example: scrollToPosition(5)
        // from 4 sets the position to 5 and runs the page transition; a repeat layout pass sees 5
        // == 5 and does nothing.
        switch (getScrollMode()) {
            case SINGLE_ITEM:
                if (getChildCount() == 0 || mOptions.mOutgoingIndex != mOptions.mIncomingIndex) {
                    if (mOptions.mIncomingIndex != getCurrentPosition()) {
                        setCurrentPosition(mOptions.mIncomingIndex);
                        fillSingleItem(recycler, mOptions);
                    }
                }
                break;
            default:
                super.onLayoutChildren(recycler, state);
                break;
        }
    }

    /**
     * Horizontal scrolling by drag is disabled in single item mode
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int bufferedDxAmount;
        switch (mScrollMode) {
            case SINGLE_ITEM:
                // Consuming nothing keeps drags from moving the single page; page changes go
                // through scrollToPosition instead.
                bufferedDxAmount = 0;
                break;
            default:
                bufferedDxAmount = super.scrollHorizontallyBy(dx, recycler, state);
                break;
        }
        return bufferedDxAmount;
    }

    /**
     * This needs to update an index and request laying out
     *
     * @param index new index position of RecyclerView where the visible view snap to when scrolling is done
     */
    @Override
    public void scrollToPosition(int index) {
        // Example: with 10 items, showing item 4 and asked for 12, incoming becomes 9 and outgoing
        // 4, so a layout is requested. Asking for 4 again changes nothing and requests no layout.
        switch (mScrollMode) {
            case SINGLE_ITEM:
                mOptions.mOutgoingIndex = getCurrentPosition();
                mOptions.mIncomingIndex = (int) clamp(index, 0, getItemCount() - 1);

                // only request a layout when the outgoing and incoming indexes differ
                if (mOptions.mOutgoingIndex != mOptions.mIncomingIndex) {
                    requestLayout();
                }
                break;
            default:
                super.scrollToPosition(index);
                break;
        }
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        // Single-item pages always fill the view, so the offset is dropped.
        switch (mScrollMode) {
            case SINGLE_ITEM:
                scrollToPosition(position);
                break;
            default:
                super.scrollToPositionWithOffset(position, offset);
                break;
        }

    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Always returns 0, so the list never scrolls vertically.
        return 0;
    }

    public void setBackgroundImageViewId(int id, ScrollMode scrollMode) {
        // A null mode means the current scroll mode.
        switch (scrollMode != null ? scrollMode : mScrollMode) {
            case SINGLE_ITEM:
                mBackgroundIdSingleItem = id;
                break;
            case FAST:
                mBackgroundIdFastScroll = id;
                break;
            default:
                Log.wtf(TAG, "setBackgroundImageViewId: Unknown scrollMode " + scrollMode);
                break;
        }
    }

    @VisibleForTesting
    protected void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Disabling moves to single-item mode, animated once attached. Enabling only sets the flag,
     * which SwipeThresholdDetector checks before starting a fast transition.
     */
    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        if (mFastScrollEnabled != fastScrollEnabled) {
            mFastScrollEnabled = fastScrollEnabled;
            if (!mFastScrollEnabled) {
                goToScrollMode(ScrollMode.SINGLE_ITEM);
            }
        }
    }

    /**
     * Sets the value that we should scale up to when transitioning from Fast Scroll to Single Item Scroll
     *
     * @param bitmapScaleFactor scaling to apply to the original
     * @deprecated the scale factor is calculated from the item's background image.
     */
    @Deprecated
    public void setModeTransitionScaleFactor(float bitmapScaleFactor) {
        mModeTransitionScaleFactor = bitmapScaleFactor;
    }

    /**
     * Sets the offset that should be applied when providing a destination position to jump when centering.
     *
     * @param offset that should be applied for centering
     */
    public void setOffsetToCenter(int offset) {
        mFastScrollItemOffsetToCenter = offset;
    }

    /**
     * Ignoring this will just log a warning that we only support horizontal
     *
     * @param orientation Constant describing the current orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(HORIZONTAL);
        String warning = "Unsupported Operation: setOrientation, only HORIZONTAL orientation is supported";
        Log.w(TAG, warning);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mBackgroundScaleTypeSingleItem = scaleType;
    }

    /**
     * Registers or removes the swipe detector at once, so mRecyclerView must already be attached
     * when the value changes.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        if (mSwipeEnabled != swipeEnabled) {
            mSwipeEnabled = swipeEnabled;
            if (mSwipeEnabled) {
                mRecyclerView.addOnItemTouchListener(mSwipeThresholdDetector);
            } else {
                mRecyclerView.removeOnItemTouchListener(mSwipeThresholdDetector);
            }
        }

    }

    /**
     * A null transition makes the switch to single-item mode happen without an enter transition.
     */
    public void setTransitionSingleItemEnter(Transition transitionSingleItemEnter) {
        mTransitionSingleItemEnter = transitionSingleItemEnter;
    }

    public void setTransitionSingleItemExit(Transition transitionSingleItemExit) {
        mTransitionSingleItemExit = transitionSingleItemExit;
    }

    public void setTransitionSwipeLeft(Transition transitionSwipeLeft) {
        mTransitionSwipeLeft = transitionSwipeLeft;
    }

    public void setTransitionSwipeRight(Transition transitionSwipeRight) {
        mTransitionSwipeRight = transitionSwipeRight;
    }

    public void setViewAttachmentListener(ViewAttachmentListener viewAttachmentListener) {
        mViewAttachmentListener = viewAttachmentListener;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int index) {
        if (index != -1) {
            switch (mScrollMode) {
                case SINGLE_ITEM:
                    scrollToPosition(index);
                    break;
                default:
                    mSmoothScroller.setTargetPosition(index);
                    startSmoothScroll(mSmoothScroller);
                    break;
            }
        }
    }

    private enum Direction {
        LEFT,
        RIGHT
    }

    // Use custom center-on-scrollIdle LinearSmoothScroller for the center-snap functionality
    private final class CenterSnappedLinearSmoothScroller extends LinearSmoothScroller {

        // Factor applied to the default scrolling speed
        private static final float SPEED_FACTOR = 7.f / 9;

        /**
         * Uses the same curve as the zoom so centering and scaling decelerate alike.
         */
        private final Interpolator mInterpolator;

        public CenterSnappedLinearSmoothScroller(Context context) {
            super(context);
            mInterpolator = INTERPOLATOR_DECELERATE;
        }

        /**
         * Uses the zoom duration, so centering and zooming finish together in centerAndZoomOnItem.
         */
        private int getDuration() {
            return Math.round(getSingleScrollScaleDuration());
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

            // Scaling the time per pixel by 7/9 makes each pixel take less time, so scrolling is
            // faster than the default.
            float factor = super.calculateSpeedPerPixel(displayMetrics) * SPEED_FACTOR;
            // keep the speed positive
            factor = Math.abs(factor);

            return factor;
        }

        /**
         * Uses the single scroll scale duration for positive distances, none otherwise
         */
        @Override
        protected int calculateTimeForDeceleration(int dx) {
            // Positive distances get the zoom duration; zero and negative distances get none.
            return dx > 0 ? getDuration() : 0;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Dividing by SPEED_FACTOR stretches the computed time by 9/7; for example 70 ms
            // becomes 90 ms.
            return Math.round(super.calculateTimeForScrolling(dx) / SPEED_FACTOR);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the layout manager the scroller is running on, which is a LinearLayoutManager
            // here.
            return ((LinearLayoutManager) getLayoutManager()).computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Scrolls so that the target view ends up centered
         *
         * @param targetView view to center
         * @param action     action to update with the scroll distance
         */
        @VisibleForTesting
        void onTargetFound(View targetView, RecyclerView.SmoothScroller.Action action) {
            // calculateDxToCenter measures how far the child's center sits left of the view's
            // center, so it is negated into a scroll distance. Example: a child centered at 250 in
            // a 1000 px view gives 250, and scrolling by -250 moves it to 500.
            int dx = -calculateDxToCenter(targetView);

            action.update(dx, 0, getDuration(), mInterpolator
            );
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            // The two-argument overload holds the logic so it can be called without a State.
            onTargetFound(targetView, action);
        }
    }

    @VisibleForTesting
    protected static final class Options {
        int mIncomingIndex;
        int mOutgoingIndex;

        @Override
        public String toString() {
            return String.format("mIncomingIndex=%s, mOutgoingIndex=%s", mIncomingIndex, mOutgoingIndex);
        }
    }

    /**
     * Lets callers adjust a view before it is added, for example for the current mode;
     * setUpScalingFactorForTransitionToFastScroll also reports its hidden measuring copy as FAST.
     */
    public interface ViewAttachmentListener {

        /**
         * Enables subscribing to any View attach calls
         *
         * @param child   The View that will be subsequently attached when super#addView is invoked
         * @param mode    the current ScrollMode
         * @param parent  the RecyclerView parent where the child will be attached to
         */
        void onAboutToAttachView(View child, ScrollMode mode, RecyclerView parent);
    }

    /**
     * Will call <code>startTransitionToFastScroll</code> when the threshold is met, otherwise navigates one item
     */
    private final class SwipeThresholdDetector implements RecyclerView.OnItemTouchListener {
        /**
         * Horizontal speed in px/s above which a move event counts as fast; the
         * kfluid.fastScrollMinVelocity setting can replace it.
         */
        private static final float FAST_SCROLL_MIN_VELOCITY = 2500.0f;
        /**
         * Number of move events after which the gesture is judged; the gesture is also judged on
         * finger up if it ends sooner.
         */
        private static final float NUM_MIN_DETECTIONS = 12.0f;
        private static final float REQUIRED_PERCENTAGE = 0.60f;
        /**
         * Velocities are computed in pixels per 1000 ms, so the threshold above is in px/s.
         */
        private static final int VELOCITY_RESOLUTION = 1000;
        /**
         * Minimum horizontal movement in pixels before the detector intercepts; the system's
         * scaled touch slop is used if it is larger.
         */
        private static final int DEFAULT_TOUCH_SLOP = 60;

        private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
        private final int mTouchSlop = Math.max(
                DEFAULT_TOUCH_SLOP,
                ViewConfiguration.get(mContext).getScaledTouchSlop()
        );

        private float mInitialX;
        private boolean mIsScrolling;
        private int mNumMoves;
        private int mNumTimesFastScrollThresholdMet;
        private boolean mThresholdMet;

        /**
         * Decides once per gesture: after enough moves or on finger up, either a fast transition
         * spanning several items or a one-item page change, then mThresholdMet blocks further
         * decisions until the next ACTION_DOWN.
         */
        private void checkLayoutChangeThresholdMet(boolean finalCheck, final float deltaX, final float deltaV) {
            /*
                Only checked once per gesture, until the threshold has been met
             */
            if (!mThresholdMet) {
                // Each fast event is counted, but the decision uses the full move count, which
                // both onInterceptTouchEvent and onTouchEvent raise.
                if (Math.abs(deltaV) > getFastScrollMinVelocity()) {
                    mNumTimesFastScrollThresholdMet++;
                }

                if (finalCheck || mNumMoves >= getNumMinDetections()) {
                    /*
                     If there have been at least REQUIRED_PERCENTAGE of
                     * the events having a velocity > FAST_SCROLL_MIN_VELOCITY,
                     * then we can be pretty sure the user wants to fast scroll
                     */
                    // Example: 12 moves with 8 above 2500 px/s gives 8 >= 7.2, so fast scroll.
                    // With 7 the list pages one item.
                    if (mFastScrollEnabled &&
                            mNumTimesFastScrollThresholdMet >= mNumMoves * getFastScrollRequiredPercentage()) {
                        final int currentPosition = getCurrentPosition();
                        // A finger moving right gives +1 and moves toward earlier items; moving
                        // left gives -1. With deltaX 0 the division is NaN and Math.round gives 0,
                        // so the target stays at the current item.
                        int direction = Math.round(deltaX / Math.abs(deltaX));
                        // At the first item a rightward flick, or at the last item a leftward
                        // flick, has nowhere to go, so the gesture ends without a decision and can
                        // be judged again.
                        if ((currentPosition == 0) && (direction > 0) ||
                                (currentPosition == (mRecyclerView.getAdapter().getItemCount() - 1)) && (direction < 0)) {
                            // prevent translating from the bounds of the list
                            return;
                        }

                        // Items to jump grow with the logarithm of speed: 2500 px/s gives
                        // log1p(2.5) = 1.25, so 2 items; 5000 gives 1.79, so 2; 20000 gives 3.04,
                        // so 4.
                        int translation = Double.valueOf(Math.log1p(Math.abs(deltaV / 1000))).intValue() + 1;

                        // Example: at item 10 with a rightward flick of 2 items the target is 8,
                        // kept within 0 and the last index.
                        final int finalPosition =
                                Math.min(
                                        Math.max(0, currentPosition - (translation * direction)),
                                        mRecyclerView.getAdapter().getItemCount() - 1
                                );

                        startTransitionToFastScroll(currentPosition, finalPosition);
                    } else {
                        navigate(Math.round(deltaX));
                    }
                    mThresholdMet = true;
                }
            }
        }

        /**
         * X velocity in px/s of the pointer that caused this event, from the tracker fed since
         * ACTION_DOWN.
         */
        private float getDeltaV(MotionEvent e) {
            int pointerId = e.getPointerId(e.getActionIndex());
            mVelocityTracker.computeCurrentVelocity(VELOCITY_RESOLUTION);
            return VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId);
        }

        private float getDeltaX(MotionEvent e) {
            // Distance from the ACTION_DOWN position; positive means the finger moved right.
            return e.getX() - mInitialX;
        }

        /**
         * Each of these getters reads its setting again on every call, falling back to the
         * constant when the setting is absent.
         */
        private float getFastScrollMinVelocity() {
            return SettingsUtil.get(
                    "kfluid.fastScrollMinVelocity",
                    FAST_SCROLL_MIN_VELOCITY,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(String value) {
                            return Float.parseFloat(value);
                        }
                    }
            );
        }

        private float getNumMinDetections() {
            return SettingsUtil.get(
                    "kfluid.fastScrollMinDetections",
                    NUM_MIN_DETECTIONS,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(String value) {
                            return Float.parseFloat(value);
                        }
                    }
            );
        }

        /**
         * Moves one item from the current position.
         *
         * @param direction direction to scroll from current position, sign to be inversed (<0:n+1,>0:n-1)
         */
        private void navigate(float direction) {
            int currentPosition = getCurrentPosition();
            scrollToPosition(direction < 0 ? ++currentPosition : --currentPosition);
        }

        public float getFastScrollRequiredPercentage() {
            return SettingsUtil.get(
                    "kfluid.fastScrollReqPercentage",
                    REQUIRED_PERCENTAGE,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(String value) {
                            return Float.parseFloat(value);
                        }
                    }
            );
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            boolean isIntercepting;
            // Fast mode leaves all touches to the RecyclerView and the other listeners.
            if (mScrollMode != ScrollMode.SINGLE_ITEM) {
                isIntercepting = false;
            } else {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new gesture starts with a cleared tracker, zero counters and no
                        // decision.
                        mVelocityTracker.clear();
                        mVelocityTracker.addMovement(e);
                        mInitialX = e.getX();
                        mNumMoves = 0;
                        mNumTimesFastScrollThresholdMet = 0;
                        mThresholdMet = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger passes the slop the detector intercepts, and
                        // RecyclerView then sends later events to onTouchEvent below.
                        if (!mIsScrolling && Math.abs(e.getX() - mInitialX) > mTouchSlop) {
                            mIsScrolling = true;
                        }
                        mNumMoves++;
                        break;
                    default:
                        break;
                }
                isIntercepting = mIsScrolling;
            }
            return isIntercepting;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
            // Every event is fed to the velocity tracker so getDeltaV reflects the whole gesture.
            int action = motionEvent.getActionMasked();

            // add it to velocity tracker position
            mVelocityTracker.addMovement(motionEvent);

            if (action == MotionEvent.ACTION_MOVE) {
                mNumMoves++;
                // incremental check only to add up movement if a threshold has not been hit.
                checkLayoutChangeThresholdMet(false, getDeltaX(motionEvent), getDeltaV(motionEvent));
            }

            if (action == MotionEvent.ACTION_UP) {
                // Clearing this lets the next gesture wait for the slop again before intercepting.
                mIsScrolling = false;
                if (!mThresholdMet) {
                    checkLayoutChangeThresholdMet(true, getDeltaX(motionEvent), getDeltaV(motionEvent));
                }
            }
        }

    }

    /**
     * Watches every touch: it cancels the pending automatic switch and any running slide, and in
     * fast mode outside a transition a tap on a child centers and zooms on that item.
     */
    private final class FastScrollItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector mGestureDetector =
                new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Only the finger-up of a tap returns true here, so only taps are
                        // intercepted; drags and flings pass through to scrolling.
                        return true;
                    }
                });

        private void itemClicked(int position) {
            // Basically change scroll mode
            mCenterSnapTimer.cancel();
            mCenterAndZoomOnItemTimer.cancel();
            centerAndZoomOnItem(position);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            boolean intercept = false;

            // Any touch, tap or drag, cancels the delayed switch scheduled in onAttachedToWindow.
            mRecyclerView.removeCallbacks(mSingleItemRunnable);

            if (mFastScrollTranslationAnimator != null && mFastScrollTranslationAnimator.isRunning()) {
                mFastScrollTranslationAnimator.cancel();
            }
            if (!mIsChangingScrollModes && mScrollMode == ScrollMode.FAST) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mGestureDetector.onTouchEvent(e)) {
                    // The position comes from the child under the touch; centerAndZoomOnItem
                    // ignores -1.
                    itemClicked(rv.getChildAdapterPosition(child));
                    intercept = true;
                }
            }

            return intercept;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

    }

    /**
     * Acts only while a zoom into single-item mode runs: a tap or double tap ends the zoom at
     * once, and a horizontal scroll of more than 10 px cancels it by reversing.
     */
    private final class FastScrollToSingleItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Per-event horizontal scroll distance in pixels that counts as a drag rather than a tap
         * during the zoom.
         */
        private static final float SCROLL_SLOP = 10f;

        private GestureDetector mGestureDetector =
                new GestureDetector(
                        mContext, new GestureDetector.SimpleOnGestureListener() {

                    // A zoom that is already reversing counts as not transitioning, so it cannot
                    // be ended or reversed again.
                    private boolean isTransitioning() {
                        return mToSingleItemModeAnimator != null &&
                                mToSingleItemModeAnimator.isRunning() &&
                                !mIsReversingSingleItemModeAnimator;
                    }

                    private boolean onClick() {
                        boolean intercept;
                        if (isTransitioning()) {
                            // end() jumps the zoom to its final frame, so its end listener
                            // switches to single-item mode right away.
                            mToSingleItemModeAnimator.end();
                            intercept = true;
                        } else {
                            intercept = false;
                        }
                        return intercept;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return onClick();
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        boolean intercept;
                        if (isTransitioning()) {
                            // A real drag cancels the zoom and is not intercepted, so the
                            // RecyclerView keeps scrolling in fast mode.
                            if (Math.abs(distanceX) > SCROLL_SLOP) {
                                reverseTransitionToSingleScroll();
                                intercept = false;
                            } else {
                                intercept = onClick();
                            }
                        } else {
                            intercept = false;
                        }
                        return intercept;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return onClick();
                    }
                });

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returns true only when the detector's callbacks act on a running zoom, so the tap or
            // drag is consumed.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }

    /**
     * Gives fast-mode items 6 px on each side and pads the first and last items so they can sit in
     * the center.
     */
    private final class FastScrollItemDecoration extends RecyclerView.ItemDecoration {
        static final int LEFT_RIGHT_MARGIN = 6;

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Single-item pages get no offsets and keep filling the view.
            if (mScrollMode == ScrollMode.FAST) {
                int position = parent.getChildAdapterPosition(view);
                outRect.left = LEFT_RIGHT_MARGIN;
                outRect.right = LEFT_RIGHT_MARGIN;
                if (position == 0) {
                    // first
                    view.measure(0, 0);
                    // Measured with unspecified specs to get the item's natural width. Example: a
                    // 1000 px list and a 300 px item give a 350 px left padding, so item 0 can
                    // rest centered; the last item gets the same on its right.
                    outRect.left = (parent.getWidth() - view.getMeasuredWidth()) / 2;
                }
                if (position == parent.getAdapter().getItemCount() - 1) {
                    // last
                    view.measure(0, 0);
                    outRect.right = (parent.getWidth() - view.getMeasuredWidth()) / 2;
                }
            }
        }
    }

}
