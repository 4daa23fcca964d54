/*
 * Gson adapter that reads JSON booleans leniently, accepting true/false, null, or a number where
 * any non-zero value means true. It writes Boolean values as JSON true, false or null. The raw
 * read and write overrides only cast and delegate to readBoolean and writeBoolean.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BooleanTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The cast throws ClassCastException if the value is not a Boolean.
        this.writeBoolean(out, (Boolean) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return this.readBoolean(in);
    }

    public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, false, 30992, new Class[]{JsonWriter.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, false, 30992, new Class[]{JsonWriter.class, Boolean.class}, Void.TYPE);
        } else if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    public Boolean readBoolean(JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 30993, new Class[]{JsonReader.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 30993, new Class[]{JsonReader.class}, Boolean.class);
        } else {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    // The null token must be consumed so the reader moves past it before null is
                    // returned.
                    in.nextNull();
                    return null;
                case NUMBER:
                    // 0 gives false and any other integer gives true, e.g. 1 or -3 both give true.
                    // A number that is not an int, such as 1.5, makes nextInt throw
                    // NumberFormatException.
                    return in.nextInt() != 0;
                default:
                    // Strings such as "true", objects and arrays all end here and are rejected.
                    throw new JsonSyntaxException("Expected BOOLEAN or NUMBER but was " + jsonToken);
            }
        }
    }
}
