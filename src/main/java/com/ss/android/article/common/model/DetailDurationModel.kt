/*
 * Holds the identifiers, source labels and elapsed duration of one detail-page visit, together
 * with a set of string keys under which such values can be named. Each write to a String property
 * is routed through Robust's PatchProxy before the value is stored, and each read of a key
 * constant goes through the same check, so a loaded patch can replace those accessors. The Long,
 * Int and Boolean fields are plain storage with no hook. All hooks read the one shared
 * changeQuickRedirect in the companion, so its value affects every instance at once.
 */
package com.ss.android.article.common.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A fresh instance has zero ids, empty strings and false, so it carries no nulls; callers fill it
 * field by field, and nothing here checks that any field was set.
 */
class DetailDurationModel {
    var groupId: Long = 0
    var itemId: Long = 0
    /**
     * The property is a non-null String, so Kotlin callers cannot store null here, and the
     * starting value is the empty string.
     */
    var enterFrom = ""
        set(value) {
            // The setter passes the new value and its declared type, String, to PatchProxy; when
            // isSupport returns true, accessDispatch takes over the whole setter.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 42862, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 42862, arrayOf(String::class.java), Void.TYPE)
                // Returning here leaves the dispatched code alone to decide the outcome, and the
                // backing field keeps its old value unless that code writes it.
                return
            }
            // This assignment runs only when no patch claims this setter, which is the normal
            // path.
            field = value
        }
    /**
     * This setter has the same guarded shape as enterFrom and differs only in the number passed to
     * PatchProxy.
     */
    var categoryName = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 42863, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 42863, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
    var logPb = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 42864, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 42864, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
    /**
     * This field has no patch hook, unlike the String properties around it, so every write lands
     * directly.
     */
    var linkPosition: Int = 0

    var answerId: Long = 0
    var questionId: Long = 0
    /**
     * This id is held as a String while answerId is a Long, so the two cannot be swapped without a
     * conversion.
     */
    var enterFromAnswerId = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 42865, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 42865, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }

    var parentEnterFrom = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 42866, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 42866, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
    /**
     * This class never computes the duration and enforces no unit for it; it only stores what a
     * caller assigns.
     */
    var duration: Long = 0

    var isInDetailFromApn: Boolean = false

    /**
     * Because the companion is named Constant, Java code reaches the keys through
     * DetailDurationModel.Constant and its getters.
     */
    companion object Constant {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Each key getter calls PatchProxy with an empty argument array and String as its return
         * type; unless a patch claims the getter, the stored literal is returned.
         */
        val PARAMS_ENTERFROM_ANSWERID: String = "enterfrom_answerid"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42867, arrayOfNulls<Class<*>>(0), String::class.java)) {
                // The dispatched result is cast with as String, so a patch that returns null or a
                // non-String throws here instead of yielding a key.
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42867, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_ENTER_FROM: String = "enter_from"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42868, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42868, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_GROUP_ID: String = "group_id"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42869, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42869, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_ITEM_ID: String = "item_id"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42870, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42870, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_PARENT_ENTERFROM: String = "parent_enterfrom"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42871, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42871, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_ANSID: String = "ansid"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42872, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42872, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_QID: String = "qid"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42873, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42873, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        /**
         * The keys are fixed literals, so changing one changes the name every caller receives
         * unless a patch overrides that getter.
         */
        val PARAMS_CATEGORY_NAME: String = "category_name"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42874, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42874, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_STAY_TIME: String = "stay_time"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42875, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42875, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_LINK_POSITION: String = "link_position"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42876, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42876, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_GROUP_ID_FIRST: String = "group_id_first"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42877, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42877, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_STAY_TIME_ALL: String = "stay_time_all"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42878, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42878, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_LINK_CNT: String = "link_cnt"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42879, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42879, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        val PARAMS_LINK_LIST: String = "link_list"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42880, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42880, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field

        /**
         * This last key uses the same guarded getter as the others, and reads fall back to the
         * literal whenever no patch claims the getter.
         */
        val PARAMS_LOG_PB: String = "log_pb"
            get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42881, arrayOfNulls<Class<*>>(0), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 42881, arrayOfNulls<Class<*>>(0), String::class.java) as String
            } else field
    }
}
