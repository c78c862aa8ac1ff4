/*
 * Shows a full-screen confirmation dialog for resetting tiles, with its content bound to a
 * ResetTilesToDefaultsViewModel. The view model is fetched in onCreate and attached to the binding
 * in onCreateView. A back press is routed to the view model's cancel. The title's top margin is
 * computed after the first layout pass and again on every configuration change.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.ResetTilesToDefaultsDialogBinding;
import com.amazon.afe.app.ui.viewModels.ResetTilesToDefaultsViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

public class ResetTilesToDefaultsFragment extends DialogFragment {

    private ResetTilesToDefaultsViewModel resetTilesToDefaultsViewModel;
    private ResetTilesToDefaultsDialogBinding binding;

    public ResetTilesToDefaultsFragment() {}

    /**
     * Takes the smaller of two positions: the top that leaves the text, title, button and bottom
     * margin flush with the bottom of the screen, and the top that vertically centres the title.
     * For example, with a height of 1920, text 300, title 100, button 150 and margin 50, the first
     * gives 1320 and the centre gives 910, so the margin is 910.
     */
    private void setLayoutMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.titleText.getLayoutParams();
        // Screen height as reported by the device
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int top = height;
        top -= binding.deleteConfirmationText.getHeight();
        top -= binding.titleText.getHeight();
        top -= binding.confirmBtn.getHeight();
        top -= (int) getResources().getDimension(R.dimen.button_margin_bottom);
        top = Math.min((height - binding.titleText.getHeight()) / 2, top);
        params.setMargins(0, top, 0 ,0);
        binding.titleText.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the screen height, so the margin is recomputed.
        setLayoutMargins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        // The view model comes from the shared factory rather than being created here.
        resetTilesToDefaultsViewModel = ViewModelFactory.get(ResetTilesToDefaultsViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding onBackPressed without calling super means back does not dismiss the dialog;
        // the view model's cancel decides what happens.
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                resetTilesToDefaultsViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ResetTilesToDefaultsDialogBinding.inflate(LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(resetTilesToDefaultsViewModel);

        // The margin is computed once the views are laid out, since before that getHeight()
        // returns 0.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding.getRoot().post(this::setLayoutMargins);


        return binding.getRoot();
    }
}
