package com.amazon.afe.app.ui;

import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.regression.SimpleRegression;

import timber.log.Timber;

/**
 * Module to calculate the calibration parameters
 */

public class GazeCalibrationLinearRegression {
    /**
     * These are the SharedPreferences keys under which the activity stores the fit results.
     * Renaming one orphans values already stored.
     */
    public static final String OUTPUT_X_RATIO = "x_ratio";
    public static final String OUTPUT_Y_RATIO = "y_ratio";
    public static final String OUTPUT_X_OFFSET = "x_offset";
    public static final String OUTPUT_Y_OFFSET = "y_offset";

    /**
     * Below this row count, fit returns null instead of parameters.
     */
    private int minimumValidCalibrationData;
    private SimpleRegression regressorX;
    private SimpleRegression regressorY;


    /**
     * Create a linear regressor for eye gaze tracker calibration.
     * @param minimumValidCalibrationData Minimum number of valid calibration data.
     */
    public GazeCalibrationLinearRegression(int minimumValidCalibrationData) {
        this.minimumValidCalibrationData = minimumValidCalibrationData;
        Timber.i("Loaded gaze calibrator params: minimum_valid_calib_data="
                + minimumValidCalibrationData);
        regressorX = new SimpleRegression();
        regressorY = new SimpleRegression();
    }

    /**
     * Each element is unboxed, so a null entry throws NullPointerException.
     */
    private double[] toDoubleArray(List<Double> values) {
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    /**
     * Fit a linear model to the calibration data points from a viewer.
     * @param stimulusPositions N-by-2 matrix of stimulus positions.
     * @param detectionPositions N-by-2 matrix of detection positions.
     * @return Calibration parameters.
     */
    public Double[] fit(RealMatrix stimulusPositions, RealMatrix detectionPositions) {
        // Rows come from the detection matrix; if the stimulus matrix has fewer rows, getEntry
        // throws OutOfRangeException.
        int numberOfValidData = detectionPositions.getRowDimension();

        Timber.i("Number of valid calibration points used for automated gaze calibration: "
                + numberOfValidData + ".");

        if (numberOfValidData < minimumValidCalibrationData) {
            Timber.i("Minimum number of " + minimumValidCalibrationData
                    + " calibration data point is not met. Return null.");
            return null;
        }

        RealMatrix stimulusX = stimulusPositions.getColumnMatrix(0);
        RealMatrix stimulusY = stimulusPositions.getColumnMatrix(1);
        RealMatrix detectionX = detectionPositions.getColumnMatrix(0);
        RealMatrix detectionY = detectionPositions.getColumnMatrix(1);

        double xRatio;
        double xOffset;
        double yRatio;
        double yOffset;

        // Cleared so each fit uses only the current data, which lets the instance be reused.
        regressorX.clear();
        regressorY.clear();
        for (int i = 0; i < numberOfValidData; i++) {
            // Detection is the predictor and stimulus the response, so stimulus ≈ ratio ×
            // detection + offset. For example, detections 100 and 200 with stimuli 300 and 500
            // give ratio 2 and offset 100.
            regressorX.addData(detectionX.getEntry(i, 0), stimulusX.getEntry(i, 0));
            regressorY.addData(detectionY.getEntry(i, 0), stimulusY.getEntry(i, 0));
        }
        // SimpleRegression returns NaN with fewer than two points or when all detections are
        // equal.
        xRatio = regressorX.getSlope();
        xOffset = regressorX.getIntercept();
        yRatio = regressorY.getSlope();
        yOffset = regressorY.getIntercept();
        Double[] results = {xRatio, yRatio, xOffset, yOffset};

        return results;
    }

    /**
     * Calculate the calibration parameters.
     * @param detectionX Detection positions (x).
     * @param detectionY Detection positions (y).
     * @param stimulusX Stimulus positions (x).
     * @param stimulusY Stimulus positions (y).
     * @return Calibration parameters.
     */
    public Double[] getCalibrationParameters(List<Double> detectionX, List<Double> detectionY,
                                             List<Double> stimulusX, List<Double> stimulusY) {

        // Rows are sized from each list; setColumn throws if the paired list has a different
        // length.
        RealMatrix stimulus = new Array2DRowRealMatrix(stimulusX.size(), 2);
        stimulus.setColumn(0, toDoubleArray(stimulusX));
        stimulus.setColumn(1, toDoubleArray(stimulusY));

        RealMatrix detection = new Array2DRowRealMatrix(detectionX.size(), 2);
        detection.setColumn(0, toDoubleArray(detectionX));
        detection.setColumn(1, toDoubleArray(detectionY));

        return fit(stimulus, detection);
    }
}
