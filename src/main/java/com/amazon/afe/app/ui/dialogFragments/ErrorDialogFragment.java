/*
 * Shows an error message chosen by an error code, plays a matching earcon and reports cancellation
 * to an ErrorConfirmListener. newInstance reads the code from the caller's bundle, onCreate
 * restores it after recreation, and onCreateView maps it to text and an audio resource. The earcon
 * plays only while accessibility services are off. onSaveInstanceState sets a flag that makes
 * onShow refuse to show the dialog, and show commits with state loss allowed. initialize must be
 * called before onCancel, which calls the listener without a null check.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.ErrorDialogBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.callbackListeners.ErrorConfirmListener;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class ErrorDialogFragment extends DialogFragment implements DialogHandler {
    WeakReference<AppCompatActivity> activityWeakReference;
    private ErrorConfirmListener errorConfirmListener;

    ErrorDialogBinding binding;
    int errorCode;

    /**
     * Key shared by newInstance's argument bundle and the saved instance state.
     */
    private static final String BUNDLE_KEY_ERROR_CODE = "errorCode";

    // Error codes
    private static final int ERROR_NO_WIFI = 2;
    private static final int ERROR_NO_INTERNET = 3;
    private static final int ERROR_APP_PINNED = 4;
    private static final int ERROR_ALEXA_DISABLED = 5;
    private static final int ERROR_PARENTAL_CONTROL_ENABLED = 6;

    /**
     * Earcon resource URIs; ERROR_NO_WIFI uses the first and every other code uses the second.
     */
    private static final String NO_WIFI_RES_PATH =
            "android.resource://com.amazon.afe.app/raw/system_prompt_error_offline_info_about_connecting_else";
    private static final String NO_INTERNET_RES_PATH =
            "android.resource://com.amazon.afe.app/raw/system_prompt_error_offline_not_connected_to_service";

    private AccessibilityManager accessibilityManager;

    private FragmentManager fragmentManager;

    private boolean instanceStateSaved = false;
    String audioResPath;

    private Ringtone ringtone;

    /**
     * The bundle must not be null; without the key, errorCode stays 0 and the default message is
     * shown. The activity is held weakly for later view and audio work.
     */
    public static ErrorDialogFragment newInstance(AppCompatActivity activity, Bundle bundle ) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.activityWeakReference = new WeakReference<>(activity);
        if (bundle.containsKey(BUNDLE_KEY_ERROR_CODE)) {
            fragment.errorCode = bundle.getInt(BUNDLE_KEY_ERROR_CODE);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        fragmentManager = getFragmentManager();
        // Cleared only here, so an instance whose state was saved refuses onShow until it is
        // created again.
        instanceStateSaved = false;
        if (savedInstanceState != null) {
            // Keeps the current code when the key is missing.
            errorCode = savedInstanceState.getInt(BUNDLE_KEY_ERROR_CODE, errorCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppCompatActivity activity;
        // A fragment recreated by the system has no reference from newInstance, so the hosting
        // activity is captured here; it must be an AppCompatActivity or the cast throws.
        if(activityWeakReference != null) {
            activity = activityWeakReference.get();
        } else {
            activityWeakReference = new WeakReference<>((AppCompatActivity)getActivity());
            activity = activityWeakReference.get();
        }
        if (activity != null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.error_dialog, null, false);
            binding.setDialogHandler(this);

            // For example, errorCode 2 shows the no-Wi-Fi text with the Wi-Fi earcon, while 3 gets
            // the default text with the no-internet earcon.
            switch (errorCode) {
                case ERROR_ALEXA_DISABLED:
                    binding.errorText.setText(getResources().getString(R.string.system_prompt_error_earphones_connected));
                    audioResPath = NO_INTERNET_RES_PATH;
                    break;
                case ERROR_PARENTAL_CONTROL_ENABLED:
                    binding.errorText.setText(getResources().getString(R.string.system_prompt_error_parental_control));
                    audioResPath = NO_INTERNET_RES_PATH;
                    break;
                case ERROR_NO_WIFI:
                    binding.errorText.setText(getResources().getString(R.string.afe_no_wifi_error));
                    audioResPath = NO_WIFI_RES_PATH;
                    break;
                case ERROR_APP_PINNED:
                    binding.errorText.setText(getResources().getString(R.string.system_prompt_error_app_pinned));
                    audioResPath = NO_INTERNET_RES_PATH;
                    break;
                default:
                    binding.errorText.setText(getResources().getString(R.string.afe_trouble_connecting_error));
                    audioResPath = NO_INTERNET_RES_PATH;
                    break;
            }
            accessibilityManager = (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Audio plays only when no accessibility service is enabled.
            if(!accessibilityManager.isEnabled()) {
                playEarcon(audioResPath);
            }
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else
            {
                Timber.e("Activity is null");
                return null;
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            AfeApplication.getRefWatcher(activity).watch(this);
        } else {
            Timber.e("Activity is null");
        }
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Height comes from an integer resource and width is left as the theme sets it; outside
        // circular mode the window is also pinned to the bottom of the screen.
        params.height = getResources().getInteger(R.integer.custom_alert_dialog_height);
        getDialog().getWindow().setAttributes(params);

        if( !getResources().getBoolean(R.bool.circular_mode) ) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Utils.enter();
        // Marks that state was saved, so onShow stops showing the dialog for this instance.
        instanceStateSaved = true;
        Bundle bundle = savedInstanceState;
        bundle.putInt(BUNDLE_KEY_ERROR_CODE, errorCode);
        Utils.leave();
    }

    @Override
    public void onCancel() {
        // No null check: initialize must have supplied a listener first.
        errorConfirmListener.onCancelErrorDialog();
    }

    public void onShow(FragmentManager fm, String tag) {
        Timber.i("onShow " + tag);

        // Showing is skipped once state was saved or when no manager is given.
        if(!instanceStateSaved && fm != null) {
            show(fm, tag);
        } else {
            Timber.w("saveInstanceState has been called. Cannot show dialog until onStart or onResume.");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Lets the add commit after the activity saved its state, where a plain commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();

    }

    public void initialize(ErrorConfirmListener listener) {
        errorConfirmListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            // Pressed state follows focus on every device, with no keyboard check.
            v.setPressed(hasFocus);
    }

    private void playEarcon(String path) {
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            // getRingtone can return null for a URI it cannot resolve; the catch turns the
            // resulting NullPointerException into a log entry instead of a crash.
            try {
                ringtone = RingtoneManager.getRingtone(activity,  Uri.parse(path));
                // Play the earcon as media.
                AudioAttributes aa = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                ringtone.setAudioAttributes(aa);
                ringtone.play();
            } catch (NullPointerException npe) {
                Log.e(getTag(), "Could not play earcon due to NPE.", npe);
            }
        }
    }


}
