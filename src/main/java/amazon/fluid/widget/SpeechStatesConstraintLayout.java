/*
 * A ConstraintLayout that carries karaoke, karaoke-inactive and unavailable speech states and
 * exposes them through its drawable state. The state getters and setters forward to a
 * SpeechStatesInternal helper that is created lazily. onCreateDrawableState reserves room for the
 * helper's states and merges them in. stateChanged refreshes the drawable state so that it is
 * rebuilt through that path.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * {@link ConstraintLayout} that supports voice enhancement states.
 */
public class SpeechStatesConstraintLayout
    extends ConstraintLayout implements
    SpeechStates {

  private SpeechStatesInternal mSpeechStatesInternal;

  public SpeechStatesConstraintLayout(Context context) {
    super(context);
    init();
  }

  public SpeechStatesConstraintLayout(Context context,
                                      AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SpeechStatesConstraintLayout(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The null check lets init run from both the constructors and onCreateDrawableState without
    // replacing an existing helper; the super constructor can reach onCreateDrawableState before
    // the field is assigned.
    if (mSpeechStatesInternal == null) {
      mSpeechStatesInternal = new SpeechStatesInternal(this);
    }
  }

  @Override
  public boolean isKaraoke() {
    return mSpeechStatesInternal.isKaraoke();
  }

  @Override
  public boolean isKaraokeInactive() {
    return mSpeechStatesInternal.isKaraokeInactive();
  }

  @Override
  public boolean isUnavailable() {
    return mSpeechStatesInternal.isUnavailable();
  }

  @Override
  public int[] mergeStates(int[] baseState, int[] additionalState) {
    return mergeDrawableStates(baseState, additionalState);
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // Called from the super constructor before the fields are set up
    init();
    // Asks the parent for numStates() extra slots beyond extraSpace so the helper has room to
    // merge its states into the returned array.
    final int[] drawableState =
        super.onCreateDrawableState(mSpeechStatesInternal.numStates() + extraSpace);
    return mSpeechStatesInternal.mergeDrawableStates(drawableState);
  }

  @Override
  public void setKaraoke(boolean karaoke) {
    mSpeechStatesInternal.setKaraoke(karaoke);
  }

  @Override
  public void setKaraokeInactive(boolean karaokeInactive) {
    mSpeechStatesInternal.setKaraokeInactive(karaokeInactive);
  }

  @Override
  public void setUnavailable(boolean unavailable) {
    mSpeechStatesInternal.setUnavailable(unavailable);
  }

  @Override
  public void stateChanged() {
    refreshDrawableState();
  }
}
