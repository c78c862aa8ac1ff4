/*
 * Uploads a producer's stored event files to an HTTP endpoint and then prunes storage. sendEvents
 * reads the producer's upload ring state and posts each ready file in order through tryUploadFile
 * and uploadEventFile, as long as the network stays usable. It then deletes the files that
 * succeeded or got a 4xx or empty-file result, and reports the remaining event count to the
 * records count provider. uploadEventFile opens the connection via openUrl, sets timeouts and
 * headers, streams the file through writeFile, and maps the HTTP status to an EventUploadException
 * category. Because sendEvents is synchronized, uploads through one instance run one at a time.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazon.client.metrics.nexus.EventUploadException.UploadFailureType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class EventsUploader {

  /* Enum Definitions */
  enum UploadType {
    SCHEDULED_UPLOAD,
    FORCED_UPLOAD,
    STARTUP_UPLOAD
  }

  /**
   * Outcome of a single file upload. SUCCESSFUL and FAILED_NO_RETRY both lead sendEvents to delete
   * the file; only FAILED_CAN_RETRY keeps it on disk for a later run.
   */
  private enum UploadState {
    SUCCESSFUL,
    FAILED_CAN_RETRY,
    FAILED_NO_RETRY
  }

  private final Context mApplicationContext;
  private NexusEventStorageDAL.Factory mEventStorageFactory;
  private final RunContext mRunContext;
  private final UploadConfiguration mUploadConfiguration;
  private final EndpointConfiguration mEndpointConfiguration;
  private final RecordsCountProvider.Factory mRecordsCountProvider;

  EventsUploader(
      Context applicationContext,
      NexusEventStorageDAL.Factory eventStorageFactory,
      RunContext runContext,
      UploadConfiguration uploadConfiguration,
      EndpointConfiguration endpointConfiguration,
      RecordsCountProvider.Factory recordsCountProvider) {
    mEventStorageFactory = eventStorageFactory;
    mRunContext = runContext;
    mUploadConfiguration = uploadConfiguration;
    mEndpointConfiguration = endpointConfiguration;
    mRecordsCountProvider = recordsCountProvider;
    mApplicationContext = applicationContext;
  }

  /**
   * Chooses the endpoint from the run context's marketplace id. That id is used here as is, while
   * uploadEventFile substitutes a default only for the header.
   */
  private URL getUploadURL() {
    return mEndpointConfiguration.getUrlForMarketplaceId(mRunContext.getMarketplaceId());
  }

  private UploadState tryUploadFile(File file) {
    String filePath = file.getAbsolutePath();
    UploadState uploadState = UploadState.SUCCESSFUL;
    Log.i(Constants.TAG, String.format("Attempting upload of event file (%s)", filePath));
    try {
      uploadEventFile(file);
      Log.i(Constants.TAG, String.format("Successful upload of event file (%s)", filePath));
    } catch (EventUploadException eventUploadException) {
      Log.e(
          Constants.TAG,
          String.format("Failed upload of event file (%s)", filePath),
          eventUploadException);

      // Only CLIENT_ERROR, meaning a 4xx response or an empty or corrupt file reported by
      // writeFile, is treated as permanent. IO_EXCEPTION, SERVER_ERROR, UNKNOWN and
      // CLIENT_CONFIGURATION all allow a retry.
      if (UploadFailureType.CLIENT_ERROR == eventUploadException.getFailureType()) {
        uploadState = UploadState.FAILED_NO_RETRY;
      } else {
        uploadState = UploadState.FAILED_CAN_RETRY;
      }
    }
    return uploadState;
  }

  /**
   * The cast throws ClassCastException for a non-HTTP URL. Because this is called inside
   * uploadEventFile's try block, that exception is reported as IO_EXCEPTION.
   */
  protected HttpURLConnection openUrl(URL url) throws IOException {
    return (HttpURLConnection) url.openConnection();
  }

  synchronized void sendEvents(
      String producerId,
      boolean wifiOnly,
      UploadType uploadType,
      UploadScheduler scheduledScheduler) {
    if (producerId == null) {
      Log.w(Constants.TAG, "Received upload with null producerId, ignoring");
      return;
    }

    // Storage and the count provider are created on every call from the producer id, so nothing
    // producer-specific is kept on this object between runs.
    NexusEventStorageDAL eventStorage = mEventStorageFactory.create(producerId);
    RecordsCountProvider recordsCountProvider = mRecordsCountProvider.create(producerId);

    long currentUploadRecordedEventsCount = 0;
    long recordedEventsCount = 0;
    UploadFileRingState uploadFileRingState = null;
    List<EventFile> readyToSendFiles;
    // If the ring state cannot be read, the error is logged and this run returns without uploading,
    // deleting or resetting the count.
    try {
      uploadFileRingState = eventStorage.getUploadFileRingState();
      readyToSendFiles = uploadFileRingState.getFilesForUpload();
      recordedEventsCount = uploadFileRingState.getRecordedEventsCount();
    } catch (Exception ex) {
      readyToSendFiles = new ArrayList<>();
      recordedEventsCount = 0;
      Log.e(Constants.TAG, "Could not read upload file ring state for producerId " + producerId, ex);
      return;
    }

    Log.i(
        Constants.TAG,
        String.format(
            Locale.US,
            "Uploading %d event files for producerId %s",
            readyToSendFiles.size(),
            producerId));

    List<EventFile> uploaded = new ArrayList<>(readyToSendFiles.size());
    // The manager is fetched once, but the active network is checked again before each file. A
    // connection lost mid-run therefore stops the loop before the next file is sent.
    ConnectivityManager connectivityManager =
        (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (EventFile eventFile : readyToSendFiles) {
      // Stop uploading when connectivity cannot be checked
      if (connectivityManager == null) {
        break;
      }
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // Stop uploading when there is no internet connection
      if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
        // Breaking here leaves this file and all later ones unattempted; they stay in storage and
        // are not counted as uploaded.
        break;
      }

      int networkType = networkInfo.getType();
      // Stop uploading when only wifi is allowed and the device is not on wifi
      if (wifiOnly && networkType != ConnectivityManager.TYPE_WIFI) {
        break;
      }

      int eventCount = eventFile.getEventCount();
      File file = eventFile.getFile();
      UploadState uploadResult = tryUploadFile(file);

      // Client-rejected files are counted and deleted just like successes, so a file the server
      // answers with 4xx, or an empty file, is not sent again. Retryable failures stay on disk.
      if (uploadResult == UploadState.FAILED_NO_RETRY
          || uploadResult == UploadState.SUCCESSFUL) {
        currentUploadRecordedEventsCount += eventCount;
        uploaded.add(eventFile);
      }

      // if upload failed we do not remove file from source
    }

    long recordedEventsCountBeforeUpload = 0;
    // Sums the events in every ready file, whether attempted or not. Example: files of 100, 50 and
    // 20 events where the first succeeds and the loop then stops gives 170 in total and 100
    // uploaded, so 70 is passed on as still pending.
    for (EventFile readyToSendFile : readyToSendFiles) {
      int size = readyToSendFile.getEventCount();
      recordedEventsCountBeforeUpload += size;
    }
    Log.i(
        Constants.TAG,
        String.format(
            Locale.US, "Deleting %d/%d files after upload", uploaded.size(), readyToSendFiles.size()));
    eventStorage.deleteFiles(uploaded);

    // The first argument is the event count still held in ready files after this run. The second
    // is the recorded count read from the ring state before uploading.
    recordsCountProvider.resetRecordedEventsCount(
        recordedEventsCountBeforeUpload - currentUploadRecordedEventsCount,
        recordedEventsCount);
    // EventUploadService's multi-producer path passes a scheduler. With null, as in its
    // single-producer path, no cancellation check runs.
    if (scheduledScheduler != null) {
      eventStorage.cancelUploaderIfNecessary(scheduledScheduler);
    }
  }

  protected void uploadEventFile(File file) throws EventUploadException {
    // Stays -1 in the failure message when no status could be read. getResponseCode can itself
    // return -1 for an invalid response, and the checks below class that as UNKNOWN.
    int responseCode = -1;
    String responseMsg = null;
    URL acutalURL = getUploadURL();
    String theMarketplaceId = mRunContext.getMarketplaceId();
    HttpURLConnection urlConnection = null;

    try {
      try {
        urlConnection = openUrl(acutalURL);

        // Configured seconds become milliseconds; for example, 30 seconds gives 30000 ms.
        urlConnection.setConnectTimeout(
            (int)
                TimeUnit.MILLISECONDS.convert(
                    mUploadConfiguration.getConnectTimeoutSeconds(), TimeUnit.SECONDS));
        urlConnection.setReadTimeout(
            (int)
                TimeUnit.MILLISECONDS.convert(
                    mUploadConfiguration.getReadTimeoutSeconds(), TimeUnit.SECONDS));
        urlConnection.setConnectTimeout(
            (int)
                TimeUnit.MILLISECONDS.convert(
                    mUploadConfiguration.getConnectTimeoutSeconds(), TimeUnit.SECONDS));
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        // A missing marketplace id is replaced by a fixed default only for this header; the URL
        // was already chosen from the original value.
        if (theMarketplaceId == null) {
          theMarketplaceId = "ATVPDKIKX0DER"; // default marketplace
        }
        urlConnection.setRequestProperty("x-marketplace", theMarketplaceId);

        // With gzip on, writeFile sends the file bytes as stored, so the on-disk length equals the
        // body length and fixed-length streaming can be used. With gzip off this mode is not set,
        // so an inflated .gz body needs no known size.
        if (mUploadConfiguration.getGzipSupported()) {
          urlConnection.setRequestProperty("Content-Encoding", "gzip");
          urlConnection.setFixedLengthStreamingMode((int) file.length());
        }

        Log.i(Constants.TAG, "Uploading event file to endpoint: " + urlConnection.toString());
        OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
        try {
          writeFile(file, out);
        } finally {
          // Make sure streams are cleaned up if the write fails
          out.close();
        }

        // Get the return status
        responseCode = urlConnection.getResponseCode();
        // Reading the status completes the request. Any status is accepted here and is classified
        // only after the connection has been closed.
        responseMsg = urlConnection.getResponseMessage();
      } catch (EventUploadException uploadException) {
        // This exception comes from writeFile's empty-file check. It is rethrown unchanged so its
        // CLIENT_ERROR category survives instead of being rewrapped as IO_EXCEPTION by the next
        // catch.
        Log.w(
            Constants.TAG, "Upload failed. The file was empty or corrupt!", uploadException);
        throw uploadException;
      } catch (Throwable ex) {
        if (urlConnection != null) {
          try {
            responseCode = urlConnection.getResponseCode();
            responseMsg = urlConnection.getResponseMessage();
          } catch (Throwable ex2) {
            Log.w(
                Constants.TAG,
                "Could not get response code/message, ex = " + ex2.getClass().getSimpleName(),
                ex2);
          }
        }
        throw new EventUploadException(
            String.format(
                "Failed to upload file, ex = %s; %d: %s",
                ex.getClass().getSimpleName(), responseCode, responseMsg),
            UploadFailureType.IO_EXCEPTION,
            ex);
      }
    } finally {
      // Disconnect runs on success and on every failure path, before the status is classified
      // below.
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    // Worked mapping: 503 gives SERVER_ERROR, 404 gives CLIENT_ERROR, and 101 or -1 give UNKNOWN.
    // Anything from 200 through 399 returns normally and counts as success.
    if (responseCode >= 500) {
      throw new EventUploadException(
          String.format("Failed to upload file, %d: %s", responseCode, responseMsg),
          UploadFailureType.SERVER_ERROR);
    } else if (responseCode >= 400) {
      throw new EventUploadException(
          String.format("Failed to upload file, %d: %s", responseCode, responseMsg),
          UploadFailureType.CLIENT_ERROR);
    } else if (responseCode < 200) {
      throw new EventUploadException(
          String.format("Failed to upload file, %d: %s", responseCode, responseMsg),
          UploadFailureType.UNKNOWN);
    }
    // else success!
  }

  protected void writeFile(File file, OutputStream out)
      throws EventUploadException, IOException {
    BufferedInputStream in = null;
    byte[] buf = new byte[8192];
    int length = -1;
    boolean isEmpty = true;
    try {
      // If gzip is not supported and the file ends in ".gz"
      // then uncompress file before uploading
      // Otherwise, (Gzip is supported) OR (gzip not supported && file not compressed)
      // just upload file as before,
      // because no issue to upload compressed file if gzip is supported
      if (!mUploadConfiguration.getGzipSupported() && file.getName().endsWith(".gz")) {
        // The .gz file is inflated while it is copied, so the endpoint receives the uncompressed
        // bytes.
        Log.i(
            Constants.TAG,
            "GZIP encoded files not supported, deflating before uploading!");
        in = new BufferedInputStream(new GZIPInputStream(new FileInputStream(file)));
      } else {
        in = new BufferedInputStream(new FileInputStream(file));
      }
      // Copies in 8 KiB chunks until end of stream. isEmpty stays true only when nothing at all is
      // read, as with an empty file or a .gz file that inflates to nothing.
      while ((length = in.read(buf)) > 0) {
        isEmpty = false;
        out.write(buf, 0, length);
      }
      // empty file check
      if (isEmpty) {
        // Reported as CLIENT_ERROR, which tryUploadFile maps to FAILED_NO_RETRY, so sendEvents
        // deletes the file instead of keeping it for a retry.
        throw new EventUploadException(
            "Failed to upload file. File was empty or corrupt", UploadFailureType.CLIENT_ERROR);
      }
    } finally {
      // in is null only if opening or wrapping the file threw. Otherwise the stream is closed even
      // when copying or the empty check throws, while the output stream is closed by the caller.
      if (in != null) {
        in.close();
      }
    }
  }
}
