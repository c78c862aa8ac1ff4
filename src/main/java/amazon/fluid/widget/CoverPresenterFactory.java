/*
 * Picks a presenter class, a theme style attribute and per-presenter sub-styles for each
 * cover-state id, and falls back to the superclass for ids it does not know. createPresenter and
 * getPresenterStyleThemeAttr each test the ids in a fixed if-chain. The sash group (sample, saved,
 * new, queued, keep) and the immersion group (readable, audible, content progress) appear in the
 * same form in the constructor, in createPresenter and in getPresenterStyleThemeAttr, so a state
 * added to one place must be added to the others. onPresenterCreated uses
 * getPresenterStyleThemeAttr to set each new presenter's style and anchor point.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.Log;

/**
 * A factory class to create presenters for the various cover states.
 */
class CoverPresenterFactory extends ViewPresenterFactory {
    private static final String LOG_TAG = CoverPresenterFactory.class.getName();

    public CoverPresenterFactory(PresenterCachePolicy cachePolicy) {
        super(cachePolicy);
        // The id groups passed here match the sash and immersion groups in createPresenter, where
        // every id in a group gets the same presenter class.
        cachePolicy.addAssociation(R.id.f_state_sample, R.id.f_state_saved,
                R.id.f_state_new, R.id.f_state_queued, R.id.f_state_keep);
        cachePolicy.addAssociation(R.id.f_state_readable,
                R.id.f_state_audible, R.id.f_state_content_progress);

    }

    @Override
    protected AbstractViewStatePresenter createPresenter(Context context,
            int id) {
        // The first matching branch wins, so an id belongs in only one branch. An id in no branch
        // falls through to the superclass.
        if (id == R.id.f_state_prime) {
            return new MarketPlaceIconPresenter();
        } else if (id == R.id.f_state_hd || id == R.id.f_state_selected
                || id == R.id.f_state_downloaded || id == R.id.f_state_cancel
                || id == R.id.f_state_play || id == R.id.f_state_alert
                || id == R.id.f_state_retry) {
            return new IconStatePresenter();
        } else if (id == R.id.f_state_ready_now) {
            return new ReadyNowStatePresenter();
        } else if (id == R.id.f_state_sample || id == R.id.f_state_saved
                || id == R.id.f_state_new || id == R.id.f_state_queued
                || id == R.id.f_state_keep) {
            return new SashStatePresenter();
        } else if (id == R.id.f_state_readable || id == R.id.f_state_audible
                || id == R.id.f_state_content_progress) {
            return new ImmersionStatePresenter();
        } else if (id == R.id.f_state_count || id == R.id.f_state_published_date) {
            return new TextStatePresenter();
        } else if (id == R.id.f_state_action_progress
                || id == R.id.f_state_ready_to_use) {
            return new ProgressStatePresenter();
        }
        return super.createPresenter(context, id);
    }

    @Override
    public int getPresenterStyleThemeAttr(int id) {
        int styleAttr = super.getPresenterStyleThemeAttr(id);
        // The superclass result takes precedence, and this chain only runs when it returns 0. Any
        // id not listed here keeps 0.
        if (styleAttr == 0) {
            if (id == R.id.f_state_hd) {
                styleAttr = R.attr.f_hdPresentationStyle;
            } else if (id == R.id.f_state_prime) {
                styleAttr = R.attr.f_primePresentationStyle;
            } else if (id == R.id.f_state_selected) {
                styleAttr = R.attr.f_selectedPresentationStyle;
            } else if (id == R.id.f_state_sample || id == R.id.f_state_saved
                    || id == R.id.f_state_new || id == R.id.f_state_queued
                    || id == R.id.f_state_keep) {
                styleAttr = R.attr.f_sashPresentationStyle;
            } else if (id == R.id.f_state_content_progress
                    || id == R.id.f_state_readable || id == R.id.f_state_audible) {
                styleAttr = R.attr.f_immersionPresentationStyle;
            } else if (id == R.id.f_state_cancel) {
                styleAttr = R.attr.f_cancelPresentationStyle;
            } else if (id == R.id.f_state_play) {
                styleAttr = R.attr.f_playPresentationStyle;
            } else if (id == R.id.f_state_alert) {
                styleAttr = R.attr.f_alertPresentationStyle;
            } else if (id == R.id.f_state_retry) {
                styleAttr = R.attr.f_retryPresentationStyle;
            } else if(id == R.id.f_state_count) {
                styleAttr = R.attr.f_countPresentationStyle;
            } else if(id == R.id.f_state_action_progress || id == R.id.f_state_ready_to_use) {
                // Action progress and ready to use share one main style, and onPresenterCreated
                // gives the progress presenter a separate ready-to-use attribute.
                styleAttr = R.attr.f_progressPresentationStyle;
            } else if (id == R.id.f_state_downloaded) {
                styleAttr = R.attr.f_downloadedPresentationStyle;
            } else if (id == R.id.f_state_ready_now) {
                styleAttr = R.attr.f_readyNowPresentationStyle;
            } else if (id == R.id.f_state_published_date) {
                styleAttr = R.attr.f_publishedDatePresentationStyle;
            }   
        }

        return styleAttr;
    }
    
    
    @Override
    protected void onPresenterCreated(Context context,
            AbstractViewStatePresenter presenter, int id) {
        super.onPresenterCreated(context, presenter, id);

        // The sub-style attributes are set before the main style below. A ProgressStatePresenter,
        // for example, gets both an action-progress and a ready-to-use attribute.
        if (presenter instanceof ProgressStatePresenter) {
            ProgressStatePresenter progressStatePresenter = (ProgressStatePresenter) presenter;
            progressStatePresenter
                    .setActionProgressStyle(R.attr.f_progressPresentationStyle);
            progressStatePresenter
                    .setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);
        } else if(presenter instanceof ImmersionStatePresenter) {
            ImmersionStatePresenter immersionStatePresenter = (ImmersionStatePresenter)presenter;
            immersionStatePresenter.setAudibleStyleAttr(R.attr.f_audiblePresentationStyle);
            immersionStatePresenter.setReadableStyleAttr(R.attr.f_readablePresentationStyle);
            immersionStatePresenter.setContentProgressStyleAttr(R.attr.f_contentProgressPresentationStyle);
        } else if(presenter instanceof SashStatePresenter) {
            ((SashStatePresenter)presenter).setSashTextStyle(R.attr.f_sashTextPresentationStyle);
        }
        
        // A result of 0 means neither this class nor the superclass had a style for the id. It is
        // still applied to both the presenter and the anchor point, and the warning below is the
        // only sign of it.
        int styleAttr= getPresenterStyleThemeAttr(id);
        presenter.setStyleResourceId(styleAttr);

        if (styleAttr == 0) {
            Log.w(LOG_TAG, "Style was not found for stateid: " + id);
        }

        // The anchor layout params are read from the same theme attribute, with no AttributeSet,
        // so the anchor position comes from the state's style.
        presenter.setAnchorPoint(new AnchorLayout.LayoutParams(context, null,
                styleAttr));

    }
}
