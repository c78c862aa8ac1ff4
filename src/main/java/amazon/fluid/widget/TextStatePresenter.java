/*
 * Builds a TextView in the presenter's style resource and fills it from the first held state on
 * each update, after the base update. A TextState gives its text, and a ProgressState its progress
 * text plus the percent sign string. Any other state gives its content description, taken from the
 * string first and then from the resource id.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.widget.TextView;

/**
 * Presents the first held state as a line of text: a text state's text, a progress state's
 * percentage, or else the state's content description.
 */
class TextStatePresenter extends AbstractViewStatePresenter<TextView, State> {

    @Override
    public void create(Context context) {
        mStatePresentation = new TextView(context, null, mStyleResourceId);
    }

    @Override
    public void update(Context context) {
        super.update(context);
        if (getStateCount() > 0) {
            final State state = getStates().valueAt(0);
            CharSequence text = null;
            if (state instanceof TextState) {
                text = ((TextState) state).getText();
            } else if (state instanceof ProgressState) {
                final String progress = ((ProgressState) state).getProgressAsText();
                if (progress != null) {
                    text = progress + context.getString(R.string.f_state_container_percent_sign);
                }
            } else if (state.getContentDescription() != null) {
                text = state.getContentDescription();
            } else if (state.getContentDescriptionResourceId() != null) {
                text = context.getString(state.getContentDescriptionResourceId());
            }
            // The text stays null when nothing matches, as for a progress state with no progress
            // text, and that clears what was shown; with no states the view keeps its old text.
            mStatePresentation.setText(text);
        }
    }
}
