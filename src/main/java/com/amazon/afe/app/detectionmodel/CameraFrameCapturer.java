/*
 * Declares a public class that has no fields or methods.
 */
package com.amazon.afe.app.detectionmodel;

public class CameraFrameCapturer {
}
