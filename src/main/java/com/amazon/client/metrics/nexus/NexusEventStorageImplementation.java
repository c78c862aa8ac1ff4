/*
 * Stores metrics events for one producer as JSON files in a FileRing and tracks how many events
 * each file holds. An EventWriter appends each event, opening a file with {"events":[ and
 * separating later events with commas. rotate closes the array with ]}, starts a new ring file and
 * resets the per-file count mEventCount, which the outer class and the writer share. Per-file
 * counts are saved to SharedPreferences on an executor. Each event's timestamp goes, one per line,
 * into a companion message-timestamps file named by the ring file number. getEventFilesForUpload
 * rotates out a non-empty active file and pairs each finished file with its count and timestamps,
 * while the ring is trimmed from its oldest file whenever it grows past the configured size.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

/**
 * openForWriting keeps a single EventWriter per instance, and FileRing reports a deleted current
 * file back through onCurrentFileDeleted, which the constructor registers.
 */
@NotThreadSafe
class NexusEventStorageImplementation implements IFileStateChangeListener {
  /**
   * Each producer gets its own preferences file, named by this prefix plus the producer id. Its
   * keys are ring file numbers as decimal strings and its values are event counts.
   */
  static final String PREFIX_EVENT_COUNT_SHARED_PREFS = "nexus-event-counts-";
  /**
   * Together with EVENT_DELIMITER and SUSHI_EVENT_FILE_SUFFIX, this frames a file as one JSON
   * object: events A and B followed by a rotation give {"events":[A,B]}.
   */
  static final String SUSHI_EVENT_FILE_PREFIX = "{\"events\":[";
  static final String EVENT_DELIMITER = ",";
  static final String SUSHI_EVENT_FILE_SUFFIX = "]}";
  private final Context mContext;
  private final SharedPreferences mSharedPrefs;
  private final FileRing mFileRing;
  private final String mProducerId;
  private final Executor mExecutor;
  private final RunContextHolder mRunContextHolder;
  /**
   * Counts the events written to the current ring file. It chooses between prefix and delimiter,
   * drives count-based rotation, and is reset to 0 by rotate and by updateCurrentFilesState.
   */
  private int mEventCount = 0;
  private final Object mEventCountLock = new Object();
  /**
   * Holds the latest count per file number that has not yet been saved to preferences. It is
   * guarded by mEventCountLock and emptied by mUpdateEventCount after apply returns.
   */
  private final Map<Long, Integer> mEventCountMap = new HashMap<Long, Integer>();

  private EventWriter mEventWriter;
  private RecordsCountProvider mRecordsCountProvider;

  private NexusEventStorageImplementation(
      Context context,
      Executor executor,
      String producerId,
      FileRing fileRing,
      RunContextHolder runContextHolder,
      RecordsCountProvider.Factory fileRingStateProviderFactory) {
    mContext = context;
    mProducerId = producerId;
    mExecutor = executor;
    mFileRing = fileRing;
    mRunContextHolder = runContextHolder;
    // Mode 0 is Context.MODE_PRIVATE. The count is restored for the current file so a reopened
    // file keeps getting delimiters instead of a second prefix. With no readable file number, the
    // count starts at 0.
    mSharedPrefs = mContext.getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, 0);
    final Long fileNum = FileRing.getFileNum(mFileRing.getCurrentFile());
    if (fileNum == null) {
      mEventCount = 0;
    } else {
      mEventCount = mSharedPrefs.getInt(String.valueOf(fileNum), 0);
    }

    // Registering the listener lets the ring call onCurrentFileDeleted, which resets the count and
    // the timestamp file.
    mFileRing.setFileStateChangeListener(this);
    mRecordsCountProvider = fileRingStateProviderFactory.create(producerId);
  }

  public static class Factory {
    private final Context mContext;
    private final Executor mExecutor;
    private final FileRing.Factory mFileRingFactory;
    private final RecordsCountProvider.Factory mRecordsCountProviderFactory;

    @Inject
    public Factory(
        Context context,
        Executor executor,
        FileRing.Factory fileRingFactory,
        RecordsCountProvider.Factory fileRingStateProviderFactory) {
      mContext = context;
      mExecutor = executor;
      mFileRingFactory = fileRingFactory;
      mRecordsCountProviderFactory = fileRingStateProviderFactory;
    }

    public NexusEventStorageImplementation create(
        String producerId, RunContextHolder runContextHolder) {
      // Each call builds a new FileRing for the producer id, so two instances created for one
      // producer each hold their own ring object.
      FileRing fileRing = mFileRingFactory.create(producerId);
      return new NexusEventStorageImplementation(
          mContext,
          mExecutor,
          producerId,
          fileRing,
          runContextHolder,
          mRecordsCountProviderFactory);
    }
  }

  /**
   * Persists pending counts off the caller's thread. Because the map keeps only the latest count
   * per file, queued runs write the newest values, and a run that starts after the map was cleared
   * writes nothing.
   */
  private final Runnable mUpdateEventCount =
      new Runnable() {
        @Override
        public void run() {
          SharedPreferences.Editor editor =
              mContext
                  .getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, 0)
                  .edit();
          synchronized (mEventCountLock) {
            for (Map.Entry<Long, Integer> entry : mEventCountMap.entrySet()) {
              editor.putInt(String.valueOf(entry.getKey()), entry.getValue());
            }
            // The map is cleared only if apply returns normally. On a NullPointerException the
            // entries stay and are written again on the next run.
            try {
              editor.apply();
              mEventCountMap.clear();
            } catch (NullPointerException e) {
              Log.e(Constants.TAG, "Failed to save the nexus event count map to SharedPreferences.", e);
            }
          }
        }
      };

  private void clearEventCount(final File file) {
    final Long fileNum = FileRing.getFileNumForDeletedFile(file);
    if (fileNum != null) {
      // The key is set to 0 rather than removed, so a later lookup for this number still reads an
      // Integer.
      mSharedPrefs.edit().putInt(String.valueOf(fileNum), 0).apply();
    } else {
      Log.e(Constants.TAG, "Trying to clearEventCount for a file that doesn't exist or has a malformed name");
    }
  }

  private EventFile getEventFileFromFile(
      final long fileNum, final File file, final Map<String, ?> allEventCounts) {

    // getAll returns values of any type. Anything but an Integer, including a missing key, is
    // treated as no stored count.
    final Object eventCount = allEventCounts.get(String.valueOf(fileNum));

    // The expectation is that all event counts are persisted correctly. But, if that's not the
    // case, we need to minimize data loss so log anytime there isn't an event count.
    final List<String> eventsTimestamps = new ArrayList<>();
    try {
      eventsTimestamps.addAll(getEventTimestampsForFile(fileNum));
    } catch (IOException e) {
      Log.w(Constants.TAG, "Unable to get event timestamps for file: " + file.getAbsolutePath());
    }
    final int eventCountValue;
    if (!(eventCount instanceof Integer)) {
      if (eventsTimestamps.size() > 0) Log.w(Constants.TAG, "Unable to get event count for file: " + file.getAbsolutePath());
      // Without a stored count, the number of timestamp lines stands in: no key and three
      // timestamps give a count of 3. An IOException above leaves the list empty, so the count is
      // then 0.
      eventCountValue = eventsTimestamps.size();
    } else {
      eventCountValue = (Integer) eventCount;
    }
    return new EventFile(file, eventCountValue, eventsTimestamps);
  }

  private File getFilesDir() {
    // Timestamp files live in a per-producer subdirectory of the app's files directory.
    return new File(mContext.getFilesDir(), mProducerId);
  }

  private List<String> getEventTimestampsForFile(final long fileNum) throws IOException {
    final List<String> timestampList = new ArrayList<>();
    // The number is zero-padded to 19 digits, so file number 42 gives
    // message-timestamps.0000000000000000042.
    final File timestampsFile =
        new File(
            getFilesDir(), String.format(Locale.US, "message-timestamps.%019d", fileNum));
    if(timestampsFile.exists()) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new FileReader(timestampsFile));
        String line;
        while ((line = reader.readLine()) != null) {
          // Blank lines are skipped, so a trailing newline adds no entry. A missing file yields an
          // empty list rather than an error.
          if (!line.isEmpty()) {
            timestampList.add(line);
          }
        }
        if (timestampList.isEmpty()) {
          Log.i(Constants.TAG, String.format(Locale.US,
              "No timestamps found for file number %d", fileNum));
        }
      } finally {
        // Close failures are only logged, so they neither replace an exception from the read loop
        // nor prevent the list from being returned.
        try {
          if (reader != null) {
            reader.close();
          }
        } catch (IOException e) {
          Log.w(Constants.TAG, "Failed to close the timestamps file", e);
        }
      }
    } else {
      Log.e(Constants.TAG, "Missing timestamp file for file number: " + fileNum);
    }
    return timestampList;
  }

  @NotThreadSafe
  public class EventWriter implements Closeable {
    private final Config mConfig;
    /**
     * Cleared by close. Once it is false, writeEvent and rotateIfNecessary throw
     * IllegalStateException.
     */
    private volatile boolean mIsOpen;
    private final FileRing.Writer mFileRingWriter;
    /**
     * File number the open timestamp writer belongs to. It is compared with the ring's current
     * file to decide when to reopen.
     */
    private long mCurrentFileNum;
    private FileWriter mEventTimestampWriter;

    protected EventWriter(Config config)
        throws FileNotFoundException {
      mConfig = config;
      mIsOpen = true;
      // If opening the ring writer throws FileNotFoundException, construction stops before any
      // timestamp file is touched.
      mFileRingWriter = mFileRing.openForWriting();
      ensureTimestampWriterInitialized();
    }

    /**
     * Reopens the timestamp writer when there is none or the current file number has changed; a
     * missing number maps to 0. An existing timestamp file is deleted before being opened in
     * append mode only while the current file holds no events, so timestamps of a resumed file are
     * kept. If opening fails, the writer stays null and
     * timestamps are not recorded.
     */
    private synchronized void ensureTimestampWriterInitialized() {
      Long fileNum = FileRing.getFileNum(mFileRing.getCurrentFile());
      if (fileNum == null) {
        fileNum = 0L;
      }
      // mCurrentFileNum starts at 0, so the null check is what forces the first open even when the
      // current file number is also 0.
      if (mEventTimestampWriter == null || mCurrentFileNum != fileNum) {
        if (mEventTimestampWriter != null) {
          try {
            mEventTimestampWriter.close();
          } catch (IOException e) {
            Log.e(Constants.TAG, "Exception closing FileWriter for event timestamps", e);
          }
        }
        try {
          File timestampFile = new File(getFilesDir(),
              String.format(Locale.US, "message-timestamps.%019d", fileNum));
          if (mEventCount == 0 && timestampFile.exists()) {
            timestampFile.delete();
          }
          mEventTimestampWriter = new FileWriter(timestampFile, true);
          mCurrentFileNum = fileNum;
        } catch (IOException e) {
          Log.e(Constants.TAG, "Exception opening FileWriter for event timestamps", e);
        }
      }
    }

    @Override
    public void close() throws IOException {
      // The writer is marked closed first so any later write fails fast. The finally block closes
      // the timestamp writer even if closing the ring writer throws.
      mIsOpen = false;
      try {
        mFileRingWriter.close();
      } finally {
        if (mEventTimestampWriter != null) {
          mEventTimestampWriter.close();
        }
      }
    }

    /**
     * Closing and nulling the writer makes the next ensureTimestampWriterInitialized open a file
     * for the new current number. The timestamps kept under the old number mCurrentFileNum are
     * then deleted.
     */
    public void updateCurrentTimestampFile() {
      if(mEventTimestampWriter != null){
        try {
          mEventTimestampWriter.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      mEventTimestampWriter = null; // done so the changes are reflected immediately in ensureTimestampWriterInitialized
      deleteTimeStampFile(mCurrentFileNum);
    }

    private void rotateIfNecessary(FileRing.State state, long byteSize) throws IOException {
      if (!mIsOpen) throw new IllegalStateException("Writer is closed");
      try {
        // The check counts the incoming event, so a file holds at most maxEventCount - 1 events.
        // With a limit of 100 and 99 events written, 99 + 1 >= 100 rotates before the 100th is
        // written.
        if (mEventCount + 1 >= mConfig.maxEventCount) {
          rotate();
        } else if (state.mFileSize + byteSize >= mConfig.maxFileSize) {
          rotate();
        }
      } catch (IOException e) {
        throw e;
      }
    }

    public void writeEvent(String event, String timestamp) throws IOException {
      // This runs before the open check, so a call on a closed writer still triggers the counter
      // sync.
      syncOnRecordsCountUpgradeIfNecessary();

      if (!mIsOpen) {
        throw new IllegalStateException("Writer is closed");
      }
      // The acknowledgement counter is incremented before anything is written.
      mRecordsCountProvider.incrementAckEventsCount();
      if (!mFileRing.doesCurrentFileExist()) {
        // If the current file vanished, the count drops to 0, so this event is written with the
        // opening prefix.
        updateCurrentFilesState();
      }
      final byte[] utf8 = event.getBytes(Constants.UTF8);
      // Rotation is decided before the prefix is chosen, because rotate resets mEventCount to 0
      // and the event then opens the new file.
      rotateIfNecessary(mFileRing.getState(), utf8.length);

      // The event prefix depends on what point we've written to within the file. This is set to
      // SUSHI_EVENT_FILE_PREFIX only for the first event written within a file, any additional
      // message will have EVENT_DELIMITER.
      if (mEventCount == 0) {
        event = SUSHI_EVENT_FILE_PREFIX + event;
      } else if (mEventCount > 0) {
        event = EVENT_DELIMITER + event;
      }
      synchronized (mEventCountLock) {
        // Checked again while holding the lock, just before the bytes are written.
        if (!mFileRing.doesCurrentFileExist()) {
          updateCurrentFilesState();
        }
        writeEventHelper(mFileRingWriter, event);
        // Called after the write, so if the event went to a new file number the timestamp file is
        // switched to match, keeping line order aligned with event order.
        ensureTimestampWriterInitialized();
        if (mEventTimestampWriter != null) {
          mEventTimestampWriter.write(timestamp + "\n");
          // Each timestamp line is flushed at once, so counts recovered from line totals reflect
          // what was written.
          mEventTimestampWriter.flush();
        }
      }
      // Trimming runs after the write, so the ring can exceed its limit by this event until the
      // oldest files are removed.
      ensureWithinMaxSize();
    }

    private void ensureWithinMaxSize() {
      // Deletes the oldest files one at a time until the ring fits. An empty ring that is still
      // too large throws instead of looping forever.
      while (true) {
        final FileRing.State ringState = mFileRing.getState();
        final long ringSize = ringState.mRingSize;
        if (ringSize <= mConfig.maxCompressedRingSize) {
          return;
        }
        if (mFileRing.getFiles().isEmpty()) {
          throw new RuntimeException("Ring size exceeded but no files exist in the ring");
        }
        // The oldest file is captured before deleteOldest so its number is still available for
        // clearing its count and timestamp file.
        final File file = mFileRing.getFiles().get(0);
        Log.w(Constants.TAG,
            String.format(
                Locale.US,
                "Deleting oldest event file in ring because maximum ring size exceeded (%d > %d)",
                ringSize,
                mConfig.maxCompressedRingSize));
        mFileRing.deleteOldest();
        clearEventCount(file);
        final Long deletedFileNum = FileRing.getFileNumForDeletedFile(file);
        if (deletedFileNum != null) {
          deleteTimeStampFile(deletedFileNum);
        }
      }
    }
  }

  /**
   * Configuration for {@link NexusEventStorageImplementation}
   */
  public static class Config {
    /**
     * Maximum size allowed for a compressed ring.
     */
    public final long maxCompressedRingSize;

    /**
     * Maximum size allowed for an individual file.
     */
    public final long maxFileSize;

    /**
     * Maximum number of events allowed in an individual file.
     */
    public final int maxEventCount;

    /**
     * Create a config for {@link NexusEventStorageImplementation}
     *
     * @param maxCompressedRingSize Maximum size allowed for a compressed ring.
     * @param maxFileSize Maximum size allowed for an individual file.
     * @param maxEventCount Maximum number of events allowed in an individual file
     */
    public Config(long maxCompressedRingSize, long maxFileSize, int maxEventCount) {
      this.maxCompressedRingSize = maxCompressedRingSize;
      this.maxFileSize = maxFileSize;
      this.maxEventCount = maxEventCount;
    }
  }

  /**
   * Opens an {@link EventWriter} for writing.
   *
   * @param config Configuration for the writer.
   * @throws java.io.FileNotFoundException If the file cannot be created.
   */
  public EventWriter openForWriting(Config config) throws FileNotFoundException {
    // The writer is created once. A config passed on later calls is ignored and the existing
    // writer is returned.
    if (mEventWriter == null) {
      mEventWriter = new EventWriter(config);
    }
    return mEventWriter;
  }

  private void rotate() throws IOException {
    // The JSON array is closed through a separate ring writer, then a new ring file is started.
    // Resetting mEventCount makes the next event begin with the prefix, while the finished file's
    // stored count stays in preferences.
    final byte[] sushiEventFileSuffixBytes = SUSHI_EVENT_FILE_SUFFIX.getBytes(Constants.UTF8);
    mFileRing.openForWriting().write(sushiEventFileSuffixBytes).rotateRing().close();
    mEventCount = 0;
  }

  /**
   * Returns a list of {@link EventFile} to be uploaded.
   *
   * @return A list of {@link EventFile} to be uploaded.
   * @throws java.io.FileNotFoundException If the current file state cannot be updated.
   */
  public List<EventFile> getEventFilesForUpload() throws FileNotFoundException {
    syncOnRecordsCountUpgradeIfNecessary();

    if (!mFileRing.doesCurrentFileExist()) {
      updateCurrentFilesState();
    }
    // The last file in the ring is treated as the active one and left out. If rotation fails, it
    // is included so its events are not held back.
    boolean excludeActiveFile = true;
    if (mEventCount > 0) {
      try {
        rotate();
      } catch (IOException e) {
        Log.w(
            Constants.TAG,
            "Failed to rotate file ring, "
                + "some of the most recent events may not be uploaded; "
                + "producerId=" + mProducerId,
            e);
        excludeActiveFile = false;
      }
    }

    List<File> eventFiles = mFileRing.getFiles();
    if (eventFiles.isEmpty()) {
      return Collections.emptyList();
    }
    // exclude active file unless rotating it out failed
    if (excludeActiveFile) {
      eventFiles = eventFiles.subList(0, eventFiles.size() - 1);
    }

    final List<EventFile> result = new ArrayList<EventFile>(eventFiles.size());

    Log.i(Constants.TAG, String.format(Locale.US, "Found %d event files to upload", eventFiles.size()));

    // All counts are read in one getAll call and shared by every file in the loop.
    final Map<String, ?> allEventCounts =
        mContext.getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, 0).getAll();

    for (final Iterator<File> iterator = eventFiles.iterator(); iterator.hasNext(); ) {
      File file = iterator.next();
      Long fileNum = FileRing.getFileNum(file);
      if (fileNum != null) {
        result.add(getEventFileFromFile(fileNum, file, allEventCounts));
      } else {
        // Files whose name getFileNum cannot parse are dropped from the result. If
        // getFileNumForDeletedFile still reads a number, their timestamp file is deleted.
        iterator.remove();
        updateGzipFilesState(file);
      }
    }

    return result;
  }

  /**
   * returns all the file information associated with an upload.
   *
   * @return upload file information
   * @throws java.io.FileNotFoundException If the current file state cannot be updated.
   */
  public UploadFileRingState getUploadFileRingState() throws FileNotFoundException {
    final List<EventFile> eventFiles = getEventFilesForUpload();
    // The ack total is read after the file list is built, including any rotation that call
    // performed.
    final long ackSum = mRecordsCountProvider.getNumberOfAckMessages();
    return new UploadFileRingState(ackSum, eventFiles);
  }

  private void updateCurrentFilesState() throws FileNotFoundException {
    // The count is reset before the timestamp writer is rebuilt, because
    // ensureTimestampWriterInitialized deletes an existing timestamp file only while the count is
    // 0.
    mEventCount = 0;
    mFileRing.updateCurrentFile();
    if (mEventWriter != null) {
      mEventWriter.updateCurrentTimestampFile();
    }
  }

  public void updateContext(MutableContext context) {
    // A non-empty current file is closed out before the context changes, so later events start in
    // a new file. An IOException is logged and the context is still updated.
    if (mEventCount > 0) {
      try {
        rotate();
      } catch (IOException e) {
        Log.e(Constants.TAG, "IOException writing Sushi suffix to file.", e);
      }
    }
    mRunContextHolder.updateContext(context);
  }

  private void writeEventHelper(FileRing.Writer activeWriter, String event) throws IOException {
    byte[] utf8 = event.getBytes(Constants.UTF8);
    activeWriter.write(utf8);

    // Runs inside writeEvent's mEventCountLock block, which also guards mEventCountMap against
    // mUpdateEventCount.
    mEventCount++;
    Long fileNum = FileRing.getFileNum(mFileRing.getCurrentFile());
    if(fileNum != null) {
      // For a file without a readable number, the bytes are written but its count is neither
      // queued nor saved.
      mEventCountMap.put(fileNum, mEventCount);
      mExecutor.execute(mUpdateEventCount);
    }
  }

  public void deleteFile(File file) {
    Long fileNum = FileRing.getFileNum(file);
    if (fileNum != null) {
      // The timestamp file is removed before the ring file. An unreadable name leaves both in
      // place.
      deleteTimeStampFile(fileNum);
      mFileRing.deleteFile(file);
    } else {
      Log.w(Constants.TAG, "Tried to delete file that doesn't exists anymore or has malformed name.");
    }
  }

  public void deleteTimeStampFile(Long fileNum){
    File timestampFile = new File(getFilesDir(), String.format(Locale.US, "message-timestamps.%019d", fileNum));
    if (timestampFile.exists()) {
      if (!timestampFile.delete()) {
        Log.e(Constants.TAG, "Failed to delete timestamp file: " + timestampFile.getAbsolutePath());
      }
    } else {
      // A missing timestamp file is only logged, so deleting the same number twice produces a
      // warning rather than an error.
      Log.w(Constants.TAG, "No timestamp file existed for event file number: " + fileNum);
    }
  }

  @Override
  public void onCurrentFileDeleted() throws FileNotFoundException {
    updateCurrentFilesState();
  }

  private void syncOnRecordsCountUpgradeIfNecessary() {
    // Until the records counter reports itself upgraded, every call rescans the ring and passes it
    // the summed event counts of all its files, the active one included.
    if(!mRecordsCountProvider.isUpgraded()) {
      // syncing counter with file system count
      List<File> eventFiles = mFileRing.getFiles();
      final List<EventFile> result = new ArrayList<EventFile>(eventFiles.size());

      Log.i(Constants.TAG, String.format(Locale.US, "Found %d event files to upload", eventFiles.size()));

      final Map<String, ?> allEventCounts =
          mContext.getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, 0).getAll();

      for (final Iterator<File> iterator = eventFiles.iterator(); iterator.hasNext(); ) {
        File file = iterator.next();
        // Numbers are read with getFileNumForDeletedFile, and files for which it yields no number
        // are left out of the sum.
        Long fileNum = FileRing.getFileNumForDeletedFile(file);
        if (fileNum != null) {
          result.add(getEventFileFromFile(fileNum, file, allEventCounts));
        }
      }

      long events = 0;
      // Each file contributes its stored count or, failing that, its timestamp line count, so
      // files with 3 and 5 events report 8.
      for(EventFile eventFile : result){
        events += eventFile.getEventCount();
      }
      mRecordsCountProvider.onUpgradeSyncFileRingWithRecordCounter(events);
    }
  }

  private void updateGzipFilesState(final File file) {
    // Only the companion timestamp file is removed here. The event file itself is left to the
    // ring.
    Long fileNum = FileRing.getFileNumForDeletedFile(file);
    if (fileNum != null) {
      deleteTimeStampFile(fileNum);
    }
  }
}
