/*
 * A ContentProvider used only as a transport: the CRUD overrides are inert, and
 * call("execTransact") is the working entry point. It turns the incoming Bundle into a raw Parcel,
 * reads a leading int as the transaction code and hands the rest to onTransact, which subclasses
 * override. The reply Parcel is then wrapped back into a Bundle. The static helpers writeToParcel
 * and readFromParcel strip or restore the Bundle header, and CourierProxy uses them for the other
 * end of the same exchange. Each non-CRUD method first checks PatchProxy and, when the redirect
 * claims support, returns its result instead of running its own body.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Courier extends ContentProvider implements ICourier {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Consulted by every PatchProxy check in this class with a per-method number; when the check
     * succeeds, the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void execTransact(int code, Parcel data, Parcel reply) {
        if (PatchProxy.isSupport(new Object[]{code, data, reply}, this, changeQuickRedirect, false, 11947, new Class[]{int.class, Parcel.class, Parcel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{code, data, reply}, this, changeQuickRedirect, false, 11947, new Class[]{int.class, Parcel.class, Parcel.class}, void.class);
            return;
        }
        // Any exception from onTransact is turned into an exception record written from position
        // 0, overwriting whatever partial reply was written. Checked exceptions are wrapped in
        // IllegalStateException so the record carries a runtime type.
        try {
            onTransact(code, data, reply);
        } catch (Exception e) {
            reply.setDataPosition(0);
            reply.writeException(e instanceof RuntimeException ? e : new IllegalStateException(e));
        }
        // The data Parcel is recycled here whether or not onTransact threw, so callers must not
        // touch it afterwards.
        data.recycle();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{method, arg, extras}, this, changeQuickRedirect, false, 11948, new Class[]{String.class, String.class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{method, arg, extras}, this, changeQuickRedirect, false, 11948, new Class[]{String.class, String.class, Bundle.class}, Bundle.class);
        }
        // Only the method name "execTransact" is handled; any other name, including null or empty,
        // gets Bundle.EMPTY back.
        if (!TextUtils.isEmpty(method) && "execTransact".equals(method)) {
            Parcel data = writeToParcel(extras);
            Parcel reply = Parcel.obtain();
            // The first int is the transaction code written by CourierProxy ahead of the payload,
            // so reading it leaves data positioned at the payload. For example, code 5 is consumed
            // here and onTransact starts reading at the bytes that follow it.
            execTransact(data.readInt(), data, reply);
            return readFromParcel(reply);
        }
        return Bundle.EMPTY;
    }

    /**
     * Bundle.writeToParcel emits a length int and a magic int before the map payload; this skips
     * those 8 bytes and copies the rest into a fresh Parcel. For example, a 100-byte serialized
     * Bundle gives payloadStart 8 and payloadSize 92. A null Bundle yields an empty Parcel. The
     * caller owns and must recycle the result.
     */
    public static Parcel writeToParcel(Bundle src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 11949, new Class[]{Bundle.class}, Parcel.class)) {
            return (Parcel) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 11949, new Class[]{Bundle.class}, Parcel.class);
        }
        if (src == null) {
            return Parcel.obtain();
        }
        Parcel deliver = Parcel.obtain();
        src.writeToParcel(deliver, 0);
        deliver.setDataPosition(0);
        deliver.readInt(); // means data.dataSize
        deliver.readInt(); // means BUNDLE_MAGIC
        int payloadStart = deliver.dataPosition();
        int payloadSize = deliver.dataSize() - payloadStart;
        Parcel result = Parcel.obtain();
        result.appendFrom(deliver, payloadStart, payloadSize);
        result.setDataPosition(0);
        deliver.recycle();
        return result;
    }

    /**
     * Inverse of writeToParcel: it prepends the whole Parcel's size and the magic value so
     * Bundle.readFromParcel accepts it. For example, 92 bytes of payload become 4 + 4 + 92 = 100
     * bytes. Offset 0 copies the entire Parcel regardless of its current position. src is
     * recycled, so it must not be reused.
     */
    public static Bundle readFromParcel(Parcel src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 11950, new Class[]{Parcel.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 11950, new Class[]{Parcel.class}, Bundle.class);
        }
        if (src == null) {
            return Bundle.EMPTY;
        }
        final int BUNDLE_MAGIC = 0x4C444E42; //'L' 'D' 'N' 'B'
        src.setDataPosition(0);
        int offset = 0;
        int mDataSize = src.dataSize();
        Parcel obtain = Parcel.obtain();
        obtain.writeInt(mDataSize);
        obtain.writeInt(BUNDLE_MAGIC);
        obtain.appendFrom(src, offset, mDataSize);
        obtain.setDataPosition(0);
        Bundle result = new Bundle();
        result.readFromParcel(obtain);
        obtain.recycle();
        src.recycle();
        return result;
    }

    /**
     * Does nothing by default, leaving the reply empty, so the caller receives a Bundle built from
     * a zero-length payload.
     */
    public void onTransact(int code, Parcel data, Parcel reply) throws Exception {

    }
}
