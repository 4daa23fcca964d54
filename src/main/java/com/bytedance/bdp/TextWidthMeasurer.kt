/*
 * Measures the widest line of a text, for a JSON command. The text is split on newlines, and each
 * non-empty line is measured with a Paint set to the given size and a chosen generic typeface. The
 * largest width is returned as {"data":{"width":w}}. The Paint is created lazily and kept between
 * calls, so its size, linear-text flag and typeface are reset for every line.
 */
package com.bytedance.bdp

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TextWidthMeasurer(context: BaseTask) : AbstractJsonCommand(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on the first non-empty line and reused afterwards.
     */
    private var paint: Paint? = null

    @Throws(JSONException::class)
    override fun execute(fontSize: Int, fontFamilies: JSONArray, text: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(fontSize, fontFamilies, text), this, changeQuickRedirect, false, 6053, arrayOf<Class<*>>(Int::class.java, JSONArray::class.java, String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(fontSize, fontFamilies, text), this, changeQuickRedirect, false, 6053, arrayOf<Class<*>>(Int::class.java, JSONArray::class.java, String::class.java), String::class.java) as String
        }
        // Stays empty when fontFamilies is null or has no entries; in that case Typeface.DEFAULT
        // is used.
        var fontFamiliesStr = emptyArray<String>()
        if (fontFamilies != null && fontFamilies.length() > 0) {
            fontFamiliesStr = Array(fontFamilies.length()) {
                return@Array fontFamilies.optString(it)
            }
        }
        // The font size is used directly as the Paint text size, with no density scaling.
        val fontSizePx = fontSize.toFloat()

        var totalWidth = 0.0f
        // Empty text skips measuring, and the result's width is zero.
        if (!TextUtils.isEmpty(text)) {
            // For example, "ab\ncdef" is measured as "ab" and "cdef", and the wider of the two
            // wins; blank lines count as zero width.
            for (textPart in text.split("\n".toRegex()).toTypedArray()) {
                var width = 0.0f
                if (!TextUtils.isEmpty(textPart)) {
                    if (paint == null) {
                        paint = Paint()
                    }
                    val textPaint = paint as Paint

                    textPaint.textSize = fontSizePx
                    textPaint.isLinearText = true
                    textPaint.typeface = Typeface.DEFAULT

                    // Only "sans-serif", "serif" and "monospace" are recognised, in any case, and
                    // each match overrides the previous one. So ["serif", "Arial", "monospace"]
                    // ends with MONOSPACE.
                    for (family in fontFamiliesStr) {
                        val font = when (family.lowercase(Locale.ROOT)) {
                            "sans-serif" -> Typeface.SANS_SERIF
                            "serif" -> Typeface.SERIF
                            "monospace" -> Typeface.MONOSPACE
                            else -> null
                        }
                        if (font != null) {
                            textPaint.typeface = font
                        }
                    }

                    val bounds = Rect()
                    textPaint.getTextBounds(textPart, 0, textPart.length, bounds)

                    width = 0.0f
                    // The width is the sum of the per-character advances from getTextWidths, with
                    // one slot per UTF-16 char of the line.
                    val widths = FloatArray(textPart.length)
                    textPaint.getTextWidths(textPart, widths)
                    for (widthTmp in widths) {
                        width += widthTmp
                    }
                    if (0.0f > 0) {
                        width *= 0.0f
                    }
                }

                // Keeps the running maximum over the lines, starting from zero.
                if (width > totalWidth) {
                    totalWidth = width
                }
            }
        }
        // Builds the result object, with the width nested under "data".
        return JSONObject().run {
            put("data", JSONObject().run{
                put("width", totalWidth)
                return@run this
            })
            return@run this
        }.toString()
    }

}
