/*
 * Keeps an in-memory cache from user id to decoration URL and fans changes out to registered
 * listeners. fetchUserUrl is the main entry point: it stores a supplied URL, answers from the
 * cache when a non-empty value is present, and otherwise starts an asynchronous request. The
 * UserDecorationCallback for that request later fills the cache and notifies listeners.
 * onAccountRefresh seeds the logged-in user's own value from SpipeData. The cache stays bounded by
 * evicting its earliest-inserted keys in batches.
 */
package com.ss.android.common.helper

import com.bytedance.common.utility.StringUtils
import com.bytedance.ttnet.utils.RetrofitUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.account.SpipeData
import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.helper.IUserDecorationApi

public object UserDecorationManager {
    @JvmField
    var changeQuickRedirect : ChangeQuickRedirect? = null
    /**
     * Insertion-ordered, so iteration starts at the key inserted first. Putting an existing key
     * again keeps its position, so an updated entry is not treated as recent when evicting.
     * UserDecorationCallback also writes here.
     */
    internal val userDecorationMap : LinkedHashMap<Long, String> = LinkedHashMap()
    private val decorationListenerList : HashSet<DecorationListener> = HashSet()
    /**
     * Scratch list reused by clearDirtyCache, which empties it again at the end of every eviction.
     */
    private val clearList : ArrayList<Long> = ArrayList()
    private var MAP_SIZE = 1000

    fun onAccountRefresh(force : Boolean ) {
        if (PatchProxy.isSupport(arrayOf<Any>((if (force) 1 else 0).toByte()), this, changeQuickRedirect, false, 44669, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (force) 1 else 0).toByte()), this, changeQuickRedirect, false, 44669, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)
            return
        }

        // Without force the call does nothing. With force, only a logged-in user with a positive
        // id gets the SpipeData value cached and broadcast.
        if (force) {
            if(SpipeData.instance().isLogin() && SpipeData.instance().userId > 0) {
                userDecorationMap.put(SpipeData.instance().userId, SpipeData.instance().userDecoration)
                notifyListeners(SpipeData.instance().userId, SpipeData.instance().userDecoration)
            }
        }
    }

    fun fetchUserUrl(userId : Long, url : String?) {
        if (PatchProxy.isSupport(arrayOf(userId, url), this, changeQuickRedirect, false, 44670, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(userId, url), this, changeQuickRedirect, false, 44670, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)
            return
        }

        // Ids of zero or below are ignored entirely: nothing is cached, fetched or notified.
        if (userId <= 0) {
            return
        }

        // Eviction runs before the insert, so at 1000 entries the map drops to 900 and then holds
        // 901.
        if (isValidUrl(url)) {
            clearDirtyCache()
            userDecorationMap.put(userId, url!!)
        }

        // Example: url "a" is cached and listeners are told "a" at once. A null url with nothing
        // cached triggers a network fetch instead, and listeners hear about it only when the reply
        // arrives.
        if (isLocalUrlIsValid(userId)) {
            notifyListeners(userId, userDecorationMap.get(userId)!!)
        }else {
            clearDirtyCache()
            getUserDecorationUrl(userId)
        }
    }

    fun updateLocalUserDecorationUrl(userId : Long, url: String?) {
        if (PatchProxy.isSupport(arrayOf(userId, url), this, changeQuickRedirect, false, 44671, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(userId, url), this, changeQuickRedirect, false, 44671, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)
            return
        }

        // Unlike fetchUserUrl, this neither evicts nor notifies, so listeners keep the old value
        // until something else broadcasts.
        if (StringUtils.isEmpty(url)) {
            userDecorationMap.remove(userId)
        }else {
            userDecorationMap.put(userId, url!!)
        }
    }

    fun getLocalUserDecorationUrl(userId: Long) : String? {
        return if (PatchProxy.isSupport(arrayOf(userId), this, changeQuickRedirect, false, 44672, arrayOf(java.lang.Long.TYPE), java.lang.String::class.java)) {
            PatchProxy.accessDispatch(arrayOf(userId), this, changeQuickRedirect, false, 44672, arrayOf(java.lang.Long.TYPE), java.lang.String::class.java) as String?
        } else userDecorationMap.get(userId)
    }

    private fun isValidUrl(url : String?) : Boolean {
        return if (PatchProxy.isSupport(arrayOf(url), this, changeQuickRedirect, false, 44673, arrayOf(java.lang.String::class.java), java.lang.Boolean.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(url), this, changeQuickRedirect, false, 44673, arrayOf(java.lang.String::class.java), java.lang.Boolean.TYPE) as Boolean
        } else !StringUtils.isEmpty(url)
    }

    /**
     * A key mapped to an empty string counts the same as a missing key, so fetchUserUrl requests
     * it again.
     */
    private fun isLocalUrlIsValid(userId : Long) : Boolean {
        return if (PatchProxy.isSupport(arrayOf(userId), this, changeQuickRedirect, false, 44674, arrayOf(java.lang.Long.TYPE), java.lang.Boolean.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(userId), this, changeQuickRedirect, false, 44674, arrayOf(java.lang.Long.TYPE), java.lang.Boolean.TYPE) as Boolean
        } else userDecorationMap.containsKey(userId) && !StringUtils.isEmpty(userDecorationMap.get(userId))
    }

    private fun getUserDecorationUrl(userId : Long) {
        if (PatchProxy.isSupport(arrayOf(userId), this, changeQuickRedirect, false, 44675, arrayOf(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(userId), this, changeQuickRedirect, false, 44675, arrayOf(java.lang.Long.TYPE), Void.TYPE)
            return
        }

        // When the ornament switch in the app settings is off, no request is made and a cache miss
        // in fetchUserUrl goes unanswered.
        if (!AppData.inst().appSettings.isOrnamentSwitchOpen()) {
            return
        }

        val api : IUserDecorationApi = RetrofitUtils
                .createOkService("https://api.example", IUserDecorationApi::class.java)
        // The callback carries userId so the reply is cached under the requested id. enqueue
        // returns at once, and the result arrives later in onResponse.
        var callBack = UserDecorationCallback(userId)
        api.getDecoration(userId).enqueue(callBack)
    }

    fun registerListener(listener : DecorationListener) {
        if (PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 44676, arrayOf(DecorationListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 44676, arrayOf(DecorationListener::class.java), Void.TYPE)
            return
        }

        // Backed by a HashSet, so registering the same listener twice leaves a single
        // registration.
        decorationListenerList.add(listener)
    }

    fun unregisterListener(listener : DecorationListener) {
        if (PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 44677, arrayOf(DecorationListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 44677, arrayOf(DecorationListener::class.java), Void.TYPE)
            return
        }

        decorationListenerList.remove(listener)
    }

    fun notifyListeners(userId : Long, url : String) {
        if (PatchProxy.isSupport(arrayOf(userId, url), this, changeQuickRedirect, false, 44678, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(userId, url), this, changeQuickRedirect, false, 44678, arrayOf(java.lang.Long.TYPE, java.lang.String::class.java), Void.TYPE)
            return
        }

        // Listeners are called synchronously on the calling thread, in HashSet iteration order,
        // which is unspecified.
        for (listener in decorationListenerList) {
            listener.onDecorationLoaded(userId, url)
        }
    }

    // Evicts the 100 oldest entries once the cache reaches MAP_SIZE
    private fun clearDirtyCache() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 44679, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 44679, arrayOf(), Void.TYPE)
            return
        }

        if (userDecorationMap.size < MAP_SIZE) {
            return
        }

        // Keys are gathered first and removed in a second loop, because removing from the map
        // while iterating its entries would throw ConcurrentModificationException.
        for (entity in userDecorationMap.entries) {
            clearList.add(entity.key)
            if (clearList.size == 100) {
                break
            }
        }

        for (key in clearList) {
            userDecorationMap.remove(key)
        }
        clearList.clear()
    }

    /**
     * Receives the user id and URL for each broadcast from fetchUserUrl, onAccountRefresh and
     * UserDecorationCallback.
     */
    interface DecorationListener {
        fun onDecorationLoaded(userId : Long, url : String)
    }
}
