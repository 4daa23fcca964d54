package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.user.location.AreaSelectedActivity;
import com.ss.android.article.base.feature.user.location.ProvinceSelectedActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile edit from the mine tab: a picture picked in the gallery and cropped is uploaded, saved
 * as the avatar, and the next read's avatar is an address the server serves that picture at (a
 * cancelled pick uploads nothing); a province and city picked is the area the profile shows next.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AccountEditAvatarTest extends ProfileSteps {
    @Test
    public void aNewAvatarAndLocationAreWhatTheNextReadShows() throws Exception {
        MainActivity main = signedIn("13900000001");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFD04040);
        try (FileOutputStream os = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(picked));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity edit = open(main, R.id.ll_edit_pro);

        IntentForResult gallery = pickFromGallery(edit);
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        settle(500);
        assertEquals(0, server.object("uploaded_images").length());

        gallery = pickFromGallery(edit);
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)));
        settle(500);
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra("output"); // the crop app writes the square picture there
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.object("uploaded_images").length() == 1);
        settle(500);
        edit.findViewById(R.id.right_text).performClick();
        waitFor(() -> server.array("users").getJSONObject(0).optString("avatar_url").startsWith("http"));

        SpipeData.instance().invalidateSession();
        SpipeData.instance().refreshUserInfo(main);
        waitFor(() -> SpipeData.instance().isLogin() && !SpipeData.instance().getAvatarUrl().isEmpty());
        File served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.img");
        NetworkUtils.downloadFile(1 << 20, SpipeData.instance().getAvatarUrl(), served.getParent(), null,
                served.getName(), null, null, null, null, null, null);
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(served.toPath())));

        drain(edit);
        edit.findViewById(R.id.layout_location).performClick();
        settle(500);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity provinces = Robolectric.buildActivity(ProvinceSelectedActivity.class, pick.intent).setup().get();
        row(provinces.getWindow().getDecorView(), R.id.tv_area, "河北").performClick();
        IntentForResult areaPick = shadowOf(provinces).getNextStartedActivityForResult();
        Activity areas = Robolectric.buildActivity(AreaSelectedActivity.class, areaPick.intent).setup().get();
        row(areas.getWindow().getDecorView(), R.id.tv_area, "唐山").performClick();
        shadowOf(provinces).receiveResult(areaPick.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        shadowOf(edit).receiveResult(pick.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        waitFor(() -> "河北 唐山".equals(text(edit, R.id.tv_current_location)));
        assertEquals("1988-2-14", text(edit, R.id.tv_current_birthday));

        Activity profile = myProfile();
        waitFor(() -> "河北 唐山".equals(text(profile, R.id.profile_user_location)));
    }

    /** Taps the avatar row and the dialog's gallery item; returns the gallery the app asks for. */
    private static IntentForResult pickFromGallery(Activity edit) throws Exception {
        drain(edit);
        edit.findViewById(R.id.layout_user_avatar).performClick();
        settle(500);
        ListView items = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        settle(500);
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** The phone's gallery: every picture it is asked for is the one file. */
    private static final class Gallery extends ContentProvider {
        private final File picture;

        Gallery(File picture) {
            this.picture = picture;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
