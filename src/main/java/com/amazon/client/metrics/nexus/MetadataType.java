package com.amazon.client.metrics.nexus;

/**
 * Parameter type of the deprecated record overloads of {@link NexusEventRecorder}, which ignore it.
 */
@Deprecated
public enum MetadataType {
}
