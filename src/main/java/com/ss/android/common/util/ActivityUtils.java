/*
 * Opens the system image picker or the camera from an activity or fragment, after
 * PermissionsManager confirms storage access (plus camera access for capture). Each public method
 * passes a permission action whose onGranted does the real work. That handler checks that external
 * storage is mounted, builds an intent and launches it for a result, so the image arrives later in
 * the caller's onActivityResult under requestCode. The camera path also names a target file and
 * reports each outcome through an optional Callback using the private numeric codes, while
 * failures are shown to the user as toasts with an icon.
 */
package com.ss.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;

import java.io.File;

public final class ActivityUtils {

    /**
     * Codes handed to Callback: 0 when the capture activity was launched, 1 when camera-path
     * permission is denied, 2 when external storage is not mounted, 3 when launching the capture
     * intent throws.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_NO_PERMISSION = 1;
    private static final int ERROR_NO_SDCARD = 2;
    private static final int ERROR_OTHER = 3;
    /**
     * Redirect consulted by every PatchProxy.isSupport check in this class and its anonymous
     * actions; while it reports no redirect, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the outcome of startCameraActivity and may be null, in which case outcomes are only
     * shown as toasts; onSuccess means the capture activity was started, not that a photo was
     * taken.
     */
    public interface Callback {
        void onSuccess(int code, String message);

        void onFailed(int code, String message);
    }

    /**
     * 启动图库Activity
     */
    public static void startGalleryActivity(final Activity activity, final Fragment fragment, final int requestCode) {
        // If PatchProxy reports a redirect for method id 45100, the call is forwarded with the
        // same arguments and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{activity, fragment, requestCode}, null, changeQuickRedirect, true, 45100, new Class[]{Activity.class, Fragment.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, requestCode}, null, changeQuickRedirect, true, 45100, new Class[]{Activity.class, Fragment.class, int.class}, void.class);
            return;
        }
        // Work happens only in onGranted, once storage access is held; the denial handler has an
        // empty body, so a refusal ends without a toast.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {

                    public void onGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45102, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45102, new Class[0], Void.TYPE);
                            return;
                        }
                        // Without mounted storage the picker is not opened and only a toast is
                        // shown.
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            //无SD卡
                            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
                            return;
                        }

                        Intent chooseIntent = new Intent();
                        chooseIntent.setType("image/*");
                        chooseIntent.setAction(Intent.ACTION_GET_CONTENT);
                        try {
                            // Starting through the fragment routes the result to the fragment's
                            // onActivityResult; with a null fragment it goes to the activity.
                            if (fragment != null) {
                                fragment.startActivityForResult(chooseIntent, requestCode);
                            } else {
                                activity.startActivityForResult(chooseIntent, requestCode);
                            }
                        } catch (Exception e) {
                            // Any exception from starting, such as no app handling the intent,
                            // becomes a toast instead of propagating.
                            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_gallery);
                        }
                    }

                    public void onDenied(String permission) {
                    }
                });
    }


    /**
     * 启动相机
     */
    public static void startCameraActivity(final Activity activity, final Fragment fragment, final int requestCode, final String folder, final String fileName, final boolean changeCameraFacing, final Callback callback) {
        // The boolean flag is boxed as a Byte 1 or 0 in the argument array given to PatchProxy;
        // when method id 45101 is redirected, the body is skipped.
        if (PatchProxy.isSupport(new Object[]{activity, fragment, requestCode, folder, fileName, new Byte(changeCameraFacing ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 45101, new Class[]{Activity.class, Fragment.class, int.class, String.class, String.class, boolean.class, Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, requestCode, folder, fileName, new Byte(changeCameraFacing ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 45101, new Class[]{Activity.class, Fragment.class, int.class, String.class, String.class, boolean.class, Callback.class}, void.class);
            return;
        }
        // Both camera and storage access are required; a denial goes to onDenied, which reports
        // ERROR_NO_PERMISSION.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {

                    public void onGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45103, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45103, new Class[0], Void.TYPE);
                            return;
                        }
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            //无SD卡
                            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
                            if (callback != null) {
                                // The failure message is the same localized text the toast shows.
                                callback.onFailed(ERROR_NO_SDCARD, activity.getString(R.string.photo_error_no_sdcard));
                            }
                            return;
                        }

                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera-facing extra is added only when changeCameraFacing is true;
                        // otherwise the capture app chooses its own camera.
                        if (changeCameraFacing) {
                            takeIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        }
                        File dir = new File(folder);
                        // The folder and any missing parents are created so the capture app has a
                        // directory to write into.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // The target is folder/fileName, e.g. folder "/sdcard/app/photos" and
                        // fileName "a.jpg" give /sdcard/app/photos/a.jpg; with EXTRA_OUTPUT set,
                        // the capture app writes the image to that location instead of returning
                        // it in the result intent.
                        File outDir = new File(dir, fileName);
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                UriParser.getFileUri(activity.getApplicationContext(), outDir));
                        try {
                            if (fragment != null) {
                                fragment.startActivityForResult(takeIntent, requestCode);
                            } else {
                                activity.startActivityForResult(takeIntent, requestCode);
                            }
                            // onSuccess fires right after the launch call returns, before any
                            // photo exists.
                            if (callback != null) {
                                callback.onSuccess(SUCCESS_CODE, "openSuccess");
                            }
                        } catch (Exception e) {
                            // The no-camera toast is shown, and ERROR_OTHER carries "noCamera"
                            // followed by the exception message.
                            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_camera);
                            if (callback != null) {
                                callback.onFailed(ERROR_OTHER, "noCamera" + e.getMessage());
                            }
                        }
                    }

                    public void onDenied(String permission) {
                        // Redirect check for method id 45104, the denial handler.
                        if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, 45104, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, 45104, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // Both the toast and the callback use the photo_error_no_permission text.
                        UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_permission);
                        if (callback != null) {
                            callback.onFailed(ERROR_NO_PERMISSION, activity.getString(R.string.photo_error_no_permission));
                        }
                    }
                });
    }

}
