package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class EyeGazeTutorialPreferences extends PreferencesFile{

    /**
     * Names the private file holding the tutorial counter. A different name starts again from an
     * empty file, so the counter reads 0.
     */
    private final static String FILE_NAME = "EyeGazeTutorialPreferences";
    private final IntPair numTimesTutorialShown = new IntPair("com.amazon.afe.app.ui.pref.NUM_TIMES_TUTORIAL_SHOWN", 0);

    @Inject
    EyeGazeTutorialPreferences(@NonNull Context context) {
        super(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    @Override
    List<Pair> getDefaultValues() {
        return Collections.singletonList(numTimesTutorialShown);
    }

    /**
     * Gets the number of times the tutorial has been shown.
     *
     * @return Returns the counter value or 0 if unset.
     */
    public int getTutorialCounter () { return numTimesTutorialShown.getValueFromFile(); }

    /**
     * Increments the number of times a tutorial has been shown.
     * @return the new counter value
     */
    public int incrementTutorialCount() {
        // Example: a stored 2 makes this return 3 and store 3. An unset counter reads 0, so the
        // first call returns 1.
        int numTutorialShown = getTutorialCounter() + 1;
        numTimesTutorialShown.putNewValue(numTutorialShown);
        return numTutorialShown;
    }


}
