package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.EyeGazeModeController;
import com.amazon.afe.app.ui.EyeGazeTutorialController;
import com.amazon.afe.app.ui.dialogFragments.EyeGazeTutorialScreenFragment;

/**
 * The view model of the Fragment which handles the displaying of the business logic to the user for
 * the first-time tutorial for Eye Gaze.
 */
public class EyeGazeTutorialScreenViewModel extends FragmentViewModel {

    @NonNull
    private final LayoutSettingsStorage layoutSettingsStorage;
    @NonNull
    private final EyeGazeModeController eyeGazeModeController;
    @NonNull
    private final EyeGazeTutorialController eyeGazeTutorialController;
    @NonNull
    private final SharedPreferencesController sharedPreferencesController;
    /**
     * Stage values run 1 to 4. completeTutorialStep adds one to the current value, so a stage must
     * already be set before the first runnable fires.
     */
    private final int SELECTING_ACTIONS_STAGE = 1;
    private final int NAVIGATING_TILES_STAGE = 2;
    private final int NAVIGATING_HOME_STAGE = 3;
    private final int FINISH_TUTORIAL_STAGE = 4;
    /**
     * The length of time each tutorial stage lasts
     */
    private int TUTORIAL_STAGE_LENGTH = 9000; // In milliseconds. 9 seconds

    /**
     * Null until show() caches the coordinates. The X and Y getters read indexes 0 and 1 and throw
     * before then.
     */
    private int[] fakeTileXYCoordinates;

    /**
     * Null until beginTutorial runs, which is why onClose checks it before removing callbacks.
     */
    private Handler runnableHandler;

    /**
     * Each of the three runnables advances one stage. With 9000 ms per stage: stage 1 goes to 2 at
     * 9 s, 2 to 3 at 18 s, and 3 to 4 at 27 s, which closes the dialog.
     */
    Runnable firstStageRunnable = new Runnable() {
        @Override
        public void run() {
            completeTutorialStep();
        }
    };
    Runnable secondStageRunnable = new Runnable() {
        @Override
        public void run() {
            completeTutorialStep();
        }
    };
    Runnable thirdStageRunnable = new Runnable() {
        @Override
        public void run() {
            completeTutorialStep();
        }
    };

    /**
     * The current stage of the Tutorial, for which tutorial text step is currently being
     * displayed to the user.
     */
    public MutableLiveData<Integer> tutorialStage = new MutableLiveData<>();

    public EyeGazeTutorialScreenViewModel(@NonNull final LayoutSettingsStorage layoutSettingsStorage,
            @NonNull final EyeGazeModeController eyeGazeModeController,
            @NonNull final EyeGazeTutorialController eyeGazeTutorialController,
            @NonNull final SharedPreferencesController sharedPreferencesController) {
        this.layoutSettingsStorage = layoutSettingsStorage;
        this.eyeGazeModeController = eyeGazeModeController;
        this.eyeGazeTutorialController = eyeGazeTutorialController;
        this.sharedPreferencesController = sharedPreferencesController;
    }

    //Tutorial Methods

    /**
     * Initialize the Tutorial by kicking off the {@link Handler} for {@link Runnable}s of the 3
     * Stages of the EyeGaze Tutorial.
     */
    public void beginTutorial() {
        // The main looper runs the runnables on the UI thread, where MutableLiveData.setValue must
        // be called. A new handler is made on every show.
        runnableHandler = new Handler(Looper.getMainLooper());
        // Only the first runnable is posted here. Each later one is posted by completeTutorialStep
        // when the stage before it is reached.
        runnableHandler.postDelayed(firstStageRunnable, TUTORIAL_STAGE_LENGTH);
    }

    /**
     * Called when the {@link Runnable} tied to the amount of time each stage of the
     * tutorial is set to be displayed has finished.
     */
    public void completeTutorialStep() {
        //Update which stage of the tutorial is being shown
        setTutorialStage(getTutorialStage().getValue() + 1);
        // If the new Tutorial Stage is the second one
        if (getTutorialStage().getValue() == NAVIGATING_TILES_STAGE) {
            // And the first Runnable isn't null
            if (firstStageRunnable != null) {
                // Then Cancel the runnable that was waiting to be executed
                runnableHandler.removeCallbacks(firstStageRunnable);
            }
            // Then start the second Stage after the 9 seconds have passed.
            runnableHandler.postDelayed(secondStageRunnable, TUTORIAL_STAGE_LENGTH);
        } else if (getTutorialStage().getValue() == NAVIGATING_HOME_STAGE) {
            // Drops any post of this runnable that is still pending, so the same step cannot fire
            // twice when it was advanced by a direct call instead of the timer.
            if (secondStageRunnable != null) {
                runnableHandler.removeCallbacks(secondStageRunnable);
            }
            // Then start the third Stage after the 9 seconds have passed.
            runnableHandler.postDelayed(thirdStageRunnable, TUTORIAL_STAGE_LENGTH);
        } else if (getTutorialStage().getValue() == FINISH_TUTORIAL_STAGE) {
            // Check that the third Stage runnable is set, and if so
            if (thirdStageRunnable != null) {
                // Cancel the runnable
                runnableHandler.removeCallbacks(thirdStageRunnable);
                // And close the fragment
                cancel();
            }
        }
    }

    /**
     * Required Method for ViewModels.  Creates a new instance of the Tutorial Fragment for the ViewModel to show.
     *
     * @see FragmentViewModel#show(FragmentManager fragmentManager)
     */
    @Override
    DialogFragment createFragment() {
        // A new fragment instance on every show, so no view state carries over between launches.
        return new EyeGazeTutorialScreenFragment();
    }

    /**
     * Helper method to get the dimensions of UI Objects from the cached layout settings storage
     *
     * @param dimension The String name for the UI Element associated to the display dimension.
     * @return the int value of the display dimension
     */
    public int getDimension(String dimension) {
        // The cast drops any fractional part of the stored value.
        return (int)layoutSettingsStorage.getDimension(dimension);
    }

    /**
     * Method to get the current X Coordinate of the Fake Tile
     * @return Integer value of the Fake Tiles current X Coordinate
     */
    public int getFakeTileXCoordinate() {
        return fakeTileXYCoordinates[0];
    }

    /**
     * Returns the x and y local coordinates for the fake tile
     * @return integer array for x and y coordinates for fake tile
     */
    public int[] getFakeTileXYCoordinates() {
        // Returns the cached array itself, so changes by the caller alter the stored coordinates.
        return fakeTileXYCoordinates;
    }

    /**
     * Method to get the current Y Coordinate of the Fake Tile
     * @return Integer value of the Fake Tiles current Y Coordinate
     */
    public int getFakeTileYCoordinate() {
        return fakeTileXYCoordinates[1];
    }

    /**
     * Method to identify the Fragment's tag.  Used internally for lookup.
     * @return String of the unique name identifying the Eye Gaze Tutorial Screen Fragment.
     */
    @Override
    public String getTag() {
        // Passed by FragmentViewModel as the tag when the dialog is shown.
        return "EyeGazeTutorialScreenFragment";
    }

    /**
     * Used to get the variable on which stage of the tutorial is occurring.
     * @return integer value for the current stage of the tutorial
     */
    public MutableLiveData<Integer> getTutorialStage() {
        return tutorialStage;
    }

    /**
     * Updates settings that are persisted to storage and restarts the EyeGaze controls if
     * EyeGaze mode should be started.
     */
    @Override
    public void onClose() {
        // Runs on every close, whether by cancel, confirm or the end of the last stage, so each
        // showing counts once.
        updateTutorialLaunchedCounter();
        // Pending runnables are removed so none fires after dismissal. A late completeTutorialStep
        // would call cancel again when no dialog is held.
        if(runnableHandler != null) {
            if (firstStageRunnable != null) {
                runnableHandler.removeCallbacks(firstStageRunnable);
            }
            if (secondStageRunnable != null) {
                runnableHandler.removeCallbacks(secondStageRunnable);
            }
            if(thirdStageRunnable != null){
                runnableHandler.removeCallbacks(thirdStageRunnable);
            }
        }
        // Eye gaze controls restart only after the tutorial timers are stopped.
        if(eyeGazeModeController.shouldStartEyeGazeMode()) {
            eyeGazeModeController.startEyeGazeControls();
            eyeGazeModeController.lockOrientation();
        }
    }

    /**
     * Setter to cache the local screen coordinates of the Fake Tile to position the eye gaze cursor
     * @param coordinates The local coordinates of the Fake Tile {x,y}
     */
    public void setFakeTileXYCoordinates(final int[] coordinates) {
        // Stores the given array reference without copying it.
        this.fakeTileXYCoordinates = coordinates;
    }

    /**
     * Setter for which stage of the tutorial the user is on.
     *
     * @param stage the integer value of the stage the user is on.
     */
    public void setTutorialStage(final int stage) {
        // Must run on the main thread, because setValue notifies observers synchronously.
        tutorialStage.setValue(stage);
    }

    /**
     * Sets the {@link FragmentManager} and kicks off the tutorial by
     * configuring the coordinates for the fake tile.
     *
     * @param fragmentManager the currently active {@link FragmentManager} to show the fragment
     */
    @Override
    public void show(final FragmentManager fragmentManager) {
        // The fragment is created and shown first. The coordinates are then cached before the
        // stage timer starts.
        super.show(fragmentManager);
        setFakeTileXYCoordinates(eyeGazeTutorialController.getFakeTileXYCoordinates());
        beginTutorial();
    }

    /**
     * Increments the persisted count of how often the tutorial has been launched.
     */
    public void updateTutorialLaunchedCounter() {
        // Persisted through shared preferences, so the count survives restarts.
        sharedPreferencesController.getEyeGazeTutorialPreferences().incrementTutorialCount();
    }
}
