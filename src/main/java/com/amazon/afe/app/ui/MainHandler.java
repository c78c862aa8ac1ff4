/*
 * Callbacks the main screen's handler implements for title clicks, cancelling, paging and focus
 * changes.
 */
package com.amazon.afe.app.ui;

import android.view.View;

public interface MainHandler {

    void onTitleClicked();

    void onCancel();

    void goToNextPage();

    void goToPreviousPage();

    /**
     * Listener for focus change
     */
    void onFocusChange(View view, boolean b);
}
