/*
 * Answers a media loader's request for microphone or camera access in two stages. onRequest picks
 * a single permission, with audio taking precedence. requestPermission first asks the mini-app
 * permission layer for the matching brand permission, and only after that is granted asks the
 * system for the Android runtime permission. The responder receives true only when both stages
 * grant, and false when either denies. Whether the brand permission had been requested before is
 * read up front, and only first-time requests report a success or failure result.
 */
package com.tt.miniapp.game;

import sdk.framework.common.Logger2;
import sdk.framework.common.permission.PermissionCallback;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;

import com.he.MediaLoader;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapp.permission.PermissionHelper;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.permission.PermissionsResultAction;

import java.util.HashSet;
import java.util.LinkedHashMap;

public class MediaLoaderImpl implements MediaLoader {
    public final Activity activity;
    public static final String TAG = "tma_MediaLoaderImpl";

    public MediaLoaderImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发起权限申请
     *
     * @param appPermission appBrandPermission
     * @param systemPermission systemPermission
     * @param responder responder
     */
    private void requestPermission(final BrandPermissionUtils.BrandPermission appPermission, final String systemPermission, @NonNull final Responder responder) {
        // Read before the request starts, so the callbacks below report auth results only when
        // this permission type had not been requested earlier.
        final boolean hasRequest = BrandPermissionUtils.hasRequestPermission(appPermission.getPermissionType());

        final HashSet<BrandPermissionUtils.BrandPermission> set = new HashSet<>();
        set.add(appPermission);
        // The single-element set limits the prompt to this one brand permission; the map passed
        // alongside it starts empty.
        BrandPermissionUtils.requestPermissions(activity, null, set,
                new LinkedHashMap<Integer, String>(), new PermissionCallback() {
                    @Override
                    public void onGranted(LinkedHashMap<Integer, String> parentGroup) {
                        HashSet<String> breakSet = new HashSet<>();
                        breakSet.add(systemPermission);
                        // Runs only after the brand stage grants, and asks the system for just the
                        // matching runtime permission, RECORD_AUDIO or CAMERA.
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, breakSet, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                if (!hasRequest) {
                                    PermissionHelper.reportAuthSuccessResult(BrandPermissionUtils.appbrandpermissionTypeToEventParamVal(appPermission.getPermissionType()));
                                }
                                // An exception thrown by the responder on grant is logged with the
                                // permission name instead of propagating; the deny paths call the
                                // responder without this guard.
                                try {
                                    responder.onResponse(true);
                                } catch (Exception e) {
                                    Logger2.log(TAG, "initMediaRequestCallback(" + appPermission.getName() + "):" + e);
                                }
                            }


                            @Override
                            public void onDenied(String permission) {
                                if (!hasRequest) {
                                    // "system_reject" marks a refusal at the Android stage, while
                                    // "mp_reject" below marks one at the brand stage, so the
                                    // reports show which prompt was refused.
                                    PermissionHelper.reportAuthFailResult(BrandPermissionUtils.appbrandpermissionTypeToEventParamVal(appPermission.getPermissionType()), "system_reject");
                                }
                                responder.onResponse(false);
                            }
                        });
                    }

                    @Override
                    public void onDenied(LinkedHashMap<Integer, String> parentGroup) {
                        if (!hasRequest) {
                            PermissionHelper.reportAuthFailResult(BrandPermissionUtils.appbrandpermissionTypeToEventParamVal(appPermission.getPermissionType()), "mp_reject");
                        }
                        responder.onResponse(false);
                    }
                }, null);
    }

    /**
     * 请求录音或相机权限，录音优先
     */
    @Override
    public void onRequest(boolean audio, boolean video, FacingMode facingMode, Responder responder) {
        // Audio wins when both flags are set: audio=true with video=true asks only for
        // RECORD_AUDIO. With both flags false, no request is made and the responder is never
        // called.
        if (audio) {
            final BrandPermissionUtils.BrandPermission appbrandPermission = BrandPermissionUtils.BrandPermission.RECORD_AUDIO;
            final String systemPermission = Manifest.permission.RECORD_AUDIO;
            requestPermission(appbrandPermission, systemPermission, responder);
        } else if (video) {
            final BrandPermissionUtils.BrandPermission appbrandPermission = BrandPermissionUtils.BrandPermission.CAMERA;
            final String systemPermission = Manifest.permission.CAMERA;
            requestPermission(appbrandPermission, systemPermission, responder);
        }
    }
}
