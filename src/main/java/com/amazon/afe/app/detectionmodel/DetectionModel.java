package com.amazon.afe.app.detectionmodel;

import android.content.Context;

import com.amazon.afe.app.services.camera.CameraFrame;

import java.util.List;

/**
 * Interface defining how to process an image for a general detection model
 */
public interface DetectionModel {
    void close();

    void initialize(Context context);

    /**
     * One call per frame; each result carries an id, title, confidence and box.
     */
    List<DetectionModelResult> processImage(CameraFrame image);
}
