/*
 * Plugs a reader module into the reader that adds an ad paging step and passes pause and resume on
 * to the reward-video component. The factory builds a new ExcitingAdLine on each createModule
 * call. The module's attach looks up RewardVideoManager from the client and keeps it. onPause and
 * onResume forward to it, and detach drops it, so attach must come before the forwarding does
 * anything. Every method first asks PatchProxy whether a replacement is registered under its own
 * numeric id, and if one is, runs that instead of the body.
 */
package com.bytedance.novel.pangolin.commercialize.main

import com.bytedance.novel.base.ReaderModule
import com.bytedance.novel.base.ReaderModuleFactory
import com.bytedance.novel.proguard.AdPagingProcessor
import com.bytedance.novel.proguard.PagingProcessor
import com.bytedance.novel.proguard.ReaderClient
import com.bytedance.novel.proguard.RewardVideoManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Factory whose only output is ExcitingAdLine; it holds no state of its own beyond the shared
 * redirect field.
 */
class ExcitingAdLineFactory: ReaderModuleFactory() {
    companion object {
        @field:JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createModule(): ReaderModule {
        // If isSupport reports a replacement for id 14660, accessDispatch runs it and its result,
        // cast to ReaderModule, is returned instead of a new ExcitingAdLine.
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                14660,
                arrayOfNulls<Class<*>>(0),
                ReaderModule::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                14660,
                arrayOfNulls(0),
                ReaderModule::class.java
            ) as ReaderModule
        }
        // A fresh instance per call, so two modules never share a rewardClient.
        return ExcitingAdLine()
    }

    /**
     * Reader module whose state is the reward-video component it fetched at attach time.
     */
    class ExcitingAdLine : ReaderModule() {
        companion object {
            @field:JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Null until attach and again after detach; the ?. calls in onPause and onResume make them
         * no-ops while it is null.
         */
        private var rewardClient: RewardVideoManager? = null

        override fun attach(client: ReaderClient) {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(client),
                    this,
                    changeQuickRedirect,
                    false,
                    14661,
                    arrayOf<Class<*>>(ReaderClient::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any>(client),
                    this,
                    changeQuickRedirect,
                    false,
                    14661,
                    arrayOf<Class<*>>(ReaderClient::class.java),
                    Void.TYPE
                )
                return
            }
            // The base class attaches first, then the component is looked up from the same client;
            // if the guard above dispatched, neither step happens here.
            super.attach(client)
            rewardClient = client.getComponent(RewardVideoManager::class.java)
        }

        override fun addPagingProcessors(pagingProcessorList: ArrayList<PagingProcessor>) {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(pagingProcessorList),
                    this,
                    changeQuickRedirect,
                    false,
                    14662,
                    arrayOf<Class<*>>(java.util.ArrayList::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any>(pagingProcessorList),
                    this,
                    changeQuickRedirect,
                    false,
                    14662,
                    arrayOf<Class<*>>(java.util.ArrayList::class.java),
                    Void.TYPE
                )
                return
            }
            // Base processors are added before the ad processor, so AdPagingProcessor always ends
            // up after them in list order, e.g. a list holding [A] becomes [A, base...,
            // AdPagingProcessor].
            super.addPagingProcessors(pagingProcessorList)
            pagingProcessorList.add(AdPagingProcessor())
        }

        override fun onPause() {
            if (PatchProxy.isSupport(
                    arrayOfNulls<Any>(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14663,
                    arrayOfNulls<Class<*>>(0),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14663,
                    arrayOfNulls(0),
                    Void.TYPE
                )
                return
            }
            super.onPause()
            // Forwards the pause only when attach has stored a component.
            rewardClient?.onPause()
        }

        override fun onResume() {
            if (PatchProxy.isSupport(
                    arrayOfNulls<Any>(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14664,
                    arrayOfNulls<Class<*>>(0),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14664,
                    arrayOfNulls(0),
                    Void.TYPE
                )
                return
            }
            super.onResume()
            // Mirrors onPause: super first, then the component if one is held.
            rewardClient?.onResume()
        }

        override fun detach() {
            if (PatchProxy.isSupport(
                    arrayOfNulls<Any>(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14665,
                    arrayOfNulls<Class<*>>(0),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14665,
                    arrayOfNulls(0),
                    Void.TYPE
                )
                return
            }
            super.detach()
            // Clearing the reference after super.detach stops later pause or resume calls from
            // reaching the component.
            rewardClient = null
        }
    }
}
