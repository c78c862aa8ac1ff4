/*
 * Wraps a DatePicker in an alert dialog with OK and Cancel buttons. The constructor resolves a
 * theme and picks one of two layouts, depending on whether the device reports a hardware keyboard.
 * It then starts the picker at the given date and registers itself as the picker's change
 * listener. Each date change re-initialises the picker and refreshes the title through
 * updateTitle. OK passes the picker's current year, month (0-11) and day to the OnDateSetListener,
 * and the date survives recreation through the instance-state bundle.
 */
package amazon.fluid.app;

import amazon.fluid.R;
import amazon.fluid.util.AccessibilityHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date Picker for Fluid
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    /**
     * Keys shared by onSaveInstanceState and onRestoreInstanceState; the two methods must agree on
     * them for the date to survive recreation.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * May be null, in which case pressing OK reports nothing.
     */
    private final OnDateSetListener mDateSetListener;
    private final DatePicker mDatePicker;
    /**
     * Scratch calendar reused by updateTitle to turn a year, month and day into milliseconds for
     * DateUtils formatting.
     */
    private final Calendar mCalendar;
    /**
     * Tracks whether the fixed title still has to be set, so that while the calendar view is shown
     * setTitle with the string resource runs once rather than on every date change.
     */
    private boolean mTitleNeedsUpdate = true;
    private final Context mContext;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *            with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        // Passing theme 0 makes resolveDialogTheme pick the theme from the context's attributes.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener,
            int year, int monthOfYear, int dayOfMonth) {
        // After this call getContext returns the themed context, which is why the inflater and
        // button labels below use it instead of the constructor argument.
        super(context, resolveDialogTheme(context, theme));

        mDateSetListener = listener;
        mCalendar = Calendar.getInstance();

        final Context themeContext = getContext();
        final LayoutInflater inflater = LayoutInflater.from(themeContext);
        final View view;
        // Any keyboard type other than KEYBOARD_NOKEYS selects the spinner layout; touch-only
        // devices get the default layout.
        if (context.getResources().getConfiguration().keyboard !=
                Configuration.KEYBOARD_NOKEYS) {
            view = inflater.inflate(R.layout.f_date_picker_dialog_spinner, null);
        } else {
            view = inflater.inflate(R.layout.f_date_picker_dialog, null);
        }
        setView(view);
        setButton(BUTTON_POSITIVE, themeContext.getString(R.string.f_ok), this);
        setButton(BUTTON_NEGATIVE, themeContext.getString(R.string.f_cancel), this);

        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Both layouts must contain a DatePicker with id datePicker, or init fails with a
        // NullPointerException.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        // Assigned before updateTitle runs on the next line, because updateTitle formats the date
        // with this context.
        mContext = context;
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    /**
     * A nonzero resid is returned unchanged. For 0, the theme attribute is chosen by whether touch
     * exploration is on, and the resolved resource id is returned.
     */
    static int resolveDialogTheme(Context context, int resid) {
        if (resid == 0) {
            final TypedValue outValue = new TypedValue();
            int attrId = R.attr.f_datePickerDialogTheme;
            if (AccessibilityHelper.isTouchExplorationEnabled(context))
                attrId = R.attr.f_datePickerDialogTheme_accessibilityEnabled;
            context.getTheme().resolveAttribute(attrId, outValue, true);
            resid = outValue.resourceId;
        }
        return resid;
    }

    private void updateTitle(int year, int month, int day) {
        // With the calendar view hidden, the title shows the picked date with weekday and
        // abbreviated month. With it shown, the title is the fixed dialog title.
        if (!mDatePicker.getCalendarViewShown()) {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            String title = DateUtils.formatDateTime(mContext,
                    mCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_ABBREV_MONTH
                            | DateUtils.FORMAT_ABBREV_WEEKDAY);
            setTitle(title);
            // Re-arms the flag so that switching back to the calendar view restores the fixed
            // title.
            mTitleNeedsUpdate = true;
        } else {
            if (mTitleNeedsUpdate) {
                mTitleNeedsUpdate = false;
                setTitle(R.string.f_date_picker_dialog_title);
            }
        }
    }

    /**
     * Gets the {@link DatePicker} contained in this dialog.
     *
     * @return The date picker.
     */
    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case BUTTON_POSITIVE:
            if (mDateSetListener != null) {
                // Clearing focus first makes a field that is still being edited give up focus
                // before the picker's values are read.
                mDatePicker.clearFocus();
                mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(),
                        mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
            break;
        case BUTTON_NEGATIVE:
            // Cancels the dialog without calling the OnDateSetListener.
            cancel();
            break;
        }
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-initialising with the new date keeps this dialog registered as the listener.
        mDatePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a bundle without these keys would set the
        // picker to year 0, month 0, day 0.
        final int year = savedInstanceState.getInt(YEAR);
        final int month = savedInstanceState.getInt(MONTH);
        final int day = savedInstanceState.getInt(DAY);
        mDatePicker.init(year, month, day, this);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        mDatePicker.updateDate(year, month, dayOfMonth);
    }
}
