/*
 * Maps template error codes to TemplateErrorCode values. It also turns the option chosen in an
 * auth dialog, together with each check item's state, into one result string per item.
 */
package com.bytedance.bdp

import com.tt.miniapp.view.CheckItemView

object AuthUtilsKt {
    @JvmStatic
    fun errorCodeToType(errorCode: Int): TemplateErrorCode {
        // Several codes can share a type: 1001 and 1002 both give TEMPLATE_INVALID. Any code not
        // listed, such as 0 or a negative value, falls to SERVER_ERROR.
        return when (errorCode) {
            1001, 1002 -> TemplateErrorCode.TEMPLATE_INVALID
            1003 -> TemplateErrorCode.TEMPLATE_TYPE_MIXED
            1004 -> TemplateErrorCode.LOGIN_DENY
            1005 -> TemplateErrorCode.UNSUPPORTED
            1009 -> TemplateErrorCode.FORBIDDEN
            else -> TemplateErrorCode.SERVER_ERROR
        }
    }

    @JvmStatic
    fun fillAuthResults(option: AuthOption, checkItemList: ArrayList<CheckItemView>, resultMap: LinkedHashMap<Int, String>) {
        // Clearing first leaves exactly one entry per item, keyed by list index 0..n-1. An empty
        // list leaves the map empty.
        resultMap.clear()
        checkItemList.forEachIndexed { index, item ->
            val checked = item.isChecked()
            resultMap[index] = when (option) {
                // The deny options ignore the checkbox and give every item the same deny string.
                AuthOption.OPTION_DENY -> {
                    "auth:deny"
                }
                AuthOption.OPTION_DENY_ALWAYS -> {
                    "auth:deny:no_ask"
                }
                // The allow options depend on each checkbox. For example, OPTION_ALLOW_ALWAYS with
                // [checked, unchecked] yields {0: "auth:ok:no_ask", 1: "auth:deny:no_ask"}.
                AuthOption.OPTION_ALLOW -> {
                    if (checked) {
                        "auth:ok"
                    } else {
                        "auth:deny"
                    }
                }
                AuthOption.OPTION_ALLOW_ALWAYS -> {
                    if (checked) {
                        "auth:ok:no_ask"
                    } else {
                        "auth:deny:no_ask"
                    }
                }
            }
        }
    }

    enum class AuthOption {
        OPTION_ALLOW,
        OPTION_ALLOW_ALWAYS,
        OPTION_DENY,
        OPTION_DENY_ALWAYS
    }
}
