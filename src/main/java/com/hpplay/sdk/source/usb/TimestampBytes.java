/*
 * Builds a 16-byte big-endian timestamp from the wall clock: whole seconds as an int, then the
 * nanoseconds within that second as an int, then the full milliseconds as a long. The two methods
 * do identical work with separate static buffers. Each method returns its one reused array, so a
 * caller must copy the bytes before the next call to the same method overwrites them.
 */
package com.hpplay.sdk.source.usb;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TimestampBytes {


    private static byte[] sharedPacketBytes = new byte[16];
    private static ByteBuffer sharedPacketBuffer = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);

    private static byte[] packetBytes = new byte[16];
    private static ByteBuffer packetBuffer = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);


    public static byte[] getTimestampPacket() {
        ((Buffer) packetBuffer).rewind();
        long currentTimeMillis = System.currentTimeMillis();
        int seconds = (int) (currentTimeMillis / 1000);
        // Only the millisecond remainder survives the modulo. For example, 1700000000123 ms gives
        // 1700000000 seconds and 123000000 nanoseconds.
        int nanosOfSecond = (int) ((currentTimeMillis * 1000000) % 1000000000);
        packetBuffer.putInt(seconds);
        packetBuffer.putInt(nanosOfSecond);
        packetBuffer.putLong(currentTimeMillis);
        ((Buffer) packetBuffer).rewind();
        // The puts left the position at 16; rewinding again lets get copy bytes 0 to 15 into the
        // array.
        packetBuffer.get(packetBytes);
        return packetBytes;
    }

    public static byte[] getTimestampPacketShared() {
        ((Buffer) sharedPacketBuffer).rewind();
        long currentTimeMillis = System.currentTimeMillis();
        int seconds = (int) (currentTimeMillis / 1000);
        int nanosOfSecond = (int) ((currentTimeMillis * 1000000) % 1000000000);
        sharedPacketBuffer.putInt(seconds);
        sharedPacketBuffer.putInt(nanosOfSecond);
        sharedPacketBuffer.putLong(currentTimeMillis);
        ((Buffer) sharedPacketBuffer).rewind();
        sharedPacketBuffer.get(sharedPacketBytes);
        return sharedPacketBytes;
    }

    public static final int MAX_RETRIES = 100;
    public static final int BUFFER_SIZE = 256;
}
