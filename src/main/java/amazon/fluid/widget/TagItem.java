package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout whose delete icon is kept as the last child. The add and remove overrides remap
 * indices around it.
 */
class TagItem extends LinearLayout {

    private static final int DEFAULT_DELETE_ICON_RES_ID = android.R.drawable.ic_input_delete;

    private final ImageButton mDeleteIcon;

    /**
     * {@inheritDoc}
     */
    public TagItem(final Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public TagItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.f_tagItemStyle);
    }

    /**
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TagItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // While inflating, the child count starts at 0, so the insert index works out to -1 and
        // each view is appended in layout order.
        inflate(context, R.layout.f_filtersort_tag_icon, this);

        mDeleteIcon = (ImageButton) findViewById(R.id.f_tag_item_delete_icon);
        // Clicking the icon clicks the whole item, so the item's click listener handles deletes.
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The icon is hidden from accessibility; the item exposes one description built from
            // its children instead.
            mDeleteIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.f_TagItem, defStyle, 0);

        try {
            // Set the delete icon
            setDeleteIcon(a.getResourceId(R.styleable.f_TagItem_f_deleteIconSrc, DEFAULT_DELETE_ICON_RES_ID));
        } finally {
            a.recycle();
        }
    }

    //Private methods ============================================================================

    /**
     * We need to be careful when removing child views because we don't want to remove mDeleteIcon
     * nor should we want to remove any views after the last one. If we pass in {@link #removeViews(int, int)}
     * {@link #getChildCount()} as the count argument we are effectively clearing the entire child list
     * except for {@link #mDeleteIcon}. This is since we don't count {@link #mDeleteIcon}
     */
    private int bestCountForRemovingChildren(final int start, final int count) {
        final int lastChildIndex = getChildCount() - 1;
        return (start + count >= lastChildIndex) ? lastChildIndex - start : count;
    }

    /**
     * Indices past the position of mDeleteIcon are moved to one before the last child index.
     */
    private int bestIndexToAddChild(final int desiredIndex) {
        final int lastChildIndex = getChildCount() - 1;
        // With 3 children (icon at 2): index 2 stays 2, just before the icon; index 5 becomes 2; a
        // negative index passes through and appends.
        return (desiredIndex > lastChildIndex) ? lastChildIndex : desiredIndex;
    }

    private int bestIndexToRemoveChild(final int desiredIndex) {
        // The icon's index and anything beyond return -1, which removeViewAt() ignores.
        return (desiredIndex >= getChildCount() - 1)? -1 : desiredIndex;
    }

    /**
     * We always want to append the view to the end of the list but we should not include
     * {@link #mDeleteIcon} in this evaluation. See {@link #bestIndexToAddChild(int)}
     */
    private int indexBeforeLastChild() {
        // With N children this is N - 1, the icon's index, so inserting there places the view just
        // before the icon. With no children it is -1, which appends.
        return getChildCount() - 1;
    }

    //Public methods =============================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(final View child) {
        addView(child, indexBeforeLastChild());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(final View child, final int index) {
        super.addView(child, bestIndexToAddChild(index));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(final View child, final int width, final int height) {
        final LayoutParams params = generateDefaultLayoutParams();
        params.width = width;
        params.height = height;
        addView(child, params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, bestIndexToAddChild(index), params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        addView(child, indexBeforeLastChild(), params);
    }

    /**
     * Adds the child in layout using its own layout params, or default ones if it has none.
     */
    protected boolean addViewInLayout(final View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();

        if (params == null) {
            params = generateDefaultLayoutParams();
            if (params == null) {
                throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
            }
        }

        // An index of -1 passes bestIndexToAddChild() unchanged, so the child is appended at the
        // end.
        return addViewInLayout(child, -1/* index */, params, true/* preventRequestLayout */);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addViewInLayout(final View child, final int index, final ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, bestIndexToAddChild(index), params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addViewInLayout(final View child, final int index, final ViewGroup.LayoutParams params, final boolean preventRequestLayout) {
        return super.addViewInLayout(child, bestIndexToAddChild(index), params, preventRequestLayout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachViewToParent(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, bestIndexToAddChild(index), params);
    }

    /**
     * Propagate the pressed state to the delete icon as well.
     *
     * {@inheritDoc}
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Lets the icon show the pressed state whenever the item is pressed.
        mDeleteIcon.setPressed(pressed);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);

        final StringBuilder contentDescription = new StringBuilder();
        final int childCount = getChildCount();
        // Each part is followed by a space, so the final description ends with a trailing space.
        for (int idx = 0; idx < childCount; ++idx) {
            final View view = getChildAt(idx);

            // Prefer content description text and fall back to text view text.
            final CharSequence viewDescription = view.getContentDescription();
            if (!TextUtils.isEmpty(viewDescription)) {
                contentDescription.append(viewDescription).append(" ");
            } else if (view instanceof TextView) {
                final CharSequence viewText = ((TextView) view).getText();
                if (!TextUtils.isEmpty(viewText)) {
                    contentDescription.append(viewText).append(" ");
                }
            }
        }

        accessibilityNodeInfo.setContentDescription(contentDescription.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllViews() {
        // super.removeAllViews() also drops the icon, and it is added back so it stays the last
        // child.
        super.removeAllViews();

        // Re-add the delete icon view
        removeView(mDeleteIcon);
        // With no children left, the insert index is -1, so the icon is appended.
        addView(mDeleteIcon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();

        removeViewInLayout(mDeleteIcon);
        // Appends the icon without requesting a layout, matching the in-layout removal.
        addViewInLayout(mDeleteIcon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeViewAt(final int index) {
        final int actualIndex = bestIndexToRemoveChild(index);
        if(actualIndex != -1) {
            super.removeViewAt(actualIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeViews(final int start, final int count) {
        super.removeViews(start, bestCountForRemovingChildren(start, count));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeViewsInLayout(final int start, final int count) {
        super.removeViewsInLayout(start, bestCountForRemovingChildren(start, count));
    }

    public TagItem setDeleteIcon(final int deleteIconRes) {
        mDeleteIcon.setImageResource(deleteIconRes);
        return this;
    }

    public TagItem setOnDeleteIconClickListener(final OnClickListener onClickListener) {
        // Sets the item's own click listener, which the delete icon triggers through
        // performClick().
        setOnClickListener(onClickListener);
        return this;
    }
}
