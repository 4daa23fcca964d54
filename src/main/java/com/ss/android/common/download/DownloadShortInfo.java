/*
 * Value holder for one download's id, status, byte counts and file name, where -1 marks an unset
 * numeric field. equals and hashCode both use id, status, totalBytes and fileName but ignore
 * currentBytes, so two snapshots that differ only in progress compare equal.
 */
package com.ss.android.common.download;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadShortInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id = -1;
    public int status = -1;
    public long totalBytes = -1;
    public long currentBytes = -1;
    public String fileName;

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 44668, new Class[]{Object.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 44668,
                    new Class[]{Object.class}, boolean.class);
        }
        //keep in step with hashCode
        if (o instanceof DownloadShortInfo && o != null) {
            DownloadShortInfo info = (DownloadShortInfo) o;
            boolean isIdSame = id == info.id;
            boolean isStatusSame = status == info.status;
            boolean istotalBytesSame = totalBytes == info.totalBytes;
            // Null and empty names count as the same name; otherwise both must be non-empty and
            // equal.
            boolean isFileNameSame = (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(info.fileName))
                    || (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(info.fileName) && fileName.equals(info.fileName));

            return isIdSame
                    && isStatusSame
                    && istotalBytesSame
                    && isFileNameSame;
        }

        // For null or any other type this falls back to Object identity, which is false in both
        // cases.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its halves; for example, id 1 gives 1 and
        // the default -1 gives 0. Empty or null fileName hashes to 0, which matches the way equals
        // treats them as the same.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + status;
        result = 31 * result + (int) (totalBytes ^ (totalBytes >>> 32));
        result = 31 * result + (TextUtils.isEmpty(fileName) ? 0 : fileName.hashCode());
        return result;
    }
}
