/*
 * Runs an OpenCV camera view and republishes its frames as CameraFrame events. startCamera loads
 * OpenCV and, on success, resets the counters, creates the preview buffer and a single-thread
 * executor, then registers this object as the view's frame listener. Each frame callback runs
 * under this object's lock: it replaces the latest frame and queues a task that fires the event
 * under the same lock, off the camera thread. notifyOnStop stops the view, drains the executor and
 * frees the native buffers, so startCamera has to run again before frames flow.
 */
package com.amazon.afe.app.services.camera.cameraservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.services.camera.CameraCallback;
import com.amazon.afe.app.services.camera.CameraFpsMeter;
import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.services.camera.OpenCVCameraFrame;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.metrics.MetricsService;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;

/**
 * A default implementation of the {@link AlexaVisionCameraService}.
 *
 * @apiNote Right now, the class only supports the OpenCV camera, and not Camera2.
 */
public class DefaultAlexaVisionCameraService
        implements AlexaVisionCameraService, org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2 {

    private static final String CAMERA_FPS_THREAD = "CameraFpsThread";

    // FPS measuring interval in milliseconds
    private static final int FPS_INTERVAL_MS = 1000;

    // Used for flipping horizontally
    private static final int FLIP_CODE = 1;

    // CameraView, this implementation is specific for OpenCV views
    private WeakReference<CameraView> cameraViewWeakReference;

    // Context
    private WeakReference<Context> contextWeakReference;

    // BaseLoaderCallback is required for OpenCV
    private BaseLoaderCallback baseLoaderCallback;

    private Handler handler;

    // Thread to handle FPS
    private HandlerThread handlerThread;

    // FPSMeter, used to calculate FPS
    private CameraFpsMeter fpsMeter;

    // CvCameraViewListener2, used to process new frames
    private org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2 cvCameraViewListener;

    // Holds the flipped frame shown in the camera preview
    private Mat matRGBA;

    // The event which fires when a CameraFrame is ready.
    private Event<CameraFrame> onCameraFrame;

    // The latest camera frame
    private CameraFrame currentFrame;

    // The ExecutorService which is used to send the new frame off the camera thread.
    private ExecutorService executorService;

    // Whether the camera preview should be enabled.  If not enabled, some memory optimizations
    // can be done.
    private boolean isCameraPreviewEnabled = false;
    private int processedFrameCount = 0;

    // The current frame number.
    private int frameNumber;

    /**
     * Only a weak reference to the context is kept, so startCamera fails if the context has been
     * collected. The listener later handed to the view is this object itself.
     */
    public DefaultAlexaVisionCameraService(Context context, MetricsService metricsService) {
        contextWeakReference = new WeakReference<>(context);
        onCameraFrame = new Event<>();
        cvCameraViewListener = this;
    }

    // Resets the frame counters and creates the preview buffer and frame executor.
    private void initialize() {
        // Runs each time the loader reports success, so frame numbering restarts at 1 on every
        // camera start.
        frameNumber = 0;
        processedFrameCount = 0;
        matRGBA = new Mat();
        // A single worker sends frame events in the order they were queued, off the camera
        // callback thread.
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public double getCameraFps() {
        // Returns 0 while no meter has been set.
        if (fpsMeter != null) {
            return fpsMeter.getFps();
        }
        return 0;
    }

    @Override
    public void notifyOnStop() {
        // The reference is null until startCamera succeeds, and it can also be collected or
        // cleared, so the view is stopped only if it is still reachable.
        CameraView cameraView = cameraViewWeakReference != null ? cameraViewWeakReference.get() : null;
        if (cameraView != null) {
            cameraView.disableView();
            cameraView.disconnectCamera();
            cameraViewWeakReference.clear();
        }

        if (executorService != null) {
            // The isShutdown check, plus setting the field to null, makes a second stop call skip
            // this block. The null field also stops onCameraFrame from queuing more sends.
            if (!executorService.isShutdown()) {
                executorService.shutdown();
                try {
                    // Waits up to one second for queued sends to finish, then cancels whatever is
                    // left, also when the wait is interrupted.
                    boolean terminated = executorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
                    if (!terminated) {
                        executorService.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    executorService.shutdownNow();
                }
                executorService = null;
            }
        }

        // Uses the same lock as onCameraFrame and SendFrameRunnable, so the native Mats are not
        // freed while a frame is being built or fired.
        synchronized (this) {
            if (currentFrame != null) {
                currentFrame.release();
                currentFrame = null;
            }
            if (matRGBA != null) {
                matRGBA.release();
                matRGBA = null;
            }
        }

        baseLoaderCallback = null;
    }

    @Override
    public EventEmitter<CameraFrame> onCameraFrame() {
        return onCameraFrame;
    }

    /**
     * Releases the previous frame before replacing it. The counter goes up even for empty input,
     * so numbers can skip: if the third input is empty, the next frame sent is numbered 4. Returns
     * the mirrored preview copy, the raw RGBA Mat, or null for empty input.
     */
    @Override
    public synchronized Mat onCameraFrame(org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        if (currentFrame != null) {
            currentFrame.release();
        }
        frameNumber++;
        Mat currentFrameMatRGBA = inputFrame.rgba();
        if (!currentFrameMatRGBA.empty()) {
            currentFrame = new OpenCVCameraFrame(inputFrame.gray(), currentFrameMatRGBA, frameNumber);
            if (executorService != null) {
                // The task reads currentFrame when it runs, not when it is queued. If two frames
                // arrive before it runs, both queued tasks fire the newer frame.
                executorService.submit(new SendFrameRunnable());
            }
            if (isCameraPreviewEnabled) {
                // The buffer is created again here after setCameraPreviewEnabled(false) or
                // notifyOnStop has freed it.
                if (matRGBA == null) {
                    matRGBA = new Mat();
                }
                // A positive flip code mirrors around the vertical axis: a pixel in column 0 moves
                // to column width-1.
                Core.flip(currentFrameMatRGBA, matRGBA, FLIP_CODE);
                // Returning the separate buffer leaves the RGBA Mat held by the shared CameraFrame
                // unflipped.
                currentFrameMatRGBA = matRGBA;
            }
        } else {
            currentFrameMatRGBA = null;
        }

        return currentFrameMatRGBA;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Nothing needed
    }

    @Override
    public void onCameraViewStopped() {
        // Nothing needed.
    }

    @Override
    public void setCameraPreviewEnabled(boolean isCameraPreviewEnabled) {
        // Disabling the preview frees the preview buffer. It is created again when the next
        // preview frame needs it.
        if (!isCameraPreviewEnabled && matRGBA != null) {
            matRGBA.release();
            matRGBA = null;
        }

        this.isCameraPreviewEnabled = isCameraPreviewEnabled;
    }

    @Override
    public void startCamera(final View cameraView, final CameraCallback cameraCallback) {
        // Fails at once, without loading OpenCV, if the context is gone or the view is not a
        // CameraView.
        Context context = contextWeakReference.get();
        if (context == null || !(cameraView instanceof CameraView)) {
            cameraCallback.sendCallback(
                    AlexaVisionCameraService.CameraStatus.ERROR_CAMERA_INITIALIZATION_FAILED);
            return;
        }

        // Only the SUCCESS branch sets up the view. Every other status goes to the base class
        // handling.
        baseLoaderCallback = new BaseLoaderCallback(context) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS:
                        initialize();
                        cameraViewWeakReference = new WeakReference<CameraView>((CameraView) cameraView);
                        CameraView camera = cameraViewWeakReference.get();
                        if (camera != null) {
                            camera.setCameraIndex(1);
                            camera.setVisibility(View.VISIBLE);
                            // Registering the listener is what routes each captured frame into
                            // onCameraFrame.
                            camera.setCvCameraViewListener(cvCameraViewListener);
                            camera.enableView();

                            cameraCallback.sendCallback(AlexaVisionCameraService.CameraStatus.SUCCESS_CAMERA_INITIALIZED);
                        } else {
                            // Reports failure when the view has already been collected between
                            // wrapping and reading it.
                            cameraViewWeakReference.clear();
                            cameraCallback.sendCallback(AlexaVisionCameraService.CameraStatus.ERROR_CAMERA_INITIALIZATION_FAILED);
                        }
                        break;
                    default:
                        super.onManagerConnected(status);
                }
            }
        };

        // initDebug loads the OpenCV library synchronously, so on success the callback is invoked
        // directly with SUCCESS instead of waiting for an asynchronous manager connection.
        if (!OpenCVLoader.initDebug()) {
            cameraCallback.sendCallback(AlexaVisionCameraService.CameraStatus.ERROR_CAMERA_INITIALIZATION_FAILED);

        } else {
            baseLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Runs on the executor thread and publishes whatever frame is current at that moment.
     */
    private class SendFrameRunnable implements Runnable {

        @Override
        public void run() {
            // Holding the service lock stops notifyOnStop and the next onCameraFrame from
            // releasing the frame while it is being fired. Listeners run inside this lock, so a
            // slow listener delays the next camera callback.
            synchronized (DefaultAlexaVisionCameraService.this) {
                // Skips firing when notifyOnStop has cleared the frame, or when either Mat is
                // missing or empty.
                if (currentFrame == null
                        || currentFrame.getMatRGBA() == null
                        || currentFrame.getMatGray() == null
                        || currentFrame.getMatRGBA().empty()
                        || currentFrame.getMatGray().empty()) {
                    return;
                }
                onCameraFrame.fire(EventArgs.of(currentFrame));
            }
        }
    }
}
