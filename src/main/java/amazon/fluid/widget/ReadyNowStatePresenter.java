/*
 * Builds an icon-plus-text presentation for the ready-now state and keeps its text and
 * accessibility description in step with the TextState stored under R.id.f_state_ready_now. create
 * must run first, because it builds the LinearLayout held in mStatePresentation and the TextView
 * that update and getContentDescription read.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReadyNowStatePresenter extends AbstractViewStatePresenter<ViewGroup, State>
{
    /**
     * Set only in create; holds the text currently shown, which is also the fallback content
     * description.
     */
    private TextView mTextPresentation;

    @Override
    public void create(Context context)
    {
        // Create the layout for all children
        mStatePresentation = new LinearLayout(context, null, mStyleResourceId);

        // Create a state specific presence to go along with the text
        final ImageView imagePresention = new ImageView(context, null, R.attr.f_readyNowPresentationIconStyle);
        final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both children use bottom gravity, so they settle against the same edge of the layout.
        imageParams.gravity = Gravity.BOTTOM;
        imagePresention.setLayoutParams(imageParams);
        mStatePresentation.addView(imagePresention);

        // Finally create the text
        mTextPresentation = new TextView(context, null, R.attr.f_readyNowPresentationTextStyle);
        // The text asks for the parent's full width, while the icon wraps its own content.
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM;
        mTextPresentation.setLayoutParams(textParams);
        mStatePresentation.addView(mTextPresentation);
    }

    @Override
    public CharSequence getContentDescription()
    {
        // The state's own description wins only when the state is applied and supplies one.
        final TextState textState = (TextState) getState(R.id.f_state_ready_now);
        // prioritize state description
        if (isStateApplied(R.id.f_state_ready_now) && textState != null && textState.getContentDescription() != null)
        {
            return textState.getContentDescription();
        }
        else
        {
            // Description override not available. Use standard description.
            return mTextPresentation.getText();
        }
    }

    @Override
    public void update(Context context)
    {
        final TextState textState = (TextState) getState(R.id.f_state_ready_now);
        // When the state is not applied or has no TextState, the text stays as it was.
        if (isStateApplied(R.id.f_state_ready_now) && textState != null)
        {
            final CharSequence newText = textState.getText();
            if (newText != null)
            {
                mTextPresentation.setText(newText);
            }
            else
            {
                // A null text restores the default ready-now string rather than clearing the view.
                mTextPresentation.setText(R.string.f_ready_now_state_text);
            }
        }
        // The superclass update runs on every call, after any text change.
        super.update(context);
    }
}
