/*
 * Collects a feedback text, a contact string and an optional picture, then submits them through a
 * FeedbackThread. init reads the app key and question id from the launching Intent and wires the
 * views; the image button starts a gallery (request 1003) or camera (request 1002) activity, and
 * onActivityResult shows a 50x50 thumbnail and records mImagePath. sendFeedback validates the
 * input and shows a progress dialog. When an image must be prepared, a ThreadPlus worker
 * re-encodes it and posts message 10007 back to handleMsg, which calls startPost. mIsSending
 * blocks double sends and is cleared by the dialog's cancel button, by onPause and by any
 * FeedbackThread reply.
 */
package com.ss.android.newmedia.feedback;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feedback.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.theme.ThemeConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Implements WeakHandler.IHandler so that both the image worker and FeedbackThread can deliver
 * their results to handleMsg through mHandler.
 */
public class SubmitFeedbackActivity extends BaseActivity implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the image worker and FeedbackThread; every message they send comes back here and
     * is dispatched to handleMsg.
     */
    WeakHandler mHandler = new WeakHandler(this);
    EditText mContentEdit;
    String mAppKey;

    private EditText mContactEdit;
    private View mLayoutView;
    private TextView mContactTip;

    private int mFaqId;
    private ProgressDialog mCommitDialog;
    /**
     * Held weakly, so cancelSumbit can reach the running request without this activity keeping the
     * thread reachable; replaced on each startPost.
     */
    private WeakReference<FeedbackThread> mThreadRef;

    private ImageView mImageBtn;

    private static final int THUMBNAIL_WIDTH = 50;
    private static final int THUMBNAIL_HEIGHT = 50;

    /**
     * mCameraName is the file the camera activity writes into mUploadDir; mUploadName is the
     * re-encoded JPEG that is sent with the feedback.
     */
    String mCameraName;
    String mUploadName;
    String mUploadDir;
    /**
     * Absolute path of the chosen picture. Empty or null means no image is attached. It switches
     * to the upload file once the worker has re-encoded the picture.
     */
    String mImagePath;
    /**
     * Content Uri of the picked image; when non-null the worker decodes through the
     * ContentResolver, otherwise straight from mImagePath.
     */
    Uri mImagePathUri;
    private ColorFilter mFilter;
    InputMethodManager mImm;
    private boolean mUseReallyNightMode = true;

    /**
     * True from a valid send until a reply, a cancel or onPause. sendFeedback returns early while
     * it is set, and handleMsg drops a prepared post once it is cleared.
     */
    boolean mIsSending = false;

    public void init() {
        // When PatchProxy.isSupport reports a redirect for this method id, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; most methods here begin the
        // same way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49717, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // Missing extras fall back to null for the key, which is normalized to an empty string
        // below, and to -1 for the question id.
        Intent intent = getIntent();
        if (intent != null) {
            this.mAppKey = intent.getStringExtra("key_appkey");
            this.mFaqId = intent.getIntExtra("key_question_id", -1);
        }
        if (this.mAppKey == null) {
            this.mAppKey = "";
        }
        this.mFilter = TTUtils.getNightColorFilter();
        this.mImm = ((InputMethodManager) getSystemService("input_method"));
        // All image files live under <external storage>/Android/data/<package>/cache/feedback; the
        // camera output and the prepared upload share this directory.
        this.mUploadDir = (Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/cache" + "/feedback");
        this.mCameraName = "camera.data";
        this.mUploadName = "upload.data";
        initView();
    }

    public int getLayout() {
        return R.layout.submit_feedback_activity;
    }

    public int getDayBackgroundRes() {
        return R.color.submit_feedback_fragment_bg;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49718, new Class[0], Void.TYPE);
            return;
        }
        // mTitleView and mRightBtn are inherited; the right button becomes the send action.
        this.mTitleView.setText(R.string.title_feedback);
        this.mRightBtn.setText(R.string.label_send);
        this.mRightBtn.setVisibility(View.VISIBLE);
        this.mRightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 49730, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 49730, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                SubmitFeedbackActivity.this.sendFeedback();
            }
        });
        this.mImageBtn = ((ImageView) findViewById(R.id.image_btn));
        this.mImageBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 49731, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 49731, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                SubmitFeedbackActivity.this.onImageBtnClick();
            }
        });
        this.mContentEdit = ((EditText) findViewById(R.id.content));
        this.mContactEdit = ((EditText) findViewById(R.id.contact));
        this.mLayoutView = findViewById(R.id.content_layout);
        this.mContactTip = ((TextView) findViewById(R.id.contact_tip));
        // Prefills the contact field with the value onPause last stored through
        // FeedBackGlobalSetting.
        this.mContactEdit.setText(FeedBackGlobalSetting.getIns().getContactInfo());
    }

    public void onPostResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49719, new Class[0], Void.TYPE);
            return;
        }
        super.onPostResume();
        // Focus and the keyboard request (flag 1, SHOW_IMPLICIT) are deferred 200 ms after resume,
        // and the keyboard is only requested if the content field actually took focus.
        this.mContactEdit.postDelayed(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49732, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49732, new Class[0], Void.TYPE);
                    return;
                }
                if ((SubmitFeedbackActivity.this.mContentEdit.requestFocus()) && (SubmitFeedbackActivity.this.mImm != null)) {
                    SubmitFeedbackActivity.this.mImm.showSoftInput(SubmitFeedbackActivity.this.mContentEdit, 1);
                }
            }
        }, 200L);
    }

    void onImageBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49720, new Class[0], Void.TYPE);
            return;
        }
        // Item 0 of the array opens the gallery with request 1003. Item 1 opens the camera with
        // request 1002, writing into mUploadDir/mCameraName. onActivityResult dispatches on these
        // codes, and any other item only hides the keyboard.
        String[] items = getResources().getStringArray(R.array.account_avatar_type);
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49733, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49733, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                SubmitFeedbackActivity.this.hideSoftInput();
                if (which == 0) {
                    TTUtils.startGalleryActivity(SubmitFeedbackActivity.this, null, 1003);
                } else if (which == 1) {
                    SubmitFeedbackActivity activity = SubmitFeedbackActivity.this;
                    TTUtils.startCameraActivity(activity, null, 1002, activity.mUploadDir, SubmitFeedbackActivity.this.mCameraName);
                }
            }
        });
        builder.show();
    }

    void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49721, new Class[0], Void.TYPE);
            return;
        }
        if (this.mImm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever field holds
            // focus.
            this.mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 49722, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 49722, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Result code 0 is RESULT_CANCELED, so a cancelled pick leaves any previous image in
        // place.
        if (requestCode == 1003) {
            if (resultCode == 0) {
                return;
            }
            if (data == null) {
                return;
            }
            this.mImagePathUri = data.getData();
            // The Uri is turned into a file path because the degree lookup and the upload work on
            // paths; an empty path or a missing file shows the no-photo toast and keeps the old
            // mImagePath.
            String path = TTUtils.convertUriToPath(this, this.mImagePathUri);
            if (StringUtils.isEmpty(path)) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.photo_error_no_photo);
                return;
            }
            if (!new File(path).exists()) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.photo_error_no_photo);
                return;
            }
            this.mImagePath = path;
            // The preview is decoded from the Uri at roughly 50x50, then turned by the degree
            // BitmapUtils.readPictureDegree reports for the file.
            Bitmap bitmap = getBitmapFromExternal(this.mImagePathUri, 50, 50, null);
            int degree = BitmapUtils.readPictureDegree(this.mImagePath);
            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
            }
            if (bitmap != null) {
                this.mImageBtn.setImageBitmap(bitmap);
                // In night mode the preview gets the same color filter init fetched.
                if (ThemeConfig.isNightModeToggled()) {
                    this.mImageBtn.setColorFilter(this.mFilter);
                }
            } else {
                // A failed decode clears mImagePath, which makes sendFeedback send no image.
                this.mImagePath = "";
            }
        } else if (requestCode == 1002) {
            if (resultCode == 0) {
                return;
            }
            // Without returned data, mImagePathUri is cleared. The image is read from
            // the fixed camera file either way.
            this.mImagePathUri = data != null ? data.getData() : null;
            // The camera activity was told to write mUploadDir/mCameraName, so the path is rebuilt
            // from those fields instead of being read from the result.
            this.mImagePath = (this.mUploadDir + "/" + this.mCameraName);
            Bitmap bitmap = BitmapUtils.getBitmapFromSD(this.mImagePath, 50, 50);
            int degree = BitmapUtils.readPictureDegree(this.mImagePath);
            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
            }
            if (bitmap != null) {
                this.mImageBtn.setImageBitmap(bitmap);
                if (ThemeConfig.isNightModeToggled()) {
                    this.mImageBtn.setColorFilter(this.mFilter);
                }
            } else {
                this.mImagePath = "";
            }
        } else {
            // Any other request code goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes the image behind a content Uri in two passes over one file descriptor: a bounds-only
     * pass to learn its size, then a subsampled decode. Any exception yields null, and the
     * descriptor is closed in every case; a null config means RGB_565.
     */
    private Bitmap getBitmapFromExternal(Uri uri, int width, int height, Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{uri, new Integer(width), new Integer(height), config}, this, changeQuickRedirect, false, 49723, new Class[]{Uri.class, Integer.TYPE, Integer.TYPE, Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{uri, new Integer(width), new Integer(height), config}, this, changeQuickRedirect, false, 49723, new Class[]{Uri.class, Integer.TYPE, Integer.TYPE, Bitmap.Config.class}, Bitmap.class);
        }
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, boundsOptions);
            int outWidth = boundsOptions.outWidth;
            int outHeight = boundsOptions.outHeight;
            // halve the sample size until the image no longer exceeds twice the requested size
            int sampleSize = 1;
            // For a 4000x3000 image and a 50x50 request the loop runs six times, ending at 62x46
            // with sampleSize 64, since 31 and 23 are both below 50; with a 1000x1000 request it
            // stops at 1000x750 with sampleSize 4.
            while (outWidth / 2 >= width || outHeight / 2 >= height) {
                outWidth /= 2;
                outHeight /= 2;
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            if (config != null) {
                options.inPreferredConfig = config;
            } else {
                // RGB_565 uses two bytes per pixel, half of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    void sendFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49724, new Class[0], Void.TYPE);
            return;
        }
        // A send already in progress turns the click into a no-op.
        if (this.mIsSending) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.ss_error_no_connections);
            return;
        }
        final String content = this.mContentEdit.getText().toString();
        final String contact = this.mContactEdit.getText().toString();
        // Content shorter than two characters, such as "a", is rejected with a toast and
        // refocused, while "ok" passes; the contact field is not checked.
        if ((StringUtils.isEmpty(content)) || (content.length() < 2)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.info_too_less);
            this.mContentEdit.requestFocus();
            return;
        }
        // Set before the dialog and any worker start, so repeated taps are ignored until a reply,
        // a cancel or onPause clears it.
        this.mIsSending = true;
        // The dialog is built once and reused; onPause and handleMsg null it out, so the next send
        // builds a fresh one. It is not cancelable, so only its negative button (-2,
        // BUTTON_NEGATIVE) stops the send.
        if (this.mCommitDialog == null) {
            this.mCommitDialog = ThemeConfig.getThemedProgressDialog(this);
            this.mCommitDialog.setTitle(R.string.tip);
            this.mCommitDialog.setCancelable(false);
            this.mCommitDialog.setMessage(getString(R.string.toast_commit));
            this.mCommitDialog.setButton(-2, getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49734, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49734, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Clearing mIsSending first means a 10007 message posted later by the image
                    // worker is ignored by handleMsg; cancelSumbit then cancels any FeedbackThread
                    // already started.
                    SubmitFeedbackActivity.this.mIsSending = false;
                    SubmitFeedbackActivity.this.cancelSumbit();
                }
            });
            this.mCommitDialog.show();
        } else {
            this.mCommitDialog.show();
        }
        // a picked image that is not yet the prepared upload file is scaled and re-encoded off the UI thread first
        if ((!StringUtils.isEmpty(this.mImagePath)) && (!(this.mUploadDir + "/" + this.mUploadName).equals(this.mImagePath))) {
            new ThreadPlus() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49735, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49735, new Class[0], Void.TYPE);
                        return;
                    }
                    Bitmap bitmap;
                    // Without a Uri the file is read by path with a limit of 1000; gallery picks
                    // are read through the Uri at about 1000x1000.
                    if (SubmitFeedbackActivity.this.mImagePathUri == null) {
                        bitmap = BitmapUtils.getBitmapFromSD(SubmitFeedbackActivity.this.mImagePath, 1000);
                    } else {
                        bitmap = SubmitFeedbackActivity.this.getBitmapFromExternal(SubmitFeedbackActivity.this.mImagePathUri, 1000, 1000, null);
                    }
                    // The degree is read from the source picture before mImagePath is pointed at
                    // the upload file, because the rotation step below works on the re-encoded
                    // file.
                    int degree = BitmapUtils.readPictureDegree(SubmitFeedbackActivity.this.mImagePath);
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        BitmapUtils.saveImageData(stream.toByteArray(), SubmitFeedbackActivity.this.mUploadDir, SubmitFeedbackActivity.this.mUploadName);
                        bitmap.recycle();
                        // From here mImagePath names the prepared file, so a later send takes the
                        // direct branch.
                        SubmitFeedbackActivity.this.mImagePath = (SubmitFeedbackActivity.this.mUploadDir + "/" + SubmitFeedbackActivity.this.mUploadName);
                        if (degree != 0) {
                            try {
                                // The saved file is read back, rotated and written over itself at
                                // JPEG quality 80. saved is recycled only when rotateBitmap
                                // returned a different bitmap, so the one about to be written is
                                // never recycled.
                                Bitmap saved = BitmapUtils.getBitmapFromSD(SubmitFeedbackActivity.this.mImagePath, 1000);
                                if (saved != null) {
                                    Bitmap rotated = BitmapUtils.rotateBitmap(saved, degree);
                                    if (rotated != saved) {
                                        saved.recycle();
                                    }
                                    if (rotated != null) {
                                        FileOutputStream out = new FileOutputStream(SubmitFeedbackActivity.this.mImagePath);
                                        try {
                                            rotated.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                        } finally {
                                            out.close();
                                        }
                                        rotated.recycle();
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // If the rotation step fails, the error is printed and the
                                // unrotated upload file is kept.
                                e.printStackTrace();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Built on the worker but handed to the handler as message 10007 rather than
                    // starting the post here; if decoding failed, mImagePath still names the
                    // original picture.
                    PostFeedbackObject postObject = new PostFeedbackObject();
                    postObject.appkey = SubmitFeedbackActivity.this.mAppKey;
                    postObject.content = content;
                    postObject.contact = contact;
                    postObject.image_uri = SubmitFeedbackActivity.this.mImagePath;
                    postObject.qr_id = SubmitFeedbackActivity.this.mFaqId;
                    Message message = SubmitFeedbackActivity.this.mHandler.obtainMessage(10007);
                    message.obj = postObject;
                    SubmitFeedbackActivity.this.mHandler.sendMessage(message);
                }
            }.start();
        } else {
            // With no image, or one already prepared, the post starts at once on this thread.
            PostFeedbackObject postObject = new PostFeedbackObject();
            postObject.appkey = this.mAppKey;
            postObject.content = content;
            postObject.contact = contact;
            postObject.qr_id = this.mFaqId;
            postObject.image_uri = this.mImagePath;
            startPost(postObject);
        }
    }

    private void startPost(PostFeedbackObject postObject) {
        if (PatchProxy.isSupport(new Object[]{postObject}, this, changeQuickRedirect, false, 49725, new Class[]{PostFeedbackObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postObject}, this, changeQuickRedirect, false, 49725, new Class[]{PostFeedbackObject.class}, Void.TYPE);
            return;
        }
        // Each call starts a new FeedbackThread that reports back through mHandler; the reference
        // to any previous thread is dropped, not cancelled.
        FeedbackThread thread = new FeedbackThread(this.mHandler, this, postObject);
        thread.start();
        if (this.mThreadRef != null) {
            this.mThreadRef.clear();
            this.mThreadRef = null;
        }
        this.mThreadRef = new WeakReference<FeedbackThread>(thread);
    }

    void cancelSumbit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49726, new Class[0], Void.TYPE);
            return;
        }
        // Nothing to cancel when no request has started or it was already cancelled.
        if (this.mThreadRef == null) {
            return;
        }
        FeedbackThread thread = this.mThreadRef.get();
        if (thread != null) {
            // The thread may already be gone, in which case only the reference is cleared.
            thread.cancelRequest();
        }
        this.mThreadRef.clear();
        this.mThreadRef = null;
    }

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49727, new Class[0], Void.TYPE);
            return;
        }
        // Back presses while the activity is already finishing are ignored.
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        // When this screen is its task's root and the package has a launch intent, that intent is
        // started after finish, so the user lands on the app's entry screen; otherwise the
        // activity finishes with result 0, RESULT_CANCELED.
        if (isTaskRoot()) {
            intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        if (intent != null) {
            finish();
            startActivity(intent);
            return;
        }
        setResult(0);
        finish();
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49728, new Class[0], Void.TYPE);
            return;
        }
        // Leaving the screen abandons any send. The dialog is dismissed and dropped, and the
        // contact text is saved for initView to restore. The running request is cancelled, and
        // mIsSending is cleared so a later 10007 message is not posted.
        if (this.mCommitDialog != null) {
            this.mCommitDialog.dismiss();
            this.mCommitDialog = null;
        }
        super.onPause();
        if (this.mContactEdit != null) {
            FeedBackGlobalSetting.getIns().saveContactInfo(this.mContactEdit.getText().toString());
        }
        cancelSumbit();
        this.mIsSending = false;
    }

    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 49729, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 49729, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Replies that arrive after the view is no longer valid are dropped.
        if (!isViewValid()) {
            return;
        }
        // 10007 comes from the image worker in sendFeedback and is posted only while the send is
        // still live.
        if (message.what == 10007) {
            if ((message.obj instanceof PostFeedbackObject) && this.mIsSending) {
                startPost((PostFeedbackObject) message.obj);
            }
            return;
        }
        // Any other message is a reply from FeedbackThread and ends the send.
        this.mIsSending = false;
        if (this.mCommitDialog != null) {
            this.mCommitDialog.dismiss();
            this.mCommitDialog = null;
        }
        // 10 means success, giving result -1 (RESULT_OK) and finishing. Any other code shows the
        // API error string that matches message.arg1.
        if (message.what == 10) {
            UIUtils.displayToastWithIcon(this, R.drawable.doneicon_popup_textpage, R.string.toast_send_success);
            setResult(-1);
            finish();
            return;
        }
        UIUtils.displayToast(this, R.drawable.doneicon_popup_textpage, getString(TTUtils.getApiErrorStringRes(message.arg1)));
    }
}
