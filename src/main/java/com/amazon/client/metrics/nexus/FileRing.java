/*
 * Keeps a numbered sequence of event files in one directory under the app's files dir, oldest
 * first, and appends only to the newest plain file. FileRing rebuilds its list, total size and
 * counter from disk on first use through ensureInitialized, and the inner Writer shares that
 * state. The Writer appends and flushes each write, and rotateRing gzips the current file, puts
 * the .gz in its place in the list and opens the next number. Deletions from the oldest end, and
 * the listener that write and rotateRing call when the current file has vanished, keep the tracked
 * sizes in step with the disk.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

@NotThreadSafe
class FileRing {

    /**
     * Matches ring file names such as file.0000000000000000042 or file.0000000000000000042.gz and
     * captures the digits, here 42; names without the prefix or with any other suffix are ignored
     * when the directory is loaded.
     */
    private static final Pattern FILENAME_PATTERN = Pattern.compile("file\\.([\\d]+)(?:\\.gz)?");

    /**
     * A timestamp file reuses the 19-digit zero-padded number of the event file it belongs to, so
     * event file number 7 pairs with message-timestamps.0000000000000000007.
     */
    static final String MESSAGE_TIMESTAMP_FILENAME_FORMAT = "message-timestamps.%019d";

    /**
     * Snapshot built by getState from the current file's byte count and the byte total of all
     * tracked files.
     */
    public static class State {

        public final long mFileSize;
        public final long mRingSize;

        public State(long fileSize, long ringSize) {
            mFileSize = fileSize;
            mRingSize = ringSize;
        }
    }

    /**
     * Injectable creator that binds the Context, so callers only supply the directory name under
     * the app's files dir.
     */
    public static class Factory {

        private final Context mContext;

        @Inject
        public Factory(Context context) {
            mContext = context;
        }

        public FileRing create(String path) {
            return new FileRing(mContext, path);
        }
    }

    /**
     * openForWriting hands out a single Writer per ring; its constructor opens a stream at once,
     * so the ring is loaded before it is built.
     */
    @NotThreadSafe
    public class Writer implements Closeable {

        /**
         * Buffered stream on the newest plain file. It is null after close, after rotation closes
         * it, or after updateCurrentFile drops a missing file; write reopens it through initialize
         * when it finds it null.
         */
        private OutputStream mOutputStream;

        private Writer() throws FileNotFoundException {
            mOutputStream = null;
            initialize();
        }

        /**
         * The counter advances before the name is built, so after file 41 the new file is
         * file.0000000000000000042; the 19-digit padding keeps text order equal to number order.
         * The FileOutputStream creates the file, so getFileNum finds it existing and returns the
         * same number. The new file becomes the list's tail and the current size restarts at zero,
         * while mRingSize is unchanged because the file is empty.
         */
        private void createNewFile() throws FileNotFoundException {
            mCurrentFileNum++;
            File file =
                    new File(
                            mFileDir,
                            String.format(
                                    Locale.US, "file.%019d", mCurrentFileNum));
            OutputStream os = new FileOutputStream(file);
            mOutputStream = new BufferedOutputStream(os);
            mCurrentFileNum = getFileNum(file);

            mOrderedFiles.addLast(file);

            mCurrentFileSize = 0;
        }

        /**
         * Picks the write target from the loaded list. An empty ring or a vanished tail gets a
         * fresh file, and a .gz tail gets a fresh file after it. Otherwise the tail is reopened in
         * append mode and the counter is taken from its name. mCurrentFileSize is not set here; it
         * comes from the ring's load, which read the tail's length.
         */
        private void initialize() throws FileNotFoundException {
            if (mOrderedFiles.isEmpty()) {
                createNewFile();
            } else {
                File toReopen = mOrderedFiles.getLast();
                if (!toReopen.exists()) {
                    // Something behind our back removed the current file, just create the next file
                    mOrderedFiles.remove(toReopen);
                    createNewFile();
                } else {
                    if (toReopen.getName().endsWith(".gz")) {
                        // We intentionally do not re-open a gzip file for append (messy)
                        // Just create a new one if the most recent file is a gzip file
                        Log.i(
                                Constants.TAG,
                                "Most recent file in ring is a GZIP file, creating a new file. GZIP file: " + toReopen.getAbsolutePath());
                        createNewFile();
                    } else {
                        // This logic allows us to reconstruct state and pick up writing where we left
                        // off in the case where the process gets killed or the system restarts
                        mCurrentFileNum = getFileNum(toReopen);
                        OutputStream os = new FileOutputStream(toReopen, true);
                        mOutputStream = new BufferedOutputStream(os);
                        Log.i(Constants.TAG, "Opened file for writing: " + toReopen.getAbsolutePath());
                    }
                }
            }
        }

        /**
         * Runs after every gzip attempt. The plain file goes through deleteFile, which removes it
         * from the list and from mRingSize, so its length is read first for the check. The result
         * counts only if no exception occurred, the .gz exists and every original byte was read: a
         * 500-byte file must report 500. On failure the .gz and the timestamp file named after its
         * number are removed, so neither copy stays in the ring. On success the .gz takes the tail
         * slot and its compressed length is added to mRingSize.
         */
        void cleanUpAfterGzip(boolean didFullyGzipAllBytes, File preGzipFile, long totalBytesWritten) {
            long originalSize = preGzipFile.length();
            String originalName = preGzipFile.getName();
            File gzipFile = new File(preGzipFile.getAbsolutePath() + ".gz");
            // Try to delete whether or not we succeeded, no risk, user shouldn't be using it anyway
            // Cleans up any incomplete or corrupted results
            deleteFile(preGzipFile);

            if (!didFullyGzipAllBytes || !gzipFile.exists() || totalBytesWritten != originalSize) {
                Log.w(
                        Constants.TAG,
                        String.format(
                                "Failed to gzip file %s; total bytes written: %d; "
                                        + "deleting failed gzip file",
                                originalName,
                                totalBytesWritten));
                deleteTimestampFile(gzipFile);
                if (!gzipFile.delete()) {
                    Log.w(Constants.TAG, "Failed to delete gzip file");
                }
                return;
            }
            mOrderedFiles.addLast(gzipFile);
            mRingSize += gzipFile.length();
            Log.i(
                    Constants.TAG,
                    String.format(
                            "Successfully compressed file %s; original size: %d bytes; new size: %d bytes",
                            gzipFile.getAbsolutePath(),
                            totalBytesWritten,
                            gzipFile.length()));
            Log.i(Constants.TAG, String.format("New ring size: %d bytes", mRingSize));
        }

        @Override
        public synchronized void close() throws IOException {
            // Nulling the stream lets a later write or initialize reopen the tail rather than use
            // a closed stream.
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
        }

        /**
         * An empty current file is left alone, and a vanished one is reported to the listener with
         * no rotation. Otherwise the finally block opens the next numbered file even if closing
         * the stream throws. Example: plain tail file 3 holding 500 bytes becomes file 3.gz, and
         * writing continues in file 4 with size 0.
         */
        public synchronized Writer rotateRing() throws IOException {
            ensureInitialized();
            if (mCurrentFileSize == 0) {
                Log.w(Constants.TAG, "Tried to rotate, but current file is empty, no op");
            } else if (!doesCurrentFileExist()) {
                mFileStateChangeListener.onCurrentFileDeleted();
            } else {
                try {
                    // Closing before compressing pushes every buffered byte to disk, so the gzip
                    // copy and the length check see the whole file.
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }

                    if (!mOrderedFiles.isEmpty()) {
                        final File preGzipFile = mOrderedFiles.getLast();
                        tryGzipFile(preGzipFile);
                    }
                } finally {
                    createNewFile();
                }
            }

            return this;
        }

        /**
         * Streams the plain file in 1 KiB chunks into a GZIP stream at the same path plus .gz,
         * overwriting any earlier leftover, and counts the bytes read. An exception while opening,
         * copying or closing only clears the success flag, so callers never see it;
         * cleanUpAfterGzip then decides whether the .gz is kept.
         */
        void tryGzipFile(File preGzipFile) {
            final String newGzipPath = preGzipFile.getAbsolutePath() + ".gz";
            final int bufferSize = 1024;
            byte[] buff = new byte[bufferSize];
            int read;
            long totalBytesWritten = 0;
            boolean gzipWasSuccessful = true;
            FileInputStream fileInputStream = null;
            GZIPOutputStream os = null;
            try {
                os = new GZIPOutputStream(new FileOutputStream(newGzipPath, false), bufferSize);
                fileInputStream = new FileInputStream(preGzipFile);
                // read returns -1 at end of file, which ends the loop.
                while ((read = fileInputStream.read(buff)) > 0) {
                    os.write(buff, 0, read);
                    totalBytesWritten += read;
                }
            } catch (Exception e) {
                // We can't allow gzip to crash the process
                Log.w(Constants.TAG, "Exception gzipping file, continuing on", e);
                gzipWasSuccessful = false;
            } finally {
                // Closing the GZIP stream writes its trailer, so a failure here also marks the
                // result unusable even if every byte was copied.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    // We can't allow gzip to crash the process
                    Log.w(Constants.TAG, "Exception gzipping file, continuing on", e);
                    gzipWasSuccessful = false;
                }
            }
            cleanUpAfterGzip(gzipWasSuccessful, preGzipFile, totalBytesWritten);
        }

        /**
         * When the current file is gone from disk, the stale stream is closed, with close errors
         * only logged, and a fresh numbered file is opened; while the file exists nothing happens.
         * doesCurrentFileExist also reports false when the tail is a .gz, which likewise leads to
         * a new file.
         */
        public void updateCurrentFile() throws FileNotFoundException {
            if (!doesCurrentFileExist()) {
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException e) {
                        Log.w(Constants.TAG, "Exception closing stream of missing current file", e);
                    }
                    mOutputStream = null;
                }
                createNewFile();
            }
        }

        /**
         * Appends the bytes to the current file, adds their length to both the file and ring
         * totals, flushes, and returns the Writer so calls can be chained. When the current file
         * is missing it calls the listener set through setFileStateChangeListener, which may
         * replace the file or throw to stop the write.
         */
        public synchronized Writer write(byte[] data) throws IOException {
            if (!doesCurrentFileExist()) {
                // Should be uncommon, but since we do not have locking around
                // the file accesses, another process may have deleted our file behind our backs
                // This intentionally allows the listener to rethrow the exception
                mFileStateChangeListener.onCurrentFileDeleted();
            }

            if (mOutputStream == null) {
                // If this happens, ring will be stuck. This should not be possible unless
                // DefaultFileStateListener.onCurrentFileDeleted is broken.
                initialize();
            }
            // The totals are updated only after this returns, so a write that throws leaves both
            // unchanged.
            mOutputStream.write(data);

            mCurrentFileSize += data.length;
            mRingSize += data.length;

            // Flush should guarantee that every byte we hand off is persisted
            // This also means that if the system kills the process between th write and the flush,
            // we will lose data, but we are guaranteed not to end up in a partial-write state
            mOutputStream.flush();
            return this;
        }
    }

    private final Context mContext;
    private final String mName;
    private final File mFileDir;
    /**
     * Volatile so the check in ensureInitialized sees a load finished on another thread; the load
     * itself runs under the ring's lock.
     */
    private volatile boolean mIsInitialized = false;

    /**
     * Tracked files in ascending number order; the last entry is the write target unless it is a
     * .gz.
     */
    private LinkedList<File> mOrderedFiles;
    private IFileStateChangeListener mFileStateChangeListener;
    private long mCurrentFileSize = 0;
    /**
     * Sum of the lengths of tracked files, kept current by write, deleteFile and gzip cleanup
     * rather than read again from disk.
     */
    private long mRingSize = 0;
    /**
     * Highest number handed out so far; createNewFile increments it before naming the next file.
     */
    private long mCurrentFileNum = 0;
    private Writer mWriter;

    /**
     * Public accessors call this first, so the directory is scanned on first use rather than in
     * the constructor.
     */
    private synchronized void ensureInitialized() {
        if (!mIsInitialized) {
            Log.i(Constants.TAG, "File ring not initialized, initializing");
            initialize();
        }
    }

    /**
     * Only records the directory path; nothing on disk is read or created here.
     */
    protected FileRing(Context context, String name) {
        mContext = context;
        mName = name;
        mFileDir = getFileDir();
    }

    private File getFileDir() {
        return new File(mContext.getFilesDir(), mName);
    }

    /**
     * Returns the number captured by FILENAME_PATTERN, or null when the file is null, no longer
     * exists or has a name outside the ring's scheme; file.0000000000000000042.gz gives 42.
     */
    public static Long getFileNum(File file) {
        Long fileNum = null;
        if (file != null && file.exists()) {
            Matcher matcher = FILENAME_PATTERN.matcher(file.getName());
            if (matcher.matches()) {
                fileNum = Long.valueOf(matcher.group(1));
            }
        }
        return fileNum;
    }

    /**
     * Same parsing without the existence check, so files already removed, such as the .gz deleted
     * after a failed compression, still map to a number.
     */
    public static Long getFileNumForDeletedFile(File deletedFile) {
        Long fileNum = null;
        if (deletedFile != null) {
            // Purely based on the naming scheme, since file is deleted, we can't check for "exists"
            Matcher matcher = FILENAME_PATTERN.matcher(deletedFile.getName());
            if (matcher.matches()) {
                fileNum = Long.valueOf(matcher.group(1));
            }
        }
        return fileNum;
    }

    /**
     * Rebuilds ring state from the directory: it keeps only existing, writable, non-directory
     * entries with ring names, sorts them by number and sums their lengths. The tail supplies the
     * current size and counter, so after a restart writing resumes in the same file; with no files
     * both keep their prior values, zero on a fresh ring.
     */
    private void initialize() {
        File[] files =
                mFileDir.listFiles(
                        new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                boolean shouldInclude = true;
                                File file = new File(dir, filename);
                                if (!file.exists()) {
                                    Log.w(
                                            Constants.TAG,
                                            "File does not exist, ignoring " + file.getAbsolutePath());
                                    shouldInclude = false;
                                } else if (!file.canWrite()) {
                                    Log.w(
                                            Constants.TAG,
                                            "Cannot write to file, ignoring " + file.getAbsolutePath());
                                    shouldInclude = false;
                                } else if (file.isDirectory()) {
                                    Log.i(
                                            Constants.TAG,
                                            "File is a directory, ignoring " + file.getAbsolutePath());
                                    shouldInclude = false;
                                } else {
                                    shouldInclude = FILENAME_PATTERN.matcher(filename).matches();
                                }
                                return shouldInclude;
                            }
                        });
        // listFiles returns null when the directory cannot be listed, for example before it
        // exists.
        if (files == null) {
            // This should never happen; fall back to an empty ring
            Log.e(
                    Constants.TAG,
                    String.format(
                            "Failed to load FileRing files for mFileDir.path=%s. Using empty list!",
                            mFileDir.getAbsolutePath()));
            files = new File[0];
        }
        sortFileArray(files);
        mOrderedFiles = new LinkedList<>();
        mRingSize = 0;
        for (File f : files) {
            mRingSize += f.length();
            mOrderedFiles.add(f);
            Log.i(Constants.TAG, "Found existing file at " + f.getAbsolutePath());
        }
        Log.i(
                Constants.TAG,
                String.format(
                        "Found %d files in ring, total size %d bytes", mOrderedFiles.size(), mRingSize));

        if (!mOrderedFiles.isEmpty()) {
            mCurrentFileSize = mOrderedFiles.getLast().length();
            mCurrentFileNum = getFileNum(mOrderedFiles.getLast());
        }
        mIsInitialized = true;
    }

    /**
     * Orders by parsed number, not by name text. If either file vanished after listing, getFileNum
     * gives null and the pair compares equal, which leaves their relative order unspecified.
     */
    private void sortFileArray(File[] fileArray) {
        Arrays.sort(
                fileArray,
                new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        Long f1Num = getFileNum(f1);
                        Long f2Num = getFileNum(f2);
                        int compareVal = 0;
                        if (f1Num != null && f2Num != null) {
                            compareVal = f1Num.compareTo(f2Num);
                        } else {
                            // in theory we will never hit here, but we don't want that to break our app
                            Log.e(
                                    Constants.TAG,
                                    String.format(
                                            "Unexpected failure to match file name to pattern, " + "f1: %s, f2: %s",
                                            f1.getName(), f2.getName()));
                        }
                        return compareVal;
                    }
                });
    }

    /**
     * Only files already in the list are touched. The length is read before deleting because
     * afterwards it reads 0. If deletion fails the entry still leaves the list so the ring can
     * move past it, but its size stays in mRingSize. Returns true only when the file was actually
     * removed; timestamp files are not deleted here.
     */
    public synchronized boolean deleteFile(File fileToDelete) {
        ensureInitialized();
        boolean deleted = false;
        if (mOrderedFiles.contains(fileToDelete)) {
            final long fileSize = fileToDelete.length();
            if (fileToDelete.delete()) {
                mRingSize -= fileSize;
                mOrderedFiles.remove(fileToDelete);
                Log.i(
                        Constants.TAG,
                        "Successfully deleted File part of the ring: " + fileToDelete.getAbsolutePath());
                deleted = true;
            } else {
                Log.e(
                        Constants.TAG, "Failed to delete File part of the ring: " + fileToDelete.getAbsolutePath());
                // remove it regardless, otherwise we will get stuck
                mOrderedFiles.remove(fileToDelete);
            }
        } else {
            Log.w(
                    Constants.TAG,
                    "Tried to delete File not part of the ring: " + fileToDelete.getAbsolutePath());
        }
        return deleted;
    }

    /**
     * Deletes the first, lowest-numbered file; on an empty ring getFirst throws
     * NoSuchElementException.
     */
    public boolean deleteOldest() {
        ensureInitialized();
        return deleteFile(mOrderedFiles.getFirst());
    }

    /**
     * Finds the timestamp file by number alone, so it works for event files already deleted; a
     * missing timestamp file is only logged.
     */
    void deleteTimestampFile(File fileToMatchTimestampFileTo) {
        File timestampFile = getTimestampFile(fileToMatchTimestampFileTo);
        if (timestampFile.exists()) {
            if (!timestampFile.delete()) {
                Log.e(
                        Constants.TAG,
                        "Failed to delete timestamp file: " + timestampFile.getAbsolutePath());
            }
        } else {
            Log.w(
                    Constants.TAG,
                    "No timestamp file existed for event file: " + fileToMatchTimestampFileTo.getAbsolutePath());
        }
    }

    public boolean doesCurrentFileExist() {
        return getCurrentFile() != null;
    }

    /**
     * Null means there is no plain tail to append to: the ring is empty, the tail is a .gz, or the
     * tail has been removed from disk.
     */
    public File getCurrentFile() {
        ensureInitialized();
        File currentFile;
        if (mOrderedFiles.isEmpty()) {
            currentFile = null;
        } else {
            currentFile = mOrderedFiles.getLast();
            if (currentFile.getName().endsWith(".gz")
                    || !currentFile.exists()) {
                currentFile = null;
            }
        }
        return currentFile;
    }

    /**
     * Returns the internal list itself, so callers see later changes and anything they change
     * alters the ring.
     */
    public List<File> getFiles() {
        ensureInitialized();
        return mOrderedFiles;
    }

    public State getState() {
        ensureInitialized();
        return new State(mCurrentFileSize, mRingSize);
    }

    /**
     * Parses by name only, so file.0000000000000000007.gz maps to
     * message-timestamps.0000000000000000007 in the ring's directory.
     */
    File getTimestampFile(File fileToMatchTimestampFileTo) {
        return new File(
                getFileDir(),
                String.format(
                        Locale.US,
                        MESSAGE_TIMESTAMP_FILENAME_FORMAT,
                        getFileNumForDeletedFile(fileToMatchTimestampFileTo)));
    }

    /**
     * Loads the ring before taking the lock, then builds the shared Writer once; later calls get
     * the same instance even after it was closed.
     */
    public Writer openForWriting() throws FileNotFoundException {
        ensureInitialized();
        synchronized (this) {
            if (mWriter == null) {
                mWriter = new Writer();
            }
            return mWriter;
        }
    }

    /**
     * The listener receives the missing-file callbacks from write and rotateRing and may throw
     * FileNotFoundException to abort a write.
     */
    public void setFileStateChangeListener(IFileStateChangeListener fileSystemChangeListener) {
        mFileStateChangeListener = fileSystemChangeListener;
    }

    /**
     * Drops a vanished plain tail so the list no longer points at it, then lets the Writer, if one
     * was opened, close its stale stream and start a new file. A vanished .gz tail stays in the
     * list.
     */
    public void updateCurrentFile() throws FileNotFoundException {
        // If we are not tracking the most recent file correctly
        if (!mOrderedFiles.isEmpty()) {
            File mostRecentFile = mOrderedFiles.getLast();
            if (!mostRecentFile.exists() &&
                    !mostRecentFile.getName().endsWith(".gz")) {
                mOrderedFiles.remove(mostRecentFile);
            }
        }
        if (mWriter != null) {
            mWriter.updateCurrentFile();
        }
    }
}
