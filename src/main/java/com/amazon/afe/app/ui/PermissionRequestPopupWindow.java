package com.amazon.afe.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.amazon.afe.app.R;

import timber.log.Timber;

/**
 * Popup shown when eye gaze is on but the camera or storage permission is missing. Its only button
 * sends the user to the app's settings page, where the permissions are granted again.
 */
public class PermissionRequestPopupWindow extends PopupWindow {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_request_pop_window);
        Button permissionButton = findViewById(R.id.system_prompt_error_permission_request_button);
        permissionButton.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.d(e, "app settings page failed to launch");
            }
        });
    }
}
