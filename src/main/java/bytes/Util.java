/*
 * Bounds and content checks on byte ranges.
 */
package bytes;

final class Util {

   static void checkOffsetAndCount(long size, long offset, long byteCount) {
      // OR-ing the two values tests both signs at once, and size minus offset avoids overflow:
      // size 10, offset 4 and byteCount 7 throws, since 6 < 7.
      if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
         throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
      }
   }

   static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
      for (int i = 0; i < byteCount; i++) {
         if (a[aOffset + i] != b[bOffset + i]) {
            return false;
         }
      }
      return true;
   }
}
