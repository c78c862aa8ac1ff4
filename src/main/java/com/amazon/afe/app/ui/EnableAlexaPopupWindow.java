package com.amazon.afe.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.AlexaUtils;

/**
 * Popup shown when Alexa is disabled on the device. Its only button sends the user to the Alexa
 * settings.
 */
public class EnableAlexaPopupWindow extends PopupWindow {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_alexa_pop_window);
        Button alexaButton = findViewById(R.id.system_prompt_error_alexa_disabled_button);
        alexaButton.setOnClickListener(v -> AlexaUtils.redirectToAlexaSettings(EnableAlexaPopupWindow.this));
    }
}
