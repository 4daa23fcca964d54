/*
 * Holds a package's raw bytes plus its files, kept in a name-keyed map for lookup and in a list in
 * insertion order. A key seed is read lazily from a JSON header at the start of the raw bytes and
 * cached once found.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PkgInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A later file with an existing name replaces the map entry, but the list keeps both, so
     * getFileList can be longer than getFileNames.
     */
    private final HashMap<String, PackageFile> filesByName;
    private final List<PackageFile> fileList;
    private byte[] keySeed = null;
    private final byte[] rawData;

    public PkgInfo(byte[] bArr) {
        this.rawData = bArr;
        this.filesByName = new HashMap<>();
        this.fileList = new ArrayList<>();
    }

    public PackageFile getFile(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, 7134, new Class[]{String.class}, PackageFile.class)) {
            return (PackageFile) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, 7134, new Class[]{String.class}, PackageFile.class);
        }
        return this.filesByName.get(str);
    }

    public Collection<String> getFileNames() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7133, new Class[0], Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7133, new Class[0], Collection.class);
        }
        // This is the map's live key view, so it reflects later addFile calls.
        return this.filesByName.keySet();
    }

    public void addFile(PackageFile packageFile) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageFile}, this, changeQuickRedirect2, false, 7132, new Class[]{PackageFile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageFile}, this, changeQuickRedirect2, false, 7132, new Class[]{PackageFile.class}, Void.TYPE);
            return;
        }
        this.filesByName.put(packageFile.getName(), packageFile);
        this.fileList.add(packageFile);
    }

    public List<PackageFile> getFileList() {
        // Returns the internal list itself, so a caller's changes alter this object.
        return this.fileList;
    }

    /**
     * Returns null when rawData is null or has at most 4 bytes, when the tag is not JSON, or when
     * JSON parsing fails. In those cases nothing is cached and each call reparses.
     */
    public byte[] getKeySeed() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7135, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7135, new Class[0], byte[].class);
        }
        byte[] bArr = this.keySeed;
        if (bArr != null) {
            return bArr;
        }
        byte[] bArr2 = this.rawData;
        if (bArr2 != null && bArr2.length > 4) {
            // Header: 4-byte length, 4-byte type tag, then the JSON body
            int headerLength = ByteUtils.readInt(bArr2, 0);
            // headerLength includes the 4 tag bytes, so the body is headerLength - 4 bytes
            // starting at offset 8. For headerLength 20, the JSON spans bytes 8 to 23.
            if (TextUtils.equals(ByteUtils.readString(this.rawData, 4, 4), "JSON")) {
                try {
                    // A missing __ttks key yields an empty string and so an empty array, which is
                    // non-null and therefore cached. getBytes uses the platform default charset.
                    this.keySeed = new JSONObject(ByteUtils.readString(this.rawData, 8, headerLength - 4)).optString("__ttks").getBytes();
                } catch (JSONException e) {
                    // The failure is only logged; keySeed stays null and the next call tries
                    // again.
                    BdpLogger.e("TTAPkgInfo", "getkeyseed fail", e);
                }
            }
        }
        return this.keySeed;
    }

    @Override
    public String toString() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7136, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7136, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("TTAPkgInfo{mFile=");
        sb.append(this.fileList);
        sb.append('}');
        return sb.toString();
    }
}
