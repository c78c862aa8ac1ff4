package amazon.fluid.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A helper class that sets the volume of a stream on a background thread and reports
 * the result to a listener on the main thread.
 */
class AsyncVolumeChanger {
    /**
     * A callback interface for when the volume of a stream is changed.
     */
    public interface OnVolumeChangeListener {
        /**
         * This method will be called when volume has been successfully changed.
         * @param volume the volume that the system volume was changed to
         */
        void onVolumeChangeSuccess(int volume);
        /**
         * This method will be called when the volume-changing operation failed.
         * @param requestedVolume the volume that was requested to be set
         * @param actualVolume the volume that the system volume was actually changed to
         */
        void onVolumeChangeFailed(int requestedVolume, int actualVolume);
    }


    private final Handler mMainThreadHandler, mBackgroundHandler;
    private final int mStreamType;
    private final AudioManager mAudioManager;
    /**
     * Atomic because it is written on the background thread and read by getMaxVolume from other
     * threads.
     */
    private final AtomicInteger mMaxVolume = new AtomicInteger(0);

    private final VolumeChangedRunnable mVolumeChangedRunnable = new VolumeChangedRunnable();
    private final SetVolumeRunnable mSetVolumeRunnable = new SetVolumeRunnable();
    private OnVolumeChangeListener mOnVolumeChangedListener;
    /**
     * One background thread is shared by every changer, so a changer made per widget or per
     * screen starts no thread of its own.
     */
    private static HandlerThread sHandlerThread;

    /**
     * Creates the Volume Changer for a specific stream with a callback listener
     * @param context a context
     * @param streamType the streamType of which to change the volume
     * @param onVolumeChangedListener a listener that will be notified of success or failure
     *                                of a volume-changing operation. May be null.
     */
    public AsyncVolumeChanger(Context context, int streamType, OnVolumeChangeListener onVolumeChangedListener) {
        /*
        * Setup a background handler.
        * */
        synchronized (AsyncVolumeChanger.class) {
            if (sHandlerThread == null) {
                sHandlerThread = new HandlerThread("AsyncVolumeChanger.CallbackHandler", Process.THREAD_PRIORITY_BACKGROUND);
                // The thread runs for the lifetime of the process. Every volume change is applied
                // on it.
                sHandlerThread.start();
            }
        }
        mBackgroundHandler = new Handler(sHandlerThread.getLooper());

        /*
        * Grab the mainloop thread handler
        * */
        mMainThreadHandler = new Handler(Looper.getMainLooper());

        /*
        * Setup bridging information for essential stream vol interfaces
        * */
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mStreamType = streamType;
        mMaxVolume.set(mAudioManager.getStreamMaxVolume(mStreamType));

        mOnVolumeChangedListener = onVolumeChangedListener;
    }

    /**
     * Returns the highest possible volume value for this stream, as last read from the system.
     * It is refreshed after every volume change.
     * @return the maximum possible volume for this stream on the system
     */
    public int getMaxVolume() {
        return mMaxVolume.get();
    }

    /**
     * Request to set the stream volume to a specific value. The actual value to which the stream is
     * changed to may differ from the desired value if the desired value is not in the inclusive
     * range [0, {@link AsyncVolumeChanger#getMaxVolume()}]
     * @param volume the target volume to which to set the stream.
     */
    public void setVolumeAsync(int volume) {
        // One runnable is reused. A request that has not run yet is replaced, so quick successive
        // requests collapse into the latest one.
        mBackgroundHandler.removeCallbacks(mSetVolumeRunnable);
        mSetVolumeRunnable.mRequestedVolume = volume;
        mBackgroundHandler.post(mSetVolumeRunnable);
    }

    private class SetVolumeRunnable implements Runnable {
        private int mRequestedVolume;

        @Override
        public void run() {
            int targetVolume = mRequestedVolume;
            // Flags 0 changes the volume without showing system volume UI.
            mAudioManager.setStreamVolume(mStreamType, targetVolume, 0);
            // The maximum is read again after every change.
            mMaxVolume.set(mAudioManager.getStreamMaxVolume(mStreamType));
            int actualVolume = mAudioManager.getStreamVolume(mStreamType);

            if (mOnVolumeChangedListener != null) {
                // Only the newest result stays queued for the main thread.
                mMainThreadHandler.removeCallbacks(mVolumeChangedRunnable);
                mVolumeChangedRunnable.setVolumeParameters(targetVolume, actualVolume);
                mMainThreadHandler.post(mVolumeChangedRunnable);
            }
        }
    }

    private class VolumeChangedRunnable implements Runnable {
        private int mRequestedVolume;
        private int mActualVolume;
        @Override
        public void run() {
            if (mOnVolumeChangedListener != null) {
                // An out-of-range request is reported as a failure, along with the volume the
                // system actually applied.
                if (mRequestedVolume == mActualVolume) {
                    mOnVolumeChangedListener.onVolumeChangeSuccess(mRequestedVolume);
                } else {
                    mOnVolumeChangedListener.onVolumeChangeFailed(mRequestedVolume, mActualVolume);
                }
            }
        }

        public void setVolumeParameters(int requested, int actual) {
            mRequestedVolume = requested;
            mActualVolume = actual;
        }
    }
}
