/*
 * Reads from a wrapped DataInputStream, decoding shorts, ints and longs in a chosen byte order,
 * with big-endian as the default. Each such read takes the value big-endian, writes it big-endian
 * into an 8-byte scratch buffer, and reads it back in byteOrder. With LITTLE_ENDIAN, the bytes 01
 * 00 00 00 therefore give 1 instead of 16777216. Float, double and unsigned short reads are built
 * on these reordered reads, while chars, UTF strings, lines and raw byte reads pass straight
 * through in stream order.
 */
package app.resource;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EndianDataInput extends InputStream implements DataInput {

  public DataInputStream s;

  /**
   * One scratch buffer sized for a long and reused by every reordering read, so the reads on an
   * instance share its state.
   */
  public ByteBuffer b = ByteBuffer.allocate(8);
  /**
   * Callers may change this at any time after construction; XorHeader sets it to little-endian
   * before reading.
   */
  public ByteOrder byteOrder;

  public EndianDataInput(InputStream _i) {
    byteOrder = ByteOrder.BIG_ENDIAN;
    s = new DataInputStream(_i);
  }

  @Override public void mark(int _readLimit) { s.mark(_readLimit); }
  @Override public boolean markSupported() { return s.markSupported(); }
  @Override public int read(byte[] _bytes) throws IOException { return s.read(_bytes); }
  @Override public boolean readBoolean() throws IOException { return s.readBoolean(); }
  @Override public byte readByte() throws IOException { return s.readByte(); }
  @Override public char readChar() throws IOException { return s.readChar(); }
  @Override public double readDouble() throws IOException { return Double.longBitsToDouble(readLong()); }
  @Override public float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }
  @Override public void readFully(byte[] _bytes) throws IOException { s.readFully(_bytes); }
  /**
   * Clear moves the position back to zero before the put, and flip bounds the get to the bytes
   * just written, so each call starts from the start of the buffer.
   */
  @Override public int readInt() throws IOException {
    ((Buffer) b).clear();
    ((Buffer) b.order(ByteOrder.BIG_ENDIAN).putInt(s.readInt())).flip();
    return b.order(byteOrder).getInt();
  }
  @Override @Deprecated
  public String readLine() throws IOException { return s.readLine(); }
  @Override public long readLong() throws IOException {
    ((Buffer) b).clear();
    ((Buffer) b.order(ByteOrder.BIG_ENDIAN).putLong(s.readLong())).flip();
    return b.order(byteOrder).getLong();
  }
  @Override public short readShort() throws IOException {
    ((Buffer) b).clear();
    ((Buffer) b.order(ByteOrder.BIG_ENDIAN).putShort(s.readShort())).flip();
    return b.order(byteOrder).getShort();
  }
  @Override public String readUTF() throws IOException { return s.readUTF(); }
  @Override public int readUnsignedByte() throws IOException { return s.readUnsignedByte(); }
  /**
   * Masking after reordering maps the signed short to 0..65535, for example -1 to 65535.
   */
  @Override public int readUnsignedShort() throws IOException { return readShort() & 0xFFFF; }
  @Override public void reset() throws IOException { s.reset(); }
  @Override public int skipBytes(int _i) throws IOException { return s.skipBytes(_i); }

  @Override public int read(byte b[], int off, int len) throws IOException {
    return s.read(b, off, len);
  }
  @Override public void readFully(byte b[], int off, int len) throws IOException {
    s.readFully(b, off, len);
  }
  @Override public int read() throws IOException { return s.read(); }
  @Override public void close() throws IOException { s.close(); }
}
