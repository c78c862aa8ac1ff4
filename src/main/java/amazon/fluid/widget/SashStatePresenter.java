/*
 * Presents a state as a text label inside a styled frame. create builds the frame from the
 * presenter's style resource and adds a centered TextView styled with the sash text style. update
 * sets the label from the first state held. create must run before update, because the text view
 * and the resources are set only there.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Presenter to show States on the Sash
 */
class SashStatePresenter extends AbstractViewStatePresenter<FrameLayout, State> {
    private TextView mSashText;
    private int mSashTextStyle;
    private Resources mResources;

    @Override
    public void create(Context context) {
        this.mStatePresentation = new FrameLayout(context, null, this.mStyleResourceId);
        // The sash text style is read here, so setSashTextStyle takes effect only when it is
        // called before create.
        this.mSashText = new TextView(context, null, mSashTextStyle);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        this.mStatePresentation.addView(mSashText, lp);
        mResources = context.getResources();
    }

    void setSashTextStyle(int sashTextStyle){
        mSashTextStyle = sashTextStyle;
    }

    @Override
    public void update(Context context) {
        super.update(context);

        if (this.getStateCount() > 0) {
            // Only the first state held is shown. An id outside the five known ones leaves the
            // text null, which clears the label; with no states, the previous label stays.
            int stateId = this.getStates().valueAt(0).getStateId();
            String text = null;
            if (stateId == R.id.f_state_new) {
                text = mResources.getString(R.string.f_state_container_new);
            } else if(stateId == R.id.f_state_sample) {
                text = mResources.getString(R.string.f_state_container_sample);
            } else if(stateId == R.id.f_state_saved) {
                text = mResources.getString(R.string.f_state_container_saved);
            } else if(stateId == R.id.f_state_queued){
                text = mResources.getString(R.string.f_state_container_queued);
            } else if(stateId == R.id.f_state_keep){
                text = mResources.getString(R.string.f_state_container_keep);
            }
            mSashText.setText(text);
        }
    }
}
