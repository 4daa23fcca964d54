/*
 * Requests an auth ticket for the scope names in a JSON object, logging the user in first when
 * needed. authorize sends a logged-in user straight to requestAuthTicket. Otherwise it dispatches
 * a login through PkgTaskBase, whose callbacks either go on to the ticket request or end with an
 * error result. requestAuthTicket posts a loading dialog to the main thread; the user cannot
 * cancel it. It then asks AppManager for the ticket, and on failure it dismisses the dialog and
 * maps the fail type to an error result.
 */
package com.bytedance.bdp

import android.app.Activity
import android.app.Dialog
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.tt.miniapp.R
import com.tt.miniapp.manager.UserInfoManagerFlavor
import com.tt.miniapphost.util.ResourceUtils
import org.json.JSONObject

class RequestAuthHandler(context: BaseTask) : RequestAuthService(context) {

    val logTag = "AwemeAbilityServiceImpl"

    override fun authorize(scopes: JSONObject, authResultListener: TypedOperateResultHandler<RequestAuthService.AuthResult, RequestAuthService.AuthError>) {
        BdpLogger.d(logTag, "requestAuth scopes", scopes)
        // Missing user info data leaves userInfo null, which takes the login path.
        var userInfo=CrossProcessDataProvider2.getUserInfoData()?.let{
            UserInfoManagerFlavor.UserInfo(it)
        }
        if (userInfo!=null && userInfo.isLogin){
            requestAuthTicket(scopes,authResultListener)
        }else{
            // Not logged in yet: log in first, then request the ticket
            context.getService(PkgTaskBase::class.java).dispatch(object :PkgTaskBase.Callback2{

                override fun onCancel(){
                    requestAuthTicket(scopes,authResultListener)
                }

                override fun onError(failReason:String){
                    BdpLogger.i(logTag, "onLoginFail failReason:", failReason)
                    // The login failure reason becomes the error message.
                    authResultListener.dispatchResult(OperateResult.customErrorWithMessage<RequestAuthService.AuthResult, RequestAuthService.AuthError>(RequestAuthService.AuthError.LOGIN_FAIL, failReason)!!)
                }

                override fun onStart()  {
                    BdpLogger.i(logTag, "onLoginUnSupport")
                    authResultListener.dispatchResult(OperateResult.create<RequestAuthService.AuthResult, RequestAuthService.AuthError>(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))
                }

                override fun onComplete(){
                    BdpLogger.i(logTag, "onLoginWhenBackground")
                    authResultListener.dispatchResult(OperateResult.customErrorWithMessage<RequestAuthService.AuthResult, RequestAuthService.AuthError>(RequestAuthService.AuthError.LOGIN_FAIL, "background")!!)
                }
            })
        }
    }

    private fun requestAuthTicket(scopes: JSONObject, authResultListener: TypedOperateResultHandler<RequestAuthService.AuthResult, RequestAuthService.AuthError>){
        BdpLogger.d(logTag, "requestAuthTicket scopes", scopes)
        // Shared by the show runnable and the fail callback; the ?. call skips dismiss if no
        // dialog exists yet.
        var loadingDialog:Dialog?=null
        // currentActivity must be non-null here, or the !! throws a NullPointerException.
        var activity:Activity=context.currentActivity!!
        ThreadUtils.postOnMain(object :Runnable{
            override fun run(){
                loadingDialog=BdpManager.getInst().getService(
                    DialogService::class.java)
                    .createLoadingDialog(activity, ResourceUtils
                        .getString(R.string.microapp_m_loading))
                loadingDialog?.setCancelable(false)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.show()
            }},true)
        // Only the keys are sent and their values are ignored, so {"a":1,"b":true} becomes the
        // list a, b in the iterator's order.
        var iterator=scopes.keys()
        var list=ArrayList<String>()
        while (iterator.hasNext()){
            list.add(iterator.next())
        }
        // createTask must yield a non-null appId, or the !! throws.
        var appId=context.createTask().appId!!
        AppManager.getInstance().requestAuthTicket(appId,list,object : AuthTicketCallback{
            override fun onFail(failType: AuthTicketCallback.FailType, failReason: String){
                BdpLogger.i(logTag, "requestAuthTicketFail failReason:", failReason)
                ThreadUtils.postOnMain(object :Runnable{
                    override fun run() {
                        loadingDialog?.dismiss()
                    }},true)
                // The first fail type means the feature is not supported
                var error=when(failType.ordinal){
                    0->OperateResult.create<RequestAuthService.AuthResult, RequestAuthService.AuthError>(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED)
                    else->OperateResult.customErrorWithMessage<RequestAuthService.AuthResult, RequestAuthService.AuthError>(RequestAuthService.AuthError.REQUEST_AUTH_TICKET_FAIL, failReason)!!
                }
                // Every fail type other than the first yields REQUEST_AUTH_TICKET_FAIL carrying
                // failReason, and the listener receives that result.
                authResultListener.dispatchResult(error)
            }
        })
    }
}
