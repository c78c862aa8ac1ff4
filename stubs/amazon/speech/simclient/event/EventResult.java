// Stand-in for the device's speech client library (outside code): the result of sending an event.
package amazon.speech.simclient.event;

public enum EventResult {
    SUCCESS, ALEXA_DISCONNECTED, INTERNAL_ERROR, TIMEOUT, INVALID_EVENT, UNKNOWN_ERROR
}
