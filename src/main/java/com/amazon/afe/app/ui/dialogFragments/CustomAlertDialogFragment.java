/*
 * Shows a full-screen confirmation dialog whose text is the tile name given to initialize, or a
 * default delete confirmation when none was given, and forwards accept and cancel to a
 * CustomAlertDialogListener. The caller creates it with newInstance, calls initialize, then shows
 * it. onCreate dismisses the dialog at once when no listener has been set. The activity is held
 * weakly and is also used to track the fragment after destruction.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.CustomAlertDialogBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class CustomAlertDialogFragment extends DialogFragment implements DialogHandler {
    /**
     * Filled by newInstance or, for a fragment recreated by the framework, by onCreateView from
     * the hosting activity.
     */
    WeakReference<AppCompatActivity> activityWeakReference;
    CustomAlertDialogBinding binding;
    private CustomAlertDialogListener listener;

    private String tileDisplayText;
    private FragmentManager fragmentManager;

    /**
     * The caller still has to call initialize before the dialog is shown.
     */
    public static CustomAlertDialogFragment newInstance(AppCompatActivity activity) {
        final CustomAlertDialogFragment dialog = new CustomAlertDialogFragment();
        dialog.activityWeakReference = new WeakReference<>(activity);
        return dialog;
    }

    /**
     * Must be called before the user can accept or cancel, since both call the listener without a
     * null check. These values are not saved across recreation, so a recreated dialog closes.
     */
    public void initialize(String tileDisplayText, CustomAlertDialogListener listener) {
        this.tileDisplayText = tileDisplayText;
        this.listener = listener;
    }

    public void onAccept() {
        listener.onAccept();
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        fragmentManager = getFragmentManager();
        // A missing listener means initialize did not run on this instance; dismissing here stops
        // accept and cancel from reaching a null listener.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppCompatActivity activity = null;

        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
        } else {
            // The cast requires the hosting activity to be an AppCompatActivity.
            activityWeakReference = new WeakReference<>((AppCompatActivity) getActivity());
            activity = activityWeakReference.get();
        }

        View rootView = null;

        if (activity != null) {
            // Inflated without a parent; the dialog adds the returned root to its window.
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.custom_alert_dialog, null, false);
            binding.setHandler(this);
            // The binding receives this object under two variables, once as its handler and once
            // as the generic DialogHandler.
            binding.setDialogHandler(this);
            if (tileDisplayText != null) {
                binding.tileName.setText(tileDisplayText);
            } else {
                // Falls back to the delete confirmation string filled in with the default tile
                // name.
                binding.tileName.setText(activity.getResources().
                        getString(R.string.delete_confirmation,
                                activity.getResources().getString(R.string.delete_confirmation_default_tile_name)));
            }

            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            rootView = binding.getRoot();
        } else {
            Timber.e("Activity is null");
        }

        // This is null when the activity is gone, which leaves the dialog without content.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recreated dialog that closed in onCreate never reached onCreateView to take the activity.
        AppCompatActivity activity = activityWeakReference != null ? activityWeakReference.get() : null;

        if (activity != null) {
            AfeApplication.getRefWatcher(activity).watch(this);
        } else {
            Timber.e("Activity is null");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is always shown as the pressed state here, unlike CustomAlarmDialogFragment, which
        // first checks for physical keys.
        v.setPressed(hasFocus);
    }

    /**
     * Implemented by the caller and passed to initialize; each call to the fragment's onAccept or
     * onCancel is forwarded to the method of the same name here.
     */
    public interface CustomAlertDialogListener {
        void onAccept();
        void onCancel();
    }
}
