package amazon.fluid.widget;

import android.content.Context;
import android.view.View;

/**
 * Presents its states with no view at all; the container places nothing for them.
 */
class NullStatePresenter extends AbstractViewStatePresenter<View, State> {

    @Override
    public void create(Context context) {
        mStatePresentation = null;
    }
}
