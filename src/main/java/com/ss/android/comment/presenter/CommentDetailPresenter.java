/*
 * Presenter for a comment detail screen. onCreate copies launch arguments from the saved-instance
 * bundle into fields and then logs an "enter_detail" analytics event built from those fields, so
 * initParams must run before initEvent. getBundle writes most of the same fields back out under
 * the same keys, for passing on to another screen. Every method first checks PatchProxy for a
 * registered redirect and, if one exists, runs that instead of its own body.
 */
package com.ss.android.comment.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.view.CommentDetailMvpView;

import org.json.JSONObject;

public class CommentDetailPresenter extends AbsMvpPresenter<CommentDetailMvpView> {

    private long mCommentId;
    private String mGroupId;
    private String mExtJson;
    private long mExtValue;
    private String mExplictDesc;
    private boolean isShowCommentDialog;
    private long mAdId;
    private int mItemSource;
    private int mItemType;
    private boolean isReplayZZComment;

    private long msgId;
    private boolean viewComments;
    private String enterFrom;
    private String enterFromPosition;
    private String mCategoryName;
    private String mFromPage;
    private int sourceType;
    private int withMessage;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommentDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState, paramBundle}, this, changeQuickRedirect, false, 44153, new Class[]{Bundle.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState, paramBundle}, this, changeQuickRedirect, false, 44153, new Class[]{Bundle.class, Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState, paramBundle);
        // Only savedInstanceState is read here; paramBundle goes to the superclass alone.
        initParams(savedInstanceState);
        initEvent();
    }

    private void initParams(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 44154, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 44154, new Class[]{Bundle.class}, void.class);
            return;
        }
        // With a null bundle nothing is read, so every field keeps its Java default. mItemSource
        // and mItemType stay 0 instead of the 4 and -1 defaults used below, and all the strings
        // stay null.
        if (bundle == null) {
            return;
        }
        mCommentId = bundle.getLong("comment_id", 0);
        mAdId = bundle.getLong("ad_id", 0);
        mItemSource = bundle.getInt("item_source", 4);
        mItemType = bundle.getInt("item_type", -1);
        isShowCommentDialog = bundle.getBoolean("show_comment_dialog", false);
        isReplayZZComment = bundle.getBoolean("replay_zz_comment", false);
        mExplictDesc = bundle.getString("explicit_desc");
        mExtValue = bundle.getLong("update_ext_value", 0);
        mExtJson = bundle.getString("gd_ext_json");
        sourceType = bundle.getInt("source_type", 0);
        msgId = bundle.getLong("msg_id", 0);
        viewComments = bundle.getBoolean("view_comments");
        withMessage = bundle.getInt("message", 0);
        enterFrom = bundle.getString("enter_from");
        enterFromPosition = bundle.getString("enter_position");
        mCategoryName = bundle.getString("category_name");
        mFromPage = bundle.getString("from_page");
        mGroupId = bundle.getString("group_id");
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44155, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44155, new Class[0], void.class);
            return;
        }
        JSONObject gdExtJson = getGdExtJson();
        // The comment id is sent as the event value and mExtValue as its extra value. gdExtJson is
        // null when the stored JSON text could not be parsed.
        MobClickCombiner.onEvent(getContext(), "update_detail", "enter_detail", mCommentId, mExtValue, gdExtJson);
    }

    public Bundle getBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44156, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44156, new Class[0], Bundle.class);
        }
        // This bundle adds a constant enter_from_page of 200, a key initParams never reads. It
        // also leaves out update_ext_value and gd_ext_json, so a bundle built here and read back
        // by initParams loses mExtValue and mExtJson.
        Bundle bundle = new Bundle();
        bundle.putLong("comment_id", mCommentId);
        bundle.putInt("item_type", mItemType);
        bundle.putInt("item_source", mItemSource);
        bundle.putString("explicit_desc", mExplictDesc);
        bundle.putBoolean("show_comment_dialog", isShowCommentDialog);
        bundle.putLong("ad_id", mAdId);
        bundle.putBoolean("replay_zz_comment", isReplayZZComment);
        bundle.putInt("enter_from_page", 200);
        bundle.putInt("source_type", sourceType);
        bundle.putLong("msg_id", msgId);
        bundle.putBoolean("view_comments", viewComments);
        bundle.putInt("message", withMessage);

        bundle.putString("enter_from", enterFrom);
        bundle.putString("enter_position", enterFromPosition);
        bundle.putString("category_name", mCategoryName);
        bundle.putString("from_page", mFromPage);
        bundle.putString("group_id", mGroupId);

        return bundle;
    }

    private JSONObject getGdExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44157, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44157, new Class[0], JSONObject.class);
        }
        // Examples: a null or empty mExtJson gives {"enter_from":"unknown"}; {"enter_from":""}
        // becomes {"enter_from":"unknown"}; {"enter_from":"feed"} is returned unchanged.
        JSONObject gdExtJson = null;
        try {
            if (!StringUtils.isEmpty(mExtJson)) {
                gdExtJson = new JSONObject(mExtJson);
            }
            if (null == gdExtJson) {
                gdExtJson = new JSONObject();
            }
            // optString returns "" for a missing key, so a missing enter_from and an empty one are
            // both replaced.
            if (StringUtils.isEmpty(gdExtJson.optString("enter_from"))) {
                gdExtJson.put("enter_from", "unknown");
            }
        } catch (Exception e) {
        }

        // When parsing throws on text that is not valid JSON, the catch skips the empty-object
        // fallback and this method returns null.
        return gdExtJson;
    }
}
