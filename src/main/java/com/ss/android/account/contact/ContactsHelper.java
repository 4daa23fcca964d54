package com.ss.android.account.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.account.AccountConstants;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds friends from the phone's contacts. prompt() asks for the contacts permission, or, once it
 * is granted, sends the MD5 hashes of the contacts' numbers (never the numbers) to the server on a
 * worker thread and keeps hash -> number here, so a friend the server names by mobile hash can
 * be shown with the number the user knows.
 */
public class ContactsHelper {
    private static final String SP_NAME = "contacts_mobile_hash";
    private static final int REQUEST_CONTACTS = 1201;

    public static String getCachedMobile(Context context, String mobileHash) {
        if (context == null || mobileHash == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(mobileHash, null);
    }

    public static void prompt(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(context);
            }
        }, "ContactsUpload").start();
    }

    static void upload(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        JSONArray hashes = new JSONArray();
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String mobile = c.getString(0) == null ? "" : c.getString(0).replaceAll("[^0-9]", "");
                if (mobile.startsWith("86") && mobile.length() == 13) {
                    mobile = mobile.substring(2);
                }
                if (mobile.isEmpty()) {
                    continue;
                }
                String hash = DigestUtils.md5Hex(mobile);
                editor.putString(hash, mobile);
                hashes.put(hash);
            }
        } catch (RuntimeException e) {
            return;
        }
        editor.apply();
        if (hashes.length() == 0) {
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile_hashes", hashes.toString()));
        try {
            NetworkUtils.executePost(20480, AccountConstants.USER_CONTACTS_COLLECT_URL, params);
        } catch (Exception ignored) {
        }
    }
}
