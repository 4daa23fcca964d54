/*
 * Keeps the converted device id in shared preferences under a single key and decides when to fetch
 * it again. startGetDid checks the stored id with checkDidValid. When that id is invalid and
 * AppLog already has its own id, it starts a BddidToDidThread, which later calls setDid.
 */
package com.ss.android.newmedia.helper;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.SharePrefHelper;

/**
 * 类似bddid转化为 did
 */
public class BddidToDidUtils {


    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_DID = "calendar_did";

    public static String getDid() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49837, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49837, new Class[0], String.class);
        } else {
            // Gives an empty string when nothing is stored yet, and checkDidValid treats that as
            // invalid.
            return SharePrefHelper.getInstance().getPref(KEY_DID, "");
        }
    }

    public static void setDid(String did) {

        if (PatchProxy.isSupport(new Object[]{did}, null, changeQuickRedirect, true, 49838, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{did}, null, changeQuickRedirect, true, 49838, new Class[]{String.class}, Void.TYPE);
        } else {
            SharePrefHelper.getInstance().setPref(KEY_DID, did);
        }

    }

    /**检查did是否有效
     */
    public static boolean checkDidValid() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49839, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49839, new Class[0], Boolean.TYPE);
        } else {
            // The invalid values are empty, "0" and "-1"; any other string, for example "123",
            // counts as valid.
            String did = getDid();

            if(TextUtils.isEmpty(did)) {  // 为空
                return false;
            }

            if(TextUtils.equals("0",did)){  //等于0
                return false;
            }

            if(TextUtils.equals("-1",did)){ //等于-1
                return false;
            }
            return true;
        }
    }

    public static void startGetDid() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49840, new Class[0], Void.TYPE);
            return;
        }

        //did无效时重新获取。
        if(!checkDidValid()){
            // Example: a stored "0" with AppLog id "77" starts a thread, while a stored "0" with
            // an empty AppLog id starts none, since the request sends that id.
            if (TextUtils.isEmpty(AppLog.getDid())) { //bd did为空时不获取。
                 return;
            }

            //开启获取did的线程。
            new BddidToDidThread().start();
        }
    }
}
