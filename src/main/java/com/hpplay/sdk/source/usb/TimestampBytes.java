package com.hpplay.sdk.source.usb;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a 16-byte big-endian timestamp: int seconds, int nanoseconds within the second, then the
 * long milliseconds.
 */
public class TimestampBytes {


    private static byte[] bytesB = new byte[16];
    private static ByteBuffer bufferB = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);

    private static byte[] bytesA = new byte[16];
    private static ByteBuffer bufferA = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);


    /**
     * Returns the same static array each call, so callers must copy it before the next call; not
     * thread safe.
     */
    public static byte[] getTimestampPacket() {
        ((Buffer) bufferA).rewind();
        long currentTimeMillis = System.currentTimeMillis();
        int seconds = (int) (currentTimeMillis / 1000);
        // Only whole milliseconds count, e.g. 1700000000123 ms gives 123000000 ns.
        int nanosOfSecond = (int) ((currentTimeMillis * 1000000) % 1000000000);
        bufferA.putInt(seconds);
        bufferA.putInt(nanosOfSecond);
        bufferA.putLong(currentTimeMillis);
        ((Buffer) bufferA).rewind();
        bufferA.get(bytesA);
        return bytesA;
    }

    /**
     * Same layout in a separate buffer so its callers do not overwrite getTimestampPacket's array.
     */
    public static byte[] getTimestampPacketShared() {
        ((Buffer) bufferB).rewind();
        long currentTimeMillis = System.currentTimeMillis();
        int seconds = (int) (currentTimeMillis / 1000);
        int nanosOfSecond = (int) ((currentTimeMillis * 1000000) % 1000000000);
        bufferB.putInt(seconds);
        bufferB.putInt(nanosOfSecond);
        bufferB.putLong(currentTimeMillis);
        ((Buffer) bufferB).rewind();
        bufferB.get(bytesB);
        return bytesB;
    }

    public static final int MAX_RETRIES = 100;
    public static final int BUFFER_SIZE = 256;
}
