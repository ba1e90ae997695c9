/*
 * Builds a two-segment buffer and views it as a SegmentedByteString, checking it against a plain
 * ByteString of the same text. It then writes it to a new buffer and walks that ring to confirm
 * the same bytes come out.
 */
package bytes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SegmentedByteStringTest {

    @Test
    public void bytesOverTwoSegmentsReadAsOnePlainByteString() {
        // The first segment is read from index 2 of its array, the second is appended by write.
        byte[] first = "xx潮州".getBytes(UTF_8);
        Buffer buffer = new Buffer();
        // Skips the two ASCII bytes, leaving the six UTF-8 bytes of two Chinese characters; the
        // links are set by hand because the constructor leaves them null.
        buffer.head = new Segment(first, 2, first.length);
        buffer.head.next = buffer.head.prev = buffer.head;
        buffer.size = first.length - 2;
        // Adds 10 bytes, six for two Chinese characters and four ASCII, making size 16, which
        // matches the 32 hex digits checked below.
        new ByteString("方言Dict".getBytes(UTF_8)).write(buffer);

        SegmentedByteString segmented = new SegmentedByteString(buffer, (int) buffer.size);
        ByteString plain = new ByteString("潮州方言Dict".getBytes(UTF_8));

        assertEquals(2, segmented.segments.length);
        for (int i = 0; i < plain.size(); i++) {
            assertEquals(plain.getByte(i), segmented.getByte(i));
        }
        assertEquals(plain, segmented);
        assertEquals(segmented, plain);
        assertNotEquals(segmented, new ByteString("潮州方言Dicx".getBytes(UTF_8)));
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals("潮州方言Dict", segmented.utf8());
        assertEquals("e6bdaee5b79ee696b9e8a88044696374", segmented.hex());
        // Each of these characters takes three UTF-8 bytes, so bytes 3 to 9 are the second and
        // third characters.
        assertEquals("州方", segmented.substring(3, 9).utf8());
        assertEquals("潮州方言dict", segmented.toAsciiLowercase().utf8());

        Buffer out = new Buffer();
        segmented.write(out);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        Segment s = out.head;
        do {
            written.write(s.data, s.pos, s.limit - s.pos);
            s = s.next;
        } while (s != out.head);
        assertArrayEquals(plain.toByteArray(), written.toByteArray());
        assertEquals(plain.size(), out.size);
    }
}
