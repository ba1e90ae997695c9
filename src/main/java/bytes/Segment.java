package bytes;

/**
 * A slice of a byte array, data[pos..limit), linked to its neighbours in a buffer's circular list.
 */
final class Segment {
   final byte[] data;
   int pos;
   int limit;
   /**
    * True when another segment or a byte string also holds data, so it must not be written to.
    */
   boolean shared;
   Segment next;
   Segment prev;

   /**
    * A segment over an array that its creator also holds.
    */
   Segment(byte[] data, int pos, int limit) {
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = true;
   }

   /**
    * Links segment in right after this one and returns it.
    */
   Segment push(Segment segment) {
      // Reads the old next before overwriting it: in a one-segment ring A, A.push(B) leaves A.next
      // = B, B.next = A and A.prev = B.
      segment.prev = this;
      segment.next = next;
      next.prev = segment;
      next = segment;
      return segment;
   }
}
