/*
 * Shows a content-progress percentage and a readable or audible marker in a TextView, choosing the
 * background drawable from the combination of applied states. create resolves five drawable ids
 * from the style attributes given through the three setters and caches the Resources, so those
 * setters must run before create, and create before update. update rebuilds the text, the
 * background and a comma-joined content description, which getContentDescription then returns.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ImmersionStatePresenter extends AbstractViewStatePresenter<TextView, State> {

    /**
     * Marks a style attribute or drawable id that has not been set or resolved.
     */
    private static final int NO_ID = -1;

    private int             mReadableDrawableId             = NO_ID;
    private int             mAudibleDrawableId              = NO_ID;
    private int             mReadableAndContentProgressDrawableId   = NO_ID;
    private int             mAudibleAndContentProgressDrawableId    = NO_ID;
    private int             mContentProgressDrawableId              = NO_ID;

    private List<String> mContentDescriptions = new ArrayList<String>();
    /**
     * Empty until the first update builds it.
     */
    private String mContentDescription = "";

    private int mAudibleStyleAttr = NO_ID;
    private int mReadableStyleAttr = NO_ID;
    private int mContentProgressStyleAttr = NO_ID;
    private Resources mResources;

    @Override
    public void create(final Context context) {
        mStatePresentation = new TextView(context, null, mStyleResourceId);

        mReadableDrawableId = getResourceIdFromStyle(context, mReadableStyleAttr, android.R.attr.src);
        mAudibleDrawableId = getResourceIdFromStyle(context, mAudibleStyleAttr, android.R.attr.src);
        // The three progress-combination drawables all come from the one content-progress style,
        // each under its own attribute.
        mReadableAndContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_readableAndContentProgressDrawable);
        mAudibleAndContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_audibleAndContentProgressDrawable);
        mContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_contentProgressDrawable);
        mResources = context.getResources();
    }

    @Override
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    public void setAudibleStyleAttr(int audibleStyleAttr) {
        mAudibleStyleAttr = audibleStyleAttr;
    }

    public void setContentProgressStyleAttr(int contentProgressStyleAttr) {
        mContentProgressStyleAttr = contentProgressStyleAttr;
    }

    public void setReadableStyleAttr(int readableStyleAttr) {
        mReadableStyleAttr = readableStyleAttr;
    }

    @Override
    public void update(final Context context) {

        // The description is rebuilt from scratch on every update so states that were removed drop
        // out.
        mContentDescriptions.clear();

        if (isStateApplied(R.id.f_state_content_progress)) {
            final String progressAsText = ((ProgressState)getState(R.id.f_state_content_progress)).getProgressAsText();
            // For example, progress text "42" becomes "42" followed by the percent-sign string;
            // null progress text leaves the view with no text and adds no description entry.
            final String progressStr = progressAsText == null ? null
                    : progressAsText + mResources.getString(R.string.f_state_container_percent_sign);
            mStatePresentation.setText(progressStr);
            if (progressStr != null) {
                mContentDescriptions.add(progressStr);
            }

            // Readable takes precedence over audible when both states are applied.
            if (isStateApplied(R.id.f_state_readable)) {
                mStatePresentation.setBackgroundResource(mReadableAndContentProgressDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_readable_state_utterance));
            } else if (isStateApplied(R.id.f_state_audible)) {
                mStatePresentation.setBackgroundResource(mAudibleAndContentProgressDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_audible_state_utterance));
            } else {
                mStatePresentation.setBackgroundResource(mContentProgressDrawableId);
            }

        } else {
            // Without progress the text is cleared; if neither readable nor audible is applied,
            // the background keeps whatever was set before.
            mStatePresentation.setText(null);

            if (isStateApplied(R.id.f_state_readable)) {
                mStatePresentation.setBackgroundResource(mReadableDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_readable_state_utterance));
            } else if (isStateApplied(R.id.f_state_audible)) {
                mStatePresentation.setBackgroundResource(mAudibleDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_audible_state_utterance));
            }
        }

        // For example, progress "42" with readable applied gives the percent text, then a comma
        // and space, then the readable utterance; no entries gives an empty string.
        mContentDescription = TextUtils.join(", ", mContentDescriptions);

        super.update(context);
    }
}
