package com.amazon.afe.utterancebuilder;

import java.util.List;

import lombok.experimental.SuperBuilder;

/**
 * A node representing a section in the path of the Alexa Utterance Generation Tree/Path
 */
@SuperBuilder
public class PathNode extends Node {
    /**
     * Decides whether addChild works: only a PresetChildren source accepts new children.
     */
    private final ChildrenSource childrenSource;

    /**
     * Add a child node only if this path node uses preset children.
     *
     * @param node node to add
     */
    void addChild(Node node) {
        // An ApiChildren source, or any other source, throws instead of adding.
        if (childrenSource instanceof PresetChildren) {
            PresetChildren presetChildren = (PresetChildren) childrenSource;
            presetChildren.addChild(node);
        } else {
            throw new RuntimeException("Can only add nodes to PresetChildren!");
        }
    }

    /**
     * Gets the child nodes
     *
     * @return List of child nodes
     */
    List<Node> getChildren() {
        // Delegates on every call, so the result depends on the source; ApiChildren returns its
        // cached list.
        return childrenSource.getChildren();
    }
}
