/*
 * Walks the preset menu tree through NodeManager: init builds it, selectNode enters a node and
 * returns its children, and goBack climbs one level and returns the children there. The manager
 * keeps its position between these calls, so each step depends on the one before. Every test
 * builds the manager with null, and the preset tree still loads.
 */
package com.amazon.afe.utterancebuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class NodeManagerTest {

    /**
     * Keeps the labels in order, so the assertions also check the order of the children.
     */
    private static List<String> labels(List<Node> nodes) {
        return nodes.stream().map(Node::getLabel).collect(Collectors.toList());
    }

    private static PathNode child(List<Node> nodes, String label) {
        // Finds the first child with the label and casts it to PathNode; get() throws if no child
        // matches, so a renamed label fails here.
        return (PathNode) nodes.stream().filter(n -> n.getLabel().equals(label)).findFirst().get();
    }

    @Test
    public void walksThePresetTreeDownAndBack() {
        NodeManager manager = new NodeManager(null);
        manager.init();
        List<Node> top = manager.getChildNodes();
        assertEquals(Arrays.asList("Communicate", "Smart Home", "Do something"), labels(top));

        assertEquals(Arrays.asList("Announce", "Call"), labels(manager.selectNode(child(top, "Communicate"))));
        // After selectNode, getChildNodes returns the level just entered.
        List<Node> callees = manager.selectNode(child(manager.getChildNodes(), "Call"));
        assertEquals(Arrays.asList("Anna", "Sarah"), labels(callees));
        UtteranceNode anna = (UtteranceNode) callees.get(0);
        assertEquals("call Anna", anna.getUtterance());
        assertEquals("caller_1", anna.getIcon());
        assertFalse(anna.isTextToSpeech());

        // Going back from the callees returns Communicate's children, and Communicate is still the
        // last selected node.
        assertEquals(Arrays.asList("Announce", "Call"), labels(manager.goBack()));
        assertEquals("Communicate", manager.getLastSelectedNode().getLabel());
        manager.goBack();
        // A second goBack reaches the top level.
        assertTrue(manager.isTopLevel());
    }

    @Test
    public void utterancesUnderTextToSpeechAreSpoken() {
        NodeManager manager = new NodeManager(null);
        manager.init();
        manager.selectNode(child(manager.getChildNodes(), "Do something"));
        List<Node> phrases = manager.selectNode(child(manager.getChildNodes(), "Text to speech"));
        UtteranceNode first = (UtteranceNode) phrases.get(0);
        assertEquals("Roll Tide!", first.getUtterance());
        // Utterances under "Text to speech" are flagged for speech, unlike those under Call.
        assertTrue(first.isTextToSpeech());
    }

    @Test(expected = RuntimeException.class)
    public void apiBackedNodesTakeNoPresetChildren() {
        NodeManager manager = new NodeManager(null);
        // Adding a preset child to an API-backed node is expected to throw RuntimeException.
        manager.createApiNode("Weather").addChild(UtteranceNode.builder().label("Today").build());
    }
}
