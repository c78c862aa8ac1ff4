/*
 * Popup that shows the tts_not_supported layout. Its single button sends the user to the
 * text-to-speech settings through LocaleUtils, passing the popup itself as the context.
 */
package com.amazon.afe.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.LocaleUtils;

public class TextToSpeechPopupWindow extends PopupWindow {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, because the button is looked up inside
        // this layout.
        setContentView(R.layout.tts_not_supported_pop_window);
        Button ttsButton = findViewById(R.id.system_prompt_error_tts_not_supported_button);
        ttsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocaleUtils.redirectToTextToSpeechSettings(TextToSpeechPopupWindow.this);
            }
        });
    }
}
