package com.amazon.afe.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the popup activities that tell the user why the feature can't be used and send them to
 * the system settings. Shown with a dialog theme; a touch outside the popup closes it.
 */
public abstract class PopupWindow extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
    }
}
