/*
 * Opens an image preview by first collecting the non-empty strings from the parsed urls array and
 * rejecting the request when none remain. Otherwise it hands them, together with the raw request
 * params and the current selection, to AbstractMediaService.uploadFiles. The service's completion
 * callback then chooses between an ok result, a failure message, the invalid-urls failure and an
 * unknown error.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PreviewImageApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : UrlsApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handle(paramParser: UrlsApiBase.UrlsArgs, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6241, arrayOf(UrlsApiBase.UrlsArgs::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6241, arrayOf(UrlsApiBase.UrlsArgs::class.java, ApiInvokeInfo::class.java), Void.TYPE);
            return;
        }
        // The capacity is the array length, which is an upper bound because empty entries are
        // skipped. For ["a", "", "b"], the list ends as [a, b].
        val urlList: MutableList<String> = ArrayList(paramParser.urls.length());
        val length: Int = paramParser.urls.length();
        for (i in 0 until length) {
            val url = paramParser.urls.optString(i);
            if (!TextUtils.isEmpty(url)) {
                urlList.add(url);
            }
        }
        // An array with no usable entries, including an empty array, fails here without calling
        // the media service.
        if (urlList.isEmpty()) {
            failInvalidUrls();
            return;
        }
        // The full original params are passed as a string alongside the filtered list, so the
        // service receives both. The third argument is always null here.
        getContext().getService(AbstractMediaService::class.java).uploadFiles(apiInvokeInfo.getParams().toString(), urlList, null, paramParser.current, object : AbstractMediaService.CompletionCallback {
            public override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6242, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6242, arrayOf<Class<*>>(), Void.TYPE);
                    return;
                }
                callbackOk();
            }

            public override fun onFailed(errorCode: Int, extraMsg: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(errorCode, extraMsg), this, changeQuickRedirect, false, 6243, arrayOf(Int::class.java, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(errorCode, extraMsg), this, changeQuickRedirect, false, 6243, arrayOf(Int::class.java, String::class.java), Void.TYPE);
                    return;
                }
                AbstractMediaService.Params;
                // Error code 3 passes the service's message through, and 5 reports invalid urls
                // just like the empty-list check above. Any other code becomes an unknown error
                // tagged previewImage.
                if (errorCode == 3) {
                    callbackFailed(extraMsg);
                } else if (errorCode == 5) {
                    failInvalidUrls();
                } else {
                    callbackUnknownError("previewImage");
                }
            }

        });
    }

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
