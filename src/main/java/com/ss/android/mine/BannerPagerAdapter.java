/*
 * Supplies pager pages from the MineBanner list given at construction, one inflated
 * item_mine_banner view per entry. instantiateItem loads the banner's image URL into the
 * AsyncImageView, stores the banner as the view's tag, attaches the shared click listener and adds
 * the page to the container. destroyItem removes the page again. The listener from
 * setOnItemClickListener is read when a page is instantiated, so pages created before it is set
 * keep the earlier listener.
 */
package com.ss.android.mine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.polaris.adapter.mine.MineBanner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Held by reference, not copied; getCount reads its size on each call, and a null list makes
     * getCount throw.
     */
    private List<MineBanner> mBannerList;
    private View.OnClickListener mOnItemClickListener;

    public BannerPagerAdapter(Context context, List<MineBanner> list) {
        mContext = context;
        mBannerList = list;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48632,
                new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 48632, new Class[0], Integer.TYPE)).intValue();
        }
        return mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // matches a page to its view.
        return view == object;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy
                .isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
                        false, 48633, new Class[]{ViewGroup.class, Integer.TYPE},
                        Object.class)) {
            return PatchProxy
                    .accessDispatch(new Object[]{container, new Integer(position)}, this,
                            changeQuickRedirect, false, 48633,
                            new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        //超出位置不创建
        if (position >= mBannerList.size()) {
            // A null key means no view was added for this position, so isViewFromObject never
            // matches a view to it.
            return null;
        }
        MineBanner banner = mBannerList.get(position);
        if (banner == null) {
            // Null entries are counted by getCount but get no page.
            return null;
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_mine_banner, container, false);
        AsyncImageView asyncImageView = (AsyncImageView) view.findViewById(R.id.banner_image);
        asyncImageView.setUrl(banner.imageUrl);
        // The click listener receives the AsyncImageView and can read the tapped MineBanner back
        // from this tag.
        asyncImageView.setTag(banner);
        // Captures the listener current at this moment; a later setOnItemClickListener call does
        // not reach this page.
        asyncImageView.setOnClickListener(mOnItemClickListener);
        // Added with attachToRoot false above so the pager can key the page by this root view.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy
                .isSupport(new Object[]{container, new Integer(position), object}, this,
                        changeQuickRedirect, false, 48634,
                        new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this,
                    changeQuickRedirect, false, 48634,
                    new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Casts the page key back to its root view, which depends on item_mine_banner's root being
        // a FrameLayout; any other root type makes the cast throw.
        container.removeView((FrameLayout) object);
    }

}
