/*
 * Serializable bundle of the values a detail page is opened with, plus a set of string key
 * constants. DETAIL_INIT_DATA lives in the companion and is shared across the process. The other
 * keys are instance vals, so each object carries and serializes its own copy. Both accessors of
 * DETAIL_INIT_DATA and the setters of the two strings can be redirected through PatchProxy.
 */
package com.ss.android.ugc.detail.detail.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

/**
 * 详情页需要的数据bundle
 */
class DetailInitDataEntity : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A var, so any caller can reassign this key for the whole process; the getter can also
         * return a patched value instead of the field.
         */
        var DETAIL_INIT_DATA: String = "detail_init_data"
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 54089, arrayOf<Class<*>>(), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54089, arrayOf<Class<*>>(), String::class.java) as String
                }
                return field
            }
            set(value) {
                if (PatchProxy.isSupport(arrayOf<Any>(value), this,
                                changeQuickRedirect, false, 54090,
                                arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(value), this,
                            changeQuickRedirect, false, 54090,
                            arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                field = value
            }
    }


    /**
     * Instance fields despite their upper-case names; Java serialization writes them with each
     * object, since they are neither static nor transient.
     */
    val MEDIA_ID: String = "media_id"

    val DETAIL_TYPE: String = "detail_type"

    val REQUEST_ID: String = "request_id"

    val COVER_INFO: String = "image_info"

    val CATEGORY_NAME: String = "category_name"

    val ENTER_FROM: String = "enter_from"

    val LIST_ENTRANCE: String = "list_entrance"

    val SOURCE_FROM: String = "source_from"

    val OPEN_URL: String = "open_url"

    /**
     * Starts at -1 until assigned.
     */
    var mediaId: Long = -1

    var detailType: Long = 3

    /**
     * Empty by default; when a patch is registered, the setter skips the assignment.
     */
    var hotsoonSubTabName: String = ""
        set(value) {
            if(PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false,54087, arrayOf(String::class.java), Void.TYPE))
            {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 54087, arrayOf(String::class.java), Void.TYPE);
                return
            }
            field = value
        }

    var openUrl: String = ""
        set(value) {
            if(PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false,54088,
                            arrayOf(String::class.java), Void.TYPE))
            {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false,54088,
                        arrayOf(String::class.java), Void.TYPE);
                return
            }
            field = value;
        }

    /**
     * 是否在火山tab
     */
    var isOnHotsoonTab = true

    /**
     * 评论展示类型
     */
    var showCommentType = 0
}
