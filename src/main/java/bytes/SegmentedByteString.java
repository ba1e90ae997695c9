/*
 * Presents the bytes held across a Buffer's segments as one immutable ByteString without copying
 * them. The constructor records each segment's backing array and a directory of offsets. getByte,
 * rangeEquals, toByteArray, hashCode and write walk that directory directly. Other operations copy
 * everything into a flat ByteString through toByteString and delegate to it, and Java
 * serialization writes that flat copy instead of this object.
 */
package bytes;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
   /**
    * Backing arrays of the source segments, in buffer order; they are the same arrays the buffer's
    * segments use.
    */
   final transient byte[][] segments;
   /**
    * Two halves of segments.length entries each. The first half holds each segment's cumulative
    * end offset in this string, and the second half holds where its bytes start inside the
    * matching array. Segments of 3 bytes from index 2 and 5 bytes from index 0 give {3, 8, 2, 0}.
    */
   final transient int[] directory;

   SegmentedByteString(Buffer buffer, int byteCount) {
      super(null);
      Util.checkOffsetAndCount(buffer.size, 0L, byteCount);
      int offset = 0;
      int segmentCount = 0;

      // The first pass only counts the segments needed to reach byteCount. An empty segment would
      // leave a zero-width directory entry, so it fails the assertion.
      for(Segment s = buffer.head; offset < byteCount; s = s.next) {
         if(s.limit == s.pos) {
            throw new AssertionError("s.limit == s.pos");
         }

         offset += s.limit - s.pos;
         ++segmentCount;
      }

      this.segments = new byte[segmentCount][];
      this.directory = new int[segmentCount * 2];
      segmentCount = 0;

      int pos = 0;
      for(Segment s = buffer.head; pos < byteCount; s = s.next) {
         this.segments[segmentCount] = s.data;
         pos += s.limit - s.pos;
         // The last segment may hold more than byteCount bytes, so its end offset is clamped to
         // byteCount.
         if(pos > byteCount) {
            pos = byteCount;
         }

         this.directory[segmentCount] = pos;
         this.directory[this.segments.length + segmentCount] = s.pos;
         // This string now holds the segment's array too, so the segment is flagged shared.
         s.shared = true;
         ++segmentCount;
      }

   }

   private int segmentIndex(int pos) {
      // Searching for pos + 1 sends a position equal to a segment's end offset to the next
      // segment. With ends {3, 8}, pos 3 searches 4, gets insertion point 1 and returns segment 1,
      // while pos 2 searches 3 and finds index 0.
      int i = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
      return i >= 0?i:~i;
   }

   private ByteString toByteString() {
      return new ByteString(this.toByteArray());
   }

   /**
    * Java serialization calls this; the transient fields are not written, and a flat ByteString is
    * serialized in their place.
    */
   private Object writeReplace() {
      return this.toByteString();
   }

   @Override
   public byte getByte(int pos) {
      // With directory {3, 8, 2, 0}, pos 4 falls in segment 1, whose start offset is 3 and array
      // start is 0, so it reads segments[1][1].
      Util.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
      int segment = this.segmentIndex(pos);
      int segmentOffset = segment == 0?0:this.directory[segment - 1];
      int segmentPos = this.directory[this.segments.length + segment];
      return this.segments[segment][pos - segmentOffset + segmentPos];
   }

   @Override
   public ByteString substring(int beginIndex, int endIndex) {
      return this.toByteString().substring(beginIndex, endIndex);
   }

   @Override
   public String base64() {
      return this.toByteString().base64();
   }

   @Override
   void write(Buffer buffer) {
      int s = 0;
      int i = 0;

      for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
         int pos = this.directory[segmentCount + s];
         int limit = this.directory[s];
         // limit - i is this segment's length, so each new Segment views the shared array without
         // copying it.
         Segment segment = new Segment(this.segments[s], pos, pos + limit - i);
         // An empty buffer gets the first segment as a one-element circular list; otherwise each
         // segment is pushed after the current tail, head.prev.
         if(buffer.head == null) {
            segment.prev = segment.next = segment;
            buffer.head = segment;
         } else {
            buffer.head.prev.push(segment);
         }

         i = limit;
      }

      buffer.size += i;
   }

   @Override
   public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
      // Out-of-range offsets return false instead of throwing. The walk starts at the segment
      // holding offset and compares one segment-sized chunk at a time.
      if(offset >= 0 && offset <= this.size() - byteCount) {
         int segment = this.segmentIndex(offset);

         for(int s = segment; byteCount > 0; ++s) {
            int segmentOffset = s == 0?0:this.directory[s - 1];
            // The bytes left in this segment from offset, at most byteCount.
            int segmentSize = Math.min(byteCount, this.directory[s] - offset);
            int segmentPos = offset - segmentOffset + this.directory[this.segments.length + s];
            if(!other.rangeEquals(otherOffset, this.segments[s], segmentPos, segmentSize)) {
               return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
      if(offset >= 0 && offset <= this.size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
         int segment = this.segmentIndex(offset);

         for(int s = segment; byteCount > 0; ++s) {
            int segmentOffset = s == 0?0:this.directory[s - 1];
            int segmentSize = Math.min(byteCount, this.directory[s] - offset);
            int segmentPos = offset - segmentOffset + this.directory[this.segments.length + s];
            if(!Util.arrayRangeEquals(this.segments[s], segmentPos, other, otherOffset, segmentSize)) {
               return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public String hex() {
      return this.toByteString().hex();
   }

   @Override
   public ByteString toAsciiLowercase() {
      return this.toByteString().toAsciiLowercase();
   }

   @Override
   public ByteString toAsciiUppercase() {
      return this.toByteString().toAsciiUppercase();
   }

   @Override
   public String utf8() {
      return this.toByteString().utf8();
   }

   @Override
   public boolean equals(Object o) {
      // Sizes are checked first so that rangeEquals covers the whole of both strings.
      return o == this || o instanceof ByteString && ((ByteString)o).size() == this.size() && this.rangeEquals(0, (ByteString)o, 0, this.size());
   }

   @Override
   public ByteString reverse() {
      return this.toByteString().reverse();
   }

   @Override
   public int size() {
      return this.directory[this.segments.length - 1];
   }

   @Override
   public byte[] toByteArray() {
      byte[] result = new byte[this.directory[this.segments.length - 1]];
      int resultPos = 0;
      int s = 0;

      for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
         int pos = this.directory[segmentCount + s];
         int limit = this.directory[s];
         // resultPos holds the previous segment's end offset, so limit - resultPos is this
         // segment's length.
         System.arraycopy(this.segments[s], pos, result, resultPos, limit - resultPos);
         resultPos = limit;
      }

      return result;
   }

   @Override
   public int hashCode() {
      // A cached value of 0 counts as not yet computed. Otherwise it starts from 1, folds the
      // bytes in string order as 31 * result + byte, then caches the result.
      int result = this.hash;
      if(result != 0) {
         return result;
      } else {
         result = 1;
         int s = 0;
         int offset = 0;

         for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
            byte[] segment = this.segments[s];
            int pos = this.directory[segmentCount + s];
            int limit = this.directory[s];
            int segmentSize = limit - offset;

            for(int i = pos; i < pos + segmentSize; ++i) {
               result = 31 * result + segment[i];
            }

            offset = limit;
         }

         this.hash = result;
         return result;
      }
   }

   @Override
   public String toString() {
      return this.toByteString().toString();
   }
}
