package com.amazon.afe.utterancebuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Children built from the presets: a list that the preset nodes are added to, in order.
 */
public class PresetChildren implements ChildrenSource {
    private final List<Node> children = new ArrayList<>();

    void addChild(Node node) {
        children.add(node);
    }

    @Override
    public List<Node> getChildren() {
        return children;
    }
}
