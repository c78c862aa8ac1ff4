/*
 * Popup screen with a fixed layout whose single button sends the user to the device's language
 * settings through LocaleUtils.
 */
package com.amazon.afe.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.LocaleUtils;

public class LocalePopupWindow extends PopupWindow {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before findViewById, otherwise the button lookup returns
        // null.
        setContentView(R.layout.locale_not_supported_pop_window);

        ((Button)(findViewById(R.id.system_prompt_error_locale_not_supported_button))).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this popup as the context for the redirect.
                        LocaleUtils.redirectToLanguageSettings(LocalePopupWindow.this);
                    }
                });
    }
}
