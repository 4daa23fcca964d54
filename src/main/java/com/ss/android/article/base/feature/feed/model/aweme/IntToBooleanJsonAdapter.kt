package com.ss.android.article.base.feature.feed.model.aweme

import android.text.TextUtils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.IOException

/**
 * JsonAdapter that reads a JSON boolean, or a string where "1" or "true" means true and anything else false.
 * Null or unreadable values are read as false; values are written as the strings "true" / "false".
 */
class IntToBooleanJsonAdapter : TypeAdapter<Boolean>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Boolean?) {
        if (PatchProxy.isSupport(arrayOf(out, value), this, changeQuickRedirect, false, 38722,
                        arrayOf(JsonWriter::class.java, Boolean::class.javaObjectType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(out, value), this, changeQuickRedirect, false, 38722,
                    arrayOf(JsonWriter::class.java, Boolean::class.javaObjectType), Void.TYPE)
            return
        }
        if (value == null) {
            out.nullValue()
            return
        }
        // Always writes a JSON string, never a boolean or number.
        out.value(value.toString())
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Boolean? {
        if (PatchProxy.isSupport(arrayOf(`in`), this, changeQuickRedirect, false, 38723,
                        arrayOf(JsonReader::class.java), Boolean::class.javaObjectType)) {
            return PatchProxy.accessDispatch(arrayOf(`in`), this, changeQuickRedirect, false, 38723,
                    arrayOf(JsonReader::class.java), Boolean::class.javaObjectType) as Boolean?
        }
        // JSON null is consumed and read as false, not null.
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return false
        }

        // Gson's nextString also accepts number tokens, so 1, "1" and "true" read as true, while "0",
        // "false" and "" read as false. Objects and arrays throw here and fall through to false.
        try {
            if (`in`.peek() == JsonToken.BOOLEAN) {
                return `in`.nextBoolean()
            } else {
                val str = `in`.nextString()
                return if (TextUtils.isEmpty(str)) false else str == "1" || str == "true"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
