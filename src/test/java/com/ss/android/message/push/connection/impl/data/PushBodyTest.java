package com.ss.android.message.push.connection.impl.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.type.MapValue;
import org.msgpack.type.ValueFactory;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The handshake packs its fields as one MessagePack map; the server's replies are read back into the packets. */
@RunWith(RobolectricTestRunner.class)
public class PushBodyTest {

    private static byte[] reply(Object... keysAndValues) throws IOException {
        BufferPacker packer = new MessagePack().createBufferPacker();
        packer.writeMapBegin(keysAndValues.length / 2);
        for (Object o : keysAndValues) {
            packer.write(o);
        }
        packer.writeMapEnd();
        return packer.toByteArray();
    }

    @Test
    public void handShakeGoesOutAsAMapAndReadsTheHeartBeat() throws IOException {
        HandShakeBody handShake = new HandShakeBody();
        handShake.device_id = 6400000000123L;
        handShake.install_id = 77L;
        handShake.client_id = "calendar";
        MapValue sent = new MessagePack().read(handShake.getBody()).asMapValue();
        assertEquals(7, sent.size());
        assertEquals(6400000000123L, sent.get(ValueFactory.createRawValue("d")).asIntegerValue().getLong());
        assertEquals("calendar", sent.get(ValueFactory.createRawValue("c")).asRawValue().getString());

        handShake.parseData(reply("h", 270));
        assertEquals(270, handShake.heart_beat);
        // A reply whose "h" is no number leaves the heart beat as it was.
        handShake.parseData(reply("h", "soon"));
        assertEquals(270, handShake.heart_beat);
    }

    @Test
    public void messageAndErrorRepliesFillTheirFields() throws IOException {
        MessageBody message = new MessageBody();
        message.parseData(reply("a", 13, "m", 6400000000999L, "ct", 1765800000000L, "c", new byte[]{1, 2, 3}));
        assertEquals(13, message.appid);
        assertEquals(6400000000999L, message.msgid);
        assertEquals(1765800000000L, message.create_time);
        assertArrayEquals(new byte[]{1, 2, 3}, message.content);

        ErrorBody error = new ErrorBody();
        error.parseData(reply("en", "1004", "em", "bad token"));
        assertEquals("1004", error.err_no);
        assertEquals("bad token", error.err_msg);
    }
}
