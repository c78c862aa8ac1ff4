package amazon.speech.simclient.event;

import amazon.speech.simclient.common.queue.delay.Delay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Encapsulates retry metadata for an event.
 */
public class EventRetryMetadata implements Parcelable {

    private static final String PARCEL_VERSION = "1.0";

    public static final Parcelable.Creator<EventRetryMetadata> CREATOR =
            new Parcelable.Creator<EventRetryMetadata>() {
                @Override
                public EventRetryMetadata createFromParcel(Parcel in) {
                    // parcel version
                    in.readString();
                    // Fields must be read in the same order writeToParcel writes them: version,
                    // count, timeout array, retry array, flag byte.
                    int maxRetryCount = in.readInt();

                    // Each array must hold exactly maxRetryCount values, because writeToParcel
                    // samples that many per Delay.
                    final long[] timeoutArray = readDelayArray(in, maxRetryCount);
                    final Delay timeoutDelay = arrayToDelay(timeoutArray);

                    final long[] retryArray = readDelayArray(in, maxRetryCount);
                    Delay retryDelay = arrayToDelay(retryArray);

                    // parse boolean
                    boolean useServerProcess = in.readByte() != 0;

                    return new EventRetryMetadata(timeoutDelay, retryDelay, maxRetryCount, useServerProcess);
                }

                @Override
                public EventRetryMetadata[] newArray(int size) {
                    // A negative size gives an empty array rather than a
                    // NegativeArraySizeException.
                    return new EventRetryMetadata[Math.max(size, 0)];
                }
            };

    private Delay mTimeoutDelay;

    private Delay mRetryDelay;

    private int mMaxRetryCount;

    private boolean mUseServerProcessForRetry;

    /**
     * Initialize with delays that encapsulate retry policy.
     *
     * @param timeoutDelay delay for the next timeout
     * @param retryDelay delay for the next send
     * @param maxRetryCount the maximum number of times this is allowed to retry
     */
    public EventRetryMetadata(final Delay timeoutDelay, final Delay retryDelay,
            final int maxRetryCount) {
        // With this constructor, mUseServerProcessForRetry keeps its default of false.
        this.mTimeoutDelay = timeoutDelay;
        this.mRetryDelay = retryDelay;
        this.mMaxRetryCount = maxRetryCount;
    }

    /**
     * Initialize with delays to encapsulate retry policy.
     *
     * @param timeoutDelay delay for the next timeout
     * @param retryDelay delay for the next send
     * @param maxRetryCount the maximum number of times this is allowed to retry
     * @param useServerProcessForRetry do we allow passing the retry decision to server
     */
    public EventRetryMetadata(final Delay timeoutDelay, final Delay retryDelay,
            final int maxRetryCount, final boolean useServerProcessForRetry) {
        this.mTimeoutDelay = timeoutDelay;
        this.mRetryDelay = retryDelay;
        this.mMaxRetryCount = maxRetryCount;
        this.mUseServerProcessForRetry = useServerProcessForRetry;
    }

    private static long[] readDelayArray(final Parcel in, final int expectedLength) {
        final long[] values = in.createLongArray();
        // Rejects a null array or one whose length differs from the parceled count instead of
        // building a Delay of the wrong length.
        if (values == null || values.length != expectedLength) {
            throw new IllegalArgumentException("bad array lengths");
        }
        return values;
    }

    /**
     * Looks up retryCount and clamps to the last entry. For example, {100, 200, 400} gives 400 for
     * retryCount 5. An empty array, from maxRetryCount 0, always yields 0.
     */
    private static Delay arrayToDelay(final long[] values) {
        return new Delay() {
            @Override
            public long delay(int retryCount) {
                if (values.length == 0) {
                    return 0;
                } else if (retryCount < values.length) {
                    return values[retryCount];
                }
                return values[values.length - 1];
            }
        };
    }

    /**
     * Calls delay.delay(i) for i from 0 to numDelays - 1. For example, numDelays 3 samples counts
     * 0, 1 and 2.
     */
    private static long[] delayToArray(final Delay delay, final int numDelays) {
        if (numDelays < 0) {
            throw new IllegalArgumentException();
        }

        final long[] values = new long[numDelays];
        for (int i = 0; i < values.length; i++) {
            values[i] = delay.delay(i);
        }

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return maximum number of times this event is allowed to retry
     */
    public int getMaxRetryCount() {
        return this.mMaxRetryCount;
    }

    /**
     * @return retry timing policy
     */
    public Delay getRetryDelay() {
        return this.mRetryDelay;
    }

    /**
     * @return timeout timing policy
     */
    public Delay getTimeoutDelay() {
        return this.mTimeoutDelay;
    }

    /**
     * @return whether we allow delegating the retry decision to the server
     */
    public boolean getUseServerProcessForRetry() {
        return this.mUseServerProcessForRetry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // parcel version
        dest.writeString(PARCEL_VERSION);

        dest.writeInt(this.mMaxRetryCount);

        // Only delays for retry counts 0 to mMaxRetryCount - 1 are sampled, so after unparceling,
        // later counts repeat the last sampled value. A negative mMaxRetryCount makes this throw
        // IllegalArgumentException.
        final long[] timeoutArray = delayToArray(mTimeoutDelay, mMaxRetryCount);
        dest.writeLongArray(timeoutArray);

        final long[] retryArray = delayToArray(mRetryDelay, mMaxRetryCount);
        dest.writeLongArray(retryArray);

        //write out the boolean byte
        dest.writeByte((byte) (this.mUseServerProcessForRetry ? 1 : 0));
    }

}
