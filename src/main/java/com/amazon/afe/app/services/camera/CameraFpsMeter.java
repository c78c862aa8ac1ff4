/*
 * Estimates frames per second from OpenCV tick counts. The first measure() call only sets the
 * baseline, and after that every twentieth call recomputes fps from the ticks elapsed since the
 * previous checkpoint.
 */
package com.amazon.afe.app.services.camera;

import org.opencv.android.FpsMeter;
import org.opencv.core.Core;

public class CameraFpsMeter extends FpsMeter {
    private static final int STEP = 20;
    private int framesCounter;
    private double frequency;
    private long prevFrameTime;
    private double fps = 0.0;
    boolean isInitialized = false;

    public double getFps() {
        return fps;
    }

    @Override
    public void init() {
        framesCounter = 0;
        frequency = Core.getTickFrequency();
        prevFrameTime = Core.getTickCount();
    }

    @Override
    public void measure() {
        if(!isInitialized) {
            init();
            isInitialized = true;
        }
        else {
            framesCounter++;
            if ((framesCounter % STEP) == 0) {
                long time = Core.getTickCount();
                if (time - prevFrameTime > 0) {
                    // Example: a frequency of 1000000 ticks/s and 500000 ticks over 20 frames
                    // gives 20 * 1000000 / 500000 = 40 fps; the positive check avoids dividing by
                    // zero.
                    this.fps = STEP * frequency / (time - prevFrameTime);
                }
                prevFrameTime = time;
            }
        }
    }
}
