/*
 * Bridges two AppListService requests to the host: requestAppList opens the host's video chooser
 * for the current activity and reports the chosen paths through ChooseResultAdapter, and
 * performAction copies a video file into the camera folder and asks the media scanner to index it.
 * Failures reach the callbacks as numeric codes with messages, and each method returns right after
 * its first callback call. Each method is guarded by a PatchProxy dispatch through
 * changeQuickRedirect.
 */
package com.bytedance.bdp

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.host.HostDependManager
import java.io.File

class VideoModule : AppListService {

    constructor(context: BaseTask): super(context)

    /**
     * Compared against the lowercased suffix of the path from its last dot, so entries must stay
     * lowercase and include the dot.
     */
    private val videoExtensions = listOf(".mp4", ".3gp", ".mpeg", ".avi", ".mov", ".wmv", ".vob", ".m4v", ".webm", ".rmvb",
            ".mkv", ".f4v", ".flv")

    open override fun requestAppList(flag: Int, type: Int, callback: AppListService.ListCallback<List<String?>>) {
        if (PatchProxy.isSupport(arrayOf<Any?>(flag,type,callback), this, changeQuickRedirect, false, 7944,
                        arrayOf<Class<*>>(Integer.TYPE,Integer.TYPE,AppListService.ListCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(flag,type,callback), this, changeQuickRedirect, false, 7944,
                    arrayOf<Class<*>>(Integer.TYPE,Integer.TYPE,AppListService.ListCallback::class.java), Void.TYPE)
            return
        }
        val activity = this.context.getCurrentActivity()
        if (activity == null) {
            callback.onFailed(3, "Can't get current activity.")
            return
        }
        // Bit 2 of flag becomes the first boolean and bit 1 the second; for example flag 3 sets
        // both, flag 2 only the first, flag 0 neither.
        HostDependManager.getInst().chooseVideo(activity, type, (flag and 2) > 0, (flag and 1) > 0, ChooseResultAdapter(callback))
    }

    open override fun performAction(filePath: String, callback: AppListService.ActionCallback) {
        if (PatchProxy.isSupport(arrayOf<Any?>(filePath,callback), this, changeQuickRedirect, false, 7943, arrayOf<Class<*>>(String::class.java,AppListService.ActionCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(filePath,callback), this, changeQuickRedirect, false, 7943, arrayOf<Class<*>>(String::class.java,AppListService.ActionCallback::class.java), Void.TYPE)
            return
        }
        // Empty paths and missing files both fail with code 1, so the caller cannot tell them
        // apart.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailed(1, "No such file.")
            return
        }
        val fileModule = (this.context as BaseAppContext).getService(FileBase::class.java)
        // A false from moveFileByPath is reported as code 2, and only after it passes is the path
        // resolved to a real file through getFilePath.
        if (!fileModule.moveFileByPath(filePath)) {
            callback.onFailed(2, "No read permission.")
            return
        }
        val sourceFile = File(fileModule.getFilePath(filePath))
        if (!sourceFile.exists()) {
            callback.onFailed(1, "No such file.")
            return
        }
        // The extension is taken from the path as passed in, not from the resolved file;
        // "a/clip.MP4" gives .mp4 and is accepted, while a path with no dot, or "dir.v/clip" whose
        // suffix is .v/clip, falls through to code 6.
        val suffixIndex = filePath.lastIndexOf(".")
        if (suffixIndex >= 0) {
            val ext = filePath.substring(suffixIndex).lowercase()
            if (videoExtensions.contains(ext)) {
                val targetPath = CameraPathUtils.getCameraPath()
                // The copy keeps the source file's name inside the camera folder.
                val targetFile = File(targetPath, sourceFile.getName())
                FileUtils2.copyFile(sourceFile, targetFile,false)
                // The scan broadcast lets the media store see the new copy; success is reported
                // once it is sent.
                this.context.applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)))
                callback.onSuccess()
                return
            }
        }
        callback.onFailed(6, "Format not support")
    }

    /**
     * Translates the host chooser's three outcomes into the ListCallback: a non-empty path list
     * succeeds, a null or empty list and a chooser failure both give code 3, and cancelling gives
     * code 7.
     */
    private class ChooseResultAdapter(private val callback: AppListService.ListCallback<List<String?>>) : MediaChooser.ChooseListener {
        open override fun onChosen(pathList: List<String?>?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(pathList), this, changeQuickRedirect, false, 7945, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(pathList), this, changeQuickRedirect, false, 7945, arrayOf<Class<*>>(List::class.java), Void.TYPE)
                return
            }
            if (pathList == null || pathList.isEmpty()) {
                callback.onFailed(3, "No result return")
                return
            }
            this.callback.onSuccess(pathList)
        }

        open override fun onCancel() {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7947, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7947, arrayOfNulls<Class<*>>(0), Void.TYPE)
                return
            }
            this.callback.onFailed(7, "Canceled")
        }

        open override fun onFail(msg: String?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 7946, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 7946, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            this.callback.onFailed(3, "Choose failed")
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
