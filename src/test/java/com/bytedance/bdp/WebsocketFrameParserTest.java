package com.bytedance.bdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The debug server's frame parser: unmasks, joins fragments, answers pings and reports the close. */
@RunWith(RobolectricTestRunner.class)
public class WebsocketFrameParserTest {
    private final List<String> events = new ArrayList<>();
    private final List<byte[]> sent = new ArrayList<>();

    private final WebsocketFrameParser parser = new WebsocketFrameParser(new WebsocketFrameParser.FrameListener() {
        @Override
        public void onTextFrame(String message) {
            events.add("text:" + message);
        }

        @Override
        public void onBinaryFrame(byte[] data) {
            events.add("binary:" + data.length);
        }

        @Override
        public void sendFrame(byte[] frame) {
            sent.add(frame);
        }

        @Override
        public void onDisconnect(int closeCode, String closeReason) {
            events.add("close:" + closeCode + ":" + closeReason);
        }
    });

    /** A client frame: masked, as browsers send them. */
    private static void frame(ByteArrayOutputStream out, boolean fin, int opcode, byte[] payload) {
        byte[] mask = {0x11, 0x22, 0x33, 0x44};
        out.write((fin ? 0x80 : 0) | opcode);
        out.write(0x80 | payload.length);
        out.write(mask, 0, 4);
        for (int i = 0; i < payload.length; i++) {
            out.write(payload[i] ^ mask[i % 4]);
        }
    }

    private void parse(ByteArrayOutputStream out) {
        parser.parseFrames(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void fragmentedTextIsJoinedAndPingIsAnsweredWithPong() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame(out, false, 1, "hel".getBytes(StandardCharsets.UTF_8));
        frame(out, true, 9, "ab".getBytes(StandardCharsets.UTF_8));
        frame(out, true, 0, "lo".getBytes(StandardCharsets.UTF_8));
        parse(out);

        assertEquals("text:hello", events.get(0));
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[]{(byte) 0x8A, 2, 'a', 'b'}, sent.get(0));
        assertEquals("close:0:EOF java.io.EOFException", events.get(1));
    }

    @Test
    public void closeFrameCarriesCodeAndReasonAndBadHeaderEndsTheSession() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame(out, true, 8, new byte[]{0x03, (byte) 0xE8, 'b', 'y', 'e'});
        out.write(0xC1);
        parse(out);

        assertEquals("close:1000:bye", events.get(0));
        assertEquals("close:0:EOF java.io.IOException: RSV not zero", events.get(1));
        assertEquals(2, events.size());
    }
}
