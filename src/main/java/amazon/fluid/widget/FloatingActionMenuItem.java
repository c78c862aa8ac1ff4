/*
 * One floating action menu entry: it keeps its MenuItem data and builds a RelativeLayout row
 * holding a text label with a FloatingActionButton to its right. Title, icon, enabled and visible
 * settings are written straight into those views. Changes to visibility or the button also call
 * the owning builder's onItemsChanged. A click on the row runs invokeItem, which tries the item's
 * own listener, then the menu callback, then the item's intent. The dirty flag turns true when the
 * button is replaced, and isDirty and setDirty read and clear it.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of a {@link FloatingActionMenu}: a label and a floating action button in a row view.
 * A click on the row invokes the item.
 */
public class FloatingActionMenuItem implements MenuItem {

    /** Space between a label and its button. */
    private static final int LABEL_MARGIN_DP = 12;

    private final FloatingActionMenuBuilder mMenu;
    private final int mGroupId;
    private final int mItemId;
    private final int mOrder;

    /**
     * The row and label are created once and never replaced; only the button can change.
     */
    private final RelativeLayout mItemView;
    private final TextView mLabel;
    private FloatingActionButton mFloatingActionButton;
    /**
     * True after setFloatingActionButton until setDirty(false). The constructor clears it after
     * placing the first button.
     */
    private boolean mDirty;

    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Intent mIntent;
    private char mNumericShortcut;
    private char mAlphabeticShortcut;
    private boolean mCheckable;
    private boolean mChecked;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private OnMenuItemClickListener mClickListener;

    private final View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            invokeItem(FloatingActionMenuItem.this);
        }
    };

    FloatingActionMenuItem(FloatingActionMenuBuilder menu, int groupId, int itemId, int order, CharSequence title) {
        mMenu = menu;
        mGroupId = groupId;
        mItemId = itemId;
        mOrder = order;
        final Context context = menu.getContext();

        mItemView = new RelativeLayout(context);
        // Ids are generated because RelativeLayout rules refer to sibling views by id.
        mItemView.setId(View.generateViewId());
        // Lets the row's children draw past the row's own bounds.
        mItemView.setClipChildren(false);
        mItemView.setFocusable(true);
        mItemView.setOnClickListener(mItemViewClickListener);

        mLabel = new TextView(context);
        mLabel.setId(View.generateViewId());
        mLabel.setGravity(Gravity.CENTER_VERTICAL);
        // The label is hidden from accessibility services; the same title reaches them as the
        // button's content description.
        mLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        final FloatingActionButton fab = new FloatingActionButton(context);
        // The button takes its pressed and focused state from the row, so touching anywhere on the
        // row shows the button pressed. A button passed in later through setFloatingActionButton
        // does not get this setting here.
        fab.setDuplicateParentStateEnabled(true);
        // attachButton must run before setTitle, because setTitle writes the content description
        // on mFloatingActionButton, which is null until a button is attached.
        attachButton(fab);
        setTitle(title);
        // attachButton marked the row dirty, so this resets the flag and a new item starts clean.
        mDirty = false;
    }

    /**
     * Calls the item's own click listener, then the menu's callback, then starts its intent,
     * whichever handles it first.
     */
    public void invokeItem(FloatingActionMenuItem item) {
        // Each step ends the chain when it reports the click handled; with no listener, no
        // callback and no intent, nothing happens. The checks read the given item's fields, while
        // the callback and the context come from this item's menu.
        if (item.mClickListener != null && item.mClickListener.onMenuItemClick(item)) {
            return;
        }
        if (mMenu.dispatchMenuItemSelected(item)) {
            return;
        }
        if (item.mIntent != null) {
            mMenu.getContext().startActivity(item.mIntent);
        }
    }

    public View getItemView() {
        return mItemView;
    }

    public View getLabel() {
        return mLabel;
    }

    public FloatingActionButton getFloatingActionButton() {
        return mFloatingActionButton;
    }

    /**
     * Replaces the button of this row; the menu lays the row out again.
     */
    public void setFloatingActionButton(FloatingActionButton fab) {
        attachButton(fab);
        // Tells the menu's callback that the items changed, after the row already holds the new
        // button.
        mMenu.onItemsChanged();
    }

    private void attachButton(FloatingActionButton fab) {
        if (mFloatingActionButton != null) {
            // The old button is taken out of the row before the new one goes in.
            mItemView.removeView(mFloatingActionButton);
        }
        mFloatingActionButton = fab;
        if (fab.getId() == View.NO_ID) {
            fab.setId(View.generateViewId());
        }
        fab.setContentDescription(mTitle);
        // The label is removed and added again after the button, so its LEFT_OF rule names the new
        // button's id.
        mItemView.removeView(mLabel);
        final RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mItemView.addView(fab, fabParams);
        final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.LEFT_OF, fab.getId());
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Converts 12 dp to pixels with the display density, for example 24 px at density 2 or 18
        // px at density 1.5.
        labelParams.rightMargin = Math.round(LABEL_MARGIN_DP * mItemView.getResources().getDisplayMetrics().density);
        mItemView.addView(mLabel, labelParams);
        mDirty = true;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    public void setButtonColor(int color) {
        mFloatingActionButton.setCircleColor(color);
    }

    @Override
    public int getItemId() {
        return mItemId;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        mLabel.setText(title);
        // The title also becomes the button's spoken description, since the label itself is hidden
        // from accessibility.
        mFloatingActionButton.setContentDescription(title);
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(mMenu.getContext().getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title while no condensed title is set.
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        // The icon is held by the button, not by this item, so the getter reads it back from the
        // button.
        mFloatingActionButton.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        mFloatingActionButton.setIcon(iconRes);
        return this;
    }

    @Override
    public Drawable getIcon() {
        return mFloatingActionButton.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        // Shortcuts are only stored; the menu's shortcut methods never match a key.
        mNumericShortcut = numericChar;
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        mNumericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return mNumericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return mAlphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // Checkable and checked are stored only; the row does not show them.
        mCheckable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        mVisible = visible;
        // GONE removes the row from the layout so it takes no space, and the menu's callback is
        // then told.
        mItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMenu.onItemsChanged();
        return this;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        mEnabled = enabled;
        // Disabling both views stops the row from responding to clicks. It does not stop
        // invokeItem when that is called directly, and the menu is not notified.
        mItemView.setEnabled(enabled);
        mFloatingActionButton.setEnabled(enabled);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public boolean hasSubMenu() {
        // Sub menus are not supported, which matches the builder's addSubMenu methods that throw.
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        mClickListener = menuItemClickListener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * Show-as-action flags, action views and action providers are accepted and ignored; the
     * matching getters return null or false.
     */
    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}
