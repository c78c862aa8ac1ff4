/*
 * Holds the eye-gaze dwell time chosen in a dialog and records a metric for each choice. The value
 * lives only in this object and starts at 2. Opening the dialog is also recorded.
 */
package com.amazon.afe.app.ui.viewModels;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.ui.dialogFragments.DwellTimeFragment;

public class EyeGazeDwellTimeViewModel extends FragmentViewModel {

    @NonNull
    private final MetricsService metricsService;

    private final int DWELL_TIME_2S = 2;
    private final int DWELL_TIME_4S = 4;
    private final int DWELL_TIME_6S = 6;
    private final int DWELL_TIME_8S = 8;

    private int dwellTime = DWELL_TIME_2S;

    public EyeGazeDwellTimeViewModel(@NonNull MetricsService metricsService) {
        this.metricsService = metricsService;
    }

    @Override
    DialogFragment createFragment() {
        return new DwellTimeFragment();
    }

    /**
     * Returns the last value passed to setDwellTime, or 2 if it has never been called.
     */
    public int getDwellTime() {
        return dwellTime;
    }

    @Override
    public String getTag() {
        return "DwellTimeFragment";
    }

    /**
     * Changes the dwell time setting to the argument, which should be one of the dwell time constants (ie. DWELL_TIME_2S).
     */
    public void setDwellTime(int dwellTimeValue) {
        // Any int is stored, but only 2, 4, 6 and 8 record a metric. For example, 5 becomes the
        // dwell time with no event recorded.
        dwellTime = dwellTimeValue;

        if (dwellTimeValue == DWELL_TIME_2S) {
            metricsService.recordMetricsEvent("EYE_GAZE_DWELL_TIME_2S", "EYE_GAZE", null);
        } else if (dwellTimeValue == DWELL_TIME_4S) {
            metricsService.recordMetricsEvent("EYE_GAZE_DWELL_TIME_4S", "EYE_GAZE", null);
        } else if (dwellTimeValue == DWELL_TIME_6S) {
            metricsService.recordMetricsEvent("EYE_GAZE_DWELL_TIME_6S", "EYE_GAZE", null);
        } else if (dwellTimeValue == DWELL_TIME_8S) {
            metricsService.recordMetricsEvent("EYE_GAZE_DWELL_TIME_8S", "EYE_GAZE", null);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // The dialog is shown through the parent class before the open event is recorded.
        super.show(fragmentManager);
        metricsService.recordOccurrenceEvent("OPEN_EYE_GAZE_DWELL_TIME_SETTING", "TapToAlexa", true, null);
    }
}
