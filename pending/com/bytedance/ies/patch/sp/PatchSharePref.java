package com.bytedance.ies.patch.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ies.patch.model.PatchFetchInfo;
import com.bytedance.ies.patch.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists the patch list in the "ies_patch" preferences, tied to the version code given to
 * setUpdateVersionCode. That must be set before getPatches or savePatches, which throw otherwise.
 */
public class PatchSharePref {
    private static final String IES_PATCH = "ies_patch";
    private static final String PATCH_KEY = "patch_key";
    private static final String PATCH_VERSION_KEY = "patch_version_key";
    private static final String SEPARATOR = ";";
    private static String updateVersionCode = null;

    public static void setUpdateVersionCode(String versionCode) {
        updateVersionCode = versionCode;
    }

    public static List<PatchFetchInfo> getPatches(Context context) {
        if (context == null) {
            throw new RuntimeException("Context could not be null");
        } else if (TextUtils.isEmpty(updateVersionCode)) {
            throw new RuntimeException("UPDATE_VERSION_CODE could not be null");
        } else {
            SharedPreferences preferences = context.getSharedPreferences(IES_PATCH, 0);
            // A list saved under a different version code, or no saved version at all, yields an
            // empty list. Patches therefore never outlive the version they were saved for.
            if (updateVersionCode.equals(preferences.getString(PATCH_VERSION_KEY, null))) {
                return Utils.string2FetchList(preferences.getString(PATCH_KEY, ""), ";");
            }
            return new ArrayList<>();
        }
    }

    public static void savePatches(Context context, List<PatchFetchInfo> info) {
        if (context == null) {
            throw new NullPointerException("Context could not be null");
        } else if (TextUtils.isEmpty(updateVersionCode)) {
            throw new RuntimeException("UPDATE_VERSION_CODE could not be null");
        } else {
            SharedPreferences preferences = context.getSharedPreferences(IES_PATCH, 0);
            String animationList = Utils.fetchList2String(info, ";");
            SharedPreferences.Editor editor = preferences.edit();
            if (animationList == null) {
                animationList = "";
            }
            editor.putString(PATCH_KEY, animationList);
            editor.putString(PATCH_VERSION_KEY, updateVersionCode);
            // apply writes to disk asynchronously; this process sees the new values at once.
            editor.apply();
        }
    }

    /**
     * Only the list is blanked and the stored version is kept; getPatches then returns an empty
     * list. commit writes synchronously. A null context throws here, since it is not checked.
     */
    public static void clearPatches(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IES_PATCH, 0).edit();
        editor.putString(PATCH_KEY, "");
        editor.commit();
    }
}
