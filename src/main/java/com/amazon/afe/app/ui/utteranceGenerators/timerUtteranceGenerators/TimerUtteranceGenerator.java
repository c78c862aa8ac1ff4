package com.amazon.afe.app.ui.utteranceGenerators.timerUtteranceGenerators;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * This class generates timer utterance text.
 */
public class TimerUtteranceGenerator {

    /**
     * Held weakly so the generator does not keep the Context alive; getTimerUtterance returns null
     * once it has been collected.
     */
    final WeakReference<Context> contextWeakReference;

    public TimerUtteranceGenerator(@NonNull final Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    /**
     * This method returns the utterance for setting a Timer.
     *
     * @param hour   hour count
     * @param min    minute count
     * @param second second count
     * @return the timer utterance, or null if the context is no longer available
     */
    public String getTimerUtterance(final int hour, final int min, final int second) {
        final Context context = contextWeakReference.get();
        if (context == null) {
            return null;
        }

        String numberHour;
        String numberMinute;
        String numberSecond;

        // if the language is italian use digits in the text, otherwise use utterance strings
        // e.g. "1", "2", "3" / "one", "two", "three"
        if (Locale.getDefault().equals(Locale.ITALY)) {
            numberHour = String.valueOf(hour);
            numberMinute = String.valueOf(min);
            numberSecond = String.valueOf(second);
        } else {
            numberHour = Utils.convertNumberToUtteranceString(hour);
            numberMinute = Utils.convertNumberToUtteranceString(min);
            numberSecond = Utils.convertNumberToUtteranceString(second);
        }

        // For Arabic (Saudi Arabia), strip the second space from each number string
        if (Locale.getDefault().equals(new Locale("ar", "SA"))) {
            numberSecond = Utils.removeSecondSpace(numberSecond);
            numberMinute = Utils.removeSecondSpace(numberMinute);
            numberHour = Utils.removeSecondSpace(numberHour);
        }

        final StringBuilder customTimer = new StringBuilder();
        final Resources res = context.getResources();
        if (hour != 0) {
            customTimer.append(numberHour).append(" ").append(res.getString(R.string.custom_timer_hours));
        }
        // Each part after the first starts with a space. The leading or doubled spaces this can
        // produce are removed by the trim and replaceAll on the final string.
        if (min != 0) {
            customTimer.append(" ");
            // For ar-SA, "and" goes before the minutes with no space after it. Before the seconds
            // the space after "and" is also dropped, so the conjunction attaches to the number.
            if (hour != 0 && Locale.getDefault().equals(new Locale("ar", "SA"))) {
                customTimer.append(res.getString(R.string.custom_timer_and));
            }
            customTimer.append(numberMinute).append(" ").append(res.getString(R.string.custom_timer_minutes));
        }
        if (second != 0) {
            if (hour != 0 || min != 0) {
                customTimer.append(" ").append(res.getString(R.string.custom_timer_and));
            }
            if ((hour == 0 && min == 0) || !Locale.getDefault().equals(new Locale("ar", "SA"))) {
                customTimer.append(" ");
            }
            customTimer.append(numberSecond).append(" ").append(res.getString(R.string.custom_timer_seconds));
        }
        // If hours, minutes and seconds are all zero, the builder is empty and only the prefix
        // text remains.
        return context.getResources().getString(R.string.afe_timer_utterance_prefix,
                customTimer.toString()).trim().replaceAll(" +", " ");
    }
}
