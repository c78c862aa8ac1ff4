/*
 * Extends PopupWindow to size the window from its content. The content is measured within a
 * maximum width and height, the height is capped by PopupWindow's available height for the anchor,
 * and the background padding is added back. triggerResize requests a resize whenever the content
 * view, a maximum or the anchor changes. A global layout listener on the anchor's view tree also
 * requests one when the orientation changes. If the content view is not yet shown, the request is
 * posted to its queue and runs later.
 */
package amazon.fluid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * A {@link PopupWindow} that will automatically resize its width and height.
 *
 * You may also choose your own maximum height and width if that's what you
 * prefer.
 */
class ResizingPopupWindow extends PopupWindow
{
    private static final String LOG_TAG = ResizingPopupWindow.class.getName();

    /**
     * While false, every DEBUG-guarded log call is skipped.
     */
    private static final boolean DEBUG = false;

    /**
     * Gravity passed by the shorter showAsDropDown overloads.
     */
    protected static final int DEFAULT_ANCHOR_GRAVITY = Gravity.TOP | Gravity.START;

    private View mAnchor;
    /**
     * Integer.MAX_VALUE means no limit beyond the available height and the padding.
     */
    private int mMaximumWidth = Integer.MAX_VALUE;
    private int mMaximumHeight = Integer.MAX_VALUE;

    private boolean mIsAutoResizeWidthEnabled = true;
    private boolean mIsAutoResizeHeightEnabled = true;
    /**
     * True while a posted triggerResize is pending; it lets that posted call resize even if the
     * content is still not shown, and resizeInternal clears it.
     */
    private boolean mPostedLayout;

    // No orientation seen yet
    private int mGlobalLayoutListenerOrientation = -1;
    /**
     * The anchor's context is held weakly and set in setAnchor; the layout listener reads the
     * orientation from it.
     */
    private WeakReference<Context> mGlobalLayoutListenerContext;
    /**
     * Scratch rect that receives the background's padding in resizeInternal.
     */
    private final Rect mTmpRect = new Rect();

    public ResizingPopupWindow(final Context context)
    {
        this(context, null);
    }

    public ResizingPopupWindow(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.popupWindowStyle);
    }

    public ResizingPopupWindow(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public ResizingPopupWindow(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The popup takes focus by default.
        setFocusable(true);
    }

    /**
     * Turns a Configuration orientation into a label for the debug logs; any other value, such as
     * the initial -1, reads as <unknown>.
     */
    private static String getOrientation(final int value)
    {
        switch (value)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "LANDSCAPE";
            case Configuration.ORIENTATION_PORTRAIT:
                return "PORTRAIT";
            case Configuration.ORIENTATION_UNDEFINED:
                return "UNDEF";
        }
        return "<unknown>";
    }

    /**
     * Moves the single shared layout listener from the previous anchor's view tree to the new one,
     * so only one anchor is watched at a time.
     */
    private void setAnchor(final View anchor)
    {
        if (DEBUG)
        {
            Log.println(Log.ERROR, LOG_TAG, "OrientationListener.setAnchor(). mAnchor: <" + mAnchor + "> and View: <" + anchor + "> and CurrentOrientation: <" + getOrientation(anchor.getResources().getConfiguration().orientation) + ">");
        }
        if (mAnchor != null)
        {
            mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        mAnchor = anchor;

        // Cache the weak reference context on our end
        mGlobalLayoutListenerContext = new WeakReference<Context>(mAnchor.getContext());
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Zero is accepted; only a negative maximum throws.
     */
    private static void validateDimension(final int maximumDimension)
    {
        if (maximumDimension < 0)
        {
            throw new IllegalArgumentException("All maximum dimensions must be >= 0.");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void dismiss()
    {
        if (mAnchor != null)
        {
            // The listener is removed with the method name each API level provides; mAnchor itself
            // is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
            else
            {
                mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            }
        }

        super.dismiss();
    }

    public int getMaximumHeight()
    {
        return mMaximumHeight;
    }

    public int getMaximumWidth()
    {
        return mMaximumWidth;
    }

    public boolean isAutoResizeHeightEnabled()
    {
        return mIsAutoResizeHeightEnabled;
    }

    public boolean isAutoResizeWidthEnabled()
    {
        return mIsAutoResizeWidthEnabled;
    }

    protected void resizeInternal()
    {
        // Expects a content view; triggerResize only calls this when one is set.
        final View contentView = getContentView();

        // Any posted resize is handled now
        mPostedLayout = false;

        // Get paddings
        final Drawable background = getBackground();
        if (background != null)
        {
            background.getPadding(mTmpRect);
        }

        // Example: background padding of 8 on the left and 8 on the right gives 16, which is taken
        // off the space offered to the content and added back to its measured size.
        final int horizontalPadding = mTmpRect.left + mTmpRect.right;
        final int verticalPadding = mTmpRect.top + mTmpRect.bottom;

        // Default to our current width and height (minus our padding, if available)
        int desiredWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth() - horizontalPadding, MeasureSpec.EXACTLY);
        int desiredHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight() - verticalPadding, MeasureSpec.EXACTLY);

        // Change dimensions based on the configured auto resizing
        if (mIsAutoResizeWidthEnabled)
        {
            // With auto width the content may measure up to the maximum less padding: a 300
            // maximum and 16 padding allow 284, and content measuring 200 yields a window width of
            // 216.
            desiredWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaximumWidth - horizontalPadding, MeasureSpec.AT_MOST);
        }

        if (mIsAutoResizeHeightEnabled)
        {
            int maximumHeight = mMaximumHeight;
            if (mAnchor != null)
            {
                // The anchor's available height caps the maximum: with no explicit maximum and 500
                // pixels available, the content gets AT_MOST 500 less the vertical padding.
                final int maxHeightAvailable = getMaxAvailableHeight(mAnchor);
                if (maximumHeight > maxHeightAvailable)
                {
                    maximumHeight = maxHeightAvailable;
                }
            }
            desiredHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maximumHeight - verticalPadding, MeasureSpec.AT_MOST);
        }
        // A dimension with auto resize off keeps the EXACTLY spec built from the window's current
        // size less padding.
        contentView.measure(desiredWidthMeasureSpec, desiredHeightMeasureSpec);

        final int desiredHeight = contentView.getMeasuredHeight() + verticalPadding;
        final int desiredWidth = contentView.getMeasuredWidth() + horizontalPadding;
        if (DEBUG)
        {
            Log.println(Log.ERROR, LOG_TAG, "New Height: " + desiredHeight);
            Log.println(Log.ERROR, LOG_TAG, "New Width: " + desiredWidth);
        }
        // A showing window is resized in place through update; otherwise the size is stored for
        // the next show.
        if (isShowing())
        {
            update(desiredWidth, desiredHeight);
        }
        else
        {
            setWidth(desiredWidth);
            setHeight(desiredHeight);
        }
    }

    /**
     * Set whether or not the height is resized automatically. Defaults to true.
     */
    public void setAutoResizeHeightEnabled(final boolean enabled)
    {
        mIsAutoResizeHeightEnabled = enabled;
    }

    /**
     * Set whether or not the width is resized automatically. Defaults to true.
     */
    public void setAutoResizeWidthEnabled(final boolean enabled)
    {
        mIsAutoResizeWidthEnabled = enabled;
    }

    @Override
    public void setContentView(final View committedView)
    {
        // Setting the same view again does nothing, so no resize is requested.
        if (getContentView() != committedView)
        {
            super.setContentView(committedView);

            triggerResize();
        }
    }

    /**
     * Set the maximum height this should be while resizing. If <code>height</code> is greater than
     * {@link #getMaxAvailableHeight(View)}, it will use that value instead.
     */
    public void setMaximumHeight(final int height)
    {
        // Equal values return early, so validation runs only on a change; a negative value throws
        // and leaves the old maximum in place.
        if (mMaximumHeight != height)
        {
            validateDimension(height);
            mMaximumHeight = height;
            triggerResize();
        }
    }

    /**
     * Set the maximum width this should be while resizing.
     */
    public void setMaximumWidth(final int width)
    {
        if (mMaximumWidth != width)
        {
            validateDimension(width);
            mMaximumWidth = width;
            triggerResize();
        }
    }

    @Override
    public void showAsDropDown(final View anchor)
    {
        this.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff)
    {
        // The shorter overloads pass zero offsets and DEFAULT_ANCHOR_GRAVITY, so every show sets
        // the anchor and requests a resize.
        showAsDropDown(anchor, xoff, yoff, DEFAULT_ANCHOR_GRAVITY);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAsDropDown(final View anchor, final int xoff, final int yoff, final int gravity)
    {
        showAsDropDownInner(anchor, xoff, yoff, gravity, true);
    }

    protected void showAsDropDownInner(final View anchor, final int xoff, final int yoff, final int gravity, final boolean resize)
    {
        // The anchor is set before the resize so getMaxAvailableHeight measures against the new
        // anchor.
        setAnchor(anchor);
        // When resize is false, the size is not recomputed before showing.
        if (resize)
        {
            triggerResize();
        }
        // Before KitKat the three-argument call is used, so gravity is dropped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            super.showAsDropDown(anchor, xoff, yoff);
        }
        else
        {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * Runs on every global layout of the anchor's tree but resizes only when the orientation
     * differs from the last one seen. Because -1 matches no orientation constant, the first layout
     * this window sees always resizes.
     */
    private final OnGlobalLayoutListener mGlobalLayoutListener = new OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            if (DEBUG)
            {
                Log.println(Log.ERROR, LOG_TAG, "mGlobalLayoutListener.onGlobalLayout() Received Global Layout");
            }

            // Make sure we have a weak reference first
            if (mGlobalLayoutListenerContext != null)
            {
                final Context context = mGlobalLayoutListenerContext.get();
                // A collected context skips the orientation check entirely.
                if (context != null)
                {
                    final int newOrientation = context.getResources().getConfiguration().orientation;
                    if (DEBUG)
                    {
                        Log.println(Log.ERROR, LOG_TAG, "mGlobalLayoutListener.onGlobalLayout(). CurrentOrientation: <" + getOrientation(newOrientation) + "> LastOrientationSeen: <" + getOrientation(mGlobalLayoutListenerOrientation) + ">");
                    }
                    if (mGlobalLayoutListenerOrientation != newOrientation)
                    {
                        mGlobalLayoutListenerOrientation = newOrientation;
                        triggerResize();
                    }
                }
                else
                {
                    if (DEBUG)
                    {
                        Log.println(Log.ERROR, LOG_TAG, "OrientationListener.onGlobalLayout() Form Context got GC'ed.");
                    }
                }
            }
            else
            {
                if (DEBUG)
                {
                    Log.println(Log.ERROR, LOG_TAG, "OrientationListener.onGlobalLayout() No Form Context available.");
                }
            }
        }
    };

    public void triggerResize()
    {
        if (DEBUG)
        {
            Log.println(Log.ERROR, LOG_TAG, "OrientationListener.triggerResize(). mAnchor: <" + mAnchor + ">");
        }
        // With both auto-resize flags off the window keeps its set size and nothing happens.
        final boolean isStaticDimensions = !mIsAutoResizeHeightEnabled && !mIsAutoResizeWidthEnabled;
        // This local holds the content view, whose visibility and message queue decide when the
        // resize runs.
        final View anchor = getContentView();
        if (anchor != null && !isStaticDimensions)
        {
            // A pending post counts as ready, so the posted call resizes instead of posting again.
            // A direct call while a post is pending also resizes at once and clears the flag.
            if (anchor.isShown() || mPostedLayout)
            {
                if (DEBUG)
                {
                    Log.println(Log.ERROR, LOG_TAG, "OrientationListener.triggerResize() internal");
                }
                resizeInternal();
            }
            else
            {
                if (DEBUG)
                {
                    Log.println(Log.ERROR, LOG_TAG, "OrientationListener.triggerResize() It is not shown and it is not posted already.");
                }
                // The flag is raised before posting so the posted triggerResize goes straight to
                // resizeInternal.
                mPostedLayout = true;
                anchor.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (DEBUG)
                        {
                            Log.println(Log.ERROR, LOG_TAG, "OrientationListener.triggerResize() finally posted trigger.");
                        }
                        triggerResize();
                    }
                });
            }
        }
    }
}
