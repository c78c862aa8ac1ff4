/*
 * Holds mutable limits for event storage: a per-file byte cap, a per-file event cap, a reserved
 * file size and an overall ring byte cap. Defaults are set at construction and changed through
 * plain setters.
 */
package com.amazon.client.metrics.nexus;

class EventStorageConfiguration {

  /**
   * The defaults work out to 1,048,576 bytes per file, 524,288 bytes reserved, 500 events per file
   * and 10,485,760 bytes for the ring.
   */
  private long mMaxFileSize = 1 * 1024 * 1024; // 1 MiB
  private long mReservedFileSize = 512 * 1024; // 512 KiB
  private int mMaxEventsPerFile = 500;
  private long mMaxRingSize = 10 * 1024 * 1024; // 10 MiB

  public EventStorageConfiguration() {}

  public int getMaxEventsPerFile() {
    return mMaxEventsPerFile;
  }

  public long getMaxFileSize() {
    return mMaxFileSize;
  }

  public long getMaxRingSize() {
    return mMaxRingSize;
  }

  public long getReservedFileSize() {
    return mReservedFileSize;
  }

  /**
   * None of the setters check their range, so zero or negative limits are stored as given.
   */
  public void setMaxEventsPerFile(int maxEventsPerFile) {
    this.mMaxEventsPerFile = maxEventsPerFile;
  }

  public void setMaxFileSize(long maxFileSize) {
    this.mMaxFileSize = maxFileSize;
  }

  public void setMaxRingSize(long maxRingSize) {
    this.mMaxRingSize = maxRingSize;
  }

  public void setReservedFileSize(long reservedFileSize) {
    this.mReservedFileSize = reservedFileSize;
  }
}
