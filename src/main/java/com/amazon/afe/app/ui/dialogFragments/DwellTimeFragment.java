/*
 * Lets the user choose an eye-gaze dwell time from a fixed list shown as a grid, and applies the
 * one tapped. A tap stores the value in milliseconds in the AfeAutoCalibration preferences, passes
 * the seconds to the shared view model and, when hosted by MainActivity, passes the milliseconds
 * to the activity. Back presses go to the view model's cancel rather than closing the dialog
 * directly.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.DwellTimeDialogBinding;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.DwellTimeAdapter;
import com.amazon.afe.app.ui.viewModels.EyeGazeDwellTimeViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class DwellTimeFragment extends DialogFragment {


    private DwellTimeAdapter dwellTimeAdapter;
    private EyeGazeDwellTimeViewModel eyeGazeDwellTimeViewModel;
    private List<Integer> dwellTimePeriods;
    private Context context;
    private RecyclerView recyclerView;

    private static final int GRID_SPAN_PORTRAIT = 1;
    private static final int GRID_SPAN_LANDSCAPE = 4;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        eyeGazeDwellTimeViewModel = ViewModelFactory.get(EyeGazeDwellTimeViewModel.class);
        // Captured once and reused by the adapter, the click handler and the grid setup.
        context = getContext();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back is routed to the view model's cancel instead of the default dismiss.
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                eyeGazeDwellTimeViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Fails fast on a null inflater even though the layout is inflated from the activity's
        // inflater.
        if (inflater == null){
            throw new NullPointerException("inflater");
        }
        DwellTimeDialogBinding binding = DwellTimeDialogBinding.inflate(LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(eyeGazeDwellTimeViewModel);
        dwellTimePeriods = getDwellTimePeriods();
        recyclerView = binding.frequentTimerList;

        dwellTimeAdapter = new DwellTimeAdapter(dwellTimePeriods, context, new DwellTimeAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer dwellTimeInSeconds) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE);
                // Seconds are stored as milliseconds: a tap on 4 writes 4000 under
                // eyeGazeDwellTime.
                sharedPreferences.edit().putInt("eyeGazeDwellTime",dwellTimeInSeconds * 1000).apply();
                eyeGazeDwellTimeViewModel.setDwellTime(dwellTimeInSeconds);

                // Also pass the new dwell time to the activity
                if (context instanceof MainActivity){
                    ((MainActivity) context).setEyeGazeDwellTimeInMilliseconds(dwellTimeInSeconds * 1000);
                }
            }
        });
        initTimerListView(context, recyclerView, dwellTimeAdapter);

        return binding.getRoot();
    }

    private void initTimerListView(Context context, RecyclerView recyclerView, DwellTimeAdapter dwellTimeAdapter) {
        // One column only in portrait without circular mode; landscape or circular mode gets four
        // columns, so the four options fit in one row.
        boolean isPortraitMode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isCircularModeOn = getResources().getBoolean(R.bool.circular_mode);
        GridLayoutManager layoutManager = isPortraitMode && !isCircularModeOn
                ? new GridLayoutManager(context, GRID_SPAN_PORTRAIT)
                : new GridLayoutManager(context, GRID_SPAN_LANDSCAPE);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dwellTimeAdapter);
        // Turns off the layout manager's cached child measurements for this list.
        recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
    }

    private List<Integer> getDwellTimePeriods(){
        // Options in seconds, shown in this order: 2, 4, 6 and 8.
        List<Integer> dwellTimePeriods = new ArrayList<>();
        dwellTimePeriods.add(2);
        dwellTimePeriods.add(4);
        dwellTimePeriods.add(6);
        dwellTimePeriods.add(8);
        return dwellTimePeriods;
    }
}
