package com.amazon.afe.app.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the popup activities that tell the user why the feature can't be used and send them to
 * the system settings. They are declared with a dialog theme, so a touch outside closes them.
 */
public abstract class PopupWindow extends AppCompatActivity {
}
