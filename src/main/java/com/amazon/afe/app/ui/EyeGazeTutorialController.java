package com.amazon.afe.app.ui;

/**
 * Holds the x,y pair for the fake tile. A pair of exactly (0, 0) counts as unset and is replaced
 * by a fixed default pair.
 */
public class EyeGazeTutorialController {
    private boolean fakeCoordinatesHaveBeenSet;
    private int[] fakeTileXYCoordinates;
    private int[] defaultCoords;
    /**
     * Constructor for Eye Gaze Tutorial created to initialize fakeTileXYCoordinates
     */
    public EyeGazeTutorialController(final int[] coordinates) {
        fakeCoordinatesHaveBeenSet = false;
        defaultCoords = new int[]{1282, 180};
        // The array is kept by reference, so later writes by the caller show through. It must hold
        // at least two elements.
        fakeTileXYCoordinates = coordinates;
    }

    /**
     * Getter for fakeCoordinatesHaveBeenSet
     */
    public boolean getFakeCoordinatesHaveBeenSet() {
        return this.fakeCoordinatesHaveBeenSet;
    }

    /**
     * Getter for fakeTileXYCoordinates
     * returns the default coordinates when both x and y are 0
     */
    public int[] getFakeTileXYCoordinates() {
        // Only both values being zero triggers the fallback; (0, 5) is returned as is.
        if (fakeTileXYCoordinates[0] == 0 && fakeTileXYCoordinates[1] == 0) {
            return defaultCoords;
        }
        return fakeTileXYCoordinates;
    }

    /**
     * Setter for fakeCoordinatesHaveBeenSet
     */
    public void setFakeCoordinatesHaveBeenSet(boolean setVal) {
        this.fakeCoordinatesHaveBeenSet = setVal;
    }

    /**
     * Setter for fakeTileXYCoordinates
     * falls back to the default coordinates when both x and y are 0
     */
    public void setFakeTileXYCoordinates(int[] coordinates) {
        if (coordinates[0] == 0 && coordinates[1] == 0) {
            this.fakeTileXYCoordinates = defaultCoords;
        } else {
            this.fakeTileXYCoordinates = coordinates;
        }
    }
}
