/*
 * Describes one expected JSON field by key, class and optional flag; findMismatch checks a
 * JSONObject against a list of these in list order and returns the first spec it flags, or null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class FieldSpec {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String key;
    public final Class type;
    public final boolean optional;

    public FieldSpec(String key, Class type, boolean optional) {
        this.key = key;
        this.type = type;
        this.optional = optional;
    }

    public static FieldSpec findMismatch(JSONObject object, List<FieldSpec> specs) {
        if (PatchProxy.isSupport(new Object[] { object, specs }, null, changeQuickRedirect, true, 1784, new Class[] { JSONObject.class, List.class }, FieldSpec.class))
            return (FieldSpec)PatchProxy.accessDispatch(new Object[] { object, specs }, null, changeQuickRedirect, true, 1784, new Class[] { JSONObject.class, List.class }, FieldSpec.class);
        // A null object or a null list returns null, the same result as a full match.
        if (object == null || specs == null)
            return null;
        for (FieldSpec fieldSpec : specs) {
            // opt gives null for an absent key, while an explicit JSON null comes back as
            // JSONObject.NULL and so reaches the type check.
            Object value = object.opt(fieldSpec.key);
            if (value == null) {
                if (fieldSpec.optional)
                    return fieldSpec;
                continue;
            }
            // A present value must be an instance of type, so an Integer under a String.class spec
            // stops the scan here.
            if (!fieldSpec.type.isInstance(value))
                return fieldSpec;
        }
        return null;
    }
}
