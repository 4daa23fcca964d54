package com.bytedance.bdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;

import okio.Buffer;

/** A response read through PeekBufferSource keeps a replayable copy of every byte it consumed. */
public class PeekBufferSourceTest {
    @Test
    public void readSkipAndReadFullyAreAllCopiedAndConsumedInOrder() throws IOException {
        PeekBufferSource source = new PeekBufferSource(new Buffer().writeUtf8("HTTP/1.1 200 OK"));

        byte[] head = new byte[8];
        assertEquals(4, source.read(head, 2, 4));
        assertArrayEquals(new byte[]{0, 0, 'H', 'T', 'T', 'P', 0, 0}, head);
        source.skip(5);
        byte[] code = new byte[3];
        source.readFully(code);
        assertEquals("200", new String(code, "UTF-8"));

        assertEquals("HTTP/1.1 200", source.getCopyBuffer().readUtf8());
    }
}
