/*
 * Gson adapter for Long. It writes non-null values as JSON strings. It reads either a JSON number
 * or a numeric string. JSON null maps to null in both directions.
 */
package com.ss.android.account.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class LongJsonAdapter extends TypeAdapter<Long> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void write(JsonWriter jsonWriter, Long aLong) throws IOException {
        // Robust hot-patch hook: when a patch is registered in changeQuickRedirect, the patched
        // code runs instead of the body below. The same guard heads each method in this file.
        if (PatchProxy.isSupport(new Object[]{jsonWriter, aLong}, this, changeQuickRedirect, false, 32342, new Class[]{JsonWriter.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonWriter, aLong}, this, changeQuickRedirect, false, 32342, new Class[]{JsonWriter.class, Long.class}, Void.TYPE);
        } else if (aLong == null) {
            jsonWriter.nullValue();
        } else {
            // The value is written as a string, so 42L becomes "42" rather than the number 42.
            jsonWriter.value(String.valueOf(aLong));
        }
    }

    @Override
    public Long read(JsonReader jsonReader) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonReader}, this, changeQuickRedirect, false, 32343, new Class[]{JsonReader.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{jsonReader}, this, changeQuickRedirect, false, 32343, new Class[]{JsonReader.class}, Long.class);
        } else if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        } else {
            try {
                // Number tokens go through nextLong. Anything else is read as a string and
                // trimmed, so " 42 " yields 42.
                return jsonReader.peek() == JsonToken.NUMBER ? Long.valueOf(jsonReader.nextLong()) : Long.parseLong(jsonReader.nextString().trim());
            } catch (Exception e) {
                // Any parse failure, such as "abc" or a fractional value like 1.5, surfaces as a
                // JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
    }
}
