package amazon.fluid.widget;

/**
 * Three extra drawable states for speech views: karaoke, karaoke inactive and unavailable.
 * mergeStates and stateChanged republish protected View methods publicly. Code outside the view
 * can then merge these states and refresh them when only they change.
 */
public interface SpeechStates {

  /**
   * Get karaoke mode.
   *
   * @return true if active, false otherwise.
   */
  boolean isKaraoke();

  /**
   * True if karaoke mode is inactive, false otherwise.
   *
   * @return true if inactive, false otherwise.
   */
  boolean isKaraokeInactive();

  /**
   * True if speech is unavailable, false otherwise.
   *
   * @return true if unavailable, false otherwise.
   */
  boolean isUnavailable();

  /**
   * Merges the states of another view with those of this view.
   * <p/>
   * This method is a direct pass to
   * {@link View#mergeDrawableStates(int[], int[])},
   * but exposed publicly so it can be used to handle the custom drawable state fields.
   * @param baseState list of current drawable states
   * @param additionalState list of additional states to merge into the base state
   * @return list of drawable states after the merge
   * @see View#mergeDrawableStates(int[], int[])
   */
  @SuppressWarnings("JavadocReference")
  int[] mergeStates(int[] baseState, int[] additionalState);

  /**
   * Set karaoke mode.
   *
   * @param karaoke whether to enable karaoke mode
   */
  void setKaraoke(boolean karaoke);

  /**
   * Set karaoke mode inactive state.
   *
   * @param karaokeInactive whether karaoke mode should be inactive
   */
  void setKaraokeInactive(boolean karaokeInactive);

  /**
   * Set unavailable state.
   *
   * @param unavailable whether speech is unavailable.
   */
  void setUnavailable(boolean unavailable);

  /**
   * Called whenever a state change occurs.
   * <p/>
   * This method is a direct pass to {@link View#refreshDrawableState},
   * but exposed publicly so that it can be invoked when only the state objects managed by this
   * class have changed, and not any standard state fields.
   * @see View#refreshDrawableState()
   */
  @SuppressWarnings("JavadocReference")
  void stateChanged();
}
