/*
 * RecyclerView adapter that lists dwell periods and highlights one of them. The first highlight
 * comes from the eyeGazeDwellTime value in the AfeAutoCalibration SharedPreferences, matched
 * against each period times 1000. A click passes the period to the listener and moves the
 * highlight by asking RecyclerView to rebind the old and new positions. onBindViewHolder then sets
 * each row's selected state from selectedPos.
 */
package com.amazon.afe.app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.DwellTimeItemBinding;
import com.amazon.afe.app.util.Utils;

import java.util.List;

public class DwellTimeAdapter extends RecyclerView.Adapter<DwellTimeAdapter.ViewHolder> {
    protected final OnItemClickListener clickListener;
    protected List<Integer> timerPeriods;
    /**
     * Used when the preference is missing. Because each period is multiplied by 1000 before
     * comparing, 2000 matches a period of 2.
     */
    private final int defaultDwellTime = 2000;

    /**
     * The adapter position of the highlighted row, or -1 when no period matches.
     */
    private int selectedPos;

    public DwellTimeAdapter(@NonNull List<Integer> timerPeriods, Context context, OnItemClickListener<Integer> clickListener) {
        this.timerPeriods = timerPeriods;
        this.clickListener = clickListener;
        SharedPreferences sharedPrefs = context.getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE);
        int dwellTimeDefault = sharedPrefs.getInt("eyeGazeDwellTime", defaultDwellTime);

        // If the stored value matches no period, selectedPos is -1 and no row starts highlighted.
        selectedPos = getItemPosition(dwellTimeDefault);
    }

    @Override
    public int getItemCount() {
        return timerPeriods.size();
    }

    public int getItemPosition(int timerPeriod) {
        for(int i = 0; i< getItemCount(); i++) {
            // Example: with periods [1, 2, 3] and timerPeriod 2000, i = 1 matches because 2 * 1000
            // == 2000. The first match is returned.
            if (timerPeriods.get(i)*1000 == timerPeriod) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final int item = timerPeriods.get(position);
        // The period itself is shown, not the multiplied value, with its digits localized.
        viewHolder.bind(Utils.localizeNumericString(String.valueOf(item)));
        // The selected state is set again on every bind, so recycled views never keep a stale
        // highlight.
        viewHolder.itemView.setSelected(selectedPos == position);

        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view.getContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                    view.setPressed(hasFocus);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the period value. The adapter does not write the
                // preference itself.
                clickListener.onItemClick(item);
                // Rebinding the old position clears its highlight, because it will no longer equal
                // selectedPos.
                notifyItemChanged(selectedPos);
                // The position is read when the click happens rather than captured at bind time,
                // so it still holds if rows have moved since.
                selectedPos = viewHolder.getAdapterPosition();
                notifyItemChanged(selectedPos);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        DwellTimeItemBinding dwellTimeItemBinding = DataBindingUtil.inflate(inflater, R.layout.dwell_time_item, viewGroup, false);
        return new ViewHolder(dwellTimeItemBinding);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DwellTimeItemBinding dwellTimeItemBinding;

        public ViewHolder(DwellTimeItemBinding dwellTimeItemBinding) {
            super(dwellTimeItemBinding.getRoot());
            this.dwellTimeItemBinding = dwellTimeItemBinding;
        }

        public void bind(String timerPeriod) {
            dwellTimeItemBinding.dwellTimerText.setText(timerPeriod);
            dwellTimeItemBinding.executePendingBindings();
        }
    }

    /**
    * Interface for forwarding item click interactions to parent activity
    */
    public interface OnItemClickListener<Integer> {
        void onItemClick(Integer item);
    }
}
