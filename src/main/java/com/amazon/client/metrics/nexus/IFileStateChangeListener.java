package com.amazon.client.metrics.nexus;

import java.io.FileNotFoundException;

/**
 * This class can be implemented to handle corrupted states and other file problems
 * We make no guarantees, but in the event of some weirdness, a listener can be implemented
 */
public interface IFileStateChangeListener {

    /**
     * Called when the ring's current file is gone from disk. FileRing lets a FileNotFoundException
     * thrown here reach its own caller.
     */
    public void onCurrentFileDeleted() throws FileNotFoundException;
}
