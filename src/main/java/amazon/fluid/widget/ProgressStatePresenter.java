/*
 * Presents a progress state as a FrameLayout holding a ProgressBar pinned to its bottom edge.
 * create builds the views and must run before update. update reads the state stored under
 * f_state_action_progress, which must be a ProgressState, and an optional ready-to-use state. It
 * then picks the bar drawable and background, copies max and progress, and builds the
 * accessibility description before calling super.update.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents progress of a State.
 */
class ProgressStatePresenter extends AbstractViewStatePresenter<FrameLayout, State> {
    private static final String LOG_TAG = ProgressStatePresenter.class.getName();
    /**
     * Parts of the description, cleared and rebuilt on each update, then joined into
     * mContentDescription.
     */
    private List<String> mContentDescriptions = new ArrayList<>();
    private String mContentDescription = "";
    private ProgressBar mProgressBar;
    private int mScrimColor;
    private int mActionProgressStyle;
    private int mReadyToUseStyle;
    /**
     * Each drawable is loaded from its style on first use and reused after that, so a later style
     * change does not reload it.
     */
    private Drawable mActionProgressDrawable;
    private Drawable mReadyToUseDrawable;
    private Resources mResources;

    @Override
    public void create(Context aContext) {
        mStatePresentation = new FrameLayout(aContext);
        mScrimColor = getColorFromStyle(aContext, mStyleResourceId, R.attr.f_scrim_color);
        // mStyleResourceId is passed as the ProgressBar's default style attribute.
        mProgressBar = new ProgressBar(aContext, null, mStyleResourceId);

        mStatePresentation.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mResources = aContext.getResources();
    }

    @Override
    public Object getAnchorPoint() {
        final Object obj = super.getAnchorPoint();

        // Stretches the anchor layout to fill the parent in both directions, so the background
        // covers the whole anchored view. Other parameter types are returned unchanged.
        if (obj instanceof AnchorLayout.LayoutParams) {
            ((AnchorLayout.LayoutParams) obj).height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((AnchorLayout.LayoutParams) obj).width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return obj;
    }

    @Override
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    void setActionProgressStyle(int aActionProgresstyle) {
        mActionProgressStyle = aActionProgresstyle;
    }

    void setReadyToUseStyle(int aReadyToUseStyle) {
        mReadyToUseStyle = aReadyToUseStyle;
    }

    @Override
    public void update(Context context) {
        mContentDescriptions.clear();
        final ProgressState progressState = (ProgressState) getState(R.id.f_state_action_progress);
        final State readyToUseState = getState(R.id.f_state_ready_to_use);
        // Without a progress state the presentation is hidden, even when ready-to-use is set.
        // super.update is skipped and mContentDescription keeps its earlier value.
        if (progressState == null) {
            if (readyToUseState == null) {
                Log.e(LOG_TAG, "Cannot update a presenter with no badges.");
            } else {
                Log.w(LOG_TAG, "You cannot use ready to use without content progress.");
            }
            mStatePresentation.setVisibility(View.GONE);
        } else {
            mStatePresentation.setVisibility(View.VISIBLE);
            // the ready to use state comes first because it overrides other states.
            if (readyToUseState != null) {
                if (mReadyToUseDrawable == null) {
                    mReadyToUseDrawable =
                            getDrawableFromStyle(context, mReadyToUseStyle, android.R.attr.progressDrawable);
                }
                mProgressBar.setProgressDrawable(mReadyToUseDrawable);
                mContentDescriptions.add(mResources.getString(R.string.f_ready_to_use_state_utterance));
                // Ready-to-use shows a transparent background, while the progress-only case below
                // uses the scrim color.
                mStatePresentation.setBackgroundResource(android.R.color.transparent);
            } else {
                if (mActionProgressDrawable == null) {
                    mActionProgressDrawable =
                            getDrawableFromStyle(context, mActionProgressStyle, android.R.attr.progressDrawable);
                }
                mProgressBar.setProgressDrawable(mActionProgressDrawable);
                mStatePresentation.setBackgroundColor(mScrimColor);
            }

            mProgressBar.setMax(progressState.getMax());
            mProgressBar.setProgress(progressState.getProgress());
            // getProgressAsText returns null when max is 0 or less, and the percentage is then
            // left out. Example: progress 50 and max 200 give "25%". If ready-to-use is also set,
            // the description is the utterance followed by ", 25%".
            if (progressState.getProgressAsText() != null) {
                mContentDescriptions.add(progressState.getProgressAsText() + "%");
            }

            mContentDescription = TextUtils.join(", ", mContentDescriptions);
            super.update(context);
        }
    }
}
