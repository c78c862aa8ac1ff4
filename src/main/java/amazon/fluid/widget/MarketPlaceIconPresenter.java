/*
 * Presents a MarketPlaceState as an ImageView whose drawable is read from the presenter's style
 * for the current marketplace, and supplies a spoken description chosen by that marketplace.
 * create must run first, because it builds the image view and stores the Resources that update and
 * getContentDescription rely on.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Handles the state behavior of market place icons
 */
class MarketPlaceIconPresenter extends AbstractViewStatePresenter<ImageView, MarketPlaceState> {

  private MarketPlaceMetadata.MarketPlace mCurrentMarketplace = MarketPlaceMetadata.MarketPlace.DEFAULT;
  private Resources mResources;

  private Drawable getDrawableForMarketPlace(Context context, MarketPlaceMetadata.MarketPlace marketPlace) {
    return getDrawableFromStyle(context, mStyleResourceId, marketPlace.getStyleAttribute());
  }

  @Override
  public void create(Context context) {
    mStatePresentation = new ImageView(context, null, mStyleResourceId);
    mStatePresentation.setImageDrawable(getDrawableForMarketPlace(context, mCurrentMarketplace));
    mResources = context.getResources();
  }

  @Override
  public CharSequence getContentDescription() {
    String description;

    // Spain and France have their own strings; every other marketplace, DEFAULT included, uses the
    // generic one.
    switch (mCurrentMarketplace) {
      case SPAIN:
        description = mResources.getString(R.string.f_prime_es_state_utterance);
        break;
      case FRANCE:
        description = mResources.getString(R.string.f_prime_fr_state_utterance);
        break;
      default:
        description = mResources.getString(R.string.f_prime_state_utterance);
        break;
    }

    return description;
  }

  @Override
  public void update(Context context) {
    // Only the first held state is read. The drawable is reloaded only when that state's
    // marketplace differs from the current one; with no state, the marketplace falls back to
    // DEFAULT and the image is left unchanged.
    final MarketPlaceState currentState = getStateCount() > 0 ? getStates().valueAt(0) : null;

    if (currentState != null && mCurrentMarketplace != currentState.getMarketPlace()) {
      mCurrentMarketplace = currentState.getMarketPlace();
      mStatePresentation.setImageDrawable(getDrawableForMarketPlace(context, mCurrentMarketplace));
    } else if (currentState == null) {
      mCurrentMarketplace = MarketPlaceMetadata.MarketPlace.DEFAULT;
    }

    super.update(context);
  }
}
