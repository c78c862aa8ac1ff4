package com.amazon.client.metrics.nexus;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import lombok.SneakyThrows;

import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumWriter;
import org.apache.avro.specific.SpecificRecord;

/**
 * Encapsulates all the logic for working with Avro encoded records.
 */
class AvroUtil {

    private final EncoderFactory mEncoderFactory;
    private final SpecificDatumWriter<SpecificRecord> mRecordWriter;

    @Inject
    public AvroUtil() {
        mEncoderFactory = new EncoderFactory();
        mRecordWriter = new SpecificDatumWriter<SpecificRecord>();
    }

    /**
     * One buffer is reused across calls and is guarded by synchronized (this) in avroToJson.
     */
    private ByteArrayOutputStream mEventOutputStream = new ByteArrayOutputStream(1024);

    /**
     * Given an Avro record, maps it to JSON.
     *
     * @param record Avro record.
     * @return Avro record as JSON
     */
    @SneakyThrows
    public String avroToJson(final SpecificRecord record) {
        // Synchronized to prevent concurrent access to the shared
        // mEventOutputStream.  Most access should be from a single upload
        // thread, but this prevents clear data corruption in the case
        // of multiple threads.
        synchronized (this) {
            final DataOutputStream dataOutputStream = new DataOutputStream(mEventOutputStream);
            try {
                // A new encoder is made per call because it is bound to this record's schema.
                // IOExceptions propagate unchecked through @SneakyThrows.
                final Encoder jsonEncoder = mEncoderFactory.jsonEncoder(record.getSchema(), dataOutputStream);
                // Records may have different schemas, so the shared writer is re-pointed on every
                // call.
                mRecordWriter.setSchema(record.getSchema());
                mRecordWriter.write(record, jsonEncoder);
                // Without the flush, output still buffered in the encoder would be missing from
                // the string.
                jsonEncoder.flush();
                return mEventOutputStream.toString("UTF-8");
            } finally {
                try {
                    // Reset the size back to 0 so that we can start writing from the beginning
                    // of the output stream, without having to create a new output stream.
                    // Note that this method does not actually discard the contents.
                    mEventOutputStream.reset();
                    // The reset runs first so the buffer is empty for the next call even if close
                    // throws.
                    dataOutputStream.close();
                } catch (final IOException e) {
                    // Should never get here.
                    mEventOutputStream = new ByteArrayOutputStream(1024);
                    Log.e(Constants.TAG, "IOException closing DataOutputStream when writing Avro to JSON", e);
                }
            }
        }
    }
}
