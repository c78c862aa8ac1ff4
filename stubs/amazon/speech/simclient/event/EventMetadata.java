// Stand-in for the device's speech client library (outside code): what names an event.
package amazon.speech.simclient.event;

public class EventMetadata {
    final String messageId;
    final String namespace;
    final String name;

    public EventMetadata(String messageId, String namespace, String name) {
        this.messageId = messageId;
        this.namespace = namespace;
        this.name = name;
    }
}
