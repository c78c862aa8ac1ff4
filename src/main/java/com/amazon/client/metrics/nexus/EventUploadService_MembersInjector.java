/*
 * Fills the @Inject field of EventUploadService. injectMembers rejects a null instance and then
 * assigns mEventsUploader from the held provider, calling get() once per injection. The static
 * injectMEventsUploader makes the same assignment without the null check, and create() wraps the
 * constructor.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventUploadService_MembersInjector implements MembersInjector<EventUploadService> {

  private final Provider<EventsUploader> mEventsUploaderProvider;

  public EventUploadService_MembersInjector(Provider<EventsUploader> mEventsUploaderProvider) {
    // Enforced only with assertions on; a null provider otherwise fails at the first injection.
    assert mEventsUploaderProvider != null;
    this.mEventsUploaderProvider = mEventsUploaderProvider;
  }

  @Override
  public void injectMembers(EventUploadService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which requires this class and the service to
    // share a package.
    instance.mEventsUploader = mEventsUploaderProvider.get();
  }

  public static MembersInjector<EventUploadService> create(
      Provider<EventsUploader> mEventsUploaderProvider) {
    return new EventUploadService_MembersInjector(mEventsUploaderProvider);
  }

  public static void injectMEventsUploader(
      EventUploadService instance, Provider<EventsUploader> mEventsUploaderProvider) {
    instance.mEventsUploader = mEventsUploaderProvider.get();
  }
}
