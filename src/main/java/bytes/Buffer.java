/*
 * Tracks a segment list's head and the total byte count across its segments.
 */
package bytes;

/**
 * Bytes held in a circular list of segments, read from head onwards.
 */
public final class Buffer {
   Segment head;
   long size;
}
