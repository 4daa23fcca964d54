/*
 * Runs the avatar change flow for an Activity, optionally through a Fragment. onClickAvatarImage
 * offers gallery or camera, asks for permissions, prepares two temp files and launches the picker.
 * onActivityResult routes gallery (10003) and camera (10004) results into startCropImageActivity,
 * which sends the image to the system crop action with mAvatarTempFile02 as output. It routes the
 * crop result (10002) into uploadHead. uploadHead posts that file on a background thread and
 * reports to mHandler with message 1023 on success or 1024 otherwise. The temp files are set only
 * in the permission callbacks, so the result handlers depend on onClickAvatarImage having run.
 */
package com.ss.android.account.app;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.ImageModel;
import com.ss.android.account.utils.StorageUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.theme.ThemeConfig;

import java.io.File;

import org.json.JSONObject;

public class AccountHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final int MAX_LEFT_NUMBER = 100;
    /**
     * 4194304 bytes is 4 MiB. uploadHead passes the same value as a literal.
     */
    static final int MAX_UPLOAD_AVATAR_SIZE = 4194304;
    /**
     * The request codes match the literals used by the launch calls and by onActivityResult.
     */
    public static final int REQUEST_BIND_ACCOUNT = 10005;
    static final int REQUEST_CROP_IMAGE = 10002;
    static final int REQUEST_FROM_CAMERA = 10004;
    static final int REQUEST_FROM_GALLERY = 10003;
    /**
     * Camera output file avatar01.data, created once and reused on later runs.
     */
    File mAvatarTempFile01;
    /**
     * Crop output file avatar02.data. It is deleted before each crop and uploaded once the crop
     * returns.
     */
    File mAvatarTempFile02;
    final Activity mActivity;
    final Fragment mFragment;
    /**
     * Receives upload results; each message carries an ImageModel.
     */
    final WeakHandler mHandler;
    final AccountHelperListener mListener;
    final Resources mRes;

    public interface AccountHelperListener {
        void onUploadAvatar();
    }

    /**
     * fragment may be null, in which case the activity starts the crop itself.
     */
    public AccountHelper(Activity activity, Fragment fragment, WeakHandler handler, AccountHelperListener listener) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mHandler = handler;
        this.mListener = listener;
        this.mRes = activity.getResources();
    }

    public void onClickAvatarImage() {
        // Robust hot-patch hook: when a patch is registered, it replaces the method body. The same
        // guard heads each method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32348, new Class[0], Void.TYPE);
            return;
        }
        String[] types = this.mRes.getStringArray(R.array.account_avatar_type);
        AlertDialog.Builder adb = ThemeConfig.getThemedAlertDlgBuilder(this.mActivity);
        adb.setItems(types, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32352, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32352, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else if (which != 0) {
                    if (which != 1) {
                        MobClickCombiner.onEvent(AccountHelper.this.mActivity, "account_setting_avatar", "cancel");
                    } else {
                        // The camera branch also asks for CAMERA permission alongside storage.
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(AccountHelper.this.mActivity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onGranted() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32354, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32354, new Class[0], Void.TYPE);
                                    return;
                                }
                                File avatarCacheDir = StorageUtils.getIndividualCacheDirectory(AccountHelper.this.mActivity, "head");
                                // On API 30 and up, the public Pictures directory replaces the
                                // cache directory. If that lookup throws, the cache directory
                                // stays.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    try {
                                        avatarCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Files are made only when null, so the directory picked on the
                                // first grant is kept for this object's lifetime.
                                if (AccountHelper.this.mAvatarTempFile01 == null) {
                                    AccountHelper.this.mAvatarTempFile01 = new File(avatarCacheDir, "avatar01.data");
                                }
                                if (AccountHelper.this.mAvatarTempFile02 == null) {
                                    AccountHelper.this.mAvatarTempFile02 = new File(avatarCacheDir, "avatar02.data");
                                }
                                // This passes avatar01.data's directory and name to
                                // startCameraActivity. The result is expected as request 10004,
                                // whose handler reads the photo from that file.
                                AccountDependManager.inst().startCameraActivity(AccountHelper.this.mActivity, AccountHelper.this.mFragment, 10004, AccountHelper.this.mAvatarTempFile01.getParent(), AccountHelper.this.mAvatarTempFile01.getName());
                                MobClickCombiner.onEvent(AccountHelper.this.mActivity, "account_setting_avatar", "take_avatar");
                            }

                            // Denial shows nothing and ends the flow.
                            @Override
                            public void onDenied(String permission) {
                            }
                        });
                    }
                } else {
                    // The gallery branch needs only storage permission but still creates both
                    // files, because the crop step later writes avatar02.data.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(AccountHelper.this.mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGranted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32353, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32353, new Class[0], Void.TYPE);
                                return;
                            }
                            File avatarCacheDir = StorageUtils.getIndividualCacheDirectory(AccountHelper.this.mActivity, "head");
                            if (Build.VERSION.SDK_INT >= 30) {
                                try {
                                    avatarCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (AccountHelper.this.mAvatarTempFile01 == null) {
                                AccountHelper.this.mAvatarTempFile01 = new File(avatarCacheDir, "avatar01.data");
                            }
                            if (AccountHelper.this.mAvatarTempFile02 == null) {
                                AccountHelper.this.mAvatarTempFile02 = new File(avatarCacheDir, "avatar02.data");
                            }
                            // The picked image comes back as request 10003.
                            AccountDependManager.inst().startGalleryActivity(AccountHelper.this.mActivity, AccountHelper.this.mFragment, 10003);
                            MobClickCombiner.onEvent(AccountHelper.this.mActivity, "account_setting_avatar", "upload_avatar");
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    });
                }
            }
        });
        adb.show();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri localUri;
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 32349, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 32349, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (requestCode == 10003) {
            // resultCode 0 is RESULT_CANCELED. A cancel or a missing intent returns false without
            // a toast.
            if (resultCode == 0) {
                return false;
            }
            if (data == null) {
                return false;
            }
            Uri uri = data.getData();
            // The path confirms the file exists and rebuilds file uris below. An empty path or a
            // missing file shows a toast and returns false.
            String path = AccountDependManager.inst().convertUriToPath(this.mActivity, uri);
            if (StringUtils.isEmpty(path)) {
                UIUtils.displayToastWithIcon(this.mActivity, R.drawable.close_popup_textpage, R.string.photo_error_no_photo);
                return false;
            } else if (!new File(path).exists()) {
                UIUtils.displayToastWithIcon(this.mActivity, R.drawable.close_popup_textpage, R.string.photo_error_no_photo);
                return false;
            } else {
                // file: uris are rebuilt from the path through convertPathToUri. Other schemes,
                // such as content:, are cropped as given.
                if ("file".equals(uri.getScheme())) {
                    localUri = AccountDependManager.inst().convertPathToUri(this.mActivity, path);
                } else {
                    localUri = uri;
                }
                startCropImageActivity(localUri, false);
                return true;
            }
        } else if (requestCode == 10004) {
            // This branch returns false even when the crop starts, because control falls through
            // to the final return.
            if (resultCode == 0) {
                return false;
            }
            try {
                Uri uri2 = Uri.fromFile(this.mAvatarTempFile01);
                // From API 24, a file: uri handed to another app throws FileUriExposedException. A
                // FileProvider uri with the authority package name plus ".fileprovider" is used
                // instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri2 = FileProvider.getUriForFile(this.mActivity, this.mActivity.getPackageName() + ".fileprovider", this.mAvatarTempFile01);
                }
                startCropImageActivity(uri2, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode != 10002 || resultCode != -1) {
            return false;
        } else {
            // Upload happens only if the crop left a non-empty avatar02.data; otherwise a toast is
            // shown.
            if (this.mAvatarTempFile02 != null && this.mAvatarTempFile02.exists() && this.mAvatarTempFile02.length() > 0) {
                uploadHead(this.mAvatarTempFile02.getAbsolutePath());
                return true;
            }
            UIUtils.displayToastWithIcon(this.mActivity, R.drawable.close_popup_textpage, R.string.photo_error_no_photo);
        }
        return false;
    }

    void startCropImageActivity(Uri uri, boolean fromCamera) {
        if (PatchProxy.isSupport(new Object[]{uri, new Byte(fromCamera ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32350, new Class[]{Uri.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, new Byte(fromCamera ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32350, new Class[]{Uri.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null uri launches nothing.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            Uri sourceUri;
            if (!fromCamera) {
                // gallery uris may carry a "type:id" segment; resolve it to a media store uri
                String lastSegment = uri.getLastPathSegment();
                // For example, a last segment of "image:57" gives id 57 and the uri
                // EXTERNAL_CONTENT_URI/57. Below API 19 the segment is used whole.
                String mediaId = Build.VERSION.SDK_INT >= 19 && !StringUtils.isEmpty(lastSegment) && lastSegment.contains(":") ? lastSegment.split(":")[1] : lastSegment;
                try {
                    sourceUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaId));
                } catch (Throwable th) {
                    sourceUri = uri;
                }
            } else {
                sourceUri = uri;
            }
            // The crop writes to the output file rather than returning bitmap data in the intent.
            intent.putExtra("return-data", false);
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            // Square aspect and 360x360 output, saved as JPEG.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Removing the old output keeps the existence and length check in onActivityResult
            // from passing on a stale file.
            this.mAvatarTempFile02.delete();
            Uri outputUri = Uri.fromFile(this.mAvatarTempFile02);
            Logger.d("AccountHelper", "uri1\uff1a" + outputUri + " uri2:" + sourceUri);
            intent.putExtra("output", outputUri);
            // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and
            // FLAG_GRANT_WRITE_URI_PERMISSION. They let the crop app open the FileProvider uri
            // made for camera results.
            if (Build.VERSION.SDK_INT >= 24 && fromCamera) {
                intent.addFlags(1);
                intent.addFlags(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Going through the fragment delivers 10002 to the fragment's onActivityResult rather
            // than the activity's.
            if (this.mFragment != null) {
                this.mFragment.startActivityForResult(intent, 10002);
            } else {
                this.mActivity.startActivityForResult(intent, 10002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void uploadHead(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 32351, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 32351, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The listener is told on the calling thread, before the upload thread starts.
        if (this.mListener != null) {
            this.mListener.onUploadAvatar();
        }
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32355, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32355, new Class[0], Void.TYPE);
                    return;
                }
                String url = "";
                // 1024 is sent unless the server answers with message "success", which switches it
                // to 1023.
                int state = 1024;
                try {
                    // The file goes up as form field "photo" to SpipeData.ACCOUNT_UPLOAD_IMAGE.
                    String response = NetworkUtils.postFile(4194304, SpipeData.ACCOUNT_UPLOAD_IMAGE, "photo", path);
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jobj = new JSONObject(response);
                        if ("success".equals(jobj.optString("message"))) {
                            state = 1023;
                            // web_uri from the "data" object is the remote address handed back in
                            // the ImageModel.
                            url = jobj.optJSONObject("data").optString("web_uri");
                        }
                    }
                } catch (Throwable th) {
                    Logger.d("upload error", th.toString());
                }
                Message msg = AccountHelper.this.mHandler.obtainMessage(state);
                ImageModel imageModel = new ImageModel();
                imageModel.setLocalUri(Uri.parse("file://" + path));
                imageModel.setUriStr(url);
                msg.obj = imageModel;
                AccountHelper.this.mHandler.sendMessage(msg);
            }
        }.start();
    }
}
