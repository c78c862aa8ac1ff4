package amazon.fluid.widget;

import java.util.ArrayList;
import java.util.Set;

/**
 * A container that places the presentations of its states. A state transaction calls
 * beginUpdate, then anchorPresenter or removePresenter per presenter, then endUpdate.
 */
interface AnchoringDelegate {

    void anchorPresenter(AbstractViewStatePresenter statePresenter);

    void removePresenter(AbstractViewStatePresenter statePresenter);

    void beginUpdate(Set<State> statesToRemove, ArrayList<State> statesToAdd);

    void endUpdate();
}
