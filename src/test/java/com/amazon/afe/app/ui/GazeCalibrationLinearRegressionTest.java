/*
 * Checks that GazeCalibrationLinearRegression fits one line per axis, from detection to stimulus
 * coordinates. The arguments are detection x, detection y, stimulus x, stimulus y. The result is
 * ordered x ratio, y ratio, x offset, y offset, and it is null when given two points with the
 * constructor argument 3.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class GazeCalibrationLinearRegressionTest {

    @Test
    public void fitsRatioAndOffsetPerAxisInStoredOrder() {
        GazeCalibrationLinearRegression regression = new GazeCalibrationLinearRegression(3);

        // stimulus x = 2 * detection x + 100, stimulus y = -3 * detection y + 400
        Double[] params = regression.getCalibrationParameters(
                Arrays.asList(100.0, 200.0, 300.0), Arrays.asList(50.0, 60.0, 70.0),
                Arrays.asList(300.0, 500.0, 700.0), Arrays.asList(250.0, 220.0, 190.0));

        // x: 100 to 300 and 200 to 500 give slope 2 and offset 100; y: 50 to 250 and 60 to 220
        // give slope -3 and offset 400.
        assertArrayEquals(new Double[]{2.0, -3.0, 100.0, 400.0}, roundedTo6(params));
    }

    @Test
    public void tooFewPointsGiveNoParameters() {
        GazeCalibrationLinearRegression regression = new GazeCalibrationLinearRegression(3);

        assertNull(regression.getCalibrationParameters(Arrays.asList(1.0, 2.0), Arrays.asList(1.0, 2.0),
                Arrays.asList(3.0, 5.0), Arrays.asList(3.0, 5.0)));
    }

    private static Double[] roundedTo6(Double[] values) {
        // Rounding to six decimals absorbs floating-point error, so exact values can be compared.
        return Arrays.stream(values).map(v -> Math.round(v * 1e6) / 1e6).toArray(Double[]::new);
    }
}
