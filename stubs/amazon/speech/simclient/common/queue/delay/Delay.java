// Stand-in for the device's speech client library (outside code): the delay before a retry.
package amazon.speech.simclient.common.queue.delay;

public interface Delay {
    /**
     * @return the delay in milliseconds before the given retry.
     */
    long delay(int retryCount);
}
