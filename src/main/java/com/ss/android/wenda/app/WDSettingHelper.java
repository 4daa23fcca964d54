/*
 * Reads question-and-answer display settings from a JSON string held by AppData and returns each
 * value with a fallback. newInstance parses the current settings string once into
 * mWenDaSettingObj. Every getter reads that object and returns the built-in default when the
 * object is null or lacks the key. The line-count getters also clamp the configured value into a
 * fixed range, so an out-of-range setting is pulled back to the nearest bound.
 */
package com.ss.android.wenda.app;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class WDSettingHelper {
    /**
     * JSON keys looked up in the settings object, with the DEFAULT_ constants as their fallbacks.
     * The numeric getters write their defaults as literals rather than reading these constants, so
     * the two must be changed together.
     */
    public static final String ANSWER_LIST_QUESTION_PICTURE = "question_brow_show_picture";
    public static final int DEFAULT_ANSWER_EDITOR_WEBVIEW = 1;
    public static final int DEFAULT_ANSWER_LIST_HEAD_QUESTION_MAX_LINE = 3;
    public static final boolean DEFAULT_ANSWER_LIST_QUESTION_PICTURE = true;
    public static final String DEFAULT_ANSWER_LIST_SECTION_TITLE = "个回答";
    public static final String DEFAULT_FOLD_ANSWER_COUNT_TEXT = "个回答被折叠";
    public static final int DEFAULT_FOLD_ANSWER_MAX_LINE = 3;
    public static final int DEFAULT_MIN_ANSWER_LENGTH = 15;
    public static final int DEFAULT_NICE_ANSWER_NO_IMAGE_MAX_LINE = 9;
    public static final int DEFAULT_NICE_ANSWER_WITH_IMAGE_MAX_LINE = 3;
    public static final String DEFAULT_SEARCH_PLACEHOLDER = "搜一搜你想问的问题";
    public static final String KEY_ANSWER_EDITOR_USE = "answer_editor_use";
    public static final String KEY_ANSWER_FORWARD_PGC = "forward_pgc";
    public static final String KEY_ANSWER_LIST_HEAD_QUESTION_MAX_LINE = "list_question_header_content_fold_max_count";
    public static final String KEY_ANSWER_LIST_SECTION_TITLE = "list_section_title_text";
    public static final String KEY_FOLD_ANSWER_COUNT_TEXT = "list_more_answer_count_text";
    public static final String KEY_FOLD_ANSWER_MAX_LINE = "more_list_answer_text_max_count";
    public static final String KEY_MIN_ANSWER_LENGTH = "min_answer_length";
    public static final String KEY_MIN_ANSWER_LENGTH_HINT = "min_answer_length_text";
    public static final String KEY_NICE_ANSWER_NO_IMAGE_MAX_LINE = "list_answer_text_max_count";
    public static final String KEY_NICE_ANSWER_WITH_IMAGE_MAX_LINE = "list_answer_has_img_text_max_count";
    public static final String SEARCH_PLACEHOLDER = "search_placeholder";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed settings, or null when the input string was empty or not valid JSON; every getter
     * checks for null first and then returns its default.
     */
    private JSONObject mWenDaSettingObj;

    /**
     * Builds a helper from the settings string that AppData holds. Each call re-reads AppData,
     * while an existing instance keeps the object it already parsed.
     */
    public static WDSettingHelper newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 58228, new Class[0], WDSettingHelper.class) ? (WDSettingHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 58228, new Class[0], WDSettingHelper.class) : new WDSettingHelper(AppData.inst().getWenDaSettings());
    }

    /**
     * Empty input leaves mWenDaSettingObj null. Malformed JSON is printed and also leaves it null,
     * so construction does not throw on bad settings.
     */
    public WDSettingHelper(String settingsJson) {
        try {
            if (!StringUtils.isEmpty(settingsJson)) {
                this.mWenDaSettingObj = new JSONObject(settingsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true both when there are no settings and when the picture key is missing.
     */
    public Boolean getIsShowQuestionPicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58229, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58229, new Class[0], Boolean.class);
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return true;
        }
        return Boolean.valueOf(settingObj.optBoolean(ANSWER_LIST_QUESTION_PICTURE, true));
    }

    /**
     * Returns the configured search hint, falling back to the built-in placeholder text when there
     * are no settings or the key is absent.
     */
    public String getSearchPlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58230, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58230, new Class[0], String.class);
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return DEFAULT_SEARCH_PLACEHOLDER;
        }
        return settingObj.optString(SEARCH_PLACEHOLDER, DEFAULT_SEARCH_PLACEHOLDER);
    }

    /**
     * Falls back to the built-in section title suffix when there are no settings or the key is
     * absent.
     */
    public String getAnswerListSectionTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58231, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58231, new Class[0], String.class);
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return DEFAULT_ANSWER_LIST_SECTION_TITLE;
        }
        return settingObj.optString(KEY_ANSWER_LIST_SECTION_TITLE, DEFAULT_ANSWER_LIST_SECTION_TITLE);
    }

    /**
     * Falls back to the built-in folded-answers label when there are no settings or the key is
     * absent.
     */
    public String getFoldAnswerCountText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58232, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58232, new Class[0], String.class);
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return DEFAULT_FOLD_ANSWER_COUNT_TEXT;
        }
        return settingObj.optString(KEY_FOLD_ANSWER_COUNT_TEXT, DEFAULT_FOLD_ANSWER_COUNT_TEXT);
    }

    /**
     * Configured line count, clamped to 3..15 with a default of 9. For example, a setting of 20
     * returns 15 and a setting of 1 returns 3.
     */
    public int getNiceAnswerNoImageMaxLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58233, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58233, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return 9;
        }
        int optInt = settingObj.optInt(KEY_NICE_ANSWER_NO_IMAGE_MAX_LINE, 9);
        if (optInt > 15) {
            optInt = 15;
        } else if (optInt < 3) {
            optInt = 3;
        }
        return optInt;
    }

    /**
     * Clamped to 2..15 with a default of 3, so a setting of 0 returns 2. A non-numeric value also
     * falls back to 3 through optInt.
     */
    public int getNiceAnswerWithImageMaxLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58234, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58234, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return 3;
        }
        int optInt = settingObj.optInt(KEY_NICE_ANSWER_WITH_IMAGE_MAX_LINE, 3);
        if (optInt > 15) {
            optInt = 15;
        } else if (optInt < 2) {
            optInt = 2;
        }
        return optInt;
    }

    /**
     * Same 2..15 clamp and default of 3 as the with-image limit, applied to the folded-answer
     * text.
     */
    public int getFoldAnswerMaxLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58235, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58235, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return 3;
        }
        int optInt = settingObj.optInt(KEY_FOLD_ANSWER_MAX_LINE, 3);
        if (optInt > 15) {
            optInt = 15;
        } else if (optInt < 2) {
            optInt = 2;
        }
        return optInt;
    }

    /**
     * Fold limit for the question header, clamped to 2..15 with a default of 3; for example, 16
     * becomes 15.
     */
    public int getHeaderQuestionMaxLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58236, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58236, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return 3;
        }
        int optInt = settingObj.optInt(KEY_ANSWER_LIST_HEAD_QUESTION_MAX_LINE, 3);
        if (optInt > 15) {
            optInt = 15;
        } else if (optInt < 2) {
            optInt = 2;
        }
        return optInt;
    }

    /**
     * Not clamped: any integer in the settings is returned as is, with 1 as the default when the
     * key is absent or cannot be read as a number.
     */
    public int getAnswerEditorUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58237, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58237, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject settingObj = this.mWenDaSettingObj;
        if (settingObj == null) {
            return 1;
        }
        return settingObj.optInt(KEY_ANSWER_EDITOR_USE, 1);
    }
}
