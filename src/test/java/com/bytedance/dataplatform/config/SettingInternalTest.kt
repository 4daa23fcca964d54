package com.bytedance.dataplatform.config

import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.app.ab.ABsdkHelper
import com.ss.android.article.calendar.ArticleApplication
import com.ss.android.article.calendar.launch.LaunchRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The experiment config reads a key through the A/B SDK as the app wires it (ABsdkHelper): the task
 * center's tab info comes from the server's settings; a key nobody answers gives the caller's default.
 */
@RunWith(LaunchRunner::class)
@Config(application = ArticleApplication::class)
class SettingInternalTest {

    @After
    fun dropTheTabInfo() {
        // The app data outlives the test; the main screen's tabs read this setting.
        AppData.inst().abSettings.tryUpdateAppSetting(JSONObject().put("task_center_tab_info", JSONObject.NULL))
    }

    @Test
    fun readsTheSettingsValueAndRecordsTheAskedType() {
        AppData.inst().abSettings.tryUpdateAppSetting(
            JSONObject().put("task_center_tab_info", JSONObject().put("isShow", 1)))
        ABsdkHelper.init(RuntimeEnvironment.getApplication())

        assertEquals("{\"isShow\":1}", SettingInternal(false)<String>("task_center_tab_info", ""))

        isCollecting = true
        val styles = SettingGenericInternal(false)<List<String>>("feed_styles", listOf("big", "small"))
        isCollecting = false
        assertEquals(listOf("big", "small"), styles)
        assertEquals("feed_styles", lastKey)
        assertEquals("java.util.List<? extends java.lang.String>", lastType.typeName)
        assertNull(SettingGenericInternal(false)<String>("feed_title"))
    }
}
