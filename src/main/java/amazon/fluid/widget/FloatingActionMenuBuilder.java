/*
 * Keeps the items of a floating action menu in a list sorted by order, and tells one callback when
 * the list changes or an item is chosen. Each add creates a FloatingActionMenuItem that refers
 * back to this builder, so the item's own visibility and button setters can also notify through
 * onItemsChanged. A selection arrives through performIdentifierAction or a row click, and both
 * paths end in the item's invokeItem. Sub menus throw; shortcuts, intent options and close do
 * nothing.
 */
package amazon.fluid.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The {@link Menu} behind a {@link FloatingActionMenu}: a flat list of
 * {@link FloatingActionMenuItem}s, kept in order, that a menu resource can be inflated into.
 * Sub menus are not supported.
 */
class FloatingActionMenuBuilder implements Menu {

    /**
     * Told when the items change and when one is chosen.
     */
    interface Callback {
        /**
         * Called after items are added, removed or cleared, and after an item is shown, hidden or
         * given a new button.
         */
        void onItemsChanged();

        /**
         * Returning true marks the selection handled, so the item's intent is not started.
         */
        boolean onMenuItemSelected(Menu menu, MenuItem item);
    }

    private final Context mContext;
    private final ArrayList<FloatingActionMenuItem> mItems = new ArrayList<FloatingActionMenuItem>();
    private Callback mCallback;

    FloatingActionMenuBuilder(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Only one callback is kept. A new one replaces the old, and null stops all notifications.
     */
    void setCallBack(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip onItemsChanged.
     */
    ArrayList<FloatingActionMenuItem> getItems() {
        return mItems;
    }

    MenuItem getItemById(int id) {
        return findItem(id);
    }

    void onItemsChanged() {
        if (mCallback != null) {
            mCallback.onItemsChanged();
        }
    }

    /**
     * Returns false when no callback is set, so invokeItem falls through to the item's intent.
     */
    boolean dispatchMenuItemSelected(MenuItem item) {
        return mCallback != null && mCallback.onMenuItemSelected(this, item);
    }

    /**
     * Removes the item at the index, telling the menu view when asked to.
     */
    void removeItemAtInt(int index, boolean updateChildren) {
        // An index out of range is ignored and nothing is notified.
        if (index >= 0 && index < mItems.size()) {
            mItems.remove(index);
            if (updateChildren) {
                onItemsChanged();
            }
        }
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Menu.NONE is 0, so these items get group 0, id 0 and order 0.
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, mContext.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, mContext.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        final FloatingActionMenuItem item = new FloatingActionMenuItem(this, groupId, itemId, order, title);
        // Items stay sorted by order; items of equal order keep the order they were added in.
        int index = mItems.size();
        // Walks back past every item of higher order. With orders 0, 0, 2, a new order-1 item
        // stops at index 2, giving 0, 0, 1, 2. A new order-0 item also stops at index 2, after the
        // existing zeros.
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        onItemsChanged();
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("A floating action menu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("A floating action menu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("A floating action menu has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("A floating action menu has no sub menus");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Adds no items and reports 0 added.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Only the first item with this id is removed. Ids need not be unique: the short add
        // methods give every item id 0.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == id) {
                removeItemAtInt(i, true);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        boolean changed = false;
        // Removing through the iterator lets items be dropped during the loop. The callback runs
        // once for the whole group, and not at all if no item matched.
        for (Iterator<FloatingActionMenuItem> it = mItems.iterator(); it.hasNext(); ) {
            if (it.next().getGroupId() == groupId) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            onItemsChanged();
        }
    }

    @Override
    public void clear() {
        // Notifies even when the menu was already empty.
        mItems.clear();
        onItemsChanged();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // The exclusive flag is not used, so checking one item does not uncheck the others.
        for (FloatingActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        // Each matching item's setVisible notifies the callback itself, so a group of three items
        // causes three onItemsChanged calls.
        for (FloatingActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        // Enabling and disabling do not notify the callback; each item updates its own views.
        for (FloatingActionMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (FloatingActionMenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (FloatingActionMenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException from the list.
        return mItems.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // No key is ever matched, so the items' stored shortcuts have no effect here.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // The list holds only FloatingActionMenuItem objects, so the cast holds. The flags are
        // ignored.
        final FloatingActionMenuItem item = (FloatingActionMenuItem) findItem(id);
        // A missing or disabled item is not invoked, and the call returns false.
        if (item == null || !item.isEnabled()) {
            return false;
        }
        item.invokeItem(item);
        return true;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
