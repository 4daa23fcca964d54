/*
 * Opens a document for the mini app. It checks the requested path, resolves it to a real file path
 * and launches AppbrandOpenDocumentActivity with the path, name and type as extras. Every outcome
 * goes through one local Callback2: onFailed turns an integer error code into this API's result,
 * and onSuccess reports a plain success. The checks run in a fixed order: empty path, read
 * permission via the FileBase service, existence of the resolved file, then an available activity.
 * The first check that fails ends the flow.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.document.AppbrandOpenDocumentActivity
import com.tt.miniapp.document.DocumentHandler
import java.io.File

class OpenDocumentApi (
        sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractFileApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: AbstractFileApi.FileParams, apiInvokeInfo: ApiInvokeInfo) {
        val asyncApiHandler = this.getContext().getService(AsyncApiHandler::class.java)
        val filePath: String = paramParser.filePath
        val fileName = paramParser.fileName
        val fileType = paramParser.fileType

        val callback = object : AsyncApiHandler.Callback2 {
            // Codes 1 and 2 drop extraMsg and build their messages from the caller's filePath,
            // with codes 21101 and 21102. Code 3 passes extraMsg on to callbackFail. Codes 4 and 6
            // each have their own result. Any other code ends in an unknown error.
            override fun onFailed(errorCode: Int, extraMsg: String?) {
                if (errorCode == 4) {
                    this@OpenDocumentApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@OpenDocumentApi.getApiName(), String.format("Can't support this format."), 21103).build())
                } else if (errorCode == 3) {
                    this@OpenDocumentApi.callbackFail(extraMsg)
                } else if (errorCode == 6) {
                    this@OpenDocumentApi.callbackResult(this@OpenDocumentApi.buildFailResult(extraMsg))
                } else if (errorCode == 1) {
                    this@OpenDocumentApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@OpenDocumentApi.getApiName(), String.format("no such file or directory %s", paramParser.filePath), 21101).build())
                } else if (errorCode == 2) {
                    this@OpenDocumentApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@OpenDocumentApi.getApiName(), String.format("permission denied, %s %s", "read", paramParser.filePath), 21102).build())
                } else {
                    this@OpenDocumentApi.callbackUnknownError("openDocument")
                }
            }

            override fun onSuccess() {
                this@OpenDocumentApi.callbackOk()
            }
        }
        // The service is cast to DocumentHandler, so any other implementation throws
        // ClassCastException; its ApiBase context supplies the path service and the current
        // activity.
        val documentHandler: ApiBase<*> = asyncApiHandler as DocumentHandler
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailed(1, "Empty file path.")
        } else {
            val pathService = documentHandler.context.getService(FileBase::class.java)
            // A false result is reported as code 2, a read-permission denial.
            if (!pathService.moveFileByPath(filePath)) {
                callback.onFailed(2, "No file read permission")
            } else {
                // Later checks and the activity extra use this resolved path, not the path the
                // caller passed.
                val realPath = pathService.getFilePath(filePath)
                if (File(realPath).exists()) {
                    val file = File(realPath)
                    if (!file.exists()) {
                        callback.onFailed(1, "No such file.")
                    } else {
                        // source and target path are the same, so this never moves the file
                        if (!TextUtils.equals(realPath, realPath)) {
                            val targetFile = File(realPath)
                            if (targetFile.exists()) {
                                targetFile.delete()
                            }
                            file.renameTo(targetFile)
                        }
                        val currentActivity: Activity? = documentHandler.context.currentActivity
                        if (null == currentActivity) {
                            callback.onFailed(3, "Can't get current activity")
                        } else {
                            val intent = Intent(currentActivity, AppbrandOpenDocumentActivity::class.java)
                            intent.putExtra("filePath", realPath)
                            intent.putExtra("fileName", fileName)
                            intent.putExtra("fileType", fileType)
                            currentActivity.startActivity(intent)
                            // Success is reported once the activity start call returns, not when
                            // the document is shown.
                            callback.onSuccess()
                        }
                    }
                } else {
                    // A missing resolved file is reported with code 3, which reaches callbackFail
                    // with this message.
                    callback.onFailed(3, "Failed to find file from package by stream loader")
                }
            }
        }
    }
}
