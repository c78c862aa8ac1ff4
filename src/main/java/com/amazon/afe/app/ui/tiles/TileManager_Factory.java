/*
 * Dagger factory for TileManager. Each get asks the provider for a text-to-speech action factory
 * and passes it to a new TileManager, so every call returns a fresh manager. create wraps a
 * provider in this factory, while newInstance builds a TileManager directly from an action factory
 * already in hand.
 */
package com.amazon.afe.app.ui.tiles;

import com.amazon.afe.app.actions.TextToSpeechAction;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TileManager_Factory implements Factory<TileManager> {
  private final Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider;

  public TileManager_Factory(
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    this.textToSpeechActionFactoryProvider = textToSpeechActionFactoryProvider;
  }

  @Override
  public TileManager get() {
    return newInstance(textToSpeechActionFactoryProvider.get());
  }

  public static TileManager_Factory create(
      Provider<TextToSpeechAction.TextToSpeechActionFactory> textToSpeechActionFactoryProvider) {
    return new TileManager_Factory(textToSpeechActionFactoryProvider);
  }

  /** Proxies {@link TileManager#TileManager(TextToSpeechAction.TextToSpeechActionFactory)}. */
  public static TileManager newInstance(
      TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
    return new TileManager(textToSpeechActionFactory);
  }
}
