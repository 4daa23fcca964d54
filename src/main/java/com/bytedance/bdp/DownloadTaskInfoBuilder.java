/*
 * Fluent builder for download task status. create() starts an empty builder, and each setter fills
 * one boxed field and returns the same builder for chaining. build() copies the fields into a
 * JsonDataWrapper under fixed keys and wraps it in an EmptyDataStore. Fields never set stay null
 * and are passed to put as null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DownloadTaskInfoBuilder
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed types let an unset value stay null, which is distinct from 0 or an empty string.
     */
    private String errMsg;
    private Integer loadTaskId;
    private String name;
    private Integer progress;
    private String state;
    private Long totalBytesExpectedToWrite;
    private Long totalBytesWritten;
    
    /**
     * The constructor is private, so instances come only from create().
     */
    private DownloadTaskInfoBuilder() {
    }
    
    public static DownloadTaskInfoBuilder create() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, DownloadTaskInfoBuilder.changeQuickRedirect, true, 4053, new Class[0], DownloadTaskInfoBuilder.class)) {
            return (DownloadTaskInfoBuilder)PatchProxy.accessDispatch(new Object[0], (Object)null, DownloadTaskInfoBuilder.changeQuickRedirect, true, 4053, new Class[0], DownloadTaskInfoBuilder.class);
        }
        return new DownloadTaskInfoBuilder();
    }
    
    /**
     * Each call reads the current field values, so the builder can be built again after further
     * setter calls, giving a separate wrapper each time.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], (Object)this, DownloadTaskInfoBuilder.changeQuickRedirect, false, 4054, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], (Object)this, DownloadTaskInfoBuilder.changeQuickRedirect, false, 4054, new Class[0], EmptyDataStore.class);
        }
        final JsonDataWrapper data = new JsonDataWrapper();
        // Keys match the field names; for example, setProgress(50) ends up under "progress".
        data.put("state", this.state);
        data.put("name", this.name);
        data.put("loadTaskId", this.loadTaskId);
        data.put("progress", this.progress);
        data.put("totalBytesWritten", this.totalBytesWritten);
        data.put("totalBytesExpectedToWrite", this.totalBytesExpectedToWrite);
        data.put("errMsg", this.errMsg);
        return new EmptyDataStore(data);
    }
    
    public DownloadTaskInfoBuilder setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
        return this;
    }
    
    public DownloadTaskInfoBuilder setLoadTaskId(final Integer loadTaskId) {
        this.loadTaskId = loadTaskId;
        return this;
    }
    
    public DownloadTaskInfoBuilder setName(final String name) {
        this.name = name;
        return this;
    }
    
    public DownloadTaskInfoBuilder setProgress(final Integer progress) {
        this.progress = progress;
        return this;
    }
    
    public DownloadTaskInfoBuilder setState(final String state) {
        this.state = state;
        return this;
    }
    
    public DownloadTaskInfoBuilder setTotalBytesExpectedToWrite(final Long totalBytesExpectedToWrite) {
        this.totalBytesExpectedToWrite = totalBytesExpectedToWrite;
        return this;
    }
    
    public DownloadTaskInfoBuilder setTotalBytesWritten(final Long totalBytesWritten) {
        this.totalBytesWritten = totalBytesWritten;
        return this;
    }
}
