/*
 * Parses WebSocket frames from a data stream with a five-state machine and builds outgoing frames.
 * parseFrames reads the header byte, length byte, extended length, mask key and payload in turn,
 * keeping progress in fields, and handleFrame then unmasks the payload and passes it on by opcode
 * to the FrameListener. Text and binary messages are delivered whole, with fragments joined in
 * messageBuffer under messageType; close frames are reported, pings are answered with a pong and
 * pongs are only logged. Any exception while parsing ends the loop with onDisconnect(0, "EOF
 * ..."). createFrame and sendText build final frames, masked only when useMask is set.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class WebsocketFrameParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Continuation 0, text 1, binary 2, close 8, ping 9 and pong 10; any other opcode is rejected.
     */
    private static final List<Integer> VALID_OPCODES = Arrays.asList(0, 1, 2, 8, 9, 10);
    /**
     * Only these opcodes may arrive with the final bit clear.
     */
    private static final List<Integer> DATA_OPCODES = Arrays.asList(0, 1, 2);
    /**
     * 0 header byte, 1 length byte, 2 extended length, 3 mask key, 4 payload.
     */
    private int parseState = 0;
    /**
     * An empty key means the frame is unmasked; applyMask returns data unchanged for it.
     */
    private byte[] mask = new byte[0];
    private byte[] payload = new byte[0];
    /**
     * Holds the fragments of a message until the final continuation frame arrives.
     */
    private ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream();
    private boolean fin;
    private boolean masked;
    private int opcode;
    private int payloadLength;
    /**
     * 2 bytes after the length marker 126, 8 bytes after 127.
     */
    private int extLengthSize;
    /**
     * When true, createFrame returns null instead of a frame.
     */
    private boolean closed = false;
    private boolean useMask = false;
    /**
     * Kind of the fragmented message in progress: 0 none, 1 text, 2 binary.
     */
    private int messageType;


    private void handleFrame() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6990, new Class[0], Void.TYPE);
        } else {
            // Unmasks the payload in place; an unmasked frame comes back unchanged.
            byte[] chunk = applyMask(this.payload, this.mask, 0);
            int op = this.opcode;
            String reason;
            // A continuation frame needs a text or binary fragment before it; for example a
            // non-final text frame "Hel" followed by a final continuation "lo" yields
            // onTextFrame("Hello").
            if (op == 0) {
                if (this.messageType == 0) {
                    throw new IOException("Mode was not set.");
                }

                this.messageBuffer.write(chunk);
                if (this.fin) {
                    byte[] result = this.messageBuffer.toByteArray();
                    if (this.messageType == 1) {
                        this.listener.onTextFrame(this.decodeUtf8(result));
                    } else {
                        this.listener.onBinaryFrame(result);
                    }

                    // Resetting type and buffer makes the next fragmented message start empty.
                    this.messageType = 0;
                    this.messageBuffer.reset();
                }
            } else if (op == 1) {
                // A single final text frame is delivered directly without touching the buffer.
                if (this.fin) {
                    String text = this.decodeUtf8(chunk);
                    this.listener.onTextFrame(text);
                    return;
                }

                this.messageType = 1;
                this.messageBuffer.write(chunk);
            } else if (op == 2) {
                if (this.fin) {
                    this.listener.onBinaryFrame(chunk);
                } else {
                    this.messageType = 2;
                    this.messageBuffer.write(chunk);
                }
            } else if (op == 8) {
                // The status code is the first two payload bytes in big-endian order, for example
                // 0x03 0xE8 gives 3*256+232 = 1000; a shorter payload reports 0.
                int errCode = 0;
                if (chunk.length >= 2) {
                    errCode = (chunk[0] & 255) * 256 + (chunk[1] & 255);
                }

                reason = null;
                // Any bytes after the code are the UTF-8 reason, otherwise the reason is null.
                if (chunk.length > 2) {
                    reason = this.decodeUtf8(Arrays.copyOfRange(chunk, 2, chunk.length));
                }

                AppBrandLogger.d("WebsocketFrameParser", "Got close op! " + errCode + " " + reason);
                this.listener.onDisconnect(errCode, reason);
            } else if (op == 9) {
                // Control payloads are limited to 125 bytes, so larger pings end parsing with an
                // exception.
                if (chunk.length > 125) {
                    throw new IOException("Ping payload too large");
                }

                AppBrandLogger.d("WebsocketFrameParser", "Sending pong!!");
                // The pong echoes the ping payload with opcode 10, and -1 means no status code is
                // prefixed.
                this.listener.sendFrame(this.createFrame(chunk, 10, -1));
            } else if (op == 10) {
                reason = this.decodeUtf8(chunk);
                AppBrandLogger.d("WebsocketFrameParser", "Got pong! " + reason);
            }

        }
    }

    /**
     * The String constructor replaces malformed bytes rather than throwing, and the checked
     * encoding exception is rethrown as unchecked.
     */
    private String decodeUtf8(byte[] arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, false, 6994, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, false, 6994, new Class[]{byte[].class}, String.class);
        } else {
            try {
                return new String(arr, "UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Bit 0x80 is the final flag, 0x40, 0x20 and 0x10 are the reserved bits and the low four bits
     * are the opcode; for example 0x81 is a final text frame.
     */
    private void parseHeaderByte(byte b) throws IOException {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, false, 6991, new Class[]{Byte.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, false, 6991, new Class[]{Byte.TYPE}, Void.TYPE);
        } else {
            boolean rsv1 = (b & 64) == 64;
            boolean rsv2 = (b & 32) == 32;
            boolean rsv3 = (b & 16) == 16;
            if (rsv1 || rsv2 || rsv3) {
                throw new IOException("RSV not zero");
            }

            this.fin = (b & 128) == 128;
            this.opcode = b & 15;
            // Clears the previous frame's key and payload so an unmasked frame never reuses an old
            // mask.
            this.mask = new byte[0];
            this.payload = new byte[0];
            if (!VALID_OPCODES.contains(this.opcode)) {
                throw new IOException("Bad opcode");
            }

            // Control frames must be final, so ping, pong or close with the final bit clear are
            // rejected.
            if (!DATA_OPCODES.contains(this.opcode) && !this.fin) {
                throw new IOException("Expected non-final packet");
            }

            this.parseState = 1;
        }
    }


    /**
     * Reads the extended length big-endian, for example 0x01 0x2C gives 256+44 = 300, and then
     * moves to the mask or payload state.
     */
    private void readPayloadLength(byte[] pLen) throws IOException {
        if (PatchProxy.isSupport(new Object[]{pLen}, this, changeQuickRedirect, false, 6992, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pLen}, this, changeQuickRedirect, false, 6992, new Class[]{byte[].class}, Void.TYPE);
        } else {
            int byteCount = pLen.length;
            if (pLen.length < byteCount) {
                throw new IllegalArgumentException("length must be less than or equal to b.length");
            } else {
                long ret = 0L;

                for (int i = 0; i < byteCount; ++i) {
                    ret += (long) ((pLen[0 + i] & 255) << 8 * (byteCount - 1 - i));
                }

                // Only values from 0 to Integer.MAX_VALUE are accepted, since the length sizes a
                // byte array.
                if (ret >= 0L && ret <= 2147483647L) {
                    this.payloadLength = (int) ret;
                    this.parseState = this.masked ? 3 : 4;
                } else {
                    throw new IOException("Bad integer: " + ret);
                }
            }
        }
    }


    /**
     * data must be a String, sent as UTF-8, or a byte array; an errorCode above 0 reserves two
     * bytes for a status code before it.
     */
    private byte[] createFrame(Object data, int op, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(op), new Integer(errorCode)}, this, changeQuickRedirect, false, 6993, new Class[]{Object.class, Integer.TYPE, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data, new Integer(op), new Integer(errorCode)}, this, changeQuickRedirect, false, 6993, new Class[]{Object.class, Integer.TYPE, Integer.TYPE}, byte[].class);
        } else if (this.closed) {
            return null;
        } else {
            AppBrandLogger.d("WebsocketFrameParser", "Creating frame for: " + data + " op: " + op + " err: " + errorCode);
            byte[] pData;
            if (data instanceof String) {
                String dataStr = (String) data;

                try {
                    pData = dataStr.getBytes("UTF-8");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                pData = (byte[]) data;
            }

            int offset = 0;
            if (errorCode > 0) {
                offset += 2;
            }

            int pDataLength = pData.length + offset;
            int additionalLength = this.useMask ? 4 : 0;
            // Header size is 2 bytes up to 125 payload bytes, 4 up to 65535 and 10 beyond, plus 4
            // for a mask key; for example unmasked "hi" gives 0x81 0x02 'h' 'i'.
            if (pDataLength <= 125) {
                additionalLength += 2;
            } else if (pDataLength <= 65535) {
                additionalLength += 4;
            } else {
                additionalLength += 10;
            }

            byte maskValue = 0;
            if (this.useMask) {
                maskValue = -128;
            }

            byte[] frame = new byte[pDataLength + additionalLength];
            // 0x80 is the final flag, so every frame built here is sent unfragmented.
            byte hexMsgType = -128;
            byte hexOpCode = (byte) op;
            frame[0] = (byte) (hexMsgType | hexOpCode);
            byte fullMediumLengthMarker;
            if (pDataLength <= 125) {
                fullMediumLengthMarker = (byte) pDataLength;
                frame[1] = (byte) (maskValue | fullMediumLengthMarker);
            } else if (pDataLength <= 65535) {
                // Marker 126 is followed by a 16-bit big-endian length, for example 300 gives
                // bytes 1 and 44.
                fullMediumLengthMarker = 126;
                frame[1] = (byte) (maskValue | fullMediumLengthMarker);
                frame[2] = (byte) ((int) Math.floor((double) (pDataLength / 256)));
                frame[3] = (byte) (pDataLength & 255);
            } else {
                // Marker 127 is followed by a 64-bit big-endian length; as pDataLength is an int,
                // the upper bytes come out zero.
                fullMediumLengthMarker = 127;
                frame[1] = (byte) (maskValue | fullMediumLengthMarker);
                frame[2] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 56.0D)) & 
                        255);
                frame[3] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 48.0D)) & 
                        255);
                frame[4] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 40.0D)) & 
                        255);
                frame[5] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 32.0D)) & 
                        255);
                frame[6] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 24.0D)) & 
                        255);
                frame[7] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 16.0D)) & 
                        255);
                frame[8] = (byte) ((int) Math.floor((double) pDataLength / Math.pow(2.0D, 8.0D)) & 
                        255);
                frame[9] = (byte) (pDataLength & 255);
            }

            // The status code follows the header in big-endian order, for example 1000 gives 3 and
            // 232.
            if (errorCode > 0) {
                frame[additionalLength] = (byte) ((int) Math.floor((double) (errorCode / 256)) & 255);
                frame[additionalLength + 1] = (byte) (errorCode & 255);
            }

            System.arraycopy(pData, 0, frame, additionalLength + offset, pData.length);
            if (this.useMask) {
                // A random four-byte key fills the last four header bytes, and everything after
                // the header, status code included, is then masked with it.
                byte[] mask = new byte[]{(byte) ((int) Math.floor(Math.random() * 256.0D)), (byte) ((int) Math.floor(Math.random() * 256.0D)), (byte) ((int) Math.floor(Math.random() * 256.0D)), (byte) ((int) Math.floor(Math.random() * 256.0D))};
                System.arraycopy(mask, 0, frame, additionalLength - 4, 4);
                applyMask(frame, mask, additionalLength);
            }

            return frame;
        }
    }


    /**
     * Builds a final text frame and passes it to the listener; when closed, the listener receives
     * null.
     */
    public void sendText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 6996, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 6996, new Class[]{String.class}, Void.TYPE);
        } else {
            byte[] frame = this.createFrame(text, 1, -1);
            this.listener.sendFrame(frame);
        }
    }

    public void parseFrames(DataInputStream raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, this, changeQuickRedirect, false, 6995, new Class[]{DataInputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{raw}, this, changeQuickRedirect, false, 6995, new Class[]{DataInputStream.class}, Void.TYPE);
        } else {
            // At stream end readByte or readFully throws EOFException, which leaves the loop
            // through the catch below.
            DataInputStream istream = new FrameInputStream(raw);

            try {
                while (istream.available() != -1) {
                    switch (this.parseState) {
                        case 0: {
                            byte header = istream.readByte();
                            this.parseHeaderByte(header);
                            break;
                        }
                        case 1: {
                            byte lengthByte = istream.readByte();
                            // The top bit flags a masked payload, and the low seven bits are the
                            // length or a marker: 0xFE means masked with marker 126, so two
                            // extended length bytes follow.
                            this.masked = (lengthByte & 128) == 128;
                            this.payloadLength = lengthByte & 127;
                            if (this.payloadLength >= 0 && this.payloadLength <= 125) {
                                // Unmasked frames skip the mask-key state.
                                this.parseState = this.masked ? 3 : 4;
                            } else {
                                this.extLengthSize = this.payloadLength == 126 ? 2 : 8;
                                this.parseState = 2;
                            }
                            break;
                        }
                        case 2: {
                            byte[] pLen = new byte[this.extLengthSize];
                            istream.readFully(pLen);
                            this.readPayloadLength(pLen);
                            break;
                        }
                        case 3: {
                            byte[] maskKey = new byte[4];
                            istream.readFully(maskKey);
                            this.mask = maskKey;
                            this.parseState = 4;
                            break;
                        }
                        case 4: {
                            byte[] data = new byte[this.payloadLength];
                            istream.readFully(data);
                            this.payload = data;
                            this.handleFrame();
                            // The state returns to 0 only after the frame has been handled without
                            // an exception.
                            this.parseState = 0;
                        }
                    }
                }
            } catch (Exception e) {
                // Validation errors, read failures and listener exceptions all end parsing here
                // and are reported with code 0.
                this.listener.onDisconnect(0, "EOF " + e.toString());
            }

        }
    }

    /**
     * XORs in place each byte from offset onward with the key, cycling every four bytes, so
     * running it twice with the same key restores the data.
     */
    private static byte[] applyMask(byte[] data, byte[] maskbuf, int offset) {
        if (maskbuf.length == 0) {
            return data;
        } else {
            for (int i = 0; i < data.length - offset; ++i) {
                data[offset + i] ^= maskbuf[i % 4];
            }

            return data;
        }
    }


    /**
     * All parsed messages, pongs to send and disconnects go to this listener.
     */
    WebsocketFrameParser(FrameListener l) {
        this.listener = l;
    }

    private FrameListener listener;

    /**
     * Receives complete messages, outgoing frames such as pongs and sent text, and disconnects,
     * which carry either the peer's close code and reason or 0 and an "EOF" message after an
     * error.
     */
    public interface FrameListener {
        void onTextFrame(String message);

        void onBinaryFrame(byte[] data);

        void sendFrame(byte[] frame);

        void onDisconnect(int closeCode, String closeReason);
    }

    /**
     * Adds no behaviour to DataInputStream; parseFrames wraps the raw stream in it.
     */
    public static class FrameInputStream extends DataInputStream {


        public FrameInputStream(InputStream in) {
            super(in);
        }

    }

}
