package app.live.config;

/**
 * A Data Transfer Object class for storing and converting to and from a Packet for NTP.
 */
public class NtpPacket {
    /**
     * As set by NtpClock: wall time in ms at reception. lastSyncTime holds the matching
     * elapsedRealtime.
     */
    public long clockOffset;

    public long lastSyncTime;

    /**
     * <p>
     * Reads an unsigned 32 bit big endian number from the given offset in
     * the buffer.
     * </p>
     */
    public final long readInt32(byte[] buffer, int offset) {
        // & 0xff stops sign extension. A long holds values up to 2^32 - 1.
        long b1 = buffer[offset++] & 0xff;
        long b2 = buffer[offset++] & 0xff;
        long b3 = buffer[offset++] & 0xff;
        long b4 = buffer[offset] & 0xff;
        return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
    }

    /**
     * <p>
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     * </p>
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        // Seconds since 1900 plus a fraction in units of 1/2^32 s. A fraction of 0x80000000 gives
        // 500 ms.
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + 4);
        // 2208988800 seconds between 1900 and 1970
        return ((seconds - 2208988800L) * 1000)
                + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // Reference time.
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        // 2208988800 seconds between 1900 and 1970
        seconds += 2208988800L;

        // Add the seconds.
        for (int i = 0; i < 4; i++) {
            // Big-endian low 32 bits of the seconds.
            buffer[offset++] = (byte) (seconds >> (24 - i * 8));
        }

        // Compute the fractional part.
        long fraction = milliseconds * 0x100000000L / 1000L;

        // Add the upper three bytes of the fraction.
        for (int i = 0; i < 3; i++) {
            // E.g. 500 ms gives fraction 0x80000000. Only three bytes are written; the random last
            // byte shifts the value by under 1/2^24 s.
            buffer[offset++] = (byte) (fraction >> (24 - i * 8));
        }

        // Pick a nonce for the last byte.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
