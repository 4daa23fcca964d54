/*
 * Joins a chat group by passing the parsed group id to RankService.handleEvent and translating
 * each outcome reported to the AuthCallback into an API result. Success becomes a plain ok, and a
 * thrown exception goes through buildErrorResult. An invalid session, an empty result and a failed
 * request each become an error with its own code (21101, 21102 and 21103), with a message built
 * from the callback's arguments. The handler itself returns at once, and the reply is sent from
 * whichever callback method the service invokes.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class JoinChatGroupApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : GroupIdApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handle(paramParser: GroupIdApiHandler.GroupIdParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6266, arrayOf(GroupIdApiHandler.GroupIdParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6266, arrayOf(GroupIdApiHandler.GroupIdParams::class.java, ApiInvokeInfo::class.java), Void.TYPE);
            return;
        }
        getContext().getService(RankService::class.java).handleEvent(paramParser.groupId, object : AuthCallback {
            public override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6267, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6267, arrayOf<Class<*>>(), Void.TYPE);
                    return;
                }
                callbackOk();
            }

            public override fun onException(e: Throwable) {
                if (PatchProxy.isSupport(arrayOf<Any>(e), this, changeQuickRedirect, false, 6268, arrayOf(Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(e), this, changeQuickRedirect, false, 6268, arrayOf(Throwable::class.java), Void.TYPE);
                    return;
                }
                // The throwable is handed to the shared error builder rather than formatted here,
                // so its message handling follows buildErrorResult.
                callbackResult(buildErrorResult(e));
            }

            // All three values are nullable and are formatted with %s, so a missing one appears as
            // the text null. For example, session null, aId "a1" and appId "x" give "session =
            // null aId = a1 appId = x".
            public override fun onSessionInvalid(session: String?, aId: String?, appId: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(session, aId, appId), this, changeQuickRedirect, false, 6269, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(session, aId, appId), this, changeQuickRedirect, false, 6269, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE);
                    return;
                }
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("session = %s aId = %s appId = %s", session, aId, appId), 21101).build());
            }

            public override fun onResultEmpty() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6270, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6270, arrayOf<Class<*>>(), Void.TYPE);
                    return;
                }
                // No arguments are formatted here, so the message is always the same fixed text.
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("requestResult is null"), 21102).build());
            }

            public override fun onRequestFailed(errorMessage: String, errorCode: Int) {
                if (PatchProxy.isSupport(arrayOf<Any>(errorMessage, errorCode), this, changeQuickRedirect, false, 6271, arrayOf(String::class.java, Int::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(errorMessage, errorCode), this, changeQuickRedirect, false, 6271, arrayOf(String::class.java, Int::class.java), Void.TYPE);
                    return;
                }
                // The errorCode is converted to a string before formatting, so "timeout" with 500
                // gives "timeout errorCode = 500". The service's own code survives only in that
                // message, while the result code stays 21103.
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("%s errorCode = %s", errorMessage, errorCode.toString()), 21103).build());
            }

        });
    }

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
