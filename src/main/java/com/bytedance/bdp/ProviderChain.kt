/*
 * Loads a card template from several template sources in priority order and reports one success or
 * failure. loadTemplate first checks a package cache, then asks every source synchronously. Only
 * if all of them return null does it link one ProviderLoadTask per source, so each source is asked
 * asynchronously in turn and a null result starts the next. Results reach the caller through
 * TaskExecutor.postTask.
 */
package com.bytedance.bdp

import com.bytedance.bdp.OneCardLoader.LoadCallback
import java.util.Comparator
import java.util.LinkedList

class ProviderChain(providers: List<TemplateSource>) : OneCardLoader {

    private val providers = LinkedList<TemplateSource>()
    private val fetchStrategy: CardKeyBuilder = CardKeyBuilder()

    private val templateCache = ResourcePackageCache()

    init {
        this.providers.addAll(providers)
        if (this.providers.size > 1) {
            // Sorts descending by type, so sources with types 1, 3, 2 are kept as 3, 2, 1; both
            // passes in loadFromProviders use this order.
            this.providers.sortWith(PriorityComparator())
        }
    }

    /**
     * 链式调用ProviderProviderChain递归地执行下一个ProviderChain
     */
    class ProviderLoadTask(
        private val groupId: String,
        private val cardId: String,
        private val options: ExtrasHolder?,
        private val provider: TemplateSource,
        private val callback: LoadCallback?
    ) : TemplateCallback {

        /**
         * Null on the last task, so a null result there becomes onFailure.
         */
        private var next: ProviderLoadTask? = null

        override fun onTemplateLoaded(template: ResourcePackage?) {
            val execNext = { task: ProviderLoadTask ->
                task.provider.loadTemplateAsync(task.groupId, task.cardId, task.options, task)
            }
            if (template != null) {
                callback?.onSuccess(template)
            } else {
                // Starts the next task's source with that task as its callback, so the chain
                // advances one source per null result.
                next?.let { execNext.invoke(it) } ?: run { callback?.onFailure() }
            }
        }

        /**
         * Starts this task's own source; only the chain head is started this way, and later tasks
         * start from onTemplateLoaded.
         */
        fun tryNextProvider() {
            provider.loadTemplateAsync(groupId, cardId, options, this)
        }

        fun setNext(task: ProviderLoadTask) {
            next = task
        }
    }

    private class PriorityComparator<T>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Compares o2 to o1, which gives descending type order; both arguments must be
            // TemplateSource or the cast throws.
            return (o2 as TemplateSource).type.compareTo((o1 as TemplateSource).type)
        }
    }

    private fun loadFromProviders(
        groupId: String,
        cardId: String,
        options: ExtrasHolder?,
        callback: LoadCallback?
    ) {
        // Null options count as enabled; only enabled set to false skips the cache.
        val preload = options?.enabled ?: true
        val cardKey = fetchStrategy.buildCardKey(groupId, cardId, options)
        val pkg = if (preload) {
            templateCache.getPackage(cardKey)
        } else {
            null
        }
        pkg?.let {
            callback?.onSuccess(it)
            return
        }

        for (provider in providers) {
            val template = provider.getTemplateGroup(groupId, cardId, options)
            if (template != null) {
                callback?.onSuccess(template)
                return
            }
        }

        var head: ProviderLoadTask? = null
        var current: ProviderLoadTask? = null
        for (provider in providers) {
            val providerLoadTask = ProviderLoadTask(groupId, cardId, options, provider, callback)
            // Sets head on the first iteration only; each later task is linked from the previous
            // one.
            head ?: run { head = providerLoadTask }
            current?.setNext(providerLoadTask)
            current = providerLoadTask
        }
        head?.tryNextProvider()
    }

    override fun loadTemplate(
        groupId: String,
        cardId: String,
        options: ExtrasHolder?,
        callback: LoadCallback?
    ) {
        // The caller's callback is reached only through TaskExecutor.postTask, never directly from
        // a source.
        TaskExecutor.removeTask {
            loadFromProviders(groupId, cardId, options, object : LoadCallback{
                override fun onSuccess(template: ResourcePackage) {
                    TaskExecutor.postTask {
                        callback?.onSuccess(template)
                    }
                }

                override fun onFailure() {
                    TaskExecutor.postTask {
                        callback?.onFailure()
                    }
                }
            })
        }
    }

    override fun prefetchGroups(groupIds: List<String>, options: ExtrasHolder?) {
        // Loops over sources on the outside and groups on the inside; with a null callback the
        // parsed configs are not passed back.
        TaskExecutor.removeTask {
            providers.forEach {
                groupIds.forEach { groupId ->
                    it.fetchAndLoadGroupConfig(groupId, options, null)
                }
            }
        }
    }
}
