/*
 * Fills the four @Inject fields of a NexusEventRecorder, each from its own Provider. The
 * recorder's own constructor reads mRecordsCountProviderFactory and mEventStorageFactory right
 * after its component.inject(this) call, so those fields must already hold values when that call
 * returns. injectMembers sets all four fields at once, while the static inject methods each set a
 * single field.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NexusEventRecorder_MembersInjector
    implements MembersInjector<NexusEventRecorder> {
  private final Provider<NexusEventStorageDAL.Factory> mEventStorageFactoryProvider;
  private final Provider<AvroUtil> mAvroUtilProvider;
  private final Provider<NexusEventUtil> mNexusEventUtilProvider;
  private final Provider<RecordsCountProvider.Factory> mRecordsCountProviderFactoryProvider;

  public NexusEventRecorder_MembersInjector(
      Provider<NexusEventStorageDAL.Factory> mEventStorageFactoryProvider,
      Provider<AvroUtil> mAvroUtilProvider,
      Provider<NexusEventUtil> mNexusEventUtilProvider,
      Provider<RecordsCountProvider.Factory> mRecordsCountProviderFactoryProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later with a NullPointerException when injectMembers calls get() on it.
    assert mEventStorageFactoryProvider != null;
    this.mEventStorageFactoryProvider = mEventStorageFactoryProvider;
    assert mAvroUtilProvider != null;
    this.mAvroUtilProvider = mAvroUtilProvider;
    assert mNexusEventUtilProvider != null;
    this.mNexusEventUtilProvider = mNexusEventUtilProvider;
    assert mRecordsCountProviderFactoryProvider != null;
    this.mRecordsCountProviderFactoryProvider = mRecordsCountProviderFactoryProvider;
  }

  public static MembersInjector<NexusEventRecorder> create(
      Provider<NexusEventStorageDAL.Factory> mEventStorageFactoryProvider,
      Provider<AvroUtil> mAvroUtilProvider,
      Provider<NexusEventUtil> mNexusEventUtilProvider,
      Provider<RecordsCountProvider.Factory> mRecordsCountProviderFactoryProvider) {
    return new NexusEventRecorder_MembersInjector(
        mEventStorageFactoryProvider,
        mAvroUtilProvider,
        mNexusEventUtilProvider,
        mRecordsCountProviderFactoryProvider);
  }

  @Override
  public void injectMembers(NexusEventRecorder instance) {
    // Rejecting a null instance up front gives a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called anew on every injection, so whether recorders share one object depends on
    // each provider's scoping.
    instance.mEventStorageFactory = mEventStorageFactoryProvider.get();
    instance.mAvroUtil = mAvroUtilProvider.get();
    instance.mNexusEventUtil = mNexusEventUtilProvider.get();
    instance.mRecordsCountProviderFactory = mRecordsCountProviderFactoryProvider.get();
  }

  /**
   * Unlike injectMembers, these setters do not check instance, so a null instance throws
   * NullPointerException on the field write.
   */
  public static void injectMEventStorageFactory(
      NexusEventRecorder instance,
      Provider<NexusEventStorageDAL.Factory> mEventStorageFactoryProvider) {
    instance.mEventStorageFactory = mEventStorageFactoryProvider.get();
  }

  public static void injectMAvroUtil(
      NexusEventRecorder instance, Provider<AvroUtil> mAvroUtilProvider) {
    instance.mAvroUtil = mAvroUtilProvider.get();
  }

  public static void injectMNexusEventUtil(
      NexusEventRecorder instance, Provider<NexusEventUtil> mNexusEventUtilProvider) {
    instance.mNexusEventUtil = mNexusEventUtilProvider.get();
  }

  public static void injectMRecordsCountProviderFactory(
      NexusEventRecorder instance, Provider<RecordsCountProvider.Factory> mRecordsCountProviderFactoryProvider) {
    instance.mRecordsCountProviderFactory = mRecordsCountProviderFactoryProvider.get();
  }
}
