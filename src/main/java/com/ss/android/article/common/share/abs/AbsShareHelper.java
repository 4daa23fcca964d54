/*
 * Builds the one share-result record that a share flow reads back later. The setters keep the
 * source, ad id, list position and extra JSON on the helper. Each set*RespEntry method turns one
 * kind of shared content into a new ShareRespEntry and stores it in the static entry field.
 * Because entry is static, every helper instance and subclass shares it, and the last
 * set*RespEntry call replaces whatever was there. Callers read it with getShareRespEntry and clear
 * it with resetShareRespEntry. The setters must run before the set*RespEntry call, because their
 * values are copied only when the entry is built.
 */
package com.ss.android.article.common.share.abs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.interf.IShareActionHelper;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareChatInfoBean;
import com.ss.android.article.common.share.interf.IShareConcernBean;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.IShareFourmItemBean;
import com.ss.android.article.common.share.interf.ISharePostBean;
import com.ss.android.article.common.share.interf.IShareUpdateItemBean;
import com.ss.android.article.common.share.log.ShareRespEntry;

import org.json.JSONObject;

public abstract class AbsShareHelper<T> implements IShareActionHelper<T> {

    /**
     * When a patch object is installed here, PatchProxy.isSupport reports true. Each guarded
     * method then passes its arguments to PatchProxy.accessDispatch and returns without running
     * its own body; while this is null, the bodies below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Most entries copy this as their source. The concern, live chat and update methods overwrite
     * it, so a value given to setShareSource does not survive one of those calls on the same
     * helper.
     */
    protected int mShareSource;
    protected long mAdid;
    protected int mPosition;
    /**
     * Article, forum, update, entry-item and essay entries keep a reference to this object.
     * Concern, live chat, post and answer-list entries do not copy it.
     */
    protected JSONObject mExtJsonObj;
    protected boolean mIsWenda;

    @Override
    public boolean isAvailable() {
        return true;
    }

    public void setAdid(long adid) {
        mAdid = adid;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setExtJsonObj(JSONObject jsonObj) {
        mExtJsonObj = jsonObj;
    }

    /**
     * Static, so at most one pending record exists in the process. It is null until a
     * set*RespEntry call runs, and null again after resetShareRespEntry.
     */
    protected static ShareRespEntry entry;

    public static ShareRespEntry getShareRespEntry() {
        return entry;
    }

    public static void resetShareRespEntry() {
        entry = null;
    }

    public void setShareSource(int shareSource) {
        mShareSource = shareSource;
    }

    public void setArticleRespEntry(IShareArticleBean article, int shareType) {

        if (PatchProxy.isSupport(new Object[]{article, shareType}, this, changeQuickRedirect, false, 43011, new Class[]{IShareArticleBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, shareType}, this, changeQuickRedirect, false, 43011, new Class[]{IShareArticleBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The current time in milliseconds, as a decimal string, is the transaction stamp. Two
        // shares in the same millisecond get the same value.
        String transaction = String.valueOf(System.currentTimeMillis());
        entry = new ShareRespEntry(mShareSource, shareType);
        entry.title = article.getTitle();
        entry.adId = mAdid;
        entry.position = mPosition;
        entry.groupId = article.getGroupId();
        entry.itemId = article.getItemId();
        entry.aggrType = article.getAggrType();
        entry.transcation = transaction;
        entry.extJsonObj = mExtJsonObj;
        // The wenda event name is copied only when mIsWenda is true; otherwise eventName keeps
        // whatever the constructor gave it.
        if (mIsWenda) {
            entry.eventName = article.getWendaEventName();
        }
    }

    public void setForumRespEntry(IShareFourmItemBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43012, new Class[]{IShareFourmItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43012, new Class[]{IShareFourmItemBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Forum shares use source 202 and ignore mShareSource.
        entry = new ShareRespEntry(202, shareType);
        entry.forumId = item.getId();
        entry.extJsonObj = mExtJsonObj;
    }

    public void setUpdateRespEntry(IShareUpdateItemBean item, int shareType) {

        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43013, new Class[]{IShareUpdateItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43013, new Class[]{IShareUpdateItemBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // mShareSource becomes 203 whatever the item type. The change stays on this helper for
        // later calls.
        if (item.getItemType() == 200 || item.getItemType() == 201) {
            mShareSource = 203;
        } else {
            mShareSource = 203;
        }
        entry = new ShareRespEntry(mShareSource, shareType);
        entry.updateId = item.getId();
        entry.extJsonObj = mExtJsonObj;
    }

    public void setConcernRespEntry(IShareConcernBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43014, new Class[]{IShareConcernBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43014, new Class[]{IShareConcernBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The source is written to the field as well as the entry, so later shares through this
        // helper reuse 209 until setShareSource runs again.
        mShareSource = 209;
        entry = new ShareRespEntry(mShareSource, shareType);
        entry.concerId = item.getId();
    }

    public void setLiveChatRespEntry(IShareChatInfoBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43015, new Class[]{IShareChatInfoBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43015, new Class[]{IShareChatInfoBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mShareSource = 212;
        entry = new ShareRespEntry(mShareSource, shareType);
        entry.liveChatId = item.getShareGroupId();
    }

    public void setEntryItemRespEntry(IShareEntryItemBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43016, new Class[]{IShareEntryItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43016, new Class[]{IShareEntryItemBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Entry-item shares use source 205 and store the item's id as the pgc id.
        entry = new ShareRespEntry(205, shareType);
        entry.pgcId = item.getId();
        entry.extJsonObj = mExtJsonObj;
    }

    public void setEssayRespEntry(IShareEssayBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43017, new Class[]{IShareEssayBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43017, new Class[]{IShareEssayBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        entry = new ShareRespEntry(mShareSource, shareType);
        entry.groupId = item.getGroupID();
        entry.extJsonObj = mExtJsonObj;
    }

    public void setPostRespEntry(ISharePostBean item, int shareType) {
        if (PatchProxy.isSupport(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43018, new Class[]{ISharePostBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, shareType}, this, changeQuickRedirect, false, 43018, new Class[]{ISharePostBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A source of zero or below falls back to 207. With mShareSource 0 the entry gets 207;
        // with 215 it keeps 215. Post entries have gtype 33.
        entry = new ShareRespEntry(mShareSource <= 0 ? 207 : mShareSource, shareType);
        entry.groupId = item.getId();
        entry.gtype = 33;
    }

    public static void setAnswerListRespEntry(String title, String questionId, int shareSource) {
        if (PatchProxy.isSupport(new Object[]{title, questionId, Integer.valueOf(shareSource)}, null, changeQuickRedirect, true, 43019, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, questionId, Integer.valueOf(shareSource)}, null, changeQuickRedirect, true, 43019, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Needs no helper instance, uses source 211, and reads none of mAdid, mPosition or
        // mExtJsonObj.
        entry = new ShareRespEntry(211, shareSource);
        entry.title = title;
        // If questionId is not a base-10 long, for example "abc" or null, Long.valueOf throws and
        // the entry gets 0.
        try {
            entry.questionId = Long.valueOf(questionId);
        } catch (Exception e) {
            entry.questionId = (long) 0;
        }
    }
}
