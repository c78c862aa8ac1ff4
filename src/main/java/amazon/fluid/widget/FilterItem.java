package amazon.fluid.widget;

/**
 * One entry of the filter/sort menu. hasChildren is a stored flag the caller sets; it is not
 * derived from any data.
 */
public class FilterItem {
    /**
     * true If this element will elide the menu if selected as a leaf, false otherwise; defaults to
     * true
     */
    protected boolean mAutoResetToRootIfLeaf = true;
    protected CharSequence mContentDescription;
    /**
     * Arbitrary data that may be attached to this element.
     */
    protected Object mData;
    /**
     * Whether or not this element has any children.
     */
    protected boolean mHasChildren;
    /**
     * Display name for this element.
     */
    protected CharSequence mTitle;

    /**
     * The title may be null; toString then returns "".
     */
    public FilterItem(CharSequence title) {
        mTitle = title;
    }

    public boolean getAutoResetToRootIfLeaf() {
        return mAutoResetToRootIfLeaf;
    }

    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    public Object getData() {
        return mData;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public boolean hasChildren() {
        return mHasChildren;
    }

    public void setAutoResetToRootIfLeaf(boolean autoResetToRootIfLeaf) {
        mAutoResetToRootIfLeaf = autoResetToRootIfLeaf;
    }

    public void setContentDescription(CharSequence contentDescription) {
        mContentDescription = contentDescription;
    }

    public void setData(Object data) {
        mData = data;
    }

    public void setHasChildren(boolean hasChildren) {
        mHasChildren = hasChildren;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        // Never returns null, so callers may use the result as display text directly.
        return mTitle == null ? "" : mTitle.toString();
    }
}
