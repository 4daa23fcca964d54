/*
 * Runs the web page's file-upload flow. showFileChooser keeps the page's callback, picks a chooser
 * intent from the first accept type and starts it with request code 11. onActivityResult turns the
 * returned data, or the camera's output file, into a Uri and passes it with this chooser to a
 * storage-permission request. The page is answered only through deliverResult, reached via
 * onPermissionResult or from the failure paths. filePathCallback doubles as a busy flag, and
 * cameraImagePath is written when a capture intent is built and read back when the result arrives.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapphost.util.ResourceUtils;

import java.io.File;
import java.util.HashSet;

public class WebFileChooser implements WebFileChooserContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to start the choosers, send the media-scan broadcast and request the storage
     * permission.
     */
    private Activity activity;
    /**
     * Pending page callback; while it is non-null a chooser is in progress, and later
     * showFileChooser calls are ignored until deliverResult clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Target path of the most recently built camera capture intent, used when the result carries
     * no data Uri.
     */
    private String cameraImagePath;
    /**
     * Set when launchIntent had to fall back to the default chooser, so that a cancel from it
     * answers the page at once.
     */
    private boolean fallbackChooserShown;


    /**
     * The main intent picks any openable file, and camera, video capture and sound recording are
     * offered as extra entries; building the camera entry also overwrites cameraImagePath.
     */
    private Intent createDefaultFileChooserIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6983, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6983, new Class[0], Intent.class);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            Intent chooser = this.createChooserIntent(new Intent[]{this.createImageCaptureIntent(), new Intent("android.media.action.VIDEO_CAPTURE"), new Intent("android.provider.MediaStore.RECORD_SOUND")});
            chooser.putExtra("android.intent.extra.INTENT", intent);
            return chooser;
        }
    }

    /**
     * Only request code 11, the code every launch here uses, is handled; other results are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6988, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6988, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            if (requestCode == 11) {
                // 0 is the platform's cancel code and -1 its OK code; a cancel after a fallback
                // launch sends an empty result and skips the permission request.
                if (resultCode == 0 && this.fallbackChooserShown) {
                    this.fallbackChooserShown = false;
                    this.deliverResult(null);
                    return;
                }

                Uri uri = null;
                // A data Uri is taken only from a successful result.
                if (data != null && resultCode == -1) {
                    uri = data.getData();
                }

                // A camera writing to the supplied output file may return no data Uri, so the file
                // at cameraImagePath is used if it exists.
                if (uri == null && resultCode == -1 && this.cameraImagePath != null) {
                    File file = new File(this.cameraImagePath);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                        // Asks the media scanner to index the newly taken photo.
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                        this.activity.sendBroadcast(mediaScanIntent);
                    }
                }

                // The uri, possibly null, goes with this chooser to the permission callback;
                // nothing here calls deliverResult, so the page callback stays pending until
                // onPermissionResult is called.
                HashSet<String> permissionSet = new HashSet<>();
                permissionSet.add("android.permission.READ_EXTERNAL_STORAGE");
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this.activity, permissionSet, new UriPermissionCallback(this, uri));
            }

        }
    }

    /**
     * Only the first accept type chooses the intent, so params must hold at least one accept type.
     */
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        if (PatchProxy.isSupport(new Object[]{filePathCallback, params}, this, changeQuickRedirect, false, 6987, new Class[]{ValueCallback.class, WebChromeClient.FileChooserParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePathCallback, params}, this, changeQuickRedirect, false, 6987, new Class[]{ValueCallback.class, WebChromeClient.FileChooserParams.class}, Void.TYPE);
        } else {
            String[] acceptTypes = params.getAcceptTypes();
            // A call made while an earlier request is still pending leaves its new callback
            // unanswered.
            if (this.filePathCallback == null) {
                this.filePathCallback = filePathCallback;
                String type = acceptTypes[0];
                // Clears any path left from an earlier capture; only the image and default
                // branches set it again.
                this.cameraImagePath = null;
                Intent intent;
                if (type.equals("image/*")) {
                    intent = this.createChooserIntent(new Intent[]{this.createImageCaptureIntent()});
                    intent.putExtra("android.intent.extra.INTENT", this.createGetContentIntent("image/*"));
                    this.launchIntent(intent, 11);
                } else if (type.equals("video/*")) {
                    intent = this.createChooserIntent(new Intent[]{new Intent("android.media.action.VIDEO_CAPTURE")});
                    intent.putExtra("android.intent.extra.INTENT", this.createGetContentIntent("video/*"));
                    this.launchIntent(intent, 11);
                } else if (type.equals("audio/*")) {
                    intent = this.createChooserIntent(new Intent[]{new Intent("android.provider.MediaStore.RECORD_SOUND")});
                    intent.putExtra("android.intent.extra.INTENT", this.createGetContentIntent("audio/*"));
                    this.launchIntent(intent, 11);
                } else {
                    intent = this.createDefaultFileChooserIntent();
                    this.launchIntent(intent, 11);
                }

            }
        }
    }

    public WebFileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the photo path as DCIM/browser-photos/<current millis>.jpg under public external
     * storage, creating the folder if needed, and records it in cameraImagePath, so each call
     * replaces the previous path.
     */
    private Intent createImageCaptureIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6986, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6986, new Class[0], Intent.class);
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File photoDirectory = Environment.getExternalStoragePublicDirectory("DCIM");
            photoDirectory = new File(photoDirectory.getAbsolutePath() + File.separator + "browser-photos");
            photoDirectory.mkdirs();
            this.cameraImagePath = photoDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            // "output" is the media store's output-file extra, which tells the camera where to
            // write the full-size image.
            intent.putExtra("output", Uri.fromFile(new File(this.cameraImagePath)));
            return intent;
        }
    }


    /**
     * Picker for openable content of the given MIME type, used as the chooser's main intent.
     */
    private Intent createGetContentIntent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 6985, new Class[]{String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 6985, new Class[]{String.class}, Intent.class);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType(type);
            return intent;
        }
    }


    /**
     * The chooser carries the given intents as extra entries and a localized title; callers add
     * the main intent afterwards under the intent extra.
     */
    private Intent createChooserIntent(Intent... intents) {
        if (PatchProxy.isSupport(new Object[]{intents}, this, changeQuickRedirect, false, 6984, new Class[]{Intent[].class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{intents}, this, changeQuickRedirect, false, 6984, new Class[]{Intent[].class}, Intent.class);
        } else {
            Intent chooser = new Intent("android.intent.action.CHOOSER");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
            chooser.putExtra("android.intent.extra.TITLE", ResourceUtils.getString(R.string.microapp_m_choose_file_need_upload));
            return chooser;
        }
    }


    /**
     * If no activity can handle the intent, the default chooser is tried with the same request
     * code, and if that also fails the page gets an empty result so its callback is released.
     */
    private void launchIntent(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, requestCode}, this, changeQuickRedirect, false, 6982, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, requestCode}, this, changeQuickRedirect, false, 6982, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
        } else {
            try {
                this.activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                try {
                    // Set before the launch so that a cancel from the fallback chooser is
                    // recognised in onActivityResult.
                    this.fallbackChooserShown = true;
                    Intent fallbackIntent = this.createDefaultFileChooserIntent();
                    this.activity.startActivityForResult(fallbackIntent, requestCode);
                } catch (ActivityNotFoundException e1) {
                    this.deliverResult(null);
                    return;
                }
            }

        }
    }


    /**
     * A null result reaches the page as an empty array rather than null.
     */
    private void deliverResult(Uri result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6981, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6981, new Class[]{Uri.class}, Void.TYPE);
        } else {
            if (this.filePathCallback != null) {
                if (result != null) {
                    this.filePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    this.filePathCallback.onReceiveValue(new Uri[0]);
                }
            }

            // Clearing both fields lets the next showFileChooser call start a new request.
            this.filePathCallback = null;
            this.fallbackChooserShown = false;
        }
    }

    // Lets the permission callback hand the picked file back to the page
    static void onPermissionResult(WebFileChooser chooser, Uri uri) {
        chooser.deliverResult(uri);
    }

}
