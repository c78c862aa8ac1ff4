/*
 * Holds the preset rows that NodeManager.init turns into the starting tree. Rows that begin with
 * the same labels share the PathNodes built for them, since init looks up an existing child by
 * exact label before it creates one; for example, "Call" ends up holding both Anna and Sarah.
 */
package com.amazon.afe.utterancebuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Preset list of preset paths and utterance nodes
 */
public class NodePresets {
    protected static final List<List<String>> PRESET_LIST = Arrays.asList(
        Arrays.asList(
            "Communicate", "communication",
            "Announce", "announcement",
            "I need help ", "voice_comments", "announce 'I need help' on all devices"
        ),
        Arrays.asList(
            "Communicate", "communication",
            "Call", "call",
            "Anna", "caller_1", "call Anna"
        ),
        Arrays.asList(
            "Communicate", "communication",
            "Call", "call",
            "Sarah", "caller_2", "call Sarah"
        ),
        Arrays.asList(
            "Smart Home", "smart_home",
            "Lights", "light",
            "Small Lamp On", "light", "Turn on small lamp"
        ),
        Arrays.asList(
            "Smart Home", "smart_home",
            "Lights", "light",
            "Small Lamp Off", "light", "Turn off small lamp"
        ),
        Arrays.asList(
            "Smart Home", "smart_home",
            "Lights", "light",
            "All Lights On", "home", "Turn on all lights"
        ),
        Arrays.asList(
            "Smart Home", "smart_home",
            "Lights", "light",
            "All Lights Off", "home", "Turn off all lights"
        ),
        Arrays.asList(
            "Do something", "list_bullet",
            "Text to speech", "speech_generator",
            "Roll Tide", "voice_comments", "Roll Tide!"
        ),
        Arrays.asList(
            "Do something", "list_bullet",
            "Text to speech", "speech_generator",
            "War Eagle", "voice_comments", "War Eagle!"
        ),
        Arrays.asList(
            "Do something", "list_bullet",
            "Text to speech", "speech_generator",
            "Nice to meet you", "voice_comments", "Nice to meet you!"
        ),
        Arrays.asList(
            "Do something", "list_bullet",
            "Text to speech", "speech_generator",
            "I want a snack please", "voice_comments", "I want a snack please"
        ),
        Arrays.asList(
            "Do something", "list_bullet",
            "Text to speech", "speech_generator",
            "I want some water", "voice_comments", "I want some water"
        )
    );
}
