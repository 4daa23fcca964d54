package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a page's images: swipe between them, the position shows as "2/5", a tap
 * closes it. Detail pages hear it open (1) and close (0) through ThumbPreviewStatusEvent.
 */
public class ThumbPreviewActivity extends AbsActivity {
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_INDEX = "index";

    private List<Image> mImages;
    private TextView mIndexView;

    public static void startActivity(Context context, List<Image> images, int index) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ThumbPreviewActivity.class);
        intent.putExtra(EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(EXTRA_INDEX, Math.max(0, Math.min(index, images.size() - 1)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Image image) {
        if (image == null) {
            return;
        }
        List<Image> images = new ArrayList<>();
        images.add(image);
        startActivity(context, images, 0);
    }

    /** From a thumbnail grid: shows the large images when there are as many, else the thumbnails. */
    public static void startActivity(View thumbView, List<Image> thumbs, List<Image> larges, int index) {
        if (thumbView == null) {
            return;
        }
        boolean useLarge = larges != null && thumbs != null && larges.size() == thumbs.size();
        startActivity(thumbView.getContext(), useLarge ? larges : thumbs, index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumb_preview_activity);
        mImages = (List<Image>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (mImages == null || mImages.isEmpty()) {
            finish();
            return;
        }
        mIndexView = (TextView) findViewById(R.id.thumb_preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.thumb_preview_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index, false);
        showIndex(index);
        BusProvider.post(new ThumbPreviewStatusEvent(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.post(new ThumbPreviewStatusEvent(0));
    }

    private void showIndex(int position) {
        mIndexView.setText((position + 1) + "/" + mImages.size());
        mIndexView.setVisibility(mImages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AsyncImageView imageView = new AsyncImageView(container.getContext());
            imageView.setImage(mImages.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
