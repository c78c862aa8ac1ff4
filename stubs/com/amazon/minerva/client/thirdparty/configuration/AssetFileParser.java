package com.amazon.minerva.client.thirdparty.configuration;

/**
 * Stand-in for the Minerva client's reader of the metric configuration bundled in the assets.
 * Its callers only hold it, so it has no members.
 */
public class AssetFileParser {
}
