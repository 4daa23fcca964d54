package com.ss.android.article.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail2.preload.ArticleDetailUtils;
import com.ss.android.article.base.feature.detail2.preload.PreloadDataModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.Deflater;

/** The article page loads its cached pictures from the image provider under the url prefix the app gives it. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ImageProviderTest {

    @Test
    public void articlePagePrefixReachesTheCachedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreloadDataModel model = new PreloadDataModel();
        model.mArticle = new Article(1L, 1L, 1);
        model.mArticleDetail = new ArticleDetail();
        model.extraStr = "{}";
        String prefix = new JSONObject(ArticleDetailUtils.getExtra(app, null, null, model))
                .getJSONObject("h5_extra").getString("url_prefix");

        File cached = new File(new ImageManager(app).getImagePath(DigestUtils.md5Hex("pic/1")));
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{7, 8, 9});
        }
        byte[] json = "{\"origin\":{\"uri\":\"pic/1\",\"urls\":[]},\"thumb\":{\"uri\":\"pic/1t\",\"urls\":[]}}".getBytes("UTF-8");
        Deflater deflater = new Deflater();
        deflater.setInput(json);
        deflater.finish();
        byte[] packed = new byte[256];
        int n = deflater.deflate(packed);
        String info = Base64.encodeToString(packed, 0, n, Base64.URL_SAFE | Base64.NO_WRAP);

        // Left open: closing a descriptor under Robolectric needs java.io opened to reflection.
        InputStream in = app.getContentResolver().openInputStream(Uri.parse(prefix + "image/origin/" + info));
        assertEquals(7, in.read());
        assertEquals(8, in.read());
        assertEquals(9, in.read());
        assertEquals(-1, in.read());
    }
}
