/*
 * Child graph scoped to MainScope. It injects members into four activity types and a view model,
 * using MainModule bindings together with everything ApplicationComponent provides.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity;
import com.amazon.afe.app.ui.GazeCalibrationActivity;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.MainViewModel;
import com.amazon.afe.app.ui.PipActivity;

import dagger.Subcomponent;

@MainScope
@Subcomponent(modules = MainModule.class)
public interface MainComponent {
    void inject(MainActivity mainActivity);
    void inject(GazeCalibrationActivity gazeCalibrationActivity);
    void inject(EyeGazeModeDisclaimerActivity eyeGazeModeDisclaimerActivity);
    void inject(PipActivity pipActivity);
    /**
     * Unlike the void overloads, this hands back the view model it was given after injecting it,
     * so the call can be used inline.
     */
    MainViewModel inject(MainViewModel mainViewModel);
}
