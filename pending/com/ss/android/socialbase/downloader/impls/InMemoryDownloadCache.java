/*
 * Holds download infos, per-download chunk lists and segment maps in SparseArrays keyed by int
 * ids, and implements DownloadCache over them. An info is stored with updateDownloadInfo or
 * syncDownloadInfo. The onDownload callbacks then fetch it through getDownloadInfo and write a
 * status code, byte counts or header values onto that same object, so an id must be stored before
 * its callbacks do anything. Chunks enter through addDownloadChunk or replaceDownloadChunks, and
 * updateDownloadChunk and updateSubDownloadChunk then add bytes to them in place. The synchronized
 * methods share the object's monitor, and the lock is reentrant, so they can call one another
 * while holding it.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps download state only in memory, in three SparseArrays keyed by download id; the sync
 * methods store nothing outside this object. Reads hand back the stored objects themselves, so
 * mutating them changes the cache.
 */
public class InMemoryDownloadCache implements DownloadCache {

    /**
     * When set and accepting a call, each method returns PatchProxy's result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Infos keyed by getId() as updateDownloadInfo files them. Every onDownload callback and mime
     * type query reads this array, and nothing else inserts into it.
     */
    private final SparseArray<DownloadInfo> downloadInfos = new SparseArray<>();
    /**
     * Chunk lists, filed under the value chunk.getId() has when the chunk is added.
     */
    private final SparseArray<List<DownloadChunk>> chunkLists = new SparseArray<>();
    /**
     * Segment maps per download id, dropped by removeSegments and removeDownloadTaskData.
     */
    private final SparseArray<Map<Long, Segment>> chunkMaps = new SparseArray<>();

    /**
     * Returns the backing array itself, not a copy, and without taking the cache lock.
     */
    public SparseArray<DownloadInfo> getDownloadInfos() {
        return this.downloadInfos;
    }

    /**
     * Like getDownloadInfos, this hands out the live chunk array with no lock, so a caller reading
     * it runs outside the monitor that addDownloadChunk and removeDownloadChunks hold.
     */
    public SparseArray<List<DownloadChunk>> getChunkLists() {
        return this.chunkLists;
    }

    /**
     * Both state queries report false on every call, skip the PatchProxy check, and no method here
     * changes them.
     */
    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public boolean isSynced() {
        return false;
    }

    @Override
    public DownloadInfo onDownloadPrepare(int id) {
        // Most methods open with this same pattern: isSupport is asked with the boxed arguments,
        // this method's own distinct number and the parameter and return classes, and on true
        // accessDispatch gets identical arguments and its result is returned. The number differs
        // per method, so the two calls in one method must keep matching arguments.
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53022, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53022, new Class[]{Integer.TYPE}, DownloadInfo.class);
        }
        // Status 2 is set only on an existing entry; an unknown id gives null and changes nothing.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setStatus(2);
        }
        return downloadInfo;
    }

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id) {
        // Declared before the try so that an exception from the lookup still leaves a defined null
        // to return.
        DownloadInfo info;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53023, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53023, new Class[]{Integer.TYPE}, DownloadInfo.class);
        }
        info = null;
        // Exceptions from the lookup are printed and become a null result.
        try {
            // SparseArray.get returns null for an id that was never stored or has been removed, so
            // a missing id and a failed lookup look the same to callers.
            info = this.downloadInfos.get(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public synchronized List<DownloadInfo> getDownloadInfoList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 53024, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 53024, new Class[]{String.class}, List.class);
        }
        // Never null: a null url or no match yields an empty list.
        List<DownloadInfo> result = new ArrayList<>();
        try {
            // The size is read once, before the loop, and the whole scan runs under the lock.
            int size = this.downloadInfos.size();
            for (int i = 0; i < size; i++) {
                DownloadInfo downloadInfo = this.downloadInfos.valueAt(i);
                // The url is compared against each stored url with equals, so matching is exact
                // and case-sensitive. A stored info with a null url simply does not match.
                if (url != null && url.equals(downloadInfo.getUrl())) {
                    result.add(downloadInfo);
                }
            }
        } catch (Exception e) {
            // An exception anywhere in the loop ends the scan, and the infos gathered before it
            // are still returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public synchronized List<DownloadInfo> getFailedDownloadInfosWithMimeType(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, this, changeQuickRedirect, false, 53025, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimeType}, this, changeQuickRedirect, false, 53025, new Class[]{String.class}, List.class);
        } else if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            // An empty mime type or an empty cache returns null, while a filled cache with no
            // match returns an empty list; callers must handle both.
            if (this.downloadInfos.size() == 0) {
                return null;
            }
            List<DownloadInfo> result = new ArrayList<>();
            // The size is re-read on every pass, and keyAt followed by get(key) yields the same
            // entry valueAt(i) would.
            for (int i = 0; i < this.downloadInfos.size(); i++) {
                int key = this.downloadInfos.keyAt(i);
                DownloadInfo downloadInfo = this.downloadInfos.get(key);
                // The mime type test is an exact String.equals. The failure test is left to
                // DownloadStatus.isFailedStatus, so which codes count as failed is decided there,
                // not here.
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(mimeType) && DownloadStatus.isFailedStatus(downloadInfo.getStatus())) {
                    result.add(downloadInfo);
                }
            }
            return result;
        }
    }

    @Override
    public synchronized List<DownloadInfo> getSuccessfulDownloadInfosWithMimeType(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, this, changeQuickRedirect, false, 53026, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimeType}, this, changeQuickRedirect, false, 53026, new Class[]{String.class}, List.class);
        } else if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            // Same null and empty rules as the failed query: an empty mime type or an empty cache
            // gives null, and a filled cache with no match gives an empty list.
            if (this.downloadInfos.size() == 0) {
                return null;
            }
            List<DownloadInfo> result = new ArrayList<>();
            for (int i = 0; i < this.downloadInfos.size(); i++) {
                int key = this.downloadInfos.keyAt(i);
                DownloadInfo downloadInfo = this.downloadInfos.get(key);
                // -3 is the status onDownloadCompleted sets, so this picks completed downloads.
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(mimeType) && downloadInfo.getStatus() == -3) {
                    result.add(downloadInfo);
                }
            }
            return result;
        }
    }

    @Override
    public synchronized List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, this, changeQuickRedirect, false, 53027, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimeType}, this, changeQuickRedirect, false, 53027, new Class[]{String.class}, List.class);
        } else if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            // Same null and empty rules as the other two mime type queries.
            if (this.downloadInfos.size() == 0) {
                return null;
            }
            List<DownloadInfo> result = new ArrayList<>();
            for (int i = 0; i < this.downloadInfos.size(); i++) {
                int key = this.downloadInfos.keyAt(i);
                DownloadInfo downloadInfo = this.downloadInfos.get(key);
                // Unlike the successful query, which tests for -3 itself, this one leaves the
                // status test to DownloadStatus.isUnCompletedStatus.
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(mimeType) && DownloadStatus.isUnCompletedStatus(downloadInfo.getStatus())) {
                    result.add(downloadInfo);
                }
            }
            return result;
        }
    }

    @Override
    public synchronized List<DownloadInfo> getAllDownloadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53028, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53028, new Class[0], List.class);
        } else if (this.downloadInfos.size() == 0) {
            return null;
        } else {
            // The list is sized to the array, but null values are skipped, so it can come back
            // shorter than downloadInfos.size().
            List<DownloadInfo> result = new ArrayList<>(this.downloadInfos.size());
            for (int i = 0; i < this.downloadInfos.size(); i++) {
                DownloadInfo downloadInfo = this.downloadInfos.valueAt(i);
                if (downloadInfo != null) {
                    result.add(downloadInfo);
                }
            }
            return result;
        }
    }

    @Override
    public synchronized List<DownloadChunk> getDownloadChunks(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53029, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53029, new Class[]{Integer.TYPE}, List.class);
        }
        // The live list, or null if none was added; changes to it change the cache.
        return this.chunkLists.get(id);
    }

    @Override
    public synchronized void removeDownloadChunks(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53030, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53030, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the chunk list goes. The info and the segment map for this id stay, and an id with
        // no list is a no-op.
        this.chunkLists.remove(id);
    }

    @Override
    public synchronized void addDownloadChunk(DownloadChunk chunk) {
        if (PatchProxy.isSupport(new Object[]{chunk}, this, changeQuickRedirect, false, 53031, new Class[]{DownloadChunk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chunk}, this, changeQuickRedirect, false, 53031, new Class[]{DownloadChunk.class}, Void.TYPE);
            return;
        }
        // The list is filed under the chunk's own getId(). getDownloadChunks(id) finds it only
        // when that value equals the download id the caller later passes.
        int chunkId = chunk.getId();
        // Lists are created on first use and chunks are appended with no duplicate check, so
        // adding the same chunk twice stores it twice.
        List<DownloadChunk> chunks = this.chunkLists.get(chunkId);
        if (chunks == null) {
            chunks = new ArrayList<>();
            this.chunkLists.put(chunkId, chunks);
        }
        chunks.add(chunk);
    }

    /**
     * Empty body with no lock: chunks handed here are not stored, so only addDownloadChunk and
     * replaceDownloadChunks fill chunkLists.
     */
    @Override
    public void syncDownloadChunks(int id, List<DownloadChunk> chunks) {
    }

    @Override
    public synchronized void updateDownloadChunk(int id, int chunkIndex, long increaseBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(chunkIndex), new Long(increaseBytes)}, this, changeQuickRedirect, false, 53032, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(chunkIndex), new Long(increaseBytes)}, this, changeQuickRedirect, false, 53032, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // getDownloadChunks is synchronized too; this already holds the monitor, and Java locks
        // are reentrant, so the nested call does not block.
        List<DownloadChunk> chunks = getDownloadChunks(id);
        if (chunks != null) {
            Iterator it = chunks.iterator();
            while (it.hasNext()) {
                DownloadChunk chunk = (DownloadChunk) it.next();
                // Only the first chunk with this index gets the bytes; an unknown id or index
                // changes nothing.
                if (chunk != null && chunk.getChunkIndex() == chunkIndex) {
                    // The value is passed to increaseBytes as a delta, so two calls with 100 add
                    // 200 to that chunk.
                    chunk.increaseBytes(increaseBytes);
                    return;
                }
            }
        }
    }

    /**
     * Empty body: a single chunk passed here is not stored or updated.
     */
    @Override
    public void syncDownloadChunk(DownloadChunk chunk) {
    }

    /**
     * Empty body: sub chunk index changes are not kept in this cache.
     */
    @Override
    public void updateSubChunkIndex(int id, int chunkIndex, int subChunkIndex, int offset) {
    }

    // Only the first matching non-host chunk is inspected for the sub chunk.
    @Override
    public synchronized void updateSubDownloadChunk(int id, int subChunkIndex, int index, long increaseBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(subChunkIndex), new Integer(index), new Long(increaseBytes)}, this, changeQuickRedirect, false, 53033, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(subChunkIndex), new Integer(index), new Long(increaseBytes)}, this, changeQuickRedirect, false, 53033, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The first int after id is the sub chunk's index and the second is its parent's index,
        // the reverse of how updateSubChunkIndex orders them.
        List<DownloadChunk> chunks = getDownloadChunks(id);
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                // The search ends at this chunk even when none of its sub chunks matches.
                if (chunk != null && chunk.getChunkIndex() == index && !chunk.isHostChunk()) {
                    // A matching parent whose sub chunk list is null ends the call with nothing
                    // changed.
                    if (chunk.getSubChunks() != null) {
                        Iterator it = chunk.getSubChunks().iterator();
                        while (it.hasNext()) {
                            DownloadChunk subChunk = (DownloadChunk) it.next();
                            if (subChunk != null && subChunk.getChunkIndex() == subChunkIndex) {
                                subChunk.increaseBytes(increaseBytes);
                                return;
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public synchronized DownloadInfo updateChunkCount(int downloadId, int chunkCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), new Integer(chunkCount)}, this, changeQuickRedirect, false, 53034, new Class[]{Integer.TYPE, Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), new Integer(chunkCount)}, this, changeQuickRedirect, false, 53034, new Class[]{Integer.TYPE, Integer.TYPE}, DownloadInfo.class);
        }
        // Sets the count on the live cached object; an unknown id returns null and changes
        // nothing.
        DownloadInfo downloadInfo = getDownloadInfo(downloadId);
        if (downloadInfo != null) {
            downloadInfo.setChunkCount(chunkCount);
        }
        return downloadInfo;
    }

    // Returns whether an entry with the same id was already cached.
    @Override
    public synchronized boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53035, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53035, new Class[]{DownloadInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (downloadInfo == null) {
            // A null info stores nothing and reports true.
            return true;
        } else {
            // Checked before put, since put replaces any earlier entry for this id.
            boolean exists = this.downloadInfos.get(downloadInfo.getId()) != null;
            // SparseArray.put replaces any entry with this id, so the stored object is always the
            // latest one passed.
            this.downloadInfos.put(downloadInfo.getId(), downloadInfo);
            return exists;
        }
    }

    @Override
    public synchronized boolean removeDownloadInfo(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53036, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53036, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only the info is dropped. Chunk lists and segment maps for the id stay until
        // removeDownloadChunks and removeSegments run.
        this.downloadInfos.remove(id);
        // Reports true whether or not the id was cached.
        return true;
    }

    @Override
    public boolean removeDownloadTaskData(int downloadId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 53037, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 53037, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Each removal takes the lock on its own, so another thread may see the info gone while
        // chunks or segments remain.
        removeDownloadInfo(downloadId);
        removeDownloadChunks(downloadId);
        removeSegments(downloadId);
        // The three removals each report nothing back here, so this result is true for any id.
        return true;
    }

    @Override
    public synchronized void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53038, new Class[0], Void.TYPE);
            return;
        }
        // Only infos and chunk lists are emptied; segment maps stay.
        this.downloadInfos.clear();
        // Because segment maps survive this call, getSegments can still return data for ids whose
        // infos are gone.
        this.chunkLists.clear();
    }

    @Override
    public DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String contentEncoding) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(totalBytes), eTag, contentEncoding}, this, changeQuickRedirect, false, 53039, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(totalBytes), eTag, contentEncoding}, this, changeQuickRedirect, false, 53039, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class}, DownloadInfo.class);
        }
        // The lookup holds the lock, but the writes that follow run outside it, because this
        // callback is not synchronized.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            downloadInfo.setTotalBytes(totalBytes);
            // The eTag is written even when null, replacing any earlier value.
            downloadInfo.seteTag(eTag);
            // The name is taken from contentEncoding only when none is set, so an existing name is
            // kept.
            if (TextUtils.isEmpty(downloadInfo.getName()) && !TextUtils.isEmpty(contentEncoding)) {
                downloadInfo.setName(contentEncoding);
            }
            // 3 marks the connected state; totalBytes and eTag are overwritten on every call.
            downloadInfo.setStatus(3);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long curBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53040, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53040, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // curBytes is written before the status check, so the byte count changes even for
            // tasks that keep a completed, paused or failed status.
            downloadInfo.setCurBytes(curBytes, false);
            // Progress never moves a task out of completed (-3), paused (-2), failed or -4, so a
            // late report cannot turn it back to downloading (4).
            if (!(downloadInfo.getStatus() == -3 || downloadInfo.getStatus() == -2 || DownloadStatus.isFailedStatus(downloadInfo.getStatus()) || downloadInfo.getStatus() == -4)) {
                downloadInfo.setStatus(4);
            }
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadFailed(int id, long curBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53041, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53041, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // Unlike onDownloadProgress, failure sets its status whatever the current one is.
            downloadInfo.setCurBytes(curBytes, false);
            // Failure sets -1 and clears the first-download flag, so later runs are not counted as
            // first.
            downloadInfo.setStatus(-1);
            downloadInfo.setFirstDownload(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53042, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53042, new Class[]{Integer.TYPE}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // 5 marks retrying; like failure, it clears the first-download flag.
            downloadInfo.setStatus(5);
            downloadInfo.setFirstDownload(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadCompleted(int id, long curBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53043, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53043, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // Bytes, status and both flags are written one after another outside the lock, so
            // another thread may read a partly updated info.
            downloadInfo.setCurBytes(curBytes, false);
            // -3 is the status the successful mime type query matches; both first flags are
            // cleared.
            downloadInfo.setStatus(-3);
            downloadInfo.setFirstDownload(false);
            downloadInfo.setFirstSuccess(false);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadPaused(int id, long curBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53044, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(curBytes)}, this, changeQuickRedirect, false, 53044, new Class[]{Integer.TYPE, Long.TYPE}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // Pausing overwrites any status, including -3, and bytes are set first.
            downloadInfo.setCurBytes(curBytes, false);
            // -2 is one of the states onDownloadProgress will not leave.
            downloadInfo.setStatus(-2);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadPending(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53045, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53045, new Class[]{Integer.TYPE}, DownloadInfo.class);
        }
        // Pending touches neither bytes nor flags, only the status.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // 1 marks pending.
            downloadInfo.setStatus(1);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo onDownloadIntercepted(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53046, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53046, new Class[]{Integer.TYPE}, DownloadInfo.class);
        }
        // Interception changes only the status and leaves bytes and flags as they were.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null) {
            // -7 marks interception.
            downloadInfo.setStatus(-7);
        }
        return downloadInfo;
    }

    @Override
    public void syncDownloadInfo(DownloadInfo downloadInfo) {
        // Not synchronized itself; the lock is taken inside updateDownloadInfo, and that method's
        // boolean result is dropped here.
        if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53047, new Class[]{DownloadInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 53047, new Class[]{DownloadInfo.class}, Void.TYPE);
            return;
        }
        // Only replaces the cached entry; nothing is written elsewhere.
        updateDownloadInfo(downloadInfo);
    }

    @Override
    public synchronized void replaceDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), chunkList}, this, changeQuickRedirect, false, 53048, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), chunkList}, this, changeQuickRedirect, false, 53048, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else if (chunkList != null) {
            // Only the list under downloadId is cleared first, while chunks are filed under their
            // own getId(). The replacement is therefore complete for downloadId only when every
            // chunk's getId() equals it.
            removeDownloadChunks(downloadId);
            for (DownloadChunk chunk : chunkList) {
                if (chunk != null) {
                    // Each addDownloadChunk call appends, so a host chunk is stored alongside its
                    // sub chunks rather than in place of them.
                    addDownloadChunk(chunk);
                    if (chunk.isHostChunk()) {
                        // Sub chunks of host chunks are filed too, each under its own getId().
                        for (DownloadChunk subChunk : chunk.getSubChunks()) {
                            addDownloadChunk(subChunk);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized List<Segment> getSegments(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53049, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53049, new Class[]{Integer.TYPE}, List.class);
        }
        // The lookup and copy both run under the lock, so the returned list is a snapshot of the
        // values at that moment.
        Map<Long, Segment> segmentMap = this.chunkMaps.get(id);
        if (segmentMap != null && !segmentMap.isEmpty()) {
            // A new list over the map's values in map iteration order; null when the map is
            // missing or empty.
            return new ArrayList<>(segmentMap.values());
        }
        return null;
    }

    @Override
    public synchronized Map<Long, Segment> getSegmentMap(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53050, new Class[]{Integer.TYPE}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53050, new Class[]{Integer.TYPE}, Map.class);
        }
        // The live map, not a copy.
        return this.chunkMaps.get(id);
    }

    @Override
    public synchronized boolean updateSegments(int id, Map<Long, Segment> chunks) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), chunks}, this, changeQuickRedirect, false, 53051, new Class[]{Integer.TYPE, Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id), chunks}, this, changeQuickRedirect, false, 53051, new Class[]{Integer.TYPE, Map.class}, Boolean.TYPE)).booleanValue();
        }
        // Stores the caller's map itself, replacing any earlier one, and always reports false.
        this.chunkMaps.put(id, chunks);
        return false;
    }

    @Override
    public synchronized void removeSegments(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53052, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53052, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the segment map goes; infos and chunk lists stay, and clearData never reaches this
        // array, so this or removeDownloadTaskData is the only way to drop segments.
        this.chunkMaps.remove(id);
    }
}
