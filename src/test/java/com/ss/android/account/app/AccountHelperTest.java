package com.ss.android.account.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ListView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Taking a new avatar with the camera: the camera gets the photo file through the app's file provider. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AccountHelperTest {

    @Test
    public void takePhotoHandsTheCameraAFileTheProviderServes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows what the app asks for; the system can grant only what its manifest declares.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        new AccountHelper(activity, null, new WeakHandler(msg -> { }), null).onClickAvatarImage();
        ListView types = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        types.performItemClick(null, 1, 1);

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", photo.getAuthority());
        try (Cursor cursor = app.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("avatar01.data", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        controller.destroy();
    }

    @Test
    public void cropResultWithoutAPhotoFileFailsQuietly() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AccountHelper helper = new AccountHelper(controller.get(), null, new WeakHandler(msg -> { }), null);
        // The crop answers OK before this helper made its output file (e.g. a recreated screen).
        assertFalse(helper.onActivityResult(10002, Activity.RESULT_OK, null));
        controller.destroy();
    }
}
