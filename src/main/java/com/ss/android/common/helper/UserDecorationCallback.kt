/*
 * Handles the reply to a per-user decoration request. The raw body is parsed from JSON into a
 * UserDecorationEntity, and each decoration it lists is written into UserDecorationManager's
 * shared cache and then broadcast to that manager's listeners. A failed, empty or unparseable
 * reply returns early and leaves both the cache and the listeners untouched.
 */
package com.ss.android.common.helper

import com.bytedance.article.dex.impl.GsonDependManager
import com.bytedance.common.utility.StringUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.helper.UserDecorationEntity

/**
 * userId is the key the results are cached under; UserDecorationManager sets it when it enqueues
 * the request.
 */
class UserDecorationCallback (val userId : Long) : Callback<String>{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onFailure(call: Call<String>, t: Throwable) {

    }

    override fun onResponse(call: Call<String>?, response: SsResponse<String>?) {
        if (PatchProxy.isSupport(arrayOf(call, response), this, changeQuickRedirect, false, 44680, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(call, response), this, changeQuickRedirect, false, 44680, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)
            return
        }

        if (response == null || StringUtils.isEmpty(response.body()) || !response.isSuccessful) {
            return
        }

        var userDecorationEntity : UserDecorationEntity? = null
        // A parse exception ends handling quietly instead of propagating out of onResponse.
        try {
            userDecorationEntity = GsonDependManager.inst().fromJson<UserDecorationEntity>(response.body(), UserDecorationEntity::class.java)
        }catch (ex : Exception) {
            return
        }

        if (userDecorationEntity == null || userDecorationEntity.decorationArrayList == null || userDecorationEntity.decorationArrayList.size == 0) {
            return
        }

        // Every entry writes or removes the same userId key, so after the loop the cache holds
        // whatever the last entry carried. An empty decoration removes the key but is still passed
        // to listeners.
        for (entity in userDecorationEntity.decorationArrayList) {
            if (!StringUtils.isEmpty(entity.decoration)) {
                UserDecorationManager.userDecorationMap.put(userId, entity.decoration)
            }else {
                UserDecorationManager.userDecorationMap.remove(userId)
            }
            UserDecorationManager.notifyListeners(entity.userId, entity.decoration)
        }
    }
}
