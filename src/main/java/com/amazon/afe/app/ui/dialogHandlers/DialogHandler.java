package com.amazon.afe.app.ui.dialogHandlers;

import android.view.View;

/**
 * Interface for Dialog Fragments to process button clicks
 */
public interface DialogHandler {
    /**
     * Receiver for Cancel button click event
     */
    void onCancel();

    /**
     * This method will be invoked on Focus changes
     * @param view the view that receives the focus
     * @param hasFocus whether or not focus is on the view
     */
    void onFocusChange(View view, boolean hasFocus);
}
