/*
 * Builds presenters for the state badges in a row state container and sets each one up after
 * creation. createPresenter maps a state id to a presenter class, and getPresenterStyleThemeAttr
 * maps it to a style theme attribute. onPresenterCreated applies that style and reads the badge's
 * size and anchor region from it, producing the anchor point the container later uses to place the
 * badge view. Ids this factory does not map go to the base factory.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

class RowPresenterFactory extends ViewPresenterFactory {
    private static final String LOG_TAG = RowPresenterFactory.class.getName();
    public RowPresenterFactory(PresenterCachePolicy cachePolicy) {
        super(cachePolicy);
    }

    @Override
    protected AbstractViewStatePresenter createPresenter(Context context, int stateId) {
        // Every id listed here appears in exactly one branch, so each maps to a single presenter
        // class; all other ids get whatever the base factory creates.
        AbstractViewStatePresenter<?,?> presenter;

        if (stateId == R.id.f_state_prime) {
            presenter = new MarketPlaceIconPresenter();
        } else if (stateId == R.id.f_state_hd|| stateId == R.id.f_state_readable || stateId == R.id.f_state_audible ||
                stateId == R.id.f_state_downloaded || stateId == R.id.f_state_selected || stateId == R.id.f_state_cancel ||
                stateId == R.id.f_state_play || stateId == R.id.f_state_alert || stateId == R.id.f_state_retry) {
            presenter = new IconStatePresenter();
        } else if (stateId == R.id.f_state_ready_now) {
            presenter = new NullStatePresenter();
        } else if (stateId == R.id.f_state_count || stateId == R.id.f_state_content_progress ||
                stateId == R.id.f_state_new || stateId == R.id.f_state_sample || stateId == R.id.f_state_saved ||
                stateId == R.id.f_state_published_date || stateId == R.id.f_state_queued || stateId == R.id.f_state_keep) {
            presenter = new TextStatePresenter();
        } else if (stateId == R.id.f_state_action_progress || stateId == R.id.f_state_ready_to_use) {
            presenter = new ProgressStatePresenter();
        } else {
            // fall back to the base factory
            presenter = super.createPresenter(context, stateId);
        }
        return presenter;
    }

    @Override
    public int getPresenterStyleThemeAttr(int stateId) {
        // The base factory's mapping wins. This table is only consulted when the base returns 0,
        // and an id found in neither leaves 0, which onPresenterCreated logs.
        int styleResourceId = super.getPresenterStyleThemeAttr(stateId);
        if(styleResourceId == 0){
            if (stateId == R.id.f_state_downloaded) {
                styleResourceId = R.attr.f_downloadedPresentationStyle;
            } else if (stateId == R.id.f_state_ready_now) {
                styleResourceId = R.attr.f_readyNowPresentationStyle;
            } else if(stateId == R.id.f_state_alert) {
                styleResourceId = R.attr.f_alertPresentationStyle;
            } else if(stateId == R.id.f_state_retry) {
                styleResourceId = R.attr.f_retryPresentationStyle;
            } else if(stateId == R.id.f_state_cancel) {
                styleResourceId = R.attr.f_cancelPresentationStyle;
            } else if (stateId == R.id.f_state_count) {
                styleResourceId = R.attr.f_countPresentationStyle;
            } else if (stateId == R.id.f_state_action_progress || stateId == R.id.f_state_ready_to_use) {
                styleResourceId = R.attr.f_progressPresentationStyle;
            } else if (stateId == R.id.f_state_selected) {
                styleResourceId = R.attr.f_selectedPresentationStyle;
            } else if (stateId == R.id.f_state_new || stateId == R.id.f_state_sample || stateId == R.id.f_state_saved
                    || stateId == R.id.f_state_queued || stateId == R.id.f_state_keep) {
                styleResourceId = R.attr.f_sashPresentationStyle;
            } else if (stateId == R.id.f_state_hd) {
                styleResourceId = R.attr.f_hdPresentationStyle;
            } else if (stateId == R.id.f_state_prime) {
                styleResourceId = R.attr.f_primePresentationStyle;
            } else if (stateId == R.id.f_state_play) {
                styleResourceId = R.attr.f_playPresentationStyle;
            } else if (stateId == R.id.f_state_readable) {
                styleResourceId = R.attr.f_readablePresentationStyle;
            } else if (stateId == R.id.f_state_audible) {
                styleResourceId = R.attr.f_audiblePresentationStyle;
            } else if(stateId == R.id.f_state_content_progress) {
                styleResourceId = R.attr.f_contentProgressPresentationStyle;
            } else if(stateId == R.id.f_state_published_date) {
                styleResourceId = R.attr.f_publishedDatePresentationStyle;
            }
        }
        return styleResourceId;
    }

    @Override
    protected void onPresenterCreated(Context context, AbstractViewStatePresenter presenter, int stateId){
        super.onPresenterCreated(context, presenter, stateId);

        // Progress presenters get two style attributes, one for each of the two state ids that map
        // to this class.
        if(presenter instanceof ProgressStatePresenter){
            ProgressStatePresenter progressPresenter = (ProgressStatePresenter)presenter;
            progressPresenter.setActionProgressStyle(R.attr.f_progressPresentationStyle);
            progressPresenter.setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);
        }

        int styleResId = getPresenterStyleThemeAttr(stateId);
        presenter.setStyleResourceId(styleResId);
        if(styleResId == 0){
            Log.w(LOG_TAG, "Style was not found for stateid: " + stateId);
        }

        // No attribute set is passed and the style attribute serves as the default style, so
        // width, height and anchor come only from the theme's style. With styleResId 0 they fall
        // back to WRAP_CONTENT and anchor 0.
        TypedArray a = context.obtainStyledAttributes(
                null,
                R.styleable.f_BadgedRowPresentation,
                styleResId,
                0
        );
        int width = a.getLayoutDimension(R.styleable.f_BadgedRowPresentation_android_layout_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        int height = a.getLayoutDimension(R.styleable.f_BadgedRowPresentation_android_layout_height, LinearLayout.LayoutParams.WRAP_CONTENT);
        int anchor = a.getInt(R.styleable.f_BadgedRowPresentation_f_layout_anchorRegion, 0);

        // The integer indexes StateLocation in declaration order: 0 is the primary, 1 the
        // secondary and 2 the tertiary container. Any other value throws
        // ArrayIndexOutOfBoundsException.
        RowStateContainer.StateLocation anchorLocation = RowStateContainer.StateLocation.values()[anchor];
        a.recycle();
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height
        );
        // Gravity is fixed to center for every badge; the style sets only the size and the region.
        lp.gravity = Gravity.CENTER;
        presenter.setAnchorPoint(new RowStateContainer.RowAnchorPoint(anchorLocation, lp));
    }
}
