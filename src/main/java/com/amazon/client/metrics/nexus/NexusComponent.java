package com.amazon.client.metrics.nexus;

/**
 * The component as the recorder sees it.
 */
interface NexusComponent extends EventComponent {
}
