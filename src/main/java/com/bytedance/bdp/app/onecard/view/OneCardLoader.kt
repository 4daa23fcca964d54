/*
 * Wraps the template manager's asynchronous load. It requests a template by the entity's group id,
 * card id and extras, and reports success or failure to OneCardEventReporter before calling the
 * caller's LoadCallback. On success it derives the version, latest flag and target from the first
 * ConfigOptions among the template's info extras.
 */
package com.bytedance.bdp.app.onecard.view

import com.bytedance.bdp.ConfigOptions
import com.bytedance.bdp.OneCardEventReporter
import com.bytedance.bdp.OneCardUriEntity
import com.bytedance.bdp.ResourcePackage
import com.bytedance.bdp.OneCardLoader as TemplateManager
import com.bytedance.bdp.appbase.base.log.BdpLogger

/**
 * 对[TemplateManager]进行封装，依赖参数[OneCardUriEntity]进行配置
 */
internal object OneCardLoader {

    interface LoadCallback {
        fun onLoadSucceeded(template: ResourcePackage, version: String, isLatest: Boolean, target: String)
        fun onLoadFailed()
    }

    fun loadTemplate(templateManager: TemplateManager, entity: OneCardUriEntity, callback: LoadCallback) {
        // Taken before the request, so the reported cost covers the whole fetch: a start at 1000
        // ms and a finish at 1250 ms gives 250.
        val startTime = System.currentTimeMillis()
        templateManager.loadTemplate(entity.groupId, entity.cardId, entity.extras, object : TemplateManager.LoadCallback {
            override fun onSuccess(template: ResourcePackage) {

                BdpLogger.d("OneCardApp", "bdlnyx load template success")

                // Null if info or extras is missing or holds no ConfigOptions; the version is then
                // empty, isLatest false and target "current".
                val value = template.info?.extras?.mapNotNull { it as? ConfigOptions }?.firstOrNull()
                val version = value?.name ?: ""
                val cost = System.currentTimeMillis() - startTime

                OneCardEventReporter.instance.reportTemplateObtainSuccess(
                    entity.groupId,
                    entity.cardId,
                    version,
                    cost
                )
                callback.onLoadSucceeded(template, version, value?.isEnabled ?: false, value?.tag ?: "current")
                return
            }

            override fun onFailure() {

                BdpLogger.d("OneCardApp", "bdlnyx load template fail")

                OneCardEventReporter.instance.reportTemplateObtainFail(
                    entity.groupId,
                    entity.cardId,
                    "fetch fail"
                )
                callback.onLoadFailed()
            }
        })
    }

}
