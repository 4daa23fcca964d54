/*
 * Builds the row views for ads shown under comments. getCommentAdView reads the CommentCell: an
 * express ad gets an express holder, a feed ad picks a multi-image, right-image or big-image
 * holder by its image mode, and any other mode or a null cell yields a blank View. Each private
 * getter reuses the recycled convertView only when its tag already is the matching holder type;
 * otherwise it inflates that holder's layout and tags the view with the holder. All holders share
 * the manager's context, callback, mFrom and download-listener map, while the two ad lists are
 * only filled and exposed through the add and get methods.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.CommentCell;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 评论下方广告manager
 */
public class CommentAdManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Keys are held weakly, so an entry goes away once its holder is no longer strongly reachable;
     * this one map instance is handed to every holder the manager creates.
     */
    private Map<CommentAdBaseHolder, TTAppDownloadListener> mTTAppDownloadListenerMap;
    private CommentAdBaseHolder.CommentAdCallback mCommentAdCallback;
    private ArrayList<TTFeedAd> mTTFeedAdList;
    private ArrayList<TTNativeExpressAd> mTTExpressFeedAdList;
    /**
     * Passed unchanged to every holder constructor below.
     */
    private String mFrom;

    public CommentAdManager(Context context, String from, CommentAdBaseHolder.CommentAdCallback commentAdCallback) {
        this.mContext = context;
        mTTAppDownloadListenerMap = new WeakHashMap<>();
        mCommentAdCallback = commentAdCallback;
        mTTFeedAdList = new ArrayList<>();
        mTTExpressFeedAdList = new ArrayList<>();
        mFrom = from;
    }

    public View getCommentAdView(CommentCell cellRef, int position, View convertView, ViewGroup parent) {
        // When Robust's PatchProxy reports a patch for this method, the arguments are forwarded to
        // it and its result is returned, skipping the body; every method with this guard works the
        // same way.
        if (PatchProxy.isSupport(new Object[]{cellRef,
                position, convertView, parent}, this, changeQuickRedirect, false, 35599, new Class[]{
                CommentCell.class, int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{cellRef,
                    position, convertView, parent}, this, changeQuickRedirect, false, 35599, new Class[]{
                    CommentCell.class, int.class, View.class, ViewGroup.class}, View.class);
        }
        View view;
        if (cellRef != null) {
            // Express ads are checked first, so a cell flagged supExpressAd never reaches the
            // image-mode branches even if ttFeedAd is also set.
            if (cellRef.supExpressAd) {
                TTNativeExpressAd ttAd = cellRef.ttExpressFeedAd;
                // The getter makes sure the returned view's tag is a CommentAdExpressHolder, which
                // keeps the cast on the next line valid; binding runs on every call, reused views
                // included, so a recycled row shows the current ad and position.
                view = getWangMengAdExpressView(convertView, parent);
                ((CommentAdExpressHolder)view.getTag()).bindCellRef(ttAd, position);
            } else {
                TTFeedAd ttAd = cellRef.ttFeedAd;
                if (ttAd.getImageMode() == 4) {// 组图
                    view = getWangMengAdMultiImageConvertView(convertView, parent);
                    ((CommentAdMultiImageHolder)view.getTag()).bindCellRef(ttAd, position);
                } else if (ttAd.getImageMode() == 2) {//小图
                    view = getWangMengAdRightImageConvertView(convertView, parent);
                    ((CommentAdRightImageHolder)view.getTag()).bindCellRef(ttAd, position);
                } else if (ttAd.getImageMode() == 3) {// 大图
                    view = getWangMengAdBigImageConvertView(convertView, parent);
                    ((CommentAdBigImageHolder)view.getTag()).bindCellRef(ttAd, position);
                } else {
                    // Image modes other than 2, 3 and 4, for example mode 5, fall through to a
                    // blank placeholder view.
                    view = getEmptyView(convertView);
                }
            }
        } else {
            view = getEmptyView(convertView);
        }
        return view;
    }


    private View getWangMengAdExpressView(View convertView, ViewGroup parent){
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35600, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35600, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View view;
        // A null convertView also ends in view = null here, so both the no-recycled-view case and
        // a recycled view of another ad type lead to fresh inflation; a row that held a
        // CommentAdBigImageHolder, for example, is not reused for an express ad.
        if (convertView == null || convertView.getTag() instanceof CommentAdExpressHolder) {
            view = convertView;
        } else {
            view = null;
        }
        if (view == null) {
            CommentAdExpressHolder holder = new CommentAdExpressHolder(mContext, mCommentAdCallback, mFrom, mTTAppDownloadListenerMap);
            // Inflating with attachToRoot false uses parent only for layout params; the view is
            // returned unattached for the caller to add.
            view = LayoutInflater.from(mContext).inflate(holder.getLayoutId(), parent, false);
            holder.initView(view);
            // Storing the holder as the tag is what lets the instanceof check reuse this view on a
            // later call.
            view.setTag(holder);
        }
        return view;
    }

    //大图
    private View getWangMengAdBigImageConvertView(View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35601, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35601, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View view;
        if (convertView == null || convertView.getTag() instanceof CommentAdBigImageHolder) {
            view = convertView;
        } else {
            view = null;
        }
        if (view == null) {
            CommentAdBigImageHolder holder = new CommentAdBigImageHolder(mContext, mCommentAdCallback, mFrom, mTTAppDownloadListenerMap);
            view = LayoutInflater.from(mContext).inflate(holder.getLayoutId(), parent, false);
            holder.initView(view);
            view.setTag(holder);
        }
        return view;
    }

    //组图
    private View getWangMengAdMultiImageConvertView(View convertView, ViewGroup parent){
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35602, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35602, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View view;
        if (convertView == null || convertView.getTag() instanceof CommentAdMultiImageHolder) {
            view = convertView;
        } else {
            view = null;
        }
        if (view == null) {
            CommentAdMultiImageHolder holder = new CommentAdMultiImageHolder(mContext, mCommentAdCallback, mFrom, mTTAppDownloadListenerMap);
            view = LayoutInflater.from(mContext).inflate(holder.getLayoutId(), parent, false);
            holder.initView(view);
            view.setTag(holder);
        }
        return view;
    }

    //小图
    private View getWangMengAdRightImageConvertView(View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35603, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 35603, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View view;
        if (convertView == null || convertView.getTag() instanceof CommentAdRightImageHolder) {
            view = convertView;
        } else {
            view = null;
        }
        if (view == null) {
            CommentAdRightImageHolder holder = new CommentAdRightImageHolder(mContext, mCommentAdCallback, mFrom, mTTAppDownloadListenerMap);
            view = LayoutInflater.from(mContext).inflate(holder.getLayoutId(), parent, false);
            holder.initView(view);
            view.setTag(holder);
        }
        return view;
    }

    private View getEmptyView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 35604, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 35604, new Class[]{View.class}, View.class);
        }
        // A new blank View is created on every call whatever convertView is, so the recycled view
        // is never returned for this case.
        View view = null;
        if (convertView == null) {
            view = new View(mContext);
        } else {
            view = new View(mContext);
        }
        return view;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up here and the other
     * way round.
     */
    public ArrayList<TTFeedAd> getAdList() {
        return mTTFeedAdList;
    }

    /**
     * Appends in call order with no duplicate or null check; the row views above take their ads
     * from CommentCell, not from this list.
     */
    public void addAd(TTFeedAd TTFeedAd) {
        if (PatchProxy.isSupport(new Object[]{TTFeedAd}, this, changeQuickRedirect, false, 35605, new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TTFeedAd}, this, changeQuickRedirect, false, 35605, new Class[]{TTFeedAd.class}, void.class);
            return;
        }
        if (mTTFeedAdList != null) {
            mTTFeedAdList.add(TTFeedAd);
        }
    }

    public ArrayList<TTNativeExpressAd> getExpressAdList() {
        return mTTExpressFeedAdList;
    }

    /**
     * Same as addAd, but for the express-ad list.
     */
    public void addExpressAd(TTNativeExpressAd TTExpressFeedAd) {
        if (PatchProxy.isSupport(new Object[]{TTExpressFeedAd}, this, changeQuickRedirect, false, 35606, new Class[]{TTNativeExpressAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TTExpressFeedAd}, this, changeQuickRedirect, false, 35606, new Class[]{TTNativeExpressAd.class}, void.class);
            return;
        }
        if (mTTExpressFeedAdList != null) {
            mTTExpressFeedAdList.add(TTExpressFeedAd);
        }
    }
}
