package com.amazon.client.metrics.nexus;

/**
 * Chooses the events endpoint. An application may name its own implementation in its manifest
 * meta-data under this interface's name; the default is {@link EndpointType#PROD}.
 */
public interface EndpointTypeProvider {

    enum EndpointType {
        PROD,
        PREPROD
    }

    EndpointType getEndpointType();
}
