package com.amazon.afe.utterancebuilder;

import java.util.List;

/**
 * Defines a way to retrieve the children nodes for a given path node
 */
public interface ChildrenSource {
    /**
     * ApiChildren computes its list once and then returns that same list on each call.
     */
    List<Node> getChildren();
}
