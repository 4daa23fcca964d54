/*
 * Reads binary values through readFully: readInt combines four bytes as a little-endian int, and
 * readString reads a given number of bytes and turns them into text as UTF-8 through
 * Logger2.bytesToString.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class DataInputReader implements DataInputSource{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    @Override
    public final String readString(long j) throws IOException {
        // j is cast to int to size the buffer, so the length must fit in an int, and readFully
        // must fill the whole array before decoding.
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 7906, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 7906, new Class[]{Long.TYPE}, String.class);
        }
        byte[] bArr = new byte[((int) j)];
        readFully(bArr);
        return Logger2.bytesToString(bArr, StandardCharsets.UTF_8.name());
    }

    public DataInputReader(Context context2) {
        this.context = context2;
    }

    @Override
    public final int readInt() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Integer.TYPE)).intValue();
        }
        // Each byte is masked with 255 before shifting so a negative byte cannot sign-extend over
        // the higher bits: {0x01, 0x02, 0x00, 0x00} gives 1 + (2 << 8) = 513.
        byte[] bArr = new byte[4];
        readFully(bArr);
        // little-endian
        return (bArr[0] & 255) | ((bArr[1] & 255) << 8) | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
    }
}
