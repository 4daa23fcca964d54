/*
 * Checks an API parameter object and returns the first mismatching FieldSpec, or null when every
 * check passes.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiParamValidator {
  public static ChangeQuickRedirect changeQuickRedirect;
  public JSONObject params;
  public String schema;
  public AdInfo dataChecker;
  public String type;

  public static FieldSpec validate(JSONObject params) {
    if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 8332, new Class[]{JSONObject.class}, FieldSpec.class)) {
      return (FieldSpec)PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 8332, new Class[]{JSONObject.class}, FieldSpec.class);
    }

    // Top-level fields expected: type and schema as strings, data as a JSONObject; the third
    // argument is the flag later read back as optional.
    ArrayList<FieldSpec> specList = new ArrayList<>();
    specList.add(new FieldSpec("type", String.class, false));
    specList.add(new FieldSpec("schema", String.class, false));
    specList.add(new FieldSpec("data", JSONObject.class, true));

    FieldSpec mismatch = FieldSpec.findMismatch(params, specList);
    if (mismatch != null) return mismatch;

    // AdInfo.parse checks the data object's own fields, and a mismatch there is reported under a
    // dotted key, e.g. url becomes data.url.
    mismatch = AdInfo.parse(params.optJSONObject("data"), false);
    if (mismatch != null) return new FieldSpec("data." + mismatch.key, mismatch.type, mismatch.optional);

    return null;
  }
}
