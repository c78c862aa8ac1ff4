/*
 * Builds the general full-screen "More Options" dialog. Its layout is data-bound to
 * MoreOptionsViewModel, which carries the dialog's actions. The fragment only sets the theme,
 * fetches the view model in onCreate before the dialog and view are built, and routes back press
 * to the view model's cancel.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.databinding.MoreOptionsDialogBinding;
import com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

/**
 * Creates a "More Options" dialog fragment.
 */
public class MoreOptionsFragment extends DialogFragment {

    private MoreOptionsViewModel moreOptionsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        // Must be set here, because both onCreateDialog and onCreateView use this view model.
        moreOptionsViewModel = ViewModelFactory.get(MoreOptionsViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // super is not called, so the back key does not dismiss the dialog directly;
                // closing is left to the view model.
                moreOptionsViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MoreOptionsDialogBinding binding = MoreOptionsDialogBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);
        // Binding the view model lets the layout's buttons call into it directly, so this fragment
        // needs no click handlers of its own.
        binding.setViewModel(moreOptionsViewModel);
        return binding.getRoot();
    }
}
