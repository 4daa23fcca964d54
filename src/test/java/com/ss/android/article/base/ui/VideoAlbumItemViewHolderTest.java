package com.ss.android.article.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.model.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row of a video album's list. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class VideoAlbumItemViewHolderTest {

    /** A large image of unknown size (width 0) is left out, and the row shows its small image on the right. */
    @Test
    public void largeImageWithoutSizeFallsBackToTheRightImage() {
        Application app = RuntimeEnvironment.getApplication();
        VideoAlbumItemViewHolder holder = new VideoAlbumItemViewHolder(app, new NetworkStatusMonitor(app),
                null, null, 200, 150, 720, 400);
        holder.initView(LayoutInflater.from(app).inflate(R.layout.related_videos_item, null));
        Article article = new Article(1L, 1L, 0);
        article.mTitle = "三分钟看懂节气：冬至";
        article.mGroupFlags = Article.GROUP_FLAG_MASK_RELATED_SHOW_IMAGE;
        article.mLargeImage = new ImageInfo("pic/large", null, 0, 0);
        article.mMiddleImage = new ImageInfo("pic/middle", null, 200, 150);

        holder.bindItem(article, 2L, 0);

        assertEquals(View.GONE, holder.largeImageLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.rightImage.getVisibility());
    }
}
