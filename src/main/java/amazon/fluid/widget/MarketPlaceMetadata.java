package amazon.fluid.widget;

import amazon.fluid.R;

/**
 * A state that belongs to a market place, whose icon it shows.
 */
public interface MarketPlaceMetadata {

    /**
     * The market places, each with the attribute of the presentation style that holds its icon.
     */
    enum MarketPlace {
        DEFAULT(android.R.attr.src),
        SPAIN(R.attr.f_srcSpain),
        FRANCE(R.attr.f_srcFrance);

        private final int mStyleAttribute;

        MarketPlace(int styleAttribute) {
            mStyleAttribute = styleAttribute;
        }

        public int getStyleAttribute() {
            return mStyleAttribute;
        }
    }

    MarketPlace getMarketPlace();

    State setMarketPlace(MarketPlace marketPlace);
}
