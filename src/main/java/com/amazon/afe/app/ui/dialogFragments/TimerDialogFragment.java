/*
 * Full-screen dialog offering a grid of preset timer lengths. Tapping one turns the minutes into a
 * timer utterance and passes it, tagged "timer", to the UtteranceListener given to initialize.
 * Cancel and custom-timer actions go to the same listener. onCreateView reads circular mode before
 * getTimerPeriods, so a round screen gets its two extra lengths, and then wires the adapter and
 * grid span. The context sits in a WeakReference filled by newInstance, or from getContext when
 * absent, and most methods log and do nothing once it is cleared; listener events raised before
 * initialize are dropped.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.TimerDialogBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.FrequentTimerAdapter;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;
import com.amazon.afe.app.ui.dialogHandlers.TimerDialogHandler;
import com.amazon.afe.app.ui.utteranceGenerators.timerUtteranceGenerators.TimerUtteranceGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A dialog fragment for the general timer tile.
 */
public class TimerDialogFragment extends DialogFragment implements TileDialogFragment, DialogHandler, TimerDialogHandler {
    private static final int GRID_SPAN_LANDSCAPE = 4;
    private static final int GRID_SPAN_PORTRAIT = 1;
    private FragmentManager fragmentManager;
    private List<Integer> timerPeriods;
    private TimerUtteranceGenerator utteranceGenerator;
    /**
     * Null until a grid item is clicked; onSetUtterance then reads it through getUtterance.
     */
    String selectedTimerUtterance;
    private FrequentTimerAdapter frequentTimerListAdapter;
    private RecyclerView recyclerView;
    TimerDialogBinding timerDialogBinding;
    /**
     * Set from the circular_mode resource in onCreateView; it decides the extra periods and, on
     * configuration changes, the grid span.
     */
    boolean circularMode;
    /**
     * Weak, so the fragment does not by itself keep the context reachable; every use must handle
     * get returning null.
     */
    private WeakReference<Context> contextWeakReference;
    private AccessibilityManager accessibilityManager;
    private SpeakResourceAction announceAction;
    private UtteranceListener utteranceListener;

    /**
     * Speaks the timer dialog title announcement.
     * This method is only called when TalkBack is disabled.
     */
    private void announceVUI() {
        // announceAction is only assigned in onCreateView, so a call before that does nothing.
        if (announceAction != null) {
            announceAction.doAction(getContext());
        }
    }

    /**
     * Get the list of frequently used timer periods for filling into
     * the grid view adapter
     *
     * @return List of timer periods
     */
    private List<Integer> getTimerPeriods() {
        // List order is grid order. A circular screen yields 1, 2, 5, 10, 30, 45, any other yields
        // 1, 2, 5, 10, and a cleared context yields an empty list and so an empty grid.
        List<Integer> timerPeriods = new ArrayList<Integer>();
        Context context = contextWeakReference.get();
        if(context != null) {
            // Pre load the timer periods for the adapter
            timerPeriods.add(1);
            timerPeriods.add(2);
            timerPeriods.add(5);
            timerPeriods.add(10);
            // circularMode must already be set, which onCreateView does before calling this.
            if(circularMode) {
                timerPeriods.add(30);
                timerPeriods.add(45);
            }
        } else {
            Timber.e("Context is null");
        }
        return timerPeriods;
    }

    /**
     * Initialize the timer period grid
     *
     * @param context the Context
     * @param recyclerView the recyclerView for the grid
     * @param adapter the Adapter for the recyclerView
     */
    private void initTimerListView(Context context, RecyclerView recyclerView, final FrequentTimerAdapter adapter) {
        GridLayoutManager gridLayoutManager;
        // One column only in portrait on a non-circular screen, four in every other case; a round
        // screen in portrait still gets four.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                !getResources().getBoolean(R.bool.circular_mode)) {
            gridLayoutManager = new GridLayoutManager(context, GRID_SPAN_PORTRAIT);
        } else {
            gridLayoutManager = new GridLayoutManager(context, GRID_SPAN_LANDSCAPE);
        }
        // set an adapter on it
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
    }

    /**
     * Create an instance of the dialog
     * @return the dialog fragment instance
     */
    public static TimerDialogFragment newInstance(Context context) {
        TimerDialogFragment mediaTypeDialog = new TimerDialogFragment();
        // A fragment the system rebuilds without this method has a null reference, which
        // onCreateView fills from getContext.
        mediaTypeDialog.contextWeakReference = new WeakReference<>(context);
        return mediaTypeDialog;
    }

    /**
     * Makes the view important for accessibility again after a short delay.
     *
     * @param view the tile view
     */
    private void resetAccessibilityImportance(final View view) {
        // Runs from the view's message queue 500 ms later, so the flag changes after the dialog
        // appears rather than during creation.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }, 500);
    }

    /**
     * Change the background of the layout depending on the keyboard state
     *
     * @param keyboardPresent true if a hardware keyboard is available
     */
    private void setLayoutBackgrounds(boolean keyboardPresent) {
        Context context = contextWeakReference.get();
        if(context != null) {
            // With a hardware keyboard the selector drawable gives the back chevron and title a
            // visible focus state; without one their backgrounds are cleared.
            if (keyboardPresent) {
                timerDialogBinding.dialogTitleBar.backChevron.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                timerDialogBinding.dialogTitleBar.dialogTitle.setBackground(context.getDrawable(R.drawable.selector_menu_item));
            } else {
                timerDialogBinding.dialogTitleBar.backChevron.setBackground(null);
                timerDialogBinding.dialogTitleBar.dialogTitle.setBackground(null);
            }
        } else {
            Timber.e("Context is null");
        }
    }

    @Override
    public String getUtterance() {
        String utterance = null;
        // Null when the context is gone or when no period has been chosen yet.
        if(contextWeakReference.get() != null) {
            utterance = selectedTimerUtterance;
        } else {
            Timber.e("Context is null");
        }
        return utterance;
    }

    @Override
    public void initialize(UtteranceListener utteranceListener) {
        this.utteranceListener = utteranceListener;
    }

    @Override
    public void onCancel() {
        if (utteranceListener!=null) {
            // The "timer" tag tells the listener which dialog sent the event; onSetUtterance and
            // onCreateCustomTimerDialog pass the same tag.
            utteranceListener.onUtteranceCancelled("timer");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // HARDKEYBOARDHIDDEN_NO means a hardware keyboard is exposed, which is what this flag
        // really tracks despite its name.
        boolean fullscreen = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        setLayoutBackgrounds(fullscreen);
        GridLayoutManager gridLayoutManager;
        // Orientation plus circular mode picks the span here, as in initTimerListView.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !circularMode) {
            gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_PORTRAIT);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_LANDSCAPE);
        }
        // Only the layout manager is swapped; the adapter and its period list are kept as they
        // are.
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A normal-style dialog drawn with a full-screen theme that has no action bar; onResume
        // also stretches the window to its parent's size.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        fragmentManager = getFragmentManager();
    }

    @Override
    public void onCreateCustomTimerDialog() {
        Context context = contextWeakReference.get();
        if(context != null) {
            if(utteranceListener != null) {
                // The first argument is always null here.
                utteranceListener.onCreateCustom(null, "timer");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = null;
        // The reference is null when the fragment was not made through newInstance.
        if(contextWeakReference != null) {
            context = contextWeakReference.get();
        } else  {
            contextWeakReference = new WeakReference<Context>(getContext());
            context = contextWeakReference.get();
        }
        if(context != null) {
            // Inflated without a parent; the root is returned for the dialog to host instead.
            timerDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.timer_dialog, null, false);
            // Bind this fragment's handlers to the binding
            timerDialogBinding.setHandler(this);
            timerDialogBinding.setTimerhandler(this);

            // Must run before getTimerPeriods below, which reads circularMode.
            circularMode = context.getResources().getBoolean(R.bool.circular_mode);

            // Set up the utterance generator
            utteranceGenerator = new TimerUtteranceGenerator(context);


            // Get the list of timer periods
            timerPeriods = getTimerPeriods();

            recyclerView = timerDialogBinding.frequentTimerList;
            // adapter to show grid of timer periods available for the user
            frequentTimerListAdapter = new FrequentTimerAdapter(timerPeriods, new FrequentTimerAdapter.OnItemClickListener<Integer>() {
                @Override
                public void onItemClick(Integer timerPeriod) {
                    // Hours and seconds are zero and the tapped minutes go in the middle. Tapping
                    // 5 calls getTimerUtterance(0, 5, 0), and onSetUtterance forwards the result.
                    selectedTimerUtterance = utteranceGenerator.getTimerUtterance(0, timerPeriod, 0);
                    onSetUtterance();
                }
            });
            timerDialogBinding.dialogTitleBar.dialogTitle.setText(getResources().getString(R.string.timer_title_text));
            initTimerListView(context, recyclerView, frequentTimerListAdapter);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Any keyboard type other than KEYBOARD_NOKEYS turns on the focus backgrounds.
            setLayoutBackgrounds(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);

            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Casts the context to MainActivity, so the fragment must be built with that activity
            // as its context or this throws ClassCastException.
            announceAction = ((MainActivity)context).getSpeakResourceActionFactory().create(R.raw.timer_title_text, R.string.timer_title_text);

            // Only speak if talkback is disabled.
            if (!accessibilityManager.isEnabled()) {
                // Within the accessibility-off branch the title is spoken only on a circular
                // screen.
                if (circularMode) {
                    announceVUI();
                }
            } else {
                // isEnabled is true when any accessibility service runs, not just TalkBack. In
                // that case, instead of speaking, the back chevron is made important for
                // accessibility after the delay.
                resetAccessibilityImportance(timerDialogBinding.dialogTitleBar.backChevron);
            }
            return timerDialogBinding.getRoot();
        } else {
            Timber.e("Context is null");
            // Returning null leaves the dialog with no content view.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Context context = contextWeakReference.get();
        if(context != null) {
            // Hands the fragment to the application's reference watcher after super.onDestroy has
            // torn it down.
            AfeApplication.getRefWatcher(context).watch(this);
        } else {
            Timber.e("Context is null");
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            // Focus shows as pressed state only when a keyboard exists, matching the backgrounds
            // set in setLayoutBackgrounds.
            view.setPressed(hasFocus);
        }
    }

    @Override
    public void onResume() {
        // Set on every resume and before super.onResume, so the dialog window fills the screen's
        // width and height.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onSetUtterance() {
        if(utteranceListener!=null) {
            // Forwards null when no period has been chosen yet.
            utteranceListener.onUtteranceSet(getUtterance(), "timer");
        }
    }

    @Override
    public void onShow(FragmentManager fragmentManager, String timer_tag) {
        // The tag goes straight to show and becomes the fragment's tag in that manager.
        show(fragmentManager, timer_tag);
    }
}
