package com.amazon.client.metrics.nexus;

/** Class representing an exception that occurred while uploading events */
class EventUploadException extends Exception {

  /** The set of upload-failure categories this wrapper encapsulates. */
  public enum UploadFailureType {
    /**
     * EventsUploader treats only CLIENT_ERROR as not retryable. Every other type leaves the file
     * stored for a later attempt.
     */
    IO_EXCEPTION,
    CLIENT_ERROR,
    SERVER_ERROR,
    CLIENT_CONFIGURATION,
    UNKNOWN
  }

  private final UploadFailureType mUploadFailureType;

  /**
   * The failure type is fixed at construction. With no message given, getMessage() returns the
   * cause's toString(), or null for a null cause.
   */
  EventUploadException(
      UploadFailureType failureType, Throwable cause) {
    super(cause);
    mUploadFailureType = failureType;
  }

  EventUploadException(String message, UploadFailureType failureType) {
    super(message);
    mUploadFailureType = failureType;
  }

  EventUploadException(
      String message, UploadFailureType failureType, Throwable cause) {
    super(message, cause);
    mUploadFailureType = failureType;
  }

  /**
   * Returns the {@link UploadFailureType} this exception was created with. Primarily, this is for
   * situations such as being able to differentiate retryable and non-retryable upload errors.
   */
  public UploadFailureType getFailureType() {
    return mUploadFailureType;
  }
}
