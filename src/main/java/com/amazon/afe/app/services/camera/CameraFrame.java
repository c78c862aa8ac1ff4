package com.amazon.afe.app.services.camera;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * A CameraFrame represents a captured frame and its metadata
 */
public interface CameraFrame {

    int getFrameNumber();

    Mat getMatGray();

    Mat getMatRGBA();

    Rect getROI();

    /**
     * Release the frame's image data
     */
    void release();

    void setROI(Rect rect);
}
