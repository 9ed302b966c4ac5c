/*
 * Streams a file as an OkHttp request body in 100 KiB chunks and reports upload percentage to an
 * optional listener. The length comes from File.length(), and the media type is the mime prefix
 * with a wildcard subtype. writeTo reads, reports and then writes each chunk to the sink, and the
 * input stream is closed in finally whether the loop ends or throws.
 */
package com.ixrevan.sns.internal.features.data.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;

public final class FileRequestBody extends RequestBody {

    public final File file;

    public final String mimeType;

    public final ProgressListener listener;

    public interface ProgressListener {
        void onComplete();

        void onProgress(int progress);
    }

    public FileRequestBody(File file, String mimeType, ProgressListener listener) {
        this.file = file;
        this.mimeType = mimeType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return this.file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(this.mimeType + "/*");
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            long length = this.file.length();
            byte[] buffer = new byte[102400];
            FileInputStream fileInputStream = new FileInputStream(this.file);
            long written = 0L;
            int lastProgress = 0;
            try {
                // An empty file returns -1 on the first read, so the method returns before any
                // division by length and without any callbacks.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        return;
                    }
                    // The percentage counts bytes written before this chunk and is reported only
                    // after a rise of at least 2 points. For a 1,000,000-byte file, chunk one
                    // gives 0 (skipped), then 10 once 102400 bytes are written, so reported values
                    // stay below 100.
                    long scaled = 100 * written;
                    int progress = (int) (scaled / length);
                    if (progress > lastProgress + 1) {
                        ProgressListener progressListener = this.listener;
                        if (progressListener != null) {
                            progressListener.onProgress((int) (scaled / length));
                        }
                        lastProgress = progress;
                    }
                    written += (long) read;
                    // onComplete fires once the counted bytes reach the file length, which happens
                    // before the final chunk is written to the sink.
                    if (written == length) {
                        ProgressListener progressListener = this.listener;
                        if (progressListener != null) {
                            progressListener.onComplete();
                        }
                    }
                    sink.write(buffer, 0, read);
                }
            } finally {
                fileInputStream.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked I/O exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
