/*
 * RecyclerView adapter that shows a list of timer periods as localized numbers. A click passes
 * that row's period to the listener. There is no selection state: the only per-row behavior is the
 * click callback and, when a hardware keyboard is present, a pressed state that follows focus.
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
import com.amazon.afe.app.databinding.FrequentTimerItemBinding;
import com.amazon.afe.app.util.Utils;

import java.util.List;

public class FrequentTimerAdapter extends RecyclerView.Adapter<FrequentTimerAdapter.ViewHolder> {
    protected final OnItemClickListener clickListener;
    /**
     * The list is held by reference and only read. The item count follows its current size.
     */
    protected List<Integer> timerPeriods;

    public FrequentTimerAdapter(@NonNull List<Integer> timerPeriods, OnItemClickListener<Integer> clickListener) {
        this.timerPeriods = timerPeriods;
        this.clickListener = clickListener;
    }

    @Override
    public FrequentTimerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FrequentTimerItemBinding frequentTimerItemBinding = DataBindingUtil.inflate(inflater, R.layout.frequent_timer_item, parent, false);
        return new ViewHolder(frequentTimerItemBinding);
    }

    @Override
    public void onBindViewHolder(FrequentTimerAdapter.ViewHolder holder, int position) {
        // The value is read once per bind and captured by the click handler below.
        final int item = timerPeriods.get(position);
        // Digits are localized before display, while the listener receives the raw int.
        holder.bind(Utils.localizeNumericString(String.valueOf(item)));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Without a hardware keyboard, focus changes leave the pressed state alone.
                if (view.getContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                    view.setPressed(hasFocus);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period value is reported, not the position.
                clickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return timerPeriods.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final FrequentTimerItemBinding frequentTimerItemBinding;

        public ViewHolder(FrequentTimerItemBinding frequentTimerItemBinding) {
            super(frequentTimerItemBinding.getRoot());
            this.frequentTimerItemBinding = frequentTimerItemBinding;
        }

        public void bind(String timerPeriod) {
            frequentTimerItemBinding.frequentTimerText.setText(timerPeriod);
            frequentTimerItemBinding.executePendingBindings();
        }
    }

    /**
    * Interface for forwarding item click interactions to parent activity
    */
    public interface OnItemClickListener<Integer> {
        /**
         * Integer is a type parameter of this interface. clickListener is raw, so the int period
         * is autoboxed when passed in.
         */
        void onItemClick(Integer item);
    }
}
