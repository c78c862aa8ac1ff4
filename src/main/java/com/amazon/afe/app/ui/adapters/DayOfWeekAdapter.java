/*
 * RecyclerView adapter that shows one cell per weekday. Each day is given as a Calendar day
 * constant and looked up in the locale's DateFormatSymbols weekday arrays: the short name is shown
 * and the full name becomes the content description. setDayOfWeekIndices must be called before the
 * list is laid out, because getItemCount reads that array. A click selects one cell and reports
 * its day index. onToggleDays sets the selected state of several cells at once, working on the
 * ViewHolders this adapter has created.
 */
package com.amazon.afe.app.ui.adapters;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.DayOfWeekItemBinding;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayOfWeekAdapter extends RecyclerView.Adapter<DayOfWeekAdapter.ViewHolder> {
    /**
     * The three mode values accepted by onToggleDays. Any other value leaves every cell unchanged.
     */
    private static final int RECURRING_MODE_DEFAULT = 0;
    private static final int RECURRING_MODE_WEEKDAY = 1;
    private static final int RECURRING_MODE_EVERYDAY = 2;
    protected final ClickListener clickListener;
    /**
     * Each entry indexes the weekday arrays, so values must be Calendar.SUNDAY through
     * Calendar.SATURDAY (1 to 7).
     */
    protected int[] dayOfWeekIndices;
    protected String[] shortDayTexts;
    protected String[] fullDayTexts;
    /**
     * Every holder created by onCreateViewHolder is added here and never removed.
     */
    protected List<ViewHolder> viewHolders;
    /**
     * The view selected by the most recent click, cleared again on the next click.
     */
    private View selectedView;

    public DayOfWeekAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        // Both arrays from DateFormatSymbols are indexed by Calendar day constants, so element 0
        // is unused and 1 is Sunday.
        shortDayTexts = symbols.getShortWeekdays();
        fullDayTexts = symbols.getWeekdays();
        viewHolders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setDayOfWeekIndices has not been called yet.
        return dayOfWeekIndices.length;
    }

    @Override
    public void onBindViewHolder(DayOfWeekAdapter.ViewHolder viewHolder, int position) {
        // Example: with indices {2,3,4,5,6,7,1}, position 6 gives dayIndex 1, so Sunday's short
        // and full names are bound.
        final int dayIndex = dayOfWeekIndices[position];
        viewHolder.bind(shortDayTexts[dayIndex], fullDayTexts[dayIndex]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the previously clicked view is cleared here. Cells selected by onToggleDays
                // stay selected.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = view;
                view.announceForAccessibility(view.getContext().getString(R.string.content_description_item_selected, viewHolder.dayOfWeekItemBinding.dayOfWeekTextview.getContentDescription()));
                // The listener receives the Calendar day constant, not the list position.
                clickListener.onClick(dayIndex);
                view.setSelected(true);
            }
        });
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The pressed state follows focus only when a hardware keyboard is present.
                if (view.getContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                    view.setPressed(hasFocus);
                }
            }
        });
    }

    @Override
    public DayOfWeekAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DayOfWeekItemBinding dayOfWeekItemBinding = DataBindingUtil.inflate(inflater, R.layout.day_of_week_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(dayOfWeekItemBinding);
        // The holder is kept so that onToggleDays can reach its view later.
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    /**
     * Selection is set only on views that already exist. Nothing records it, so a later rebind
     * does not restore it.
     */
    public void onToggleDays(int mode) {
        switch (mode) {
            case RECURRING_MODE_DEFAULT :
                for (ViewHolder viewHolder : viewHolders) {
                    viewHolder.itemView.setSelected(false);
                }
                break;
            case RECURRING_MODE_WEEKDAY :
                for (ViewHolder viewHolder : viewHolders) {
                    // Weekends are found by comparing each cell's content description with the
                    // full Saturday and Sunday names. This depends on bind having stored the full
                    // name there.
                    if (viewHolder.dayOfWeekItemBinding.dayOfWeekTextview.getContentDescription().equals(fullDayTexts[Calendar.SATURDAY])
                            || viewHolder.dayOfWeekItemBinding.dayOfWeekTextview.getContentDescription().equals(fullDayTexts[Calendar.SUNDAY])) {
                        viewHolder.itemView.setSelected(false);
                        continue;
                    }
                    viewHolder.itemView.setSelected(true);
                }
                break;
            case RECURRING_MODE_EVERYDAY :
                for (ViewHolder viewHolder : viewHolders) {
                    viewHolder.itemView.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    public void setDayOfWeekIndices(int[] dayOfWeekIndices) {
        this.dayOfWeekIndices = dayOfWeekIndices;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DayOfWeekItemBinding dayOfWeekItemBinding;

        public ViewHolder(DayOfWeekItemBinding dayOfWeekItemBinding) {
            super(dayOfWeekItemBinding.getRoot());
            this.dayOfWeekItemBinding = dayOfWeekItemBinding;
        }

        public void bind(String shortText, String fullText) {
            dayOfWeekItemBinding.dayOfWeekTextview.setText(shortText);
            // The full day name stored here is used both by the click announcement and by
            // onToggleDays.
            dayOfWeekItemBinding.dayOfWeekTextview.setContentDescription(fullText);
            dayOfWeekItemBinding.executePendingBindings();
        }
    }

    /**
    * Interface for forwarding item click interactions to parent activity
    */
    public interface ClickListener<Integer> {
        /**
         * Integer is a type parameter of this interface, not java.lang.Integer. Because
         * clickListener is a raw type, the int day index is autoboxed when passed in.
         */
        void onClick(Integer calendar);
    }
}
