/*
 * Records wall-clock timestamps at the start and end of application construction and onCreate
 * stages, and reports selected stage durations through MonitorUtils.onTimer. Each hook first asks
 * PatchProxy whether a redirect is registered on changeQuickRedirect; if so, the call is
 * dispatched there and the hook's own body is skipped. Begin hooks only store a timestamp in a
 * field, and the paired end hook subtracts it, so each begin must run before its end for the value
 * to mean anything. checkValid drops durations of 3000 ms or more. The constructor and onCreate
 * getters return raw differences with no such filter.
 */
package com.bytedance.ttstat;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApplicationMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long mApplicationStatTime; // application onCreate 开始时间
    private long mArticleApplicationStartTime; // 应用子类onCreate调用父类之后的时间
    private long mAbsApplicationStartTime; // 基类 onCreate 开始的时间
    /**
     * Timestamp taken right after plugin initialization. It is also the start point for the
     * afterPluginToEnd duration.
     */
    private long mPluginInitTime;
    /**
     * Timestamp taken just before plugin initialization. It is the start point for pluginInitTime.
     */
    private long mBeforePluginInitTime;

    /**
     * These four constructor and onCreate timestamps are read only through the duration getters.
     * clearContructorAndOnCreateTime resets them to 0.
     */
    private long mConstructorBeginTime;
    private long mConstructorEndTime;
    private long mOnCreateBeginTime;
    private long mOnCreateEndTime;

    void on_ArticleApplication_onCreate_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31844, new Class[0], Void.TYPE);
            return;
        }
        // One clock read feeds both MonitorVariables and mOnCreateBeginTime, so both see the same
        // value.
        long currentTimeMillis = System.currentTimeMillis();
        MonitorVariables.setAppStartTime(currentTimeMillis);
        mOnCreateBeginTime = currentTimeMillis;
    }

    void on_ArticleApplication_onCreate_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31845, new Class[0], Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        MonitorVariables.setApplicationEndTime(currentTimeMillis);
        // Measured from on_ArticleApplication_onCreate_AfterSuper_begin, not from this class's
        // onCreate begin hook, so it covers only the part after that hook. If that hook never ran,
        // the field is 0 and the difference is about the current epoch time, which checkValid
        // rejects.
        long articleApplicationTime = currentTimeMillis - mArticleApplicationStartTime;
        if (checkValid(articleApplicationTime)) {
            MonitorUtils.onTimer("articleApplicationTime", articleApplicationTime);
        }
        mOnCreateEndTime = currentTimeMillis;
    }

    void on_Application_constructor_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31846, new Class[0], Void.TYPE);
            return;
        }
        mConstructorBeginTime = System.currentTimeMillis();
    }

    void on_Application_constructor_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31847, new Class[0], Void.TYPE);
            return;
        }
        mConstructorEndTime = System.currentTimeMillis();
    }

    void on_AbsApplication_onCreate_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31848, new Class[0], Void.TYPE);
            return;
        }
        mAbsApplicationStartTime = System.currentTimeMillis();
    }

    void on_ArticleApplication_onCreate_AfterSuper_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31849, new Class[0], Void.TYPE);
            return;
        }
        mArticleApplicationStartTime = System.currentTimeMillis();
    }

    void on_AbsApplication_onCreate_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31850, new Class[0], Void.TYPE);
            return;
        }
        long time = System.currentTimeMillis();
        // Example: a begin at 10,000 and an end at 12,400 give 2,400, which is below 3000 and is
        // reported as baseApplicationTime.
        long baseApplicationTime = time - mAbsApplicationStartTime;
        if (checkValid(baseApplicationTime)) {
            MonitorUtils.onTimer("baseApplicationTime", baseApplicationTime);
        }
    }

    void on_NewMediaApplication_onCreate_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31851, new Class[0], Void.TYPE);
            return;
        }
        mApplicationStatTime = System.currentTimeMillis();
    }

    void on_NewMediaApplication_onCreate_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31852, new Class[0], Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        // Depends on on_NewMediaApplication_plugin_init_after having stored mPluginInitTime. That
        // store happens whether or not its needReport flag is set.
        long toEndTime = now - mPluginInitTime;
        if (checkValid(toEndTime)) {
            MonitorUtils.onTimer("afterPluginToEnd", toEndTime);
        }
    }

    void on_NewMediaApplication_plugin_init_after(boolean needReport) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31853, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31853, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        // Stored before the needReport check, so afterPluginToEnd can still be measured when this
        // duration is not reported.
        mPluginInitTime = now;
        if (needReport) {
            long pluginInitDuration = now - mBeforePluginInitTime;
            if (checkValid(pluginInitDuration)) {
                // Recomputes the same value as pluginInitDuration from the fields.
                MonitorUtils.onTimer("pluginInitTime", mPluginInitTime - mBeforePluginInitTime);
            }
        }
    }

    void on_NewMediaApplication_plugin_init_before(boolean needReport) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31854, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31854, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        // Stored unconditionally because plugin_init_after measures pluginInitTime from this
        // field.
        mBeforePluginInitTime = now;
        if (needReport) {
            // Example: an onCreate begin stored at 5,000 and this call at 5,800 report
            // beforePluginInitTime as 800. A gap of 3,200 would be dropped.
            long durationApplicationToPluginInit = now - mApplicationStatTime;
            if (checkValid(durationApplicationToPluginInit)) {
                MonitorUtils.onTimer("beforePluginInitTime", mBeforePluginInitTime - mApplicationStatTime);
            }
        }
    }

    /**
     * Only an upper bound is applied: any duration below 3000 ms passes.
     */
    private boolean checkValid(long duration) {
        return duration < 3000;
    }

    long getConstructorDuration() {
        return mConstructorEndTime - mConstructorBeginTime;
    }

    /**
     * Gap between the constructor end and the ArticleApplication onCreate begin hook. These are
     * raw differences, so a field still at 0 gives a very large or a negative result.
     */
    long getConstructorToOnCreateDuration() {
        return mOnCreateBeginTime - mConstructorEndTime;
    }

    long getOnCreateDuration() {
        return mOnCreateEndTime - mOnCreateBeginTime;
    }

    /**
     * Zeroes the four constructor and onCreate timestamps so that later getter calls start from a
     * clean state. The other stage fields keep their values.
     */
    void clearContructorAndOnCreateTime() {
        mConstructorBeginTime = 0;
        mConstructorEndTime = 0;
        mOnCreateBeginTime = 0;
        mOnCreateEndTime = 0;
    }
}
