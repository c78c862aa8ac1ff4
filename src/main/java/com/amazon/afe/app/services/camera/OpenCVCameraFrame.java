package com.amazon.afe.app.services.camera;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * OpenCVCameraFrame represents a captured frame and its metadata fetched from OpenCV library
 */
public class OpenCVCameraFrame implements CameraFrame {
    private Mat matGray = null;
    private Mat matRGBA = null;
    private int frameNumber;
    private Rect roi = null;

    public OpenCVCameraFrame(Mat matGray, Mat matRGBA, int frameNumber) {
        this.matGray = matGray;
        this.matRGBA = matRGBA;
        this.frameNumber = frameNumber;
    }

    /**
     * Creates a frame that only keeps its data when isStored is true.
     */
    public OpenCVCameraFrame(Mat matGray, Mat matRGBA, int frameNumber, boolean isStored) {
        if(isStored) {
            this.matGray = matGray;
            this.matRGBA = matRGBA;
            this.frameNumber = frameNumber;
        }
    }

    @Override
    public int getFrameNumber() {
        return frameNumber;
    }

    @Override
    public Mat getMatGray() {
        return matGray;
    }

    @Override
    public Mat getMatRGBA() {
        return matRGBA;
    }

    @Override
    public Rect getROI() {
        return roi;
    }

    @Override
    public synchronized void release() {
        // Nulling each field makes a second release() a no-op. The camera thread releases the
        // frame it replaces while a listener on the sending thread may release it too.
        if(matRGBA != null) {
            matRGBA.release();
            matRGBA = null;
        }
        if(matGray != null) {
            matGray.release();
            matGray = null;
        }
    }

    @Override
    public void setROI(Rect rect) {
        // A null rect keeps the previous ROI. The clone stops later changes to the caller's Rect
        // from altering this frame.
        if (rect != null)
            roi = rect.clone();
    }
}
