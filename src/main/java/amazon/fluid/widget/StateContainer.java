package amazon.fluid.widget;

import android.content.Context;

import java.util.List;

/**
 * Interface that describes the interactions with a container of States.
 *
 * @param <STATEFACTORY> Generic for the state factory that is expected to be used for these layouts.
 */
public interface StateContainer<STATEFACTORY extends AbstractStateFactory> {

    /**
     * Applies a State to this container.
     *
     * @param state The state to apply.
     */
    void applyState(State state);

    /**
     * Removes all of the states the container has registered.
     */
    void clearStates();

    /**
     * Returns the context used for presenting the container's content.
     *
     * @return The presentation context.
     */
    Context getPresentationContext();

    /**
     * Returns the state factory that creates state objects for this container.
     *
     * @return The state factory.
     */
    STATEFACTORY getStateFactory();

    /**
     * Returns the preferred presenter factory for this container.
     *
     * @return The primary abstract presenter factory for this container.
     */
    AbstractStatePresenterFactory getStatePresenterFactory();

    /**
     * Access the collection of all of the states that have been applied to this container.
     *
     * @return All of the states of this container.
     */
    List<State> getStates();

    /**
     * Removes the reference for this state from this container.
     *
     * @param state The state to remove reference for.
     */
    void removeState(State state);
}
