/*
 * Builds the 44-byte canonical WAV file header from public fields the caller sets. toBytes writes
 * the RIFF, WAVE, fmt and data chunk ids and the fields in the order the format fixes, every
 * number little-endian through writeInt and writeShort. No field is computed or checked here.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final char[] riffId = { 'R', 'I', 'F', 'F' };
    private static final char[] waveId = { 'W', 'A', 'V', 'E' };
    private static final char[] fmtId = { 'f', 'm', 't', ' ' };
    private static final char[] dataId = { 'd', 'a', 't', 'a' };

    /**
     * Written as given: for a canonical PCM file riffChunkSize is dataSize + 36 and fmtChunkSize
     * is 16.
     */
    public int riffChunkSize;
    public int fmtChunkSize;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    /**
     * Callers must keep these consistent: for 16000 Hz, mono, 16-bit, byteRate = 16000 × 1 × 16 /
     * 8 = 32000 and blockAlign = 1 × 16 / 8 = 2.
     */
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;
    private void writeInt(ByteArrayOutputStream out, int value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, new Integer(value)}, this, changeQuickRedirect, false, 7738, new Class[]{ByteArrayOutputStream.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(value)}, this, changeQuickRedirect, false, 7738, new Class[]{ByteArrayOutputStream.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Lowest byte first: 0x12345678 is written as 78 56 34 12; each cast keeps only the low 8
        // bits of its shift.
        out.write(new byte[] { (byte) (value >> 0), (byte) (value >> 8), (byte) (value >> 16),
            (byte) (value >> 24) });
    }

    private void writeChars(ByteArrayOutputStream out, char[] value) {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, false, 7737, new Class[]{ByteArrayOutputStream.class, char[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, false, 7737, new Class[]{ByteArrayOutputStream.class, char[].class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < value.length; i++) {
            // Writes only the low 8 bits of each char, one byte for each ASCII chunk id letter.
            out.write((int) (value[i]));
        }
    }

    private void writeShort(ByteArrayOutputStream out, int value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, new Integer(value)}, this, changeQuickRedirect, false, 7739, new Class[]{ByteArrayOutputStream.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(value)}, this, changeQuickRedirect, false, 7739, new Class[]{ByteArrayOutputStream.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Low 16 bits only, little-endian; a short field arrives widened to int, and a negative
        // one such as -2 still yields FE FF.
        out.write(new byte[] { (byte) (value >> 0), (byte) (value >> 8) });
    }

    public byte[] toBytes() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7740, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7740, new Class[0], byte[].class);
        }
        // Byte count: 12 for RIFF, its size and WAVE, 24 for the fmt chunk (id, size and six
        // fields), 8 for the data id and size, 44 in all.
        ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
        writeChars(headerStream, riffId);
        writeInt(headerStream, riffChunkSize);

        writeChars(headerStream, waveId);

        writeChars(headerStream, fmtId);
        writeInt(headerStream, fmtChunkSize);
        writeShort(headerStream, audioFormat);
        writeShort(headerStream, numChannels);
        writeInt(headerStream, sampleRate);
        writeInt(headerStream, byteRate);
        writeShort(headerStream, blockAlign);
        writeShort(headerStream, bitsPerSample);

        writeChars(headerStream, dataId);
        writeInt(headerStream, dataSize);
        // flush and close have no effect on a ByteArrayOutputStream; the array is already
        // complete.
        headerStream.flush();
        byte[] header = headerStream.toByteArray();
        headerStream.close();
        return header;
    }
}
