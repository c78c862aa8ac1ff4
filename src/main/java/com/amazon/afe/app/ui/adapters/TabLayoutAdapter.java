package com.amazon.afe.app.ui.adapters;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.TabItemBinding;

import java.util.Locale;

/**
 * Adapter for the tab items of a {@link ViewPager}.
 */
public class TabLayoutAdapter extends RecyclerView.Adapter<TabLayoutAdapter.ViewHolder>{

    private final ViewPager viewPager;

    public TabLayoutAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter listens to its own pager for its whole lifetime. Every scroll rebinds all
        // tabs.
        viewPager.addOnPageChangeListener(new TabOnPageChangeListener(this));
    }

    @Override
    public int getItemCount() {
        // The pager must already have an adapter set, or this throws a NullPointerException.
        return viewPager.getAdapter().getCount();
    }

    /**
     * Binds the selected state of a tab item to the current page of the {@link ViewPager}
     * @param holder View holder where tab item is present
     * @param position Position of tab item
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If layout direction is RTL then determine RTL position
        if(TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                // Under RTL the tab order is mirrored. With 4 pages, the tab at position 0 is
                // selected when the current page is 3.
                holder.tabItemBinding.tabItem.setSelected(viewPager.getCurrentItem() == getItemCount() - position - 1);
        }
        else{
            holder.tabItemBinding.tabItem.setSelected(viewPager.getCurrentItem() == position);
        }

        // this is to move forward focus from the last tab item to the back chevron
        if (position == getItemCount() - 1) {
            holder.tabItemBinding.tabItem.setNextFocusForwardId(R.id.back_chevron);
        }

        holder.tabItemBinding.tabItem.setOnClickListener(view -> viewPager.setCurrentItem(
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                        ? getItemCount() - position - 1 : position));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TabItemBinding tabItemBinding = DataBindingUtil.inflate(inflater, R.layout.tab_item, parent,
                false);
        return new ViewHolder(tabItemBinding);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TabItemBinding tabItemBinding;

        ViewHolder(TabItemBinding tabItemBinding) {
            super(tabItemBinding.getRoot());
            this.tabItemBinding = tabItemBinding;
        }
    }

    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayoutAdapter tabLayoutAdapter;

        TabOnPageChangeListener(TabLayoutAdapter tabLayoutAdapter) {
            this.tabLayoutAdapter = tabLayoutAdapter;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This fires on every scroll frame, so the highlight moves as soon as getCurrentItem
            // changes during a swipe.
            tabLayoutAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
