package amazon.fluid.widget;

public class MarketPlaceState extends State implements MarketPlaceMetadata {

  public MarketPlaceState(int stateId) {
    super(stateId);
  }

  /**
   * DEFAULT until setMarketPlace is called.
   */
  private MarketPlaceMetadata.MarketPlace mMarketPlace = MarketPlaceMetadata.MarketPlace.DEFAULT;

  @Override
  public MarketPlaceMetadata.MarketPlace getMarketPlace() {
    return mMarketPlace;
  }

  /**
   * Sets the market place associated with this state.
   * @param marketPlace identifies the marketplace associated with this state
   * @return this object to support method chaining
   */
  @Override
  public State setMarketPlace(MarketPlaceMetadata.MarketPlace marketPlace) {
    mMarketPlace = marketPlace;
    // Runs after the field is set, so whatever invalidate() triggers sees the new marketplace.
    invalidate();
    return this;
  }
}
