/*
 * RecyclerView adapter that lists calendar times formatted with a caller-supplied DateFormat, with
 * at most one row selected. A click deselects the previous view, records the new position and
 * view, announces the selection for accessibility, and passes the row's GregorianCalendar to the
 * listener's onFocusChange. toggleSelectedView lets the caller change the selected view's state
 * without changing selectedPosition, so the next rebind of that row sets it back to selected.
 */
package com.amazon.afe.app.ui.adapters;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.FrequentAlarmItemBinding;
import com.amazon.afe.app.util.Utils;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Selection is held as an adapter position and a view reference. onBindViewHolder sets or
 * clears the selected state from the selected position.
 */
public class FrequentAlarmAdapter extends RecyclerView.Adapter<FrequentAlarmAdapter.ViewHolder> {
    protected final OnFocusChangeListener onFocusChangeListener;
    private DateFormat dateFormat;
    private View selectedView;
    /**
     * Starts as NO_POSITION, so no row is selected until the first click.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * The list is read by position and counted by getItemCount. The adapter never modifies it.
     */
    protected List<GregorianCalendar> gregorianCalendarList;

    public FrequentAlarmAdapter(@NonNull List<GregorianCalendar> gregorianCalendarList, OnFocusChangeListener<GregorianCalendar> onFocusChangeListener, DateFormat dateFormat) {
        this.gregorianCalendarList = gregorianCalendarList;
        this.onFocusChangeListener = onFocusChangeListener;
        this.dateFormat = dateFormat;
    }

    @Override
    public FrequentAlarmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FrequentAlarmItemBinding frequentAlarmItemBinding = DataBindingUtil.inflate(inflater, R.layout.frequent_alarm_item, parent, false);
        return new ViewHolder(frequentAlarmItemBinding);
    }

    @Override
    public void onBindViewHolder(FrequentAlarmAdapter.ViewHolder viewHolder, int position) {
        final GregorianCalendar gregorianCalendar = gregorianCalendarList.get(position);
        // The time is formatted with dateFormat first, then its digits are localized.
        viewHolder.bind(Utils.localizeNumericString(dateFormat.format(gregorianCalendar.getTime())));
        boolean isSelected = position == selectedPosition;
        // This keeps selectedView on the view that currently shows the selected position. When a
        // recycled view that held the selection is rebound to another row, the reference is
        // dropped so that a later click does not deselect an unrelated row.
        if (isSelected) {
            selectedView = viewHolder.itemView;
        } else if (selectedView == viewHolder.itemView) {
            selectedView = null;
        }
        viewHolder.itemView.setSelected(isSelected);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = view;
                // The position is read at click time so it stays correct after rows move.
                selectedPosition = viewHolder.getAdapterPosition();
                view.setSelected(true);
                // The announcement uses the text saved by bind, which is the same text the row
                // displays.
                view.announceForAccessibility(view.getContext().getResources().getString(R.string.content_description_item_selected, viewHolder.displayText));
                // The listener gets the calendar captured when this row was bound.
                onFocusChangeListener.onFocusChange(gregorianCalendar);
            }
        });
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view.getContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                    view.setPressed(hasFocus);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gregorianCalendarList.size();
    }

    /**
     * Toggles and sets selected view for list of item list.
     */
    public void toggleSelectedView(boolean selected) {
        // Does nothing when no selected view is bound. selectedPosition is left as it is.
        if (selectedView != null) {
            selectedView.setSelected(selected);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so the click handler can announce exactly the displayed string.
         */
        private String displayText;
        private final FrequentAlarmItemBinding frequentAlarmItemBinding;

        public ViewHolder(FrequentAlarmItemBinding frequentAlarmItemBinding) {
            super(frequentAlarmItemBinding.getRoot());
            this.frequentAlarmItemBinding = frequentAlarmItemBinding;
        }

        public void bind(String displayText) {
            this.displayText = displayText;
            frequentAlarmItemBinding.frequentAlarmText.setText(displayText);
            frequentAlarmItemBinding.executePendingBindings();
        }
    }

    /**
    * Interface for forwarding item click interactions to parent activity
    */
    public interface OnFocusChangeListener<GregorianCalendar> {
        void onFocusChange(GregorianCalendar gregorianCalendar);
    }
}
