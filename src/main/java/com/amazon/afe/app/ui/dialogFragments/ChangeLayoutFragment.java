/*
 * Shows a full-screen dialog of four radio buttons for choosing the tile layout density, bound to
 * a ChangeLayoutViewModel obtained from ViewModelFactory. Pressing back calls the view model's
 * cancel instead of closing the dialog directly. The resetCheckedButton runnable re-syncs the
 * radio buttons with the view model's current density, and its getter lets other code run it
 * again; it stays null until onCreateView.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.ChangeLayoutDialogBinding;
import com.amazon.afe.app.ui.viewModels.ChangeLayoutViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.TileLayoutSetting;

public class ChangeLayoutFragment extends DialogFragment {

    private ChangeLayoutViewModel changeLayoutViewModel;
    private Runnable resetCheckedButton;

    /**
     * Returns null until onCreateView has run.
     */
    public Runnable getResetCheckedButton() {
        return resetCheckedButton;
    }

    /**
     * Swaps the background drawable together with the checked state, so the look and the state
     * always change together.
     */
    private void setRadioChecked(RadioButton radioButton, boolean isChecked) {
        if (isChecked) {
            radioButton.setBackgroundResource(R.drawable.radio_selected);
        } else {
            radioButton.setBackgroundResource(R.drawable.radio_unselected);
        }
        radioButton.setChecked(isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);

        changeLayoutViewModel = ViewModelFactory.get(ChangeLayoutViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onBackPressed does not call super, so back never dismisses the dialog itself; only
        // changeLayoutViewModel.cancel() runs.
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                changeLayoutViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        ChangeLayoutDialogBinding binding =
                ChangeLayoutDialogBinding.inflate(localInflater, container, false);
        binding.setViewModel(changeLayoutViewModel);

        // Maps Large to LOW_DENSITY, Medium to MEDIUM_DENSITY, Default to DEFAULT_DENSITY and
        // Small to HIGH_DENSITY, so exactly one button is checked when the current setting is one
        // of these four. The runnable holds the binding, so it updates this view's buttons.
        resetCheckedButton = () -> {
            TileLayoutSetting currentSetting = changeLayoutViewModel.getCurrentDensitySetting();
            setRadioChecked(binding.layoutLargeButton, currentSetting.equals(TileLayoutSetting.LOW_DENSITY));
            setRadioChecked(binding.layoutMediumButton, currentSetting.equals(TileLayoutSetting.MEDIUM_DENSITY));
            setRadioChecked(binding.layoutDefaultButton, currentSetting.equals(TileLayoutSetting.DEFAULT_DENSITY));
            setRadioChecked(binding.layoutSmallButton, currentSetting.equals(TileLayoutSetting.HIGH_DENSITY));
        };
        // Run once here so the first display matches the stored setting.
        resetCheckedButton.run();

        return binding.getRoot();
    }
}
