/*
 * Sets UploadJobService's EventsUploader field from a Provider. injectMembers() rejects a null
 * target with NullPointerException, while the static injectMEventsUploader() does not check its
 * target.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadJobService_MembersInjector implements MembersInjector<UploadJobService> {
    private final Provider<EventsUploader> mEventsUploaderProvider;

    public UploadJobService_MembersInjector(Provider<EventsUploader> mEventsUploaderProvider) {
        // Runs only when assertions are enabled; otherwise a null provider fails later, at get().
        assert mEventsUploaderProvider != null;
        this.mEventsUploaderProvider = mEventsUploaderProvider;
    }

    public static MembersInjector<UploadJobService> create(Provider<EventsUploader> mEventsUploaderProvider) {
        return new UploadJobService_MembersInjector(mEventsUploaderProvider);
    }

    public void injectMembers(UploadJobService instance) {
        if (instance != null) {
            // Calls get() on each injection; whether this returns a shared uploader depends on the
            // provider.
            instance.mEventsUploader = (EventsUploader) this.mEventsUploaderProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static void injectMEventsUploader(UploadJobService instance, Provider<EventsUploader> mEventsUploaderProvider) {
        instance.mEventsUploader = (EventsUploader) mEventsUploaderProvider.get();
    }
}
