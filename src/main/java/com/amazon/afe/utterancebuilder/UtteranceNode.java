package com.amazon.afe.utterancebuilder;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * A node representing the final section in the Alexa Utterance Generation Tree/Path that holds
 * the actual utterance
 */
@Getter
@SuperBuilder
public class UtteranceNode extends Node {
    private final String utterance;
    /**
     * NodeManager.init sets this when any path level above the node is labelled "Text to speech",
     * in any case.
     */
    private final boolean isTextToSpeech;
}
