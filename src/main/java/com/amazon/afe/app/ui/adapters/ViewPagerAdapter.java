/*
 * Serves a list of page views to a ViewPager. Each view is added to the container when the pager
 * instantiates it and removed when the pager destroys it. The list is the caller's own list, kept
 * by reference, and addView and removeView change it and then notify the pager.
 */
package com.amazon.afe.app.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(final Context context, final List<View> pages) {
        this.pages = pages;
    }

    public void addView(final View view){
        this.pages.add(view);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    /**
     * Returns the page's current index, so a page at 1 reports 0 after index 0 is removed. Views
     * no longer in the list get POSITION_NONE, and the pager drops them.
     */
    @Override
    public int getItemPosition(final Object item) {
        if(this.pages.contains(item)){
            return this.pages.indexOf(item);
        }else{
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = this.pages.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(final View v, final Object obj) {
        return v.equals(obj);
    }

    public void removeView(final int pos) {
        this.pages.remove(pos);
        notifyDataSetChanged();
    }
}
