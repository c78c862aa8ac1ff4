/*
 * Shows a transparent full-screen dialog that invites the user to try new features, with its
 * layout bound to FeatureDiscoveryViewModel. onViewCreated observes the view model's enableEyeGaze
 * LiveData. When it turns true, the fragment launches EyeGazeModeDisclaimerActivity tagged with a
 * source string and then closes itself through the view model's cancel. Back press takes the same
 * cancel path.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.amazon.afe.app.databinding.FeatureDiscoveryBinding;
import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity;
import com.amazon.afe.app.ui.viewModels.FeatureDiscoveryViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Creates Feature Discovery dialog to let users try out new features
 */
public class FeatureDiscoveryFragment extends DialogFragment {

    private FeatureDiscoveryViewModel featureDiscoveryViewModel;
    /**
     * Captured in onCreate and used by the observer to start the disclaimer activity.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        featureDiscoveryViewModel = ViewModelFactory.get(FeatureDiscoveryViewModel.class);
        context = getContext();
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getContext()), getTheme()){
            @Override
            public void onBackPressed() {
                // super is not called, so back does not dismiss the dialog by itself; the view
                // model's cancel handles closing.
                featureDiscoveryViewModel.cancel();
            }
        };
        // Same window setup as the tutorial overlay: a transparent background, no dimming behind,
        // and a window stretched to the full screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FeatureDiscoveryBinding binding = FeatureDiscoveryBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(featureDiscoveryViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is bound to this fragment's lifecycle, so it stops after the fragment is
        // destroyed.
        featureDiscoveryViewModel.getEnableEyeGaze().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enableEyeGaze) {
                // A false value leaves the dialog open and starts nothing.
                if (enableEyeGaze) {
                    // Start the eye gaze disclaimer activity
                    Intent intent = new Intent(context, EyeGazeModeDisclaimerActivity.class);
                    String source = "ttaApp";
                    // The launch source is passed to the disclaimer activity under the key
                    // "enablementSource".
                    intent.putExtra("enablementSource", source);
                    // The activity is started before cancel, so the dialog closes only after the
                    // launch request has been sent.
                    context.startActivity(intent);
                    // Close the dialog
                    featureDiscoveryViewModel.cancel();
                }
            }
        });
    }
}
