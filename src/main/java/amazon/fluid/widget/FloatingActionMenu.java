package amazon.fluid.widget;

import amazon.fluid.R;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class FloatingActionMenu extends ViewGroup {
    /**
     * Alpha ending value for the background dim animation.
     */
    private static final int BACKGROUND_END_ALPHA = 229;
    /**
     * ID of the content
     */
    private static final int CONTENT_ID = android.R.id.content;
    private static final int DEFAULT_ANIMATION_DURATION = 200;
    /** Default color used to tint the background dim */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFE5E5E5;
    /** Tag for logging */
    private static final String TAG = FloatingActionMenu.class.getSimpleName();
    private static int sAnimationDuration = DEFAULT_ANIMATION_DURATION;
    private final int mBackgroundEndAlpha;
    private final int mBaseFabDiameter;
    private final int mBaseFabIconSize;
    /**
     * Diameter of floating action menu items in pixels
     */
    private final int mItemFabDiameter;
    /**
     * Drawable size of the floating action menu items in pixels
     */
    private final int mItemFabIconSize;
    /**
     * Map of the views whose accessibility importance was changed while
     * expanded, with their original values to restore on collapse
     */
    private final HashMap<View, Integer> mAccessibilityRootViews;
    private CharSequence mBaseButtonContentDescription;
    /** User set content description to restore when menu is collapsed */
    private CharSequence mCustomContentDescription;
    /** Paint for drawing the scrim background */
    private Paint mBackgroundPaint;
    /** Rect for drawing the scrim background */
    private Rect mBackgroundRect;
    /**
     * View of the base menu item, laid out at the bottom-right of the
     * FloatingActionMenu
     */
    private View mBaseItemView;
    /**
     * This is the menu item the menu will reference when expanded or collapsed
     */
    private FloatingActionMenuItem mBaseItem;
    private View mBaseLabel;
    /** Controls the expand/collapse state and animation of this menu */
    private ExpandCollapseController mExpandCollapseAnimation;
    /**
     * Amount of separation between menu items, in pixels
     */
    private int mItemMargin;
    /**
     * Callback that listens to the click event from menu items
     */
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Callback used when the users clicks the main Button
     */
    private OnClickListener mBaseItemClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // isExpanded() is true only at a fraction of exactly 1, so a click during either
            // animation calls expand(). A click on the fully expanded menu triggers the base
            // item's own action instead.
            if (!mExpandCollapseAnimation.isExpanded()) {
                expand();
            } else {
                mBaseItem.invokeItem(mBaseItem);
            }
        }
    };
    /** Margin to be put at the bottom of the menu, in pixels */
    private int mMenuMarginBottom;
    /** Margin to be put at the right of the menu, in pixels */
    private int mMenuMarginRight;
    /**
     * Stores the menu tag res ID retrieved from the 'f_menu' XML attribute
     */
    private int mMenuResId;
    /** The floating action menu */
    private FloatingActionMenuBuilder mMenu;
    /**
     * Callback triggered by subviews in order to switch internally between
     * expanded and collapsed modes.
     */
    private final FloatingActionMenuBuilder.Callback mCallback = new FloatingActionMenuBuilder.Callback() {

        @Override
        public void onItemsChanged() {
            populateViews();
        }

        @Override
        public boolean onMenuItemSelected(final Menu menu, final MenuItem item) {
            // With no listener, the selection is reported as unhandled.
            if (mMenuItemClickListener != null) {
                return mMenuItemClickListener.onMenuItemClick(item);
            }
            return false;
        }
    };

    private float mElevation;

    /** Constructor for using directly from code */
    public FloatingActionMenu(final Context context) {
        this(context, null);
    }

    /** Constructor for using a reference to f_floatingActionMenuStyle in AttributeSet */
    public FloatingActionMenu(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.f_floatingActionMenuStyle);
    }

    /** Constructor for using a reference in AttributeSet */
    public FloatingActionMenu(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mExpandCollapseAnimation = new ExpandCollapseController();
        mMenu = new FloatingActionMenuBuilder(context);
        mBackgroundPaint = new Paint();
        mBackgroundRect = new Rect();
        mAccessibilityRootViews = new HashMap<View, Integer>();
        final TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.f_FloatingActionMenu, defStyleAttr, 0);
        setMenuResId(attr.getResourceId(R.styleable.f_FloatingActionMenu_f_menu, 0));
        setItemMargin(attr.getDimensionPixelSize(R.styleable.f_FloatingActionMenu_f_itemMargin, 0));
        setMenuMarginRight(attr.getDimensionPixelSize(R.styleable.f_FloatingActionMenu_f_menuMarginRight, 0));
        setMenuMarginBottom(attr.getDimensionPixelSize(R.styleable.f_FloatingActionMenu_f_menuMarginBottom, 0));
        // mElevation starts at 0, so an unset attribute leaves elevation untouched.
        setElevation(attr.getDimensionPixelSize(R.styleable.f_FloatingActionMenu_f_famElevation, 0));
        // Used as a Paint alpha, so it is meant to be 0..255. The default is 229.
        mBackgroundEndAlpha = attr.getInt(R.styleable.f_FloatingActionMenu_f_backgroundEndAlpha, BACKGROUND_END_ALPHA);
        mBackgroundPaint.setColor(attr.getColor(R.styleable.f_FloatingActionMenu_f_backgroundDimColor, DEFAULT_BACKGROUND_COLOR));
        // Starts transparent to match the collapsed fraction of 0.
        mBackgroundPaint.setAlpha(0);
        mItemFabDiameter = (int) getResources().getDimension(R.dimen.f_fab_size_mini);
        mItemFabIconSize = (int) getResources().getDimension(R.dimen.f_fab_icon_width_mini);
        mBaseFabDiameter = (int) getResources().getDimension(R.dimen.f_fab_size_normal);
        mBaseFabIconSize = (int) getResources().getDimension(R.dimen.f_fab_icon_width_normal);
        attr.recycle();
        init(context);
    }

    private FloatingActionMenuItem addInternal(final String itemName, final int id) {
        return (FloatingActionMenuItem) mMenu.add(Menu.NONE, id, Menu.NONE, itemName);
    }

    /** Check if the user changed the content description of the base button */
    private void checkForCustomContentDescription() {
        // Any description other than the one this class assigns counts as user-set and is kept for
        // the expanded state.
        final CharSequence currentContentDescription = mBaseItem.getFloatingActionButton().getContentDescription();
        if (!TextUtils.equals(currentContentDescription, mBaseButtonContentDescription)) {
            mCustomContentDescription = currentContentDescription;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void disableAccessibility() {
        // While expanded, the base button announces the user's description (possibly null) instead
        // of the standard base description.
        mBaseItem.getFloatingActionButton().setContentDescription(mCustomContentDescription);
        View currentView = this;
        // This walks up through getParent() until reaching the view with id android.R.id.content,
        // so this view is expected to sit under it. At each level, every sibling of the path is
        // hidden from accessibility, leaving only the menu reachable.
        while (currentView.getId() != CONTENT_ID) {
            final ViewGroup parent = (ViewGroup) currentView.getParent();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View v = parent.getChildAt(i);
                if (v != currentView) {
                    // Above KitKat, one NO_HIDE_DESCENDANTS flag per sibling hides its whole
                    // subtree. Older versions mark each view of the subtree individually. Either
                    // way the previous value is recorded for enableAccesibility.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                        mAccessibilityRootViews.put(v, v.getImportantForAccessibility());
                        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    } else {
                        disableTreeAccesibility(v);
                    }
                }
            }
            currentView = parent;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void disableTreeAccesibility(final View view) {
        // Below Jelly Bean nothing is recorded or changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAccessibilityRootViews.put(view, view.getImportantForAccessibility());
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                final int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    disableTreeAccesibility(viewGroup.getChildAt(i));
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enableAccesibility() {
        mBaseItem.getFloatingActionButton().setContentDescription(mBaseButtonContentDescription);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Restores every recorded value, then clears the map so the next expand records values
            // afresh.
            for (final Map.Entry<View, Integer> entry : mAccessibilityRootViews.entrySet()) {
                entry.getKey().setImportantForAccessibility(entry.getValue());
            }
            mAccessibilityRootViews.clear();
        }
    }

    /** Called once during initializing to set up default styles */
    private void init(final Context context) {
        // The menu is inflated before the callback is attached; populateViews is then called
        // explicitly to build views for the inflated items.
        if (mMenuResId != 0) {
            final MenuInflater inflater = new MenuInflater(context);
            inflater.inflate(mMenuResId, mMenu);
        }
        mMenu.setCallBack(mCallback);
        // The default description applies only when none was set through attributes.
        if (getContentDescription() == null) {
            setContentDescription(getContext().getResources().getString(R.string.f_floating_action_menu_default_content_description));
        }
        mBaseButtonContentDescription = getContext().getResources().getString(R.string.f_floating_action_menu_base_button_content_description);
        setClipChildren(false);
        populateViews();
    }

    /** Traverses the Menu and creates views for each item */
    private void populateViews() {
        boolean isFirst = true;
        for (final FloatingActionMenuItem item : mMenu.getItems()) {
            final View itemView = item.getItemView();
            // The first menu item is always the base. On the first call mBaseItem is null, and the
            // short-circuit runs setUpBaseFab before isDirty() is ever reached. A different first
            // item, after a removal or reorder, becomes the new base.
            if ((isFirst && item != mBaseItem) || mBaseItem.isDirty()) {
                setUpBaseFab(item);
                mBaseItem.setDirty(false);
            }
            // While collapsed, only the base view shows and its label stays hidden. While
            // expanded, visibility is left to the controller.
            if (!mExpandCollapseAnimation.isExpanded()) {
                if (!isFirst) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    mBaseLabel = item.getLabel();
                    mBaseLabel.setVisibility(View.GONE);
                }
            }
            // Re-fronting the existing views keeps current items at the end in menu order. Views
            // of removed items drift toward index 0, which the removal loop below relies on.
            if (itemView.getParent() == null) {
                addView(itemView);
            } else {
                bringChildToFront(itemView);
            }
            isFirst = false;
        }

        // Remove parent view items that no longer exist in our items.
        // View children are always added to the end of the parent, so items to
        // remove from the parent will be at the front of the parent.
        final int itemCount = mMenu.size();
        // An empty menu removes every child.
        while (getChildCount() > itemCount) {
            removeViewAt(0);
        }
    }

    /**
     * sets a menu resource id to instantiate when this group is created
     *
     * @param menuResId menuResId to instantiate when created
     */
    private void setMenuResId(final int menuResId) {
        mMenuResId = menuResId;
    }

    /** Sets the FAM's base floating action button */
    private void setUpBaseFab(final FloatingActionMenuItem item) {
        mBaseItem = item;
        mBaseItemView = mBaseItem.getItemView();
        mBaseItemView.setOnClickListener(mBaseItemClickListener);
        final FloatingActionButton baseFab = mBaseItem.getFloatingActionButton();
        // This must run before the description below is overwritten, or a user-set description
        // would be lost.
        checkForCustomContentDescription();
        baseFab.setContentDescription(mBaseButtonContentDescription);
        final RelativeLayout.LayoutParams baseFabParams = (RelativeLayout.LayoutParams) baseFab.getLayoutParams();
        // The new base may have been a mini item already shrunk or faded by the animation, so
        // margins, size, scale and alpha are reset.
        baseFabParams.setMargins(0, 0, 0, 0);
        baseFab.setDiameter(mBaseFabDiameter);
        baseFab.setIconSize(mBaseFabIconSize);
        mBaseItemView.setScaleX(1);
        mBaseItemView.setScaleY(1);
        mBaseItemView.setAlpha(1);
    }

    /**
     * Add a new item to the floating action menu with a custom icon
     */
    public FloatingActionMenuItem add(final String itemName, final int id, final int buttonColor, final int iconRes) {
        return add(itemName, id, buttonColor, getContext().getResources().getDrawable(iconRes));
    }

    /**
     * Add a new item to the floating action menu with a custom icon
     */
    public FloatingActionMenuItem add(final String itemName, final int id, final int buttonColor, final Drawable icon) {
        final FloatingActionMenuItem item = addInternal(itemName, id);
        item.setIcon(icon);
        item.setButtonColor(buttonColor);
        return item;
    }

    /**
     * Add a generic/custom FAB to the menu
     */
    public FloatingActionMenuItem add(final String itemName, final int id, final FloatingActionButton fab) {
        final FloatingActionMenuItem item = addInternal(itemName, id);
        // Items added here are sized as mini buttons; setUpBaseFab resizes one to normal size if
        // it becomes the base.
        fab.setDiameter(mItemFabDiameter);
        fab.setIconSize(mItemFabIconSize);
        item.setFloatingActionButton(fab);
        return item;
    }

    /**
     * Collapses the floating action menu back to the base floating action
     * button
     */
    public void collapse() {
        // Drops the forward-focus jump that expand() set.
        mBaseItemView.setNextFocusForwardId(View.NO_ID);
        enableAccesibility();
        mExpandCollapseAnimation.collapse();
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        // The scrim is drawn under the children across the whole view. At alpha 0 (collapsed)
        // nothing shows.
        mBackgroundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRect(mBackgroundRect, mBackgroundPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = false;
        // Only key-up is inspected; key-down always goes to the children. A handled key is not
        // passed on and returns true.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            final boolean isExpanded = mExpandCollapseAnimation.isExpanded();
            final View lastView = (mMenu.size() > 0) ? ((FloatingActionMenuItem) mMenu.getItem(mMenu.size() - 1)).getItemView() : null;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back collapses only a fully expanded, non-animating menu; otherwise it
                    // passes through.
                    if (!mExpandCollapseAnimation.isAnimating() && isExpanded) {
                        collapse();
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Keeps down-navigation from leaving the base button while expanded.
                    if (isExpanded && findFocus() == mBaseItemView) {
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The last menu item is laid out topmost, so up-navigation stops there.
                    if (findFocus() == lastView) {
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER:
                    break;
                // While expanded, every other key except Tab and Enter is swallowed.
                default:
                    if (isExpanded) {
                        handled = true;
                    }
                    break;
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // While expanded, touches that no child consumes are taken. Down is accepted so that the
        // matching Up arrives, and Up collapses the menu, so tapping the scrim closes it.
        boolean handled = super.dispatchTouchEvent(event);
        if (!handled && mExpandCollapseAnimation.isExpanded()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    collapse();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Opens the floating action menu and shows all menu items
     */
    public void expand() {
        // Requires at least one menu item. Forward focus from the base jumps to the topmost item.
        final View lastView = ((FloatingActionMenuItem) mMenu.getItem(mMenu.size() - 1)).getItemView();
        mBaseItemView.setNextFocusForwardId(lastView.getId());
        checkForCustomContentDescription();
        disableAccessibility();
        // Moves the menu above its siblings so the scrim covers them.
        bringToFront();
        mExpandCollapseAnimation.expand();
    }

    /** Returns the menu item with the given id */
    public FloatingActionMenuItem get(final int id) {
        return (FloatingActionMenuItem) mMenu.getItemById(id);
    }

    /** Returns the base menu item for this floating action menu */
    public FloatingActionMenuItem getBaseItem() {
        return mBaseItem;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public float getElevation() {
        return mElevation;
    }

    /**
     * Amount of space inbetween menu items, in pixels.
     *
     * @return amount inbetween menu items, in pixels
     */
    public int getItemMargin() {
        return mItemMargin;
    }

    /**
     * Distance between the bottom edge of the main menu button and the bottom
     * edge of this view, in pixels
     *
     * @return floating action menu's margin (from the bottom) in pixel
     */
    public int getMenuMarginBottom() {
        return mMenuMarginBottom;
    }

    /**
     * Distance between the right edge of the main menu button and the right
     * edge of this view, in pixels
     *
     * @return floating action menu's margin (from the right) in pixel
     */
    public int getMenuMarginRight() {
        return mMenuMarginRight;
    }

    public boolean isExpanded() {
        return mExpandCollapseAnimation.isExpanded();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // populateViews makes the first menu item the base, so an empty menu leaves no base to lay
        // out.
        if (mBaseItemView == null) {
            throw new IllegalStateException("You must set at least one menu item to the FloatingActionMenu, either by" +
                    "using the f_menu xml attribute or in code with the add methods.");
        }
        final View baseItemView = mBaseItemView;
        // Coordinates are relative to this view. With t = 0, b = 1000 and a bottom margin of 16,
        // the base bottom is 984.
        final int bottom = b - mMenuMarginBottom - t;
        final int right = r - mMenuMarginRight - l;
        final int left = right - baseItemView.getMeasuredWidth();
        final int top = bottom - baseItemView.getMeasuredHeight();
        baseItemView.layout(left, top, right, bottom);
        // Items stack upward from the base, right-aligned, with mItemMargin between them. A 56 px
        // base at 928..984 and an 8 px margin put the next item's bottom at 920.
        int nextY = bottom - baseItemView.getMeasuredHeight() - mItemMargin;
        boolean isFirst = true;
        // The first item is the base, already placed above. GONE items are laid out too, because
        // the animation reads their positions.
        for (final FloatingActionMenuItem item : mMenu.getItems()) {
            if (isFirst) {
                isFirst = false;
                continue;
            }
            final View itemView = item.getItemView();
            itemView.layout(right - itemView.getMeasuredWidth(), nextY - itemView.getMeasuredHeight(), right, nextY);
            nextY -= itemView.getMeasuredHeight() + mItemMargin;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount =  getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // measureChild does not skip GONE children, so hidden items still get sizes for
            // layout.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {

        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // expand() replays the animation and accessibility hiding rather than jumping straight to
        // the expanded state.
        if (savedState.mExpanded) {
            expand();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.mExpanded = mExpandCollapseAnimation.isExpanded();
        return savedState;
    }

    /**
     * Removes the menu item from the floating action menu
     *
     * @param id the ID of the menu item to remove
     *
     */
    public void remove(final int id) {
        mMenu.removeItem(id);
    }

    /** Removes the menu item from the floating action menu */
    public void remove(final FloatingActionMenuItem menuItem) {
        for (int i = 0; i < mMenu.size(); i++) {
            // Matches by identity, not by id.
            if (menuItem == mMenu.getItem(i)) {
                mMenu.removeItemAtInt(i, true);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setElevation(final float elevation) {
        // The value is always stored so getElevation works on every version, but the platform
        // elevation is applied only on Lollipop and later.
        if (mElevation != elevation) {
            mElevation = elevation;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                super.setElevation(elevation);
            }
        }
    }

    /**
     * Amount of space inbetween menu items, in pixels.
     *
     * @param itemMargin amount inbetween menu items, in pixels
     */
    public void setItemMargin(final int itemMargin) {
        if (itemMargin != mItemMargin) {
            mItemMargin = itemMargin;
            requestLayout();
        }
    }

    /**
     * Set the animation to sync to the expand/collapse state of the menu.
     *
     * @param animator animator that is playable according to a zero index
     */
    public void setLinkedExpandCollapseAnimator(final ObjectAnimator animator) {
        mExpandCollapseAnimation.setLinkedExpandCollapseAnimator(animator);
    }

    /**
     * Distance between the bottom edge of the main menu button and the bottom
     * edge of this view, in pixels
     *
     * @param marginBottom floating action menu's margin in pixels (from the
     *            bottom)
     */
    public void setMenuMarginBottom(final int marginBottom) {
        if (marginBottom != mMenuMarginBottom) {
            mMenuMarginBottom = marginBottom;
            requestLayout();
        }
    }

    /**
     * Distance between the right edge of the main menu button and the right
     * edge of this view, in pixels
     *
     * @param marginRight floating action menu's margin in pixels (from the
     *            right)
     */
    public void setMenuMarginRight(final int marginRight) {
        if (marginRight != mMenuMarginRight) {
            mMenuMarginRight = marginRight;
            requestLayout();
        }
    }

    /**
     * Register a callback to be invoked when an item in the menu has been
     * clicked.
     *
     * @param listener the callback to be invoked.
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        this.mMenuItemClickListener = listener;
    }

    /**
     * Do not delay pressed state to allow for scroll
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /** Return the number of menu items */
    public int size() {
        return mMenu.size();
    }

    class ExpandCollapseController {
        /** Value indicating that the menu is collapsed. */
        private static final float COLLAPSED = 0f;
        /** Value indicating that the menu is expanded. */
        private static final float EXPANDED = 1f;

        private static final float INDIVIDUAL_ANIMATION_FRACTION = 0.5f;

        /**
         * The animation from collapsed to expanded. It drives the
         * expand/collapse fraction from 0 to 1.
         */
        ObjectAnimator mExpandCollapseAnimator;

        /**
         * Internal float corresponding to the collapsed->expanded progress of
         * the menu. This value will always be between 0 and 1. The animator
         * above animates this value.
         */
        private float mExpandCollapseFraction = COLLAPSED;
        /**
         * A linked animator that is triggered given the expand/collapse
         * transition
         */
        private ObjectAnimator mLinkedAnimator;
        /** Boolean keeping track of whether the menu is currently expanded. */
        private boolean mExpanded;

        public ExpandCollapseController() {
            // The property name must match getExpandCollapseFraction/setExpandCollapseFraction,
            // which ObjectAnimator looks up by name. Renaming either one breaks the animation.
            mExpandCollapseAnimator = ObjectAnimator.ofFloat(this, "expandCollapseFraction", new float[] { COLLAPSED, EXPANDED });
            // The static duration is read once per controller, at construction.
            mExpandCollapseAnimator.setDuration(sAnimationDuration);
        }

        private void setAlphaAndScale(final View view, final float fraction) {
            view.setAlpha(fraction);
            view.setScaleX(fraction);
            view.setScaleY(fraction);
        }

        private void setVisibility(final View child) {
            // Only an exact fraction of 0 hides the view; any positive fraction makes it VISIBLE,
            // unless its item was hidden with setVisible(false).
            if (mExpandCollapseFraction == COLLAPSED || isHiddenItemView(child)) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }

        private boolean isHiddenItemView(final View child) {
            for (final FloatingActionMenuItem item : mMenu.getItems()) {
                if (item.getItemView() == child) {
                    return !item.isVisible();
                }
            }
            return false;
        }

        /**
         * Reversing runs the same animator back toward 0 from its current value, so a collapse
         * that starts mid-expand continues smoothly. mExpanded records the requested direction,
         * while isExpanded() only reports true once the fraction reaches exactly 1.
         */
        public void collapse() {
            if (mExpanded) {
                // reverse the base animator so the animation is synced
                mExpandCollapseAnimator.reverse();
                mExpanded = false;
            }
        }

        public void expand() {
            // The guard keeps repeated expand requests, such as base clicks during the expand
            // animation, from restarting the animator at 0.
            if (!mExpanded) {
                mExpandCollapseAnimator.start();
                mExpanded = true;
            }
        }

        @SuppressWarnings("unused")
        // Accessed by ObjectAnimator
        public float getExpandCollapseFraction() {
            return mExpandCollapseFraction;
        }

        /** Returns true if the menu is in a state of animating. */
        boolean isAnimating() {
            // Any fraction strictly between 0 and 1 counts as animating, including a reversal that
            // started mid-way.
            return mExpandCollapseFraction != COLLAPSED && mExpandCollapseFraction != EXPANDED;
        }

        /** Returns true if the menu is in the expanded state. */
        boolean isExpanded() {
            return mExpandCollapseFraction == EXPANDED;
        }

        @SuppressWarnings("unused")
        // Called by ObjectAnimator
        public void setExpandCollapseFraction(final float expandCollapseFraction) {
            mExpandCollapseFraction = expandCollapseFraction;
            updateExpandCollapseAnimationState();
        }

        /**
         * Set the animation to sync to the expand/collapse state of the menu.
         * This linked animator will be set to a time given the expand/collapse
         * fraction. Thus, it should be a playable animator with a valid
         * duration.
         *
         * @param animator - playable linked animator
         */
        public void setLinkedExpandCollapseAnimator(final ObjectAnimator animator) {
            mLinkedAnimator = animator;
        }

        /**
         * Updates child item alpha and scale states based on the current
         * collapsed/expanded fraction.
         */
        public void updateExpandCollapseAnimationState() {
            // The scrim alpha follows the fraction: at 0.5 with the default end alpha of 229 it is
            // (int) 114.5 = 114. invalidate() is needed because dispatchDraw paints the scrim.
            mBackgroundPaint.setAlpha((int) (mExpandCollapseFraction * mBackgroundEndAlpha));
            invalidate();

            final int baseItemBottom = mBaseItemView.getBottom();
            final int numChildren = getChildCount();
            int minChildBottom = mBaseItemView.getBottom();
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                if (child.getBottom() < minChildBottom) {
                    minChildBottom = child.getBottom();
                }
            }
            // Distance from the base item's bottom to the highest child bottom, which is the
            // topmost item. With a base bottom of 984 and a topmost bottom of 872 the range is
            // 112, and a child whose bottom is 920 sits at (984 - 920) / 112 ≈ 0.57.
            int range = baseItemBottom - minChildBottom;
            // No child sits above the base item, so fall back to the base item's own height
            if (range == 0) {
                range = mBaseItemView.getTop() - baseItemBottom;
            }
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                // Compute the fraction of the expand/collapse animation that
                // should be used when calculating this child's animation
                // parameters.
                // The later child views have this fraction start animating
                // sooner
                // than those child views that are above it.
                // Define a normalized fraction that is based on whether the
                // child has passed from the collapsed to the expanded
                // position.
                final float collapsedToExpandedFraction = (baseItemBottom - child.getBottom()) * 1.0f / range;
                // Each child animates only inside its own window of the overall fraction, half of
                // INDIVIDUAL_ANIMATION_FRACTION on either side of its position and clamped to
                // 0..1. The base item (position 0) gets 0..0.25, a child at 0.5 gets 0.25..0.75
                // and the topmost child (position 1) gets 0.75..1, so lower items appear first.
                final float minInitiateFraction = Math.max(COLLAPSED, collapsedToExpandedFraction - INDIVIDUAL_ANIMATION_FRACTION / 2);
                final float maxInitiateFraction = Math.min(EXPANDED, collapsedToExpandedFraction + INDIVIDUAL_ANIMATION_FRACTION / 2);
                float animationFraction = COLLAPSED;

                // Up to the start of its window the child stays at 0, which leaves it GONE. Inside
                // the window the value rises linearly: with a 0.25..0.75 window and an overall
                // fraction of 0.5, the child is at (0.5 - 0.25) / 0.5 = 0.5.
                if (mExpandCollapseFraction > minInitiateFraction) {
                    animationFraction = (mExpandCollapseFraction - minInitiateFraction) / (maxInitiateFraction - minInitiateFraction);
                }
                // Past the end of its window the ratio exceeds 1, so it is clamped to keep alpha
                // and scale at 1.
                animationFraction = Math.min(animationFraction, EXPANDED);

                // The base button itself always stays at full size; only its label fades and
                // scales with the base item's window.
                if (child != mBaseItemView) {
                    // Set alpha and scale values
                    setAlphaAndScale(child, animationFraction);
                    setVisibility(child);
                } else {
                    setAlphaAndScale(mBaseLabel, animationFraction);
                    setVisibility(mBaseLabel);
                }

            }
            // Scrubs the linked animator to the same progress instead of playing it. A fraction of
            // 0.5 with a 300 ms linked duration sets its play time to 150 ms.
            if (mLinkedAnimator != null) {
                long expectedTime = (long) (mExpandCollapseFraction * mLinkedAnimator.getDuration());
                mLinkedAnimator.setCurrentPlayTime(expectedTime);
            }
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private static final class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        boolean mExpanded;

        @SuppressWarnings("unused")
        private SavedState(final Parcel in) {
            super(in);
            mExpanded = in.readByte() != 0;
        }

        SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // One byte, 1 or 0, written after the super state. The Parcel constructor must read in
            // the same order.
            out.writeByte((byte) (mExpanded ? 1 : 0));
        }
    }
}
