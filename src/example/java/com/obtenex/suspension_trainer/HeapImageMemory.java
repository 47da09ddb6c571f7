/*
 * Gives Fresco's image pipeline a byte-buffer factory that keeps each buffer in an ordinary Java
 * array. install wraps a default PoolFactory whose only change is that factory, then restarts
 * Fresco with it. HeapFactory builds a HeapBuffer straight from an array, or streams input through
 * a HeapOutput whose ByteArrayOutputStream grows as bytes arrive and is copied out once at the
 * end. A HeapBuffer's bytes are never replaced, and close only sets a flag.
 */
package com.obtenex.suspension_trainer;

import android.content.Context;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferOutputStream;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The device's part for Fresco: its pipeline keeps fetched image bytes in native memory through
 * libimagepipeline.so, which only a device has. On the JVM the loader's error kills the fetch
 * thread and a prefetch never ends, so TestWorkoutApplication restarts Fresco with the same
 * pipeline keeping those bytes on the heap.
 */
final class HeapImageMemory {

    private HeapImageMemory() {
    }

    static void install(Context context) {
        // Default pool settings; every pool other than the byte-buffer factory is left as
        // PoolFactory builds it.
        PoolFactory pools = new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public PooledByteBufferFactory getPooledByteBufferFactory() {
                return new HeapFactory();
            }
        };
        // Shutting down first drops the pipeline set up earlier, so the config built here is the
        // one Fresco then uses.
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setPoolFactory(pools).build());
    }

    private static final class HeapFactory implements PooledByteBufferFactory {

        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            // A zero-filled array of exactly size bytes; size 0 gives an empty buffer.
            return new HeapBuffer(new byte[size], size);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
            HeapOutput output = new HeapOutput();
            byte[] chunk = new byte[8192];
            // Reads up to 8192 bytes at a time until read returns -1; a 20000-byte stream takes
            // three reads of 8192, 8192 and 3616.
            for (int count; (count = inputStream.read(chunk)) != -1; ) {
                output.write(chunk, 0, count);
            }
            return output.toByteBuffer();
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // Cloned so that later writes to the caller's array do not change the buffer.
            return new HeapBuffer(bytes.clone(), bytes.length);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
            // The capacity hint is dropped, as the ByteArrayOutputStream grows by itself.
            return newByteBuffer(inputStream);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new HeapOutput();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            return new HeapOutput();
        }
    }

    private static final class HeapOutput extends PooledByteBufferOutputStream {

        private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            mBytes.write(b);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            mBytes.write(buffer, offset, count);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // toByteArray copies, so writes made after this do not reach a buffer already handed
            // out.
            return new HeapBuffer(mBytes.toByteArray(), mBytes.size());
        }

        @Override
        public int size() {
            return mBytes.size();
        }
    }

    private static final class HeapBuffer implements PooledByteBuffer {

        private final byte[] mBytes;
        private final int mSize;
        /**
         * Only a flag; reads keep working after close.
         */
        private boolean mClosed;

        HeapBuffer(byte[] bytes, int size) {
            mBytes = bytes;
            mSize = size;
        }

        @Override
        public int size() {
            return mSize;
        }

        @Override
        public byte read(int offset) {
            return mBytes[offset];
        }

        @Override
        public int read(int offset, byte[] buffer, int bufferOffset, int length) {
            // Copies no more than the bytes left after offset: with mSize 10, offset 6 and length
            // 8, count is 4 and bytes 6 to 9 are copied.
            int count = Math.min(length, mSize - offset);
            System.arraycopy(mBytes, offset, buffer, bufferOffset, count);
            return count;
        }

        @Override
        public long getNativePtr() {
            // A heap array has no native address to give.
            throw new UnsupportedOperationException("Heap buffer");
        }

        @Override
        public void close() {
            mClosed = true;
        }

        @Override
        public boolean isClosed() {
            return mClosed;
        }
    }
}
