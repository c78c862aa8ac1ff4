/*
 * Builds state presenters by presentation id. Each known id maps to an icon, ready-now,
 * marketplace icon, progress or text presenter, and any other id yields null. At construction the
 * action-progress and ready-to-use ids are paired in the cache policy. After creation, a progress
 * presenter gets one style for each of its two states.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;

abstract class ViewPresenterFactory extends AbstractStatePresenterFactory {

    public ViewPresenterFactory(PresenterCachePolicy cachePolicy) {
		super(cachePolicy);
		
		// Pairs the two ids that are both served by ProgressStatePresenter before any presenter is
		// made.
		cachePolicy.addAssociation(R.id.f_state_action_progress, R.id.f_state_ready_to_use);
	}

	@Override
    protected AbstractViewStatePresenter createPresenter(Context context, int presentationId) {
        AbstractViewStatePresenter presenter = null;

        if (presentationId == R.id.f_state_hd || presentationId == R.id.f_state_downloaded
                || presentationId == R.id.f_state_selected || presentationId == R.id.f_state_cancel
                || presentationId == R.id.f_state_play || presentationId == R.id.f_state_alert
                || presentationId == R.id.f_state_retry) {
            presenter = new IconStatePresenter();
        } else if (presentationId == R.id.f_state_ready_now) {
            presenter = new ReadyNowStatePresenter();
        } else if (presentationId == R.id.f_state_prime) {
            presenter = new MarketPlaceIconPresenter();
        } else if (presentationId == R.id.f_state_action_progress || presentationId == R.id.f_state_ready_to_use) {
            presenter = new ProgressStatePresenter();
        } else if (presentationId == R.id.f_state_count || presentationId == R.id.f_state_new
                || presentationId == R.id.f_state_sample || presentationId == R.id.f_state_saved
                || presentationId == R.id.f_state_published_date || presentationId == R.id.f_state_queued
                || presentationId == R.id.f_state_keep) {
            presenter = new TextStatePresenter();
        }

        // Null for unrecognised ids. The instanceof check in onPresenterCreated is false for null.
        return presenter;
    }

    @Override
    protected void onPresenterCreated(Context context, AbstractViewStatePresenter presenter, int presentationId) {
        super.onPresenterCreated(context, presenter, presentationId);

        if (presenter instanceof ProgressStatePresenter) {
            ProgressStatePresenter progressPresenter = (ProgressStatePresenter) presenter;
            // One presenter class covers both ids, so it gets a separate style attribute for each
            // state.
            progressPresenter.setActionProgressStyle(R.attr.f_progressPresentationStyle);
            progressPresenter.setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);
        }
    }
}
