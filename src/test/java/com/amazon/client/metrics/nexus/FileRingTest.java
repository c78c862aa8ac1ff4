/*
 * Checks FileRing rotation. The writer adds bytes to the current numbered file. rotateRing then
 * gzips that file to a .gz, removes the plain file and starts the next number. The ring state
 * tracks the current file's size and the total compressed size.
 */
package com.amazon.client.metrics.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileRingTest {

    @Test
    public void rotationCompressesTheCurrentFileAndStartsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ring directory is made before the factory opens the ring in it.
        new File(app.getFilesDir(), "ring").mkdirs();
        FileRing ring = new FileRing.Factory(app).create("ring");
        FileRing.Writer writer = ring.openForWriting();

        // Rotating while the current file is empty still leaves a single file.
        writer.rotateRing();
        assertEquals(1, ring.getFiles().size());

        writer.write("{\"events\":[1]}".getBytes("UTF-8"));
        writer.rotateRing();

        List<File> files = ring.getFiles();
        assertEquals(2, files.size());
        File compressed = files.get(0);
        // File numbers are zero-padded to 19 digits, so name order matches number order.
        assertEquals("file.0000000000000000001.gz", compressed.getName());
        assertFalse(new File(compressed.getParentFile(), "file.0000000000000000001").exists());
        assertEquals("file.0000000000000000002", ring.getCurrentFile().getName());
        assertEquals(0, ring.getState().mFileSize);
        // The new current file is empty, and the ring size counts only the compressed file.
        assertEquals(compressed.length(), ring.getState().mRingSize);
        try (InputStream in = new GZIPInputStream(new FileInputStream(compressed))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads until read returns -1; a non-empty buffer never gives 0, so the loop ends only
            // at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            assertEquals("{\"events\":[1]}", out.toString("UTF-8"));
        }
    }
}
