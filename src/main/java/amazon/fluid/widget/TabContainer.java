/*
 * Contract for a tab strip whose tabs are views: they are added by label or icon, found, removed
 * and selected by view or by position, and sized by a TabMeasureMode.
 */
package amazon.fluid.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view holding a row of tabs, one of them selected.
 */
interface TabContainer {

    View addTab(CharSequence label);

    View addTab(Drawable icon);

    View getTab(int position);

    int getTabPosition(View tab);

    View getView();

    int getSelectedTabPosition();

    int getTabCount();

    void removeAllTabs();

    void removeTab(View tab);

    void removeTab(int position);

    void setSelectedTab(View tab);

    void setSelectedTab(int position);

    TabMeasureMode getTabMeasureMode();

    void setTabMeasureMode(TabMeasureMode measureMode);
}
