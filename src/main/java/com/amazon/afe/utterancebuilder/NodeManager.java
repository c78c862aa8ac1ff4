package com.amazon.afe.utterancebuilder;

import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import okhttp3.OkHttpClient;

/**
 * A class to manage the tree state of the Alexa Utterance Generation Tree/Path
 */
@AllArgsConstructor
public class NodeManager {
    /**
     * The root has no label and uses PresetChildren, so init can attach the first level of every
     * preset to it.
     */
    private final PathNode root = PathNode.builder().childrenSource(new PresetChildren()).build();
    /**
     * The top of the stack is the current level. An empty stack means the top level, where root's
     * children are shown.
     */
    private final Stack<PathNode> currentPath = new Stack<>();
    private final OkHttpClient okHttpClient;

    /**
     * Returns the first PathNode child whose label matches exactly, skipping UtteranceNode
     * children, or null when none matches.
     */
    private PathNode findChildPathNode(PathNode parent, String label) {
        for (Node node: parent.getChildren()) {
            if (node instanceof PathNode) {
                PathNode pathNode = (PathNode) node;
                if (pathNode.getLabel().equals(label)) {
                    return pathNode;
                }
            }
        }

        return null;
    }

    /**
     * Nodes built here reject addChild, because their children source is not PresetChildren.
     */
    PathNode createApiNode(String label) {
        return PathNode.builder().label(label).childrenSource(new ApiChildren(okHttpClient)).build();
    }

    /**
     * Get the current list of child nodes
     *
     * @return list of child nodes
     */
    public List<Node> getChildNodes() {
        return currentPath.isEmpty() ? root.getChildren() : currentPath.peek().getChildren();
    }

    /**
     * Get the last node that was selected
     *
     * @return last selected node
     */
    public Node getLastSelectedNode() {
        return currentPath.isEmpty() ? null : currentPath.peek();
    }

    PathNode getRoot() {
        return root;
    }

    /**
     * Goes up to the parent node and return the child nodes for that parent node
     *
     * @return child nodes of the parent
     */
    public List<Node> goBack() {
        // Stack.pop throws EmptyStackException if this is called while already at the top level.
        currentPath.pop();
        return getChildNodes();
    }

    /**
     * Not idempotent: a second call reuses path levels by label but adds every utterance node
     * again.
     */
    public void init() {
        NodePresets.PRESET_LIST.forEach(preset -> {
            // The last three entries are label, icon and utterance; the rest are label/icon pairs.
            // A 7-entry preset gives pathSize 4, which is two path levels.
            int pathSize = preset.size() - 3;
            List<String> pathPreset = preset.stream().limit(pathSize).collect(Collectors.toList());
            List<String> utteranceNode = preset.stream().skip(pathSize).collect(Collectors.toList());

            // Create path nodes from the path preset section
            PathNode currentNode = root;
            boolean isTextToSpeech = false;
            for (int i=0; i<pathPreset.size(); i+=2) {
                String label = pathPreset.get(i);
                String icon = pathPreset.get(i + 1);

                // Case-insensitive. Once set, the flag marks the utterance node at the end of this
                // preset.
                if (label.equalsIgnoreCase("Text to speech")) {
                    isTextToSpeech = true;
                }

                // Reusing a matching child merges presets that share leading levels into a single
                // branch.
                PathNode pathNode = findChildPathNode(currentNode, label);
                if (pathNode == null) {
                    PathNode.PathNodeBuilder<?, ?> pathNodeBuilder = PathNode.builder().label(label)
                        .childrenSource(new PresetChildren());

                    // An empty icon leaves the field unset, so it stays null.
                    if (icon != null && !icon.isEmpty()) {
                        pathNodeBuilder.icon(icon);
                    }

                    pathNode = pathNodeBuilder.build();
                    currentNode.addChild(pathNode);
                }

                currentNode = pathNode;
            }

            // Create utterance node from utterance node section
            String label = utteranceNode.get(0);
            String icon = utteranceNode.get(1);
            String utterance = utteranceNode.get(2);

            UtteranceNode.UtteranceNodeBuilder<?, ?> utteranceNodeBuilder = UtteranceNode.builder()
                .label(label)
                .utterance(utterance)
                .isTextToSpeech(isTextToSpeech);

            if (icon != null && !icon.isEmpty()) {
                utteranceNodeBuilder.icon(icon);
            }

            currentNode.addChild(utteranceNodeBuilder.build());
        });
    }

    /**
     * Check if you are at the the top level
     *
     * @return boolean on if you are at the the top level
     */
    public boolean isTopLevel() {
        return currentPath.isEmpty();
    }

    /**
     * Reset state back to the top level
     *
     * @return list of child nodes at the top level
     */
    public List<Node> resetToTopLevel() {
        currentPath.clear();
        return getChildNodes();
    }

    /**
     * Mark the child node as selected
     *
     * @param node child node selected
     *
     * @return list of the child nodes of the child node selected
     */
    public List<Node> selectNode(PathNode node) {
        // The node is not checked against the current level's children.
        currentPath.push(node);
        return getChildNodes();
    }
}
