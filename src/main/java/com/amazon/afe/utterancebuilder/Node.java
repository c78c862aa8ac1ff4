package com.amazon.afe.utterancebuilder;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * An abstract node of the Alexa Utterance Generation Tree/Path
 */
@Getter
@SuperBuilder
public abstract class Node {
    /**
     * NodeManager.init matches existing path levels by this label, case-sensitively.
     */
    private final String label;
    private final String icon;
}
