/*
 * Runs a shortcut install as a chain of processors driven by messages on the given Looper.
 * setCallback starts everything: message 1000 at once builds and starts the chain, message 1001
 * after 3000 ms acts as a timeout, and an ActivityVisibilityWatcher reports foreground changes
 * through ForegroundListener. Each result passes through proceed, which cancels the timeout, logs
 * the outcome and finishes. afterComplete then releases the processors, stops watching and
 * releases the chain 500 ms later through message 1003.
 */
package com.bytedance.bdp

import android.app.Application
import android.os.Looper
import android.os.Message
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessInstall
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessPrecheck
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessQuery
import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessStart
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapphost.AppBrandLogger

class ProcessChainInstallHandler(context: BaseAppContext,request:ListItemState,looper:Looper) : ProcessChain(context, request, looper) {

    private val logTag2="ProcessChainInstall"
    /**
     * Set to 1 when the chain starts and to 3 once a result arrives; read and written under a lock
     * on this.
     */
    private var state:Int = 0
    /**
     * Volatile, so a write on another thread is seen by checkInstallTrigger, which posts nothing
     * once this is true.
     */
    @Volatile var finished = false
    /**
     * Nothing in this class resets this latch, so each instance posts at most one
     * InstallTriggerTask.
     */
    private var scheduled:Boolean=false;
    private var shortcutHelper:ActivityVisibilityWatcher?=null

    /**
     * Reached from message 1002 and from failures other than user cancel or timeout; the latch
     * keeps the two paths from posting twice.
     */
    private fun checkInstallTrigger(){
        if (!finished&&request.isVisible&&!scheduled){
            scheduled=true
            TaskExecutor.postTask(InstallTriggerTask(this))
        }
    }

    override fun handleMessage2(message: Message): Boolean {
        when(message.what){
            1000->{
                setState(1)
                try {
                    AppBrandLogger.d(logTag2, "current thread:" + Thread.currentThread().name)
                    if (!request.isExpanded){
                        EventLogger.logInstallStart(context, EventLogger.toSource(request.position))
                    }
                    // Each processor hands over to the next: wrap -> precheck -> query -> install
                    val install = ProcessInstall(this, null)
                    val query = ProcessQuery(this,install)
                    val precheck = ProcessPrecheck(this, query)
                    val wrap = ProcessStart(this,  precheck)
                    // Kept in the list so afterComplete can release each one.
                    processors.add(wrap)
                    processors.add(precheck)
                    processors.add(query)
                    processors.add(install)
                    wrap.process(null)
                }catch (e:Exception){
                    AppBrandLogger.e(logTag2, e)
                    proceed(ShortcutStatus.NATIVE_EXCEPTION, e)
                }
            }

            1001->{
                val status:ShortcutStatus
                // Even when the timeout fires, a shortcut that already exists counts as success.
                if (RequestKeyUtil.queryShortcut(context.applicationContext, request.holder).exists){
                    status=ShortcutStatus.INSTALL_SUCCESS
                }else{
                    status=ShortcutStatus.TIME_OUT
                }
                proceed(status, null)
            }

            1002 ->checkInstallTrigger()

            1003 ->release()
        }
        return false
    }

    override fun setCallback(callback: ProcessChain.Callback2?) {
        super.setCallback(callback)
        scheduleMessage(1000, 0) 
        scheduleMessage(1001, 3000)
        if (shortcutHelper==null){
            shortcutHelper= ActivityVisibilityWatcher()
        }
        shortcutHelper?.setTargetActivity(context.currentActivity)
        shortcutHelper?.startWatching(context.applicationContext as Application, ForegroundListener(this))
    }

    override fun proceed(res: ShortcutStatus, param: Any?) {
        AppBrandLogger.d(logTag2, "onCompleted" + res)
        setState(3)
        // Removing the timeout keeps a late message 1001 from calling proceed a second time.
        if (handler.hasMessages(1001)){
            handler.removeMessages(1001)
        }
        // Ordinals 4 to 6 are reported as success, the others as failure
        when(res.ordinal){
            0, 1, 2, 3, 7, 8, 9, 10, 11->{
                // A Throwable param appends part of its stack trace to the logged label; any other
                // param appends nothing.
                val msg = if (param is Throwable) ThrowableUtil.getStackTraceString(param,0,5) else ""
                EventLogger.logInstallResult(context, "fail", res.label + msg,EventLogger.toSource(request.position),"shortcut")
                if (res!==ShortcutStatus.USER_CANCEL&&res!==ShortcutStatus.TIME_OUT){
                    checkInstallTrigger()
                }
                finishWithResult(res)
            }

            4, 5, 6->{
                EventLogger.logInstallResult(context, "success", res.label,EventLogger.toSource(request.position),"apk")
                failWithError(null)
            }
        }
    }

    override fun afterComplete() {
        for (processor in processors){
            processor.release()
        }
        processors.clear()
        shortcutHelper?.stopWatching(context.applicationContext as Application)
        scheduleMessage(1003, 500)
    }

    fun setState(state:Int) {
        synchronized(this) {
            this.state = state
        }
    }

    fun getState():Int {
        synchronized(this) {
            return state
        }
    }
}
