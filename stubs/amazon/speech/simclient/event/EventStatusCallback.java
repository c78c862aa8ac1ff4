// Stand-in for the device's speech client library (outside code): told the result of a send.
package amazon.speech.simclient.event;

public interface EventStatusCallback {
    void onResult(EventResult eventResult);
}
