/*
 * Wraps another request body so that writing it reports cumulative upload progress to a consumer,
 * while the content type and length come straight from the wrapped body. writeTo puts a counting
 * sink between the wrapped body and OkHttp's sink, and every write, flush and close sends a fresh
 * HttpUploadProgress.
 */
package com.telmezo.data.http;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class HttpProgressRequestBody extends RequestBody {
    private final RequestBody _body;
    private final Consumer<HttpUploadProgress> _observer;

    public HttpProgressRequestBody(RequestBody body, Consumer<HttpUploadProgress> observer){
        _body = body;
        _observer = observer;
    }

    @Override
    public MediaType contentType() {
        return _body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return _body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new ProgressSink(sink));
        _body.writeTo(countingSink);
        // Without this flush, bytes still held in the added buffer would never reach the real sink
        // or the counter.
        countingSink.flush();
    }

    private final class ProgressSink extends ForwardingSink {
        /**
         * Starts from zero on each writeTo, so writing the body again restarts progress.
         */
        private long _bytesWritten;

        public ProgressSink(Sink delegate) {
            super(delegate);
            _bytesWritten = 0;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            _bytesWritten += byteCount;
            _notifyProgress();
        }

        @Override
        public void flush() throws IOException {
            super.flush();
            _notifyProgress();
        }

        @Override
        public void close() throws IOException {
            super.close();
            _notifyProgress();
        }

        /**
         * Exceptions from the observer are printed and swallowed, so a failing progress callback
         * cannot abort the upload. The total is the wrapped body's contentLength, which
         * RequestBody reports as -1 when unknown.
         */
        private void _notifyProgress(){
            try {
                _observer.accept(new HttpUploadProgress(_bytesWritten, contentLength()));
            } catch (Exception e){
                System.err.println("ProgressSink exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
