/*
 * Records how long the user stays on each detail page in one reading chain and reports the chain
 * as a single stay_page_link event. A shared instance from inst() keeps two stacks: the main link
 * stack, and a second stack used while isFromApn is set. startRecord enables saving, and
 * setIsFromApn chooses where saveDetailDuration puts each model. mocDetailEvent sends the main
 * stack through onEvent and makeLinkList, then resets all state. Outside the isFromApn mode,
 * consecutive visits to the same article are merged by adding their durations instead of adding a
 * new link.
 */
package com.ss.android.article.base.manager

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.common.model.DetailDurationModel
import com.ss.android.calendar.applog.AppLogNewUtils
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DetailEventManager private constructor() {

    /**
     * Holder object; the single instance is created on first access to Inner, which inst()
     * triggers.
     */
    private object Inner {
        val single = DetailEventManager()
    }

    private val mDetailDurationModels: LinkedList<DetailDurationModel> = LinkedList<DetailDurationModel>()//入口位置的栈
    private val mDetailFromAPNDurationModels: LinkedList<DetailDurationModel> = LinkedList<DetailDurationModel>()//临时省流栈
    /**
     * isStart gates saveDetailDuration, and isFromApn routes models to the second stack; resetData
     * clears both.
     */
    private var isStart: Boolean = false
    private var isFromApn: Boolean = false


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG = DetailEventManager::class.java.name

        fun inst(): DetailEventManager {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 41192, arrayOf<Class<*>>(), DetailEventManager::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 41192, arrayOf<Class<*>>(), DetailEventManager::class.java) as DetailEventManager
            }
            return Inner.single
        }

    }

    /**
     * Runs after the property initializers above, so both lists already exist; it leaves the
     * manager stopped until startRecord.
     */
    init {
        resetData(mDetailDurationModels, mDetailFromAPNDurationModels)
    }

    /**
     * 存储模型
     * @param detailDurationModel
     */
    fun saveDetailDuration(detailDurationModel: DetailDurationModel) {
        if (PatchProxy.isSupport(arrayOf<Any>(detailDurationModel), this, changeQuickRedirect, false, 41186, arrayOf<Class<*>>(DetailDurationModel::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(detailDurationModel), this, changeQuickRedirect, false, 41186, arrayOf<Class<*>>(DetailDurationModel::class.java), Void.TYPE)
            return
        }
        if (mDetailDurationModels == null || mDetailFromAPNDurationModels == null) {
            ExceptionMonitor.ensureNotReachHere("DetailEventManager : mDetailDurationModels == null")
            return
        }
        // Models saved before startRecord, or after mocDetailEvent has reset isStart, are dropped.
        if (isStart) {
            // The flag is stamped before routing; makeLinkList later leaves out models whose flag
            // is true.
            detailDurationModel.isInDetailFromApn = isFromApn
            if (mDetailDurationModels.size > 0) {
                val lastModel = mDetailDurationModels.last
                if (lastModel.groupId == detailDurationModel.groupId) {//与栈顶是同一篇文章的情况
                    // The palindrome check runs on the second stack before the new model is added.
                    // Example: the main stack ends with A, the flag is set and the second stack is
                    // empty. Saving A puts it on the second stack, because an empty list is not a
                    // palindrome. Saving A again finds [A], which is a palindrome, so the flag is
                    // turned off, A becomes a new main link and the second stack is emptied.
                    if (isFromApn) {
                        //根据当前的APN类型决定存储的栈
                        if (isPalindrome(mDetailFromAPNDurationModels)) {//是回文的话，需要关闭流量标示

                            isFromApn = false
                            detailDurationModel.isInDetailFromApn = false
                            mDetailDurationModels.add(detailDurationModel)
                            mDetailFromAPNDurationModels.clear()

                        } else {
                            mDetailFromAPNDurationModels.add(detailDurationModel)
                        }
                    } else {//直接合并时长
                        // No new link is added: the returning visit's time is folded into the last
                        // one, so the link count stays the same.
                        lastModel.duration = lastModel.duration + detailDurationModel.duration

                    }

                } else {

                    // A different article becomes a new entry on whichever stack the flag selects.
                    if (isFromApn) {
                        //根据当前的APN类型决定存储的栈
                        mDetailFromAPNDurationModels.add(detailDurationModel)
                    } else {
                        mDetailDurationModels.add(detailDurationModel)
                    }

                }

            } else {//栈空，并不是流量状态的情况，直接添加
                // With an empty main stack, a model saved while the flag is set is kept nowhere.
                if (!isFromApn)
                    mDetailDurationModels.add(detailDurationModel)

            }

        }

    }

    /**
     * Compares group ids from both ends toward the middle; an empty list gives false and a single
     * entry gives true. Example: ids [5, 7, 5] pass, while [5, 7] fail at the first pair.
     */
    private fun isPalindrome(list: LinkedList<DetailDurationModel>): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(list), this, changeQuickRedirect, false, 41187, arrayOf<Class<*>>(LinkedList::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(list), this, changeQuickRedirect, false, 41187, arrayOf<Class<*>>(LinkedList::class.java), Boolean::class.java) as Boolean
        }

        if (list.isEmpty()) {

            return false
        }
        val len = list.size


        for (i in 0 until len) {

            // Stops once the indexes cross; for len 4 the pairs checked are (0,3) and (1,2), and
            // then i = 2 breaks.
            if (i > len - i - 1) {
                break

            }

            if (list[i].groupId != list[len - i - 1].groupId) {
                return false
            }

        }


        return true

    }

    /**
     * 生成进入等事件并且置空数据
     */
    @Throws(JSONException::class)
    fun mocDetailEvent() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 41188, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 41188, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (mDetailDurationModels == null || mDetailFromAPNDurationModels == null) {
            ExceptionMonitor.ensureNotReachHere("DetailEventManager : mocDetailEvent mDetailDurationModels == null")
            return
        }
        // onEvent reads the first element, so it runs only on a non-empty stack. The reset below
        // happens either way and ends the session.
        if (mDetailDurationModels.size > 0) {
            onEvent(mDetailDurationModels)
        }

        resetData(mDetailDurationModels, mDetailFromAPNDurationModels)


    }

    /**
     * The parameters shadow the fields of the same names, and both callers pass those fields.
     * Clearing isStart means startRecord must be called again.
     */
    private fun resetData(mDetailDurationModels: LinkedList<DetailDurationModel>?, mDetailFromAPNDurationModels: LinkedList<DetailDurationModel>?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(mDetailDurationModels, mDetailFromAPNDurationModels), this, changeQuickRedirect, false, 41189, arrayOf<Class<*>>(LinkedList::class.java, LinkedList::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(mDetailDurationModels, mDetailFromAPNDurationModels), this, changeQuickRedirect, false, 41189, arrayOf<Class<*>>(LinkedList::class.java, LinkedList::class.java), Void.TYPE)
            return
        }

        if (mDetailDurationModels != null) {
            mDetailDurationModels.clear()

        }
        if (mDetailFromAPNDurationModels != null) {
            mDetailFromAPNDurationModels.clear()

        }
        isStart = false
        isFromApn = false

    }

    @Throws(JSONException::class)
    private fun onEvent(mDetailDurationModels: LinkedList<DetailDurationModel>) {
        if (PatchProxy.isSupport(arrayOf<Any>(mDetailDurationModels), this, changeQuickRedirect, false, 41190, arrayOf<Class<*>>(LinkedList::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(mDetailDurationModels), this, changeQuickRedirect, false, 41190, arrayOf<Class<*>>(LinkedList::class.java), Void.TYPE)
            return
        }
        // Total stay is summed over every model in the list, and the link count is the list size;
        // both include any model that makeLinkList leaves out.
        var json: JSONObject = JSONObject()
        val durationTimes = mDetailDurationModels.map { it.duration }

        val totalDurationTimes = durationTimes.sum()

        val jsLinks: JSONArray = makeLinkList(mDetailDurationModels)

        val groupIdFirst = mDetailDurationModels.first.groupId

        // The link array is stored as its JSON string rather than as a nested array.
        json.put(DetailDurationModel.Constant.PARAMS_LINK_LIST, jsLinks.toString())
        json.put(DetailDurationModel.Constant.PARAMS_GROUP_ID_FIRST, groupIdFirst)
        json.put(DetailDurationModel.Constant.PARAMS_STAY_TIME_ALL, totalDurationTimes)
        json.put(DetailDurationModel.Constant.PARAMS_LINK_CNT, mDetailDurationModels.size)
        AppLogNewUtils.onEventV3("stay_page_link", json)

    }

    @Throws(JSONException::class)
    private fun makeLinkList(mDetailDurationModels: LinkedList<DetailDurationModel>): JSONArray {
        if (PatchProxy.isSupport(arrayOf<Any>(mDetailDurationModels), this, changeQuickRedirect, false, 41191, arrayOf<Class<*>>(LinkedList::class.java), JSONArray::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(mDetailDurationModels), this, changeQuickRedirect, false, 41191, arrayOf<Class<*>>(LinkedList::class.java), JSONArray::class.java) as JSONArray
        }
        val jsLinkList: JSONArray = JSONArray()

        // A 1-based position that counts only models written out, so positions stay consecutive
        // when flagged models are skipped; the same value is also stored back on the model.
        var i = 0

        mDetailDurationModels.forEach {
            if (!it.isInDetailFromApn) {
                var json: JSONObject = JSONObject()
                json.put(DetailDurationModel.Constant.PARAMS_GROUP_ID, it.groupId)
                json.put(DetailDurationModel.Constant.PARAMS_ITEM_ID, it.itemId)

                // Empty strings and zero question or answer ids are left out of the entry rather
                // than sent as blank values.
                if (!StringUtils.isEmpty(it.enterFrom)) {
                    json.put(DetailDurationModel.Constant.PARAMS_ENTER_FROM, it.enterFrom)
                }

                if (!StringUtils.isEmpty(it.categoryName)) {
                    json.put(DetailDurationModel.Constant.PARAMS_CATEGORY_NAME, it.categoryName)
                }

                json.put(DetailDurationModel.Constant.PARAMS_STAY_TIME, it.duration)


                if (!StringUtils.isEmpty(it.logPb)) {
                    json.put(DetailDurationModel.Constant.PARAMS_LOG_PB, it.logPb)
                }

                if (!StringUtils.isEmpty(it.enterFromAnswerId)) {
                    json.put(DetailDurationModel.Constant.PARAMS_ENTERFROM_ANSWERID, it.enterFromAnswerId)
                }

                if (!StringUtils.isEmpty(it.parentEnterFrom)) {
                    json.put(DetailDurationModel.Constant.PARAMS_PARENT_ENTERFROM, it.parentEnterFrom)
                }

                if (it.questionId != 0L) {
                    json.put(DetailDurationModel.Constant.PARAMS_QID, it.questionId)
                }

                if (it.answerId != 0L) {
                    json.put(DetailDurationModel.Constant.PARAMS_ANSID, it.answerId)
                }

                i++
                it.linkPosition = i //需要重置的情况

                json.put(DetailDurationModel.Constant.PARAMS_LINK_POSITION, i)

                jsLinkList.put(json)

            }
        }

        return jsLinkList
    }

    /**
     * Only turns recording on; calling it again mid-session keeps what was already saved.
     */
    fun startRecord() {
        isStart = true

    }

    /**
     * Takes effect from the next saveDetailDuration; models already saved keep the flag they were
     * stamped with.
     */
    fun setIsFromApn(isFromApn: Boolean) {
        this.isFromApn = isFromApn
    }

}
