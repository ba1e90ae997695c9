/*
 * Wraps one byte array and derives text, hex, Base64, case-shifted, reversed and sliced copies
 * from it. Its methods never change the array: each transform builds a new array and a new
 * ByteString. write instead lends the array itself to a Buffer segment. Comparisons go through the
 * byte-array form of rangeEquals, which both equals and the ByteString form call.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes held in one array.
 */
public class ByteString {
   private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

   final byte[] data;
   /**
    * Cached hashCode; 0 until computed.
    */
   transient int hash;

   /**
    * Keeps the array without copying it, so callers must not change it afterwards.
    */
   ByteString(byte[] data) {
      this.data = data;
   }

   public String utf8() {
      return new String(data, StandardCharsets.UTF_8);
   }

   public String base64() {
      return Base64.getEncoder().encodeToString(data);
   }

   public String hex() {
      char[] result = new char[data.length * 2];
      for (int i = 0; i < data.length; i++) {
         // The mask undoes sign extension: byte 0xE6 is -26, shifting gives -2, and & 0xf leaves
         // 14, the digit e.
         result[2 * i] = HEX_DIGITS[(data[i] >> 4) & 0xf];
         result[2 * i + 1] = HEX_DIGITS[data[i] & 0xf];
      }
      return new String(result);
   }

   public ByteString toAsciiLowercase() {
      return shiftAscii('A', 'Z', 'a' - 'A');
   }

   public ByteString toAsciiUppercase() {
      return shiftAscii('a', 'z', 'A' - 'a');
   }

   private ByteString shiftAscii(char from, char to, int shift) {
      byte[] result = data.clone();
      for (int i = 0; i < result.length; i++) {
         // Bytes of 0x80 and above are negative here, so they never fall in either ASCII range and
         // multi-byte UTF-8 stays untouched.
         if (result[i] >= from && result[i] <= to) {
            result[i] += shift;
         }
      }
      return new ByteString(result);
   }

   public ByteString substring(int beginIndex, int endIndex) {
      if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
         throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
      }
      // beginIndex equal to endIndex is allowed and gives an empty string.
      return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
   }

   public byte getByte(int pos) {
      return data[pos];
   }

   public int size() {
      return data.length;
   }

   public byte[] toByteArray() {
      return data.clone();
   }

   /**
    * Appends these bytes to the buffer as one segment that shares this string's array.
    */
   void write(Buffer buffer) {
      Segment segment = new Segment(data, 0, data.length);
      // An empty buffer gets a one-segment ring whose links point at itself; otherwise the segment
      // is pushed after head.prev, the tail.
      if (buffer.head == null) {
         segment.prev = segment.next = segment;
         buffer.head = segment;
      } else {
         buffer.head.prev.push(segment);
      }
      buffer.size += data.length;
   }

   public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
      // Swaps sides so the check runs on other's own bytes, with this array as the argument.
      return other.rangeEquals(otherOffset, data, offset, byteCount);
   }

   public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
      // Comparing offset against length minus byteCount avoids the overflow that offset plus
      // byteCount could hit.
      return offset >= 0 && offset <= data.length - byteCount
            && otherOffset >= 0 && otherOffset <= other.length - byteCount
            && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
   }

   public ByteString reverse() {
      byte[] result = new byte[data.length];
      for (int i = 0; i < data.length; i++) {
         result[i] = data[data.length - 1 - i];
      }
      return new ByteString(result);
   }

   @Override
   public boolean equals(Object o) {
      return o == this || o instanceof ByteString && ((ByteString) o).size() == data.length
            && ((ByteString) o).rangeEquals(0, data, 0, data.length);
   }

   @Override
   public int hashCode() {
      int result = hash;
      return result != 0 ? result : (hash = Arrays.hashCode(data));
   }

   @Override
   public String toString() {
      return "[size=" + data.length + " hex=" + hex() + "]";
   }
}
