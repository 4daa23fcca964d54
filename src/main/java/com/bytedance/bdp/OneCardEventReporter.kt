/*
 * Reports analytics events about card schema opening, template fetching and rendering,
 * verification requests and mini-app navigation. Each public method puts its arguments into a
 * mutable map under fixed keys and passes it, with a fixed event name, to sendEvent. sendEvent
 * adds the shared fields, copies the map into a JSONObject and reports it through the
 * AdClickService from BdpManager. The object keeps no state between calls apart from its
 * constants.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.event.BdpAppEventConstant
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONException
import org.json.JSONObject

object OneCardEventReporter {
    /**
     * Returns this same object.
     */
    val instance get() = this

    fun reportSchemaOpenFail(schema: String, reason: String) {
        val data = mutableMapOf<String, Any>(
            "schema" to schema,
            "reason" to reason
        )
        sendEvent("oc_schema_open_fail", data)
    }

    fun reportSchemaOpenSuccess(schema: String, groupId: String, cardId: String) {
        val data = mutableMapOf<String, Any>(
            "schema" to schema,
            "group_id" to groupId,
            "card_id" to cardId
        )
        sendEvent("oc_schema_open_success", data)
    }

    fun reportTemplateObtainStart(groupId: String, cardId: String) {
        sendEvent("oc_template_obtain_start", mutableMapOf(
            "group_id" to groupId,
            "card_id" to cardId
        ))
    }

    /**
     * The duration is sent as a Long under "duration", unlike the render events, which send an Int
     * under "count".
     */
    fun reportTemplateObtainSuccess(
        groupId: String,
        cardId: String,
        verifyUrl: String,
        duration: Long
    ) {
        sendEvent(
            "oc_template_obtain_success",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "verify_url" to verifyUrl,
                "duration" to duration
            )
        )
    }

    fun reportTemplateObtainFail(groupId: String, cardId: String, reason: String) {
        sendEvent(
            "oc_template_obtain_fail",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "reason" to reason,
            )
        )
    }

    fun reportTemplateRenderStart(groupId: String, cardId: String) {
        sendEvent(
            "oc_template_render_start",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId
            )
        )
    }

    /**
     * The duration argument is sent under the key "count", not "duration".
     */
    fun reportTemplateRenderSuccess(groupId: String, cardId: String, duration: Int) {
        sendEvent(
            "oc_template_render_success",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "count" to duration
            )
        )
    }

    /**
     * Uses the same keys as the render-success event but a different event name.
     */
    fun reportTemplateRenderUpdate(groupId: String, cardId: String, duration: Int) {
        sendEvent(
            "oc_template_render_update",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "count" to duration
            )
        )
    }

    fun reportTemplateRenderError(groupId: String, cardId: String, reason: String, duration: Int) {
        sendEvent(
            "oc_template_render_error",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "reason" to reason,
                "count" to duration
            )
        )
    }

    fun reportTemplateRenderFirstScreen(groupId: String, cardId: String) {
        sendEvent(
            "oc_template_render_firstscreen",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId
            )
        )
    }

    fun reportVerifyReqStart(groupId: String, cardId: String, verifyUrl: String, sourceUrl: String) {
        sendEvent(
            "oc_api_verifyreq_start",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "verify_url" to verifyUrl,
                "source_url" to sourceUrl
            )
        )
    }

    fun reportVerifyReqSuccess(
        groupId: String,
        cardId: String,
        verifyUrl: String,
        sourceUrl: String,
        duration: Long
    ) {
        sendEvent(
            "oc_api_verifyreq_success",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "verify_url" to verifyUrl,
                "source_url" to sourceUrl,
                "duration" to duration
            )
        )
    }

    /**
     * The errno argument is sent under the key "err_no".
     */
    fun reportVerifyReqFail(
        groupId: String,
        cardId: String,
        verifyUrl: String,
        sourceUrl: String,
        reason: String,
        errno: Int
    ) {
        sendEvent(
            "oc_api_verifyreq_fail",
            mutableMapOf<String, Any>(
                "group_id" to groupId,
                "card_id" to cardId,
                "verify_url" to verifyUrl,
                "source_url" to sourceUrl,
                "reason" to reason,
                "err_no" to errno
            )
        )
    }

    fun reportNaviMiniAppCall(groupId: String, cardId: String, scene: String) {
        sendEvent(
            "oc_api_naviminiapp_call",
            mutableMapOf<String, Any>(

                "group_id" to groupId,
                "card_id" to cardId,
                "scene" to scene
            )
        )
    }

    /**
     * Sent with every event as "onecard_sdk_version".
     */
    private val DEF_VERSION: String = "1.2.0"

    /**
     * Adds fields to the caller's map in place. The three shared keys overwrite any entries with
     * the same names, so a caller's "region" is always replaced by "cn".
     */
    private fun sendEvent(event: String, data: MutableMap<String, Any>) {
        data["_param_for_special"] = BdpAppEventConstant.MICRO_APP
        data["onecard_sdk_version"] = DEF_VERSION
        // 默认为国内
        data["region"] = "cn"

        val jsonObj = JSONObject()
        // If a put throws JSONException, the loop stops and the exception is ignored. The object
        // built so far is still reported, without the remaining entries.
        try {
            data.entries.forEach { jsonObj.put(it.key, it.value) }
        } catch (exception: JSONException) {
        }
        // The event is reported on the calling thread, with no check on the service returned.
        val swan = BdpManager.getInst().getService(AdClickService::class.java)
        swan.reportEvent(event, jsonObj)

    }
}
