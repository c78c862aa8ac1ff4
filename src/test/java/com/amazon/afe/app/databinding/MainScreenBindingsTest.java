package com.amazon.afe.app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.amazon.afe.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layouts of the main screen and of grid management inflate on a tablet screen into their
 * bindings, with every view that the code reaches through the binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class MainScreenBindingsTest {

    @Test
    public void layoutsInflateIntoTheirBindings() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Internal_Speech_v21_Theme_Fluid_Dark_Context);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);

        MainBinding main = inflate(inflater, parent, R.layout.main);
        assertNotNull(main.backButton);
        assertNotNull(main.nextButton);
        assertNotNull(main.bottomBar);
        assertNotNull(main.settingsKebab);
        assertNotNull(main.titleBarTextDone);
        assertNotNull(main.javaSurfaceView);
        assertNotNull(main.screenCursorPoint);
        assertNotNull(main.innerCircleSelectionBack);
        assertNotNull(main.outerCircleSelectionNext);
        assertTrue(main.speechChrome instanceof com.amazon.afe.app.ui.view.SpeechChrome);

        TouchAccessItemBinding tile = inflate(inflater, parent, R.layout.touch_access_item);
        assertNotNull(tile.touchAccessRemoveIcon);
        assertNotNull(tile.innerCircleSelection);
        TabItemBinding tab = inflate(inflater, parent, R.layout.tab_item);
        assertNotNull(tab.tabItem);
        QuickQuestionDialogBinding question = inflate(inflater, parent, R.layout.quick_question_dialog);
        assertNotNull(question.sendButtonContainer);
        assertNotNull(question.quickQuestionResetTextButton);
        ErrorDialogBinding error = inflate(inflater, parent, R.layout.error_dialog);
        assertNotNull(error.confirmError);
        CustomAlertDialogBinding alert = inflate(inflater, parent, R.layout.custom_alert_dialog);
        assertNotNull(alert.tileName);
        MoreOptionsDialogBinding moreOptions = inflate(inflater, parent, R.layout.more_options_dialog);
        assertNotNull(moreOptions.moreOptionsGesture);
        ChangeLayoutDialogBinding changeLayout = inflate(inflater, parent, R.layout.change_layout_dialog);
        assertNotNull(changeLayout.layoutSmallButton);
        ResetTilesToDefaultsDialogBinding reset = inflate(inflater, parent, R.layout.reset_tiles_to_defaults_dialog);
        assertNotNull(reset.deleteConfirmationText);
    }

    private static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, FrameLayout parent, int layout) {
        T binding = DataBindingUtil.inflate(inflater, layout, parent, false);
        binding.executePendingBindings();
        return binding;
    }
}
