/*
 * Shows a transparent full-screen tutorial overlay, bound to EyeGazeTutorialScreenViewModel, that
 * steps through three stages. onCreate resets the stage to 1 each time the fragment is created.
 * onViewCreated observes the stage LiveData and swaps which step layout is visible as the stage
 * advances. Back press goes to the view model's cancel instead of dismissing the dialog directly.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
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

import com.amazon.afe.app.databinding.EyeGazeTutorialScreenBinding;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialScreenViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class EyeGazeTutorialScreenFragment extends DialogFragment {

    private EyeGazeTutorialScreenViewModel eyeGazeTutorialScreenViewModel;
    private EyeGazeTutorialScreenBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        eyeGazeTutorialScreenViewModel = ViewModelFactory.get(EyeGazeTutorialScreenViewModel.class);
        // Starts at step one on every creation of the fragment, whatever stage the view model last
        // held.
        eyeGazeTutorialScreenViewModel.setTutorialStage(1);
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getContext()), getTheme()){
            @Override
            public void onBackPressed() {
                eyeGazeTutorialScreenViewModel.cancel();
            }
        };
        // A transparent background with no dimming leaves the screen beneath visible around the
        // tutorial steps, and MATCH_PARENT stretches the window over the whole display.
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

        binding = EyeGazeTutorialScreenBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(eyeGazeTutorialScreenViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is bound to this fragment's lifecycle, so it stops receiving stage changes
        // once the fragment is destroyed.
        eyeGazeTutorialScreenViewModel.getTutorialStage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer stage) {
                // Stage 2 swaps step one for step two, and stage 3 swaps step two for step three;
                // any other value, including 1, leaves visibility unchanged.
                if (stage == 2) {
                    binding.tutorialFirstStep.setVisibility(View.GONE);
                    binding.tutorialSecondStep.setVisibility(View.VISIBLE);
                    // Applies the binding changes at once, rather than on the next frame.
                    binding.executePendingBindings();
                } else if (stage == 3) {
                    // Only step two is hidden here, so a jump straight from stage 1 to stage 3
                    // would leave step one showing beside step three.
                    binding.tutorialSecondStep.setVisibility(View.GONE);
                    binding.tutorialThirdStep.setVisibility(View.VISIBLE);
                    binding.executePendingBindings();
                }
            }
        });
    }
}
