package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import com.amazon.client.metrics.thirdparty.Priority;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/***
 * A MetricsEvent is an object that defines the structure of data that is useful
 * when recording a metric. The structure can be created with full flexibility
 * on what metrics keys and values you want to include. The MetricsEvent also
 * allows the flexibility of loosely creating a MetricsEvent and adding data to
 * it at different points.
 */
public class DefaultMetricsEvent implements MetricsEvent {

    protected boolean invalidated = false;
    protected String eventName;
    protected String eventCategory;
    protected long eventTimestamp;
    protected Map<String, Object> eventEntries;
    protected Priority eventPriority;
    MetricsService metricsService;

    public DefaultMetricsEvent(@NonNull MetricsService metricsService, @NonNull String eventName, @NonNull String eventCategory, Map<String, Object> initialEntries) {
        this.metricsService = metricsService;
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        // The caller's map is kept, not copied, so every add and as call writes into it.
        this.eventEntries = initialEntries == null ? new HashMap<>() : initialEntries;

        // Pull timestamp and priority from eventEntries and store them on the fields
        Object eventTimestamp = this.eventEntries.get("EventTimestamp");
        if (eventTimestamp != null && eventTimestamp instanceof Long) {
            this.eventTimestamp = (Long) eventTimestamp;
        } else {
            this.eventTimestamp = System.currentTimeMillis();
        }

        Object eventPriority = this.eventEntries.get("EventPriority");
        if (eventPriority != null && eventPriority instanceof Priority) {
            this.eventPriority = (Priority)eventPriority;
        } else {
            this.eventPriority = Priority.NORMAL;
        }
    }

    /** @see MetricsService#createCounterEvent(String, String, Map) method for counter object type */
    @Override
    public void addCounterEntry(@NonNull String key, int value) {
        eventEntries.put(key, value);
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for data object type */
    @Override
    public void addDataEntry(@NonNull String key, Object value) {
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>)value).entrySet()) {
                // Maps are inserted at a partition key on the root plane (Associative memory is good for key:value pairs)
                addDataEntry(key + "." + entry.getKey(), entry.getValue());
            }
        } else if (value instanceof List){
            ListIterator listIterator = ((List) value).listIterator();

            // We could transform the list into a comma separated string, but it's missing bits of information:
            // 1. Is there supposed to be null values in the list?
            // 2. What if the internal objects of the list have commas in them already?
            // If the list was instead broken out into [metricEvent][Key.0][value], there is explicitly a null value in there
            while(listIterator.hasNext()) {
                // Lists are inserted at a partition key on the root plane (Associative memory is good for key:value pairs)
                addDataEntry(key + "." + listIterator.nextIndex(), listIterator.next());
            }
        } else {
            // Take whatever data is given and assume it's supported. If it's not good luck
            eventEntries.put(key, value);
        }
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for error object type */
    @Override
    public void addErrorEntry(@NonNull String key, Throwable value) {
        // The Throwable must not be null. Only its message is kept, which may be null.
        eventEntries.put(key, value.getMessage());
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for occurrence object type */
    @Override
    public void addOccurrenceEntry(@NonNull String key, boolean value) {
        // Stored as 1 or 0 so that it can be summed as a count.
        eventEntries.put(key, value ? 1 : 0);
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for timer object type */
    @Override
    public void addTimerEntry(@NonNull String key, long value) {
        eventEntries.put(key, value);
    }

    /** @see MetricsService#createCounterEvent(String, String, Map) method for counter object type */
    @NonNull
    @Override
    public MetricsEvent asCounter(int value) {
        // The as methods write under the event's own name, which reporters treat as the event's
        // value. They return this for chaining.
        addCounterEntry(eventName, value);
        return this;
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for data object type */
    @NonNull
    @Override
    public MetricsEvent asData(Object value) {
        addDataEntry(eventName, value);
        return this;
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for error object type */
    @NonNull
    @Override
    public MetricsEvent asError(Throwable error) {
        addErrorEntry(eventName, error);
        return this;
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for occurrence object type */
    @NonNull
    @Override
    public MetricsEvent asOccurrence(boolean value) {
        addOccurrenceEntry(eventName, value);
        return this;
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) method for timer object type */
    @NonNull
    @Override
    public MetricsEvent asTimer(long value) {
        addTimerEntry(eventName, value);
        return this;
    }

    @NonNull
    @Override
    public String getEventCategory() {
        return eventCategory;
    }

    @NonNull
    @Override
    public Map<String, Object> getEventEntries() {
        // Returns the live map; changes made through it affect what gets recorded.
        return eventEntries;
    }

    @NonNull
    @Override
    public String getEventName() {
        return eventName;
    }

    @NonNull
    @Override
    public Priority getEventPriority() {
        return eventPriority;
    }

    @Override
    public long getEventTimestamp() {
        return eventTimestamp;
    }

    @Override
    public void invalidateEvent() {
        // Once set, DefaultMetricsService.record ignores this event.
        this.invalidated = true;
    }

    @Override
    public boolean isInvalidated() {
        return invalidated;
    }

    @Override
    public void record(Map<String, Object> metadata) {
        // Timestamp can be optionally set in the metadata
        Object timestamp = (metadata != null) ? metadata.get("EventTimestamp") : null;
        if (timestamp != null && timestamp instanceof Long) {
            this.eventTimestamp = (Long)timestamp;
        }

        metricsService.record(this);
    }
}
