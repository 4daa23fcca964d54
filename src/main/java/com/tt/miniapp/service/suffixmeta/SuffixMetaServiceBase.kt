package com.tt.miniapp.service.suffixmeta

import com.bytedance.bdp.BaseAppContext
import com.bytedance.bdp.appbase.base.ApiBase
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The key the app context registers its suffix-meta service under (SuffixMetaOwner). Subscribers
 * (the more-games manager) are told the app's suffix meta once it is known, or why it is not.
 */
abstract class SuffixMetaServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    interface SuffixMetaListener {
        fun onError(error: String)

        fun onSuccess(result: SuffixMetaEntity?)
    }

    private val listeners = CopyOnWriteArrayList<SuffixMetaListener>()

    fun subscribe(listener: SuffixMetaListener) {
        listeners.add(listener)
    }

    fun unsubscribe(listener: SuffixMetaListener) {
        listeners.remove(listener)
    }
}
