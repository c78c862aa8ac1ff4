package com.amazon.client.metrics.nexus;

public final class R {}
