package com.amazon.afe.app.util;

import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * Utility class for preconditions.
 */
public final class Preconditions {

    /**
     * This override is read only by mainThread. Being volatile, a value set on one thread is seen
     * by the others.
     */
    private static volatile Thread mainThread;

    private Preconditions() {}

    /**
     * Checks to make sure the current thread is the main thread, and if not
     * throws an {@code IllegalStateException} with the provided message.
     * @param message The message to be thrown in the {@code Exception} if the precondition fails
     */
    public static void checkMainThread(@NonNull String message) {
        // Always compares against the looper's thread and ignores any value set with
        // setMainThread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Checks to see if the provided {@code object} is an instance of the provided {@code type}.
     * @param object The object being checked
     * @param type The type the object should be an instance of
     * @param message The message to be thrown in the exception if the precondition fails
     */
    public static void instance(Object object, Class<?> type, String message) {
        if (!type.isInstance(object)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isNull(Object object, String message) {
        if (object != null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void mainThread(String message) {
        // Read once into a local, so a concurrent reset cannot change it between the null check
        // and the comparison.
        Thread main = mainThread;
        if (main == null) {
            main = Looper.getMainLooper().getThread();
        }
        if(Thread.currentThread() != main) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The lower bound is inclusive: value == min passes.
     */
    public static void min(long value, long min, String message) {
        if(value < min) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void min(int value, int min, String message) {
        if(value < min) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void minSdk(int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new UnsupportedOperationException("Minimum Android API level required " + minSdk);
        }
    }

    public static void notNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public static void range(int value, int lowerBound, int upperBound, String message) {
        if(value < lowerBound || value > upperBound) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * NaN fails both comparisons, so a NaN value passes this check.
     */
    public static void range(float value, float lowerBound, float upperBound, String message) {
        if(value < lowerBound || value > upperBound) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Clears the override so mainThread falls back to the looper's thread.
     */
    public static void reset() {
        mainThread = null;
    }

    public static void setMainThread(Thread thread) {
        mainThread = thread;
    }
}
