package com.amazon.afe.app.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A {@code ViewModel} is an entity that is responsible for interfacing with
 * a view.
 *
 * {@code ViewModel}s are ideally instantiated using the create() and destroy() methods
 * but <b>must be instantiated early</b> through constructor injection.  The create and destroy
 * methods are used to load/unload state.
 *
 */
public interface ViewModel {
    /**
     * Called by when the {@link ViewModel} needs to save it's state.
     *
     * @param instanceState the bundle that the state is to be saved to.
     */
    @Nullable
    void saveState(Bundle instanceState);

    /**
     * Called when it's time to create the {@link ViewModel}.  This should be called within or substitute
     * for {@link android.app.Activity#onCreate(Bundle)}.
     *
     * @param savedInstanceState the {@link android.os.Bundle} that can load
     *                           state for the {@link ViewModel}.  This may be null.
     */
    void create(@Nullable Bundle savedInstanceState);

    /**
     * Called when it's time to destroy the {@link ViewModel}.  This should be called within or substitute
     * for {@link android.app.Activity#onDestroy()}.
     */
    void destroy();
}
