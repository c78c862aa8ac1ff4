package amazon.fluid.widget;

import amazon.fluid.R;
import amazon.fluid.util.SnackbarLayoutUtility;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class offers functionality to set the corresponding
 * {@link SnackbarPresenter} to display the Snackbar.
 * This class also is responsible for stacking the Snackbars when the display
 * collides with other views. <br>
 * <br>
 * Please use {@link #create} to create an instance of the presenter.
 * */
public class SnackbarLayout extends FrameLayout {

  /**
   * Interface to return snackbar rectangle coordinates and size.
   * */
  public interface SnackbarLayoutListener {

    /**
     * Get a list of all snack rectangles currently in the layout when the layout
     * changes.
     *
     * @param rect a list of the rectangles the snackbars take.
     * */
    void onSnackbarLayout(final List<Rect> rect);
  }

  private static final boolean DEBUG = false;

  private static final String LOG_TAG = SnackbarLayout.class.getName();

  /** Scratch rectangle for hit testing touch events against the snack. */
  private final Rect mTmpRect = new Rect();

  /** Default animation duration. */
  private static final int DEFAULT_ANIMATION_DURATION = 250;

  /** Animation duration for the slide out. */
  private static int sAnimationDuration = DEFAULT_ANIMATION_DURATION;

  /** The currently displaying snackbar view. */
  private View mSnackView;

  /** True if the new snack should animate in. */
  private boolean mNewSnack;

  /** The currently displaying snackbar presenter. */
  private SnackbarPresenter mSnackbarPresenter;

  /** Utility to handle the animation of the hide. */
  private final HideAnimationController mHideAnimationController =
      new HideAnimationController(this);

  /** Utility to handle the animation of the vertical translations. */
  private final OffsetAnimationController mOffsetAnimationController =
      new OffsetAnimationController();

  /**
   * The SnackbarPresenter at call to {@link SnackbarPresenter#show()} will call
   * here to display the snack layout.
   */
  private SnackbarPresenter.SnackbarDisplayCallback mDisplayCallback =
      new SnackbarPresenter.SnackbarDisplayCallback() {

    @Override
    public void display(SnackbarPresenter presenter) {
      SnackbarLayout.this.display(presenter);
    }
  };

  /**
   * SnackbarLayoutUtility that gets reset whenever the layout changes.
   */
  private WeakReference<SnackbarLayoutUtility> mSnackbarLayoutUtility =
      new WeakReference<SnackbarLayoutUtility>(null);

  /**
   * An array of listeners wanting layout Rect information.
   */
  private final ArrayList<SnackbarLayoutListener> mSnackbarLayoutListeners =
      new ArrayList<SnackbarLayoutListener>();

  /**
   * An array of views that will not offset its positions after a layout change is notified.
   */
  private final ArrayList<View> mIgnoreViews = new ArrayList<View>();

  /**
   * A Runnable that displays the currently shown snack again.
   */
  private final Runnable mSnackbarRefresh = new Runnable() {
    public void run() {
      if (mSnackbarPresenter != null && mSnackView != null) {
        SnackbarLayout.this.display(mSnackbarPresenter);
      }

    }
  };

  private final Handler mDismissHandler = new Handler();

  private final Runnable mDismissRunnable = new Runnable() {

    @Override
    public void run() {
      hide();
    }
  };

  /**
   * Constructor for use when instantiating View in code.
   *
   * @param context Context
   */
  public SnackbarLayout(Context context) {
    this(context, null);
  }

  /**
   * Constructor for use when View is instantiated as part of layout XML.
   *
   * @param context Context
   * @param attrs attribute set
   */
  public SnackbarLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Constructor for use when View has its own style.
   *
   * @param context Context
   * @param attrs attribute set
   * @param defStyle default style
   */
  public SnackbarLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Clears the will-not-draw flag so this layout is treated as drawing content of its own. The
    // fading bitmap of a removed snack is painted over the children in dispatchDraw.
    setWillNotDraw(false);
  }

  /**
   * Convenience method to remove view from layout.
   */
  private void clearCurrentSnackView() {
    // Only a snack that is still attached is removed. It fades out only if onLayout has already
    // placed it (mNewSnack false); a snack replaced before its first layout just disappears.
    if (mSnackView != null && mSnackView.getParent() != null) {
      ((ViewGroup) mSnackView.getParent()).removeView(mSnackView);
      if (!mNewSnack) {
        mHideAnimationController.fadeSnack(mSnackView);
      }
    }
    // Both fields are cleared even when there was no attached view, so isSnackbarVisible reports
    // false afterwards.
    mSnackView = null;
    mSnackbarPresenter = null;
  }

  /**
   * Show the snackbar on the container.
   *
   * @param presenter presenter to display
   */
  private void display(SnackbarPresenter presenter) {
    // The old snack is cleared first. Its fade bitmap is captured before the new view takes its
    // place, and mNewSnack still describes the old snack at that moment.
    clearCurrentSnackView();
    mSnackbarPresenter = presenter;
    mSnackView = generateView(presenter);
    // Tells the next onLayout to run the enter animation for this view once.
    mNewSnack = true;
    // Size and margins come from the presenter's style attribute. Width and height fall back to
    // MATCH_PARENT and margins to 0. Gravity is always BOTTOM.
    TypedArray ta = getContext().obtainStyledAttributes(null,
        R.styleable.f_Snackbar, presenter.mStyleAttr, 0);
    LayoutParams params = new LayoutParams(
        ta.getLayoutDimension(R.styleable.f_Snackbar_android_layout_width,
            LayoutParams.MATCH_PARENT),
        ta.getLayoutDimension(R.styleable.f_Snackbar_android_layout_height,
            LayoutParams.MATCH_PARENT), Gravity.BOTTOM);
    params.setMargins(
        ta.getDimensionPixelSize(R.styleable.f_Snackbar_android_layout_marginLeft, 0),
        ta.getDimensionPixelSize(R.styleable.f_Snackbar_android_layout_marginTop, 0),
        ta.getDimensionPixelSize(R.styleable.f_Snackbar_android_layout_marginRight, 0),
        ta.getDimensionPixelSize(R.styleable.f_Snackbar_android_layout_marginBottom, 0));
    // Must come after all reads from the typed array.
    ta.recycle();
    addView(mSnackView, params);
    // Moves the snack to the end of the child list, so it draws over the other children and gets
    // touches before them.
    mSnackView.bringToFront();
    // 先移除之前设置的隐藏
    mDismissHandler.removeCallbacks(mDismissRunnable);
    if (mSnackView instanceof Snackbar) {
      Snackbar snackbar = (Snackbar) mSnackView;
      // 触发 accessibility 事件
      snackbar.announceForAccessibility();
    }
  }

  /**
   * Get the margin corrected bounds of a specific child.
   * @param child the view
   */
  static void getCollisionRect(View child, Rect collisionRect) {
    // The cast assumes FrameLayout params, which every child added here has. Example: top 100,
    // bottom 160, top margin 8, bottom margin 16 gives a rect from 92 to 176.
    LayoutParams childParams = (LayoutParams) child.getLayoutParams();
    collisionRect.left = child.getLeft() - childParams.leftMargin;
    collisionRect.right = child.getRight() + childParams.rightMargin;
    collisionRect.top = child.getTop() - childParams.topMargin;
    collisionRect.bottom = child.getBottom() + childParams.bottomMargin;
  }

  /**
   * Set a listener to receive updates about changes in layout.
   */
  public void addSnackbarLayoutListener(SnackbarLayoutListener listener) {
    // Adding the same listener again has no effect.
    if (!mSnackbarLayoutListeners.contains(listener)) {
      mSnackbarLayoutListeners.add(listener);
    }
  }

  /**
   * Creates SnackbarPresenter to display custom layout/text/style of a snackbar.
   */
  public SnackbarPresenter create() {
    return new SnackbarPresenter(mDisplayCallback);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Drawn after the children so the fading snack image sits on top of them.
    mHideAnimationController.draw(canvas);
  }

  /**
   * Listens to key events to dismiss on "back".
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back key-up is consumed while a snack shows and only hides it. Back key-down and every other
    // key go to the normal dispatch.
    boolean result = true;

    // Handle back button.
    if (event.getAction() == KeyEvent.ACTION_UP
        && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (mSnackView != null) {
        hide();
      } else {
        result = super.dispatchKeyEvent(event);
      }
    } else {
      //如果是其他的按键，应该都是调用父类的
      result = super.dispatchKeyEvent(event);
    }

    return result;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Children see the event first. Afterwards any event outside the snack's margin-widded bounds
    // hides it, including moves and key-ups of a gesture that began inside. Events inside are
    // always reported as handled.
    boolean result = super.dispatchTouchEvent(event);
    // Dismiss the snack if the user tapped on an area outside of the snack.
    if (mSnackView != null) {
      getCollisionRect(mSnackView, mTmpRect);
      int x = (int) event.getX();
      int y = (int) event.getY();
      if (!mTmpRect.contains(x, y)) {
        hide();
      } else {
        result = true;
      }
    }

    return result;
  }

  /**
   * Generate a view for the snackbar.
   *
   * @param presenter the snackbar presenter
   */
  View generateView(SnackbarPresenter presenter) {
    View view;
    if (presenter.mCustomView != null) {
      view = presenter.mCustomView;
    } else {
      Snackbar snackbar = inflateSnackbar(getContext(), presenter);
      snackbar.setMessageText(presenter.mMessage)
          .setActionText(presenter.mActionText)
          .setActionListener(presenter.mActionListener);
      view = snackbar;
    }
    return view;
  }

  /**
   * Convenience method to hide the snack.
   */
  public void hide() {
    // The snack's rectangle starts dropping before the view is removed. The children it pushed up
    // then slide back as the rectangle shrinks.
    mOffsetAnimationController.hideSnacks();
    clearCurrentSnackView();
  }

  /**
   * Create the default snackbar view.
   *
   * @param context current context.
   * @param presenter snackbar presenter to display.
   * */
  Snackbar inflateSnackbar(Context context, SnackbarPresenter presenter) {
    return new Snackbar(context, null, presenter.mStyleAttr);
  }

  /**
   * True if there is currently a snack.
   */
  public boolean isSnackbarVisible() {
    return (mSnackView != null);
  }

  /**
   *
   * Sets SnackbarLayoutUtility to handle layout blocking.
   * @param layoutUtility layout blocking helper
   */
  public void linkSnackbarLayoutUtility(SnackbarLayoutUtility layoutUtility) {
    mSnackbarLayoutUtility = new WeakReference<SnackbarLayoutUtility>(layoutUtility);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // A new configuration invalidates the linked utility's cached layout.
    resetSnackbarLayoutUtility();

    // Refresh displayed snack
    if (!mNewSnack && mSnackView != null) {
      // Only one refresh is queued. It runs after the configuration pass and re-displays the same
      // presenter, so the view and style are rebuilt. A snack not yet laid out is skipped because
      // its first layout is still pending.
      removeCallbacks(mSnackbarRefresh);
      post(mSnackbarRefresh);
    }
  }

  /**
   * On layout change, animate the snackbars to the necessary position.
   */
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (changed) {
      resetSnackbarLayoutUtility();
      // b is the new bottom edge. All snack rectangles keep their height and are moved to end
      // there.
      mOffsetAnimationController.adjustOffsets(b);
    }

    // Set snack off screen.
    if (mNewSnack && mSnackView != null) {
      mOffsetAnimationController.snackEnter(mSnackView);
      // Cleared here so later layouts, including the ones each animation frame requests, do not
      // restart the enter animation.
      mNewSnack = false;
    }

    // Display snack.
    if (mSnackView != null) {
      LayoutParams snackParams = (LayoutParams) mSnackView.getLayoutParams();
      // Places the view's top (without its margin) at the animated top edge of the newest
      // rectangle. Example: edge 500, current top 620, top margin 8 gives an offset of -112, so
      // the new top is 508.
      mSnackView.offsetTopAndBottom(mOffsetAnimationController.getEnteringSnackTop()
          - mSnackView.getTop() + snackParams.topMargin);
    }

    // Apply vertical offsets to all children.
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child != mSnackView && !mIgnoreViews.contains(child)) {
        // super.onLayout has just laid the children out again, so these offsets are applied to
        // fresh positions and do not add up across layouts.
        child.offsetTopAndBottom(mOffsetAnimationController.getChildOffset(child));
      }
    }

    // if  listeners exist notify:
    if (mSnackbarLayoutListeners != null && mSnackbarLayoutListeners.size() > 0) {
      // The same list object is refilled on every layout, newest snack last. Listeners should copy
      // it rather than keep it.
      List<Rect> rects = mOffsetAnimationController.getCollisionRects();
      for (int i = 0, size = mSnackbarLayoutListeners.size(); i < size; i++) {
        mSnackbarLayoutListeners.get(i).onSnackbarLayout(rects);
      }
    }

  }

  /**
   * Mark a view as something that we should not adjust the vertical position for.
   */
  public void registerInertView(View view) {
    // Duplicates are kept, so a view registered twice needs two unregister calls.
    mIgnoreViews.add(view);
  }

  /**
   * Removes the given SnackbarLayoutListener from the array of registered listeners.
   */
  public void removeSnackbarLayoutListener(SnackbarLayoutListener listener) {
    if (!mSnackbarLayoutListeners.isEmpty()) {
      mSnackbarLayoutListeners.remove(listener);
    }
  }

  /**
   * Reset the linked layout utility, if any.
   */
  void resetSnackbarLayoutUtility() {
    // Held weakly, so the utility may already be gone. Then nothing is reset.
    SnackbarLayoutUtility layoutUtility = mSnackbarLayoutUtility.get();
    if (layoutUtility != null) {
      layoutUtility.reset();
    }
  }

  /**
   * Unmark a view as something that we should not adjust the vertical position for.
   */
  public void unregisterInertView(View view) {
    mIgnoreViews.remove(view);
  }

  /**
   * Animation controller that handles individual offset rectangles and animates
   * them into the appropriate offset positions. This also handles creation of
   * the enter, exit, and position offset animations.
   */
  class OffsetAnimationController {
    /**
     * Newest snack first. Older entries are still dropping or have finished dropping.
     */
    private LinkedList<OffsetRect> mOffsetRects = new LinkedList<OffsetRect>();
    private Rect mTmpRect = new Rect();

    //This list is reused to return the collision rectangles.
    private LinkedList<Rect> mCollisionList = new LinkedList<Rect>();
    /**
     * Handle animated offset behavior.
     */
    class OffsetRect {

      /**
       * Includes the snack's margins. Its top edge is the value being animated.
       */
      final Rect mCollisionRect = new Rect();
      private ObjectAnimator mActiveAnimator;
      private boolean mFading;

      public OffsetRect(View v) {
        getCollisionRect(v, mCollisionRect);
      }

      public void cancelAnimations() {
        if (mActiveAnimator != null) {
          mActiveAnimator.cancel();
        }
      }

      /**
       * Animate to bottom of screen
       */
      public void drop() {
        // A rectangle drops only once. mFading is set even when duration is 0, which lets
        // hideSnacks prune it.
        if (!mFading) {
          cancelAnimations();
          if (sAnimationDuration > 0) {
            // Moves the top down to the bottom, leaving a zero-height rectangle. Example: 500..600
            // ends as 600..600.
            mActiveAnimator = ObjectAnimator.ofInt(this, "topEdge",
                mCollisionRect.top, mCollisionRect.bottom);
            mActiveAnimator.setDuration(sAnimationDuration);
            mActiveAnimator.start();
          } else {
            setTopEdge(mCollisionRect.bottom);
          }
          mFading = true;
        }
      }

      /**
       * Used to track top edge for rectangle animation.
       */
      @SuppressWarnings("unused")
      public int getTopEdge() {
        // Read and written by the ObjectAnimator through the property name "topEdge". Renaming
        // these accessors stops the animation.
        return mCollisionRect.top;
      }

      /**
       * Animate from the bottom to this rectangle's actual position.
       */
      public void raise() {
        // Runs the drop in reverse, growing the rectangle from zero height to its full size.
        cancelAnimations();
        if (sAnimationDuration > 0) {
          mActiveAnimator =
              ObjectAnimator.ofInt(this, "topEdge",
                  mCollisionRect.bottom, mCollisionRect.top);
          mActiveAnimator.setDuration(sAnimationDuration);
          mActiveAnimator.start();
        } else {
          setTopEdge(mCollisionRect.top);
        }
      }

      /**
       * Used to track top edge for rectangle animation.
       */
      @SuppressWarnings("unused")
      public void setTopEdge(int edge) {
        mCollisionRect.top = edge;
        // Each animation step requests a layout so onLayout re-applies the snack position and the
        // child offsets.
        requestLayout();
      }
    }

    /**
     * Move all rectangles to a new bottom when the overall layout changes.
     */
    public void adjustOffsets(int newBottom) {
      for (OffsetRect offset : mOffsetRects) {
        // Example: rect 500..600 with new bottom 700 gives delta 100, so the rect becomes
        // 600..700.
        int delta = newBottom - offset.mCollisionRect.bottom;
        offset.mCollisionRect.bottom += delta;
        offset.mCollisionRect.top += delta;
      }
    }

    /**
     * Get the vertical offset for a single child.
     */
    int getChildOffset(View v) {
      // Starts at 0 and only ever decreases, so children only move up, by the largest overlap.
      // Example: child bottom 650 against a snack top of 560 gives -90.
      int offset = 0;

      SnackbarLayout.getCollisionRect(v, mTmpRect);

      // Handle offset.
      for (int i = 0, size = mOffsetRects.size(); i < size; i++) {
        //If we find a collision, then apply the delta
        if (Rect.intersects(mOffsetRects.get(i).mCollisionRect, mTmpRect)) {
          offset = Math.min(offset, mOffsetRects.get(i).mCollisionRect.top - mTmpRect.bottom);
        }
      }
      return offset;
    }

    /**
     * Get collision rectangles for all snacks.
     */
    List<Rect> getCollisionRects() {
      mCollisionList.clear();
      for (int i = 0, size = mOffsetRects.size(); i < size; i++) {
        mCollisionList.addFirst(mOffsetRects.get(i).mCollisionRect);
      }
      return mCollisionList;
    }

    /**
     * Get the top edge of the entering snack.
     */
    public int getEnteringSnackTop() {
      // Returns 0 when no snack has entered yet.
      return mOffsetRects.isEmpty() ? 0 : mOffsetRects.getFirst().getTopEdge();
    }

    /**
     * Animate all snacks off screen.
     */
    void hideSnacks() {
      // Only the newest rectangle is dropped. Old rectangles are removed from the oldest end only
      // while they have fully dropped. The first one still animating stops the pruning until a
      // later call.
      if (!mOffsetRects.isEmpty()) {
        mOffsetRects.getFirst().drop();
      }
      // Find all animated out rects and remove them
      while (!mOffsetRects.isEmpty() && mOffsetRects.getLast().mFading &&
          mOffsetRects.getLast().getTopEdge() == mOffsetRects.getLast().mCollisionRect.bottom) {
        mOffsetRects.getLast().cancelAnimations();
        mOffsetRects.removeLast();
      }
    }

    /**
     * Animate the new snack on screen.
     */
    void snackEnter(View newView) {
      // The previous snack starts dropping before the new rectangle is put at the front.
      hideSnacks();
      OffsetRect newOffset = new OffsetRect(newView);
      newOffset.raise();
      mOffsetRects.addFirst(newOffset);
    }
  }

  /**
   * Animation controller that handles fading the current view out nicely.
   */
  static class HideAnimationController implements Animator.AnimatorListener {
    private final Paint mFadePaint = new Paint();
    private final ViewGroup mSnackbarLayout;
    private int mFadeAlpha;
    private Bitmap mOldImage;
    private int mOldLeft;
    private int mOldTop;

    /**
     * Holds the layout only to invalidate it while the alpha changes.
     */
    public HideAnimationController(ViewGroup snackbarLayout) {
      mSnackbarLayout = snackbarLayout;
    }

    void draw(Canvas c) {
      if (mOldImage != null) {
        mFadePaint.setAlpha(mFadeAlpha);
        c.drawBitmap(mOldImage, mOldLeft, mOldTop, mFadePaint);
      }
    }

    /**
     * Cache old snack view for animation.
     */
    void fadeSnack(View v) {
      // Fade away the view
      final boolean initialCache = v.isDrawingCacheEnabled();
      // The drawing cache is enabled only long enough to capture the view, and the caller's
      // setting is restored afterwards.
      v.setDrawingCacheEnabled(true);
      v.buildDrawingCache();
      if (v.getDrawingCache() != null) {
        // The previous capture is recycled before a new bitmap replaces it. If no cache could be
        // built, the previous bitmap, if any, stays.
        if (mOldImage != null && !mOldImage.isRecycled()) {
          mOldImage.recycle();
        }
        mOldImage = Bitmap.createBitmap(v.getDrawingCache());
      }
      mOldLeft = v.getLeft();
      mOldTop = v.getTop();
      v.setDrawingCacheEnabled(initialCache);
      if (sAnimationDuration > 0) {
        // Animates the "fadeAlpha" accessors by name from fully opaque to transparent.
        ObjectAnimator fade = ObjectAnimator.ofInt(this, "fadeAlpha", 255, 0);
        fade.setDuration(sAnimationDuration);
        fade.addListener(this);
        fade.start();
      } else {
        // With no duration there is no end callback, so the bitmap stays and is drawn at alpha 0
        // until the next fade replaces it.
        setFadeAlpha(0);
      }
    }

    /**
     * Used to track alpha for fading animation.
     */
    @SuppressWarnings("unused")
    int getFadeAlpha() {
      return mFadeAlpha;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
      // Do nothing
    }

    @Override
    public void onAnimationEnd(Animator animator) {
      // Free memory
      if (mOldImage != null && !mOldImage.isRecycled()) {
        // Nulling stops draw from painting the image.
        mOldImage.recycle();
        mOldImage = null;
      }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
      // Do nothing
    }

    @Override
    public void onAnimationStart(Animator animator) {
      // Do nothing
    }

    /**
     * Used to track alpha for fading animation.
     */
    @SuppressWarnings("unused")
    public void setFadeAlpha(int alpha) {
      mFadeAlpha = alpha;
      mSnackbarLayout.invalidate();
    }
  }
}
