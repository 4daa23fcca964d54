/*
 * Applies server push commands that remove or update article groups ("rg", "ug") or remove ads
 * ("ra"). It parses the JSON payload into articles or ad ids, and it skips any key whose last
 * applied command id equals the incoming one. Database changes run on the calling thread; results
 * are then posted to a handler on the main looper. On the main thread, handleMsg updates the
 * in-memory AppData cache and notifies registered GroupModifyClient listeners. For an update to a
 * group that is already stored or cached, RefreshGroupThread fetches it again in the background,
 * saves it, and posts MSG_GROUP_UPDATED back to handleMsg.
 */
package com.ss.android.article.base.feature.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.baseapp.CommandDispatcher;
import com.ss.android.common.AbsApiThread;
import com.ss.android.model.SpipeItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandHandler implements WeakHandler.IHandler, CommandDispatcher.ICommandHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CommandHandler";
    
    /**
     * Message codes for mHandler: 21 carries a refreshed Article from RefreshGroupThread, 22
     * carries a group with arg1 (0 delete, 1 update) and arg2 (1 if it was already stored), and 24
     * carries a boxed ad id.
     */
    protected static final int MSG_GROUP_UPDATED = 21;
    protected static final int MSG_GROUP_DELETE_OR_UPDATE = 22;
    protected static final int MSG_AD_DELETE_OR_UPDATE = 24;

    private static CommandHandler sInstance;

    /**
     * Bound to the main looper, so every handleMsg branch, and through it every listener callback,
     * runs on the main thread.
     */
    protected WeakHandler mHandler;
    private final Context mContext;
    
    /**
     * Listeners are held in a WeakContainer, and every loop over it skips null entries.
     */
    private final WeakContainer<GroupModifyClient> mGroupModifyClients;
    /**
     * Each of these three maps stores the last command id applied to a key: item keys for group
     * removal and group update, ad ids for ad removal. They are built as MaxSizeLinkedHashMap with
     * arguments 100 and 100. Because removal and update use separate maps, an "rg" and a "ug" with
     * the same id for the same group do not cancel each other.
     */
    private final LinkedHashMap<String, Long> mRemoveGroupMap;
    private final LinkedHashMap<String, Long> mUpdateGroupMap;
    private final LinkedHashMap<Long, Long> mRemoveAdMap;
    
    private CommandHandler(Context ctx) {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = ctx.getApplicationContext();
        mGroupModifyClients = new WeakContainer<GroupModifyClient>();
        mRemoveGroupMap = new MaxSizeLinkedHashMap<String, Long>(100, 100);
        mUpdateGroupMap = new MaxSizeLinkedHashMap<String, Long>(100, 100);
        mRemoveAdMap = new MaxSizeLinkedHashMap<Long, Long>(100, 100);
    }

    /**
     * Double-checked creation; a null ctx on the first call returns null and leaves creation to a
     * later call.
     */
    public static CommandHandler getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 34877, new Class[]{Context.class}, CommandHandler.class)) {
            return (CommandHandler) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 34877, new Class[]{Context.class}, CommandHandler.class);
        }

        if (sInstance == null) {
            synchronized (CommandHandler.class) {
                if (sInstance == null && ctx != null)
                    sInstance = new CommandHandler(ctx);
            }
        }
        return sInstance;
    }

    public static interface GroupModifyClient {
        public void onGroupUpdate(SpipeItem item);
        public void onGroupDeleted(SpipeItem item);

        public void onAdDeleted(final long adId);
    }

    public void registerGroupModifyClient(GroupModifyClient cl) {
        if (PatchProxy.isSupport(new Object[]{cl}, this, changeQuickRedirect, false, 34878, new Class[]{GroupModifyClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cl}, this, changeQuickRedirect, false, 34878, new Class[]{GroupModifyClient.class}, Void.TYPE);
            return;
        }
        mGroupModifyClients.add(cl);
    }
    
    public void unregisterGroupModifyClient(GroupModifyClient cl) {
        if (PatchProxy.isSupport(new Object[]{cl}, this, changeQuickRedirect, false, 34879, new Class[]{GroupModifyClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cl}, this, changeQuickRedirect, false, 34879, new Class[]{GroupModifyClient.class}, Void.TYPE);
            return;
        }
        mGroupModifyClients.remove(cl);
    }

    /**
     * Reads only the update map; returns -1 for an empty key, before the singleton exists, or for
     * a key that no "ug" command has reached.
     */
    public static long getCmdId4Group(String itemKey) {
        if (PatchProxy.isSupport(new Object[]{itemKey}, null, changeQuickRedirect, true, 34880, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{itemKey}, null, changeQuickRedirect, true, 34880, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        if (StringUtils.isEmpty(itemKey))
            return -1;

        if (sInstance == null) {
            return -1;
        }
        synchronized (sInstance.mUpdateGroupMap) {
            Long v = sInstance.mUpdateGroupMap.get(itemKey);
            if (v != null) return v;
        }
        return -1;
    }
    
    /**
     * Unknown commands are ignored. Any exception is swallowed, including a null command failing
     * at equals and any parse failure inside the handlers, so one bad command is simply dropped.
     */
    public void handleCommand(long cmdId, String command, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{new Long(cmdId), command, data}, this, changeQuickRedirect, false, 34881, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cmdId), command, data}, this, changeQuickRedirect, false, 34881, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        try {
            if (command.equals("rg")) {
                // remove genuine groups.
                onGroupsDeleteOrUpdate(cmdId, data, true);
            } else if (command.equals("ug")) {
                // update genuine groups.
                onGroupsDeleteOrUpdate(cmdId, data, false);
            } else if (command.equals("ra")) {
                // remove ads
                onAdDeleteOrUpdate(cmdId, data);
            }
        } catch (Exception e) {}
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 34882, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 34882, new Class[]{Message.class}, Void.TYPE);
        } else {
            switch (msg.what) {
                // Uses the instance held in AppData when there is one and merges the fresh fields
                // into it, so listeners get the shared object rather than a detached copy.
                case MSG_GROUP_UPDATED:
                    Article genuineItem = null;
                    if (msg.obj instanceof Article) {
                        genuineItem = (Article) msg.obj;
                    }
                    if (genuineItem != null && genuineItem.mGroupId > 0) {
                        final String key = genuineItem.getItemKey();
                        genuineItem = AppData.inst().getArticle(key);
                        if (genuineItem != null) {
                            genuineItem.updateItemFields((Article) msg.obj);
                        } else {
                            genuineItem = (Article) msg.obj;
                        }
    
                        GroupModifyClient cl;
                        for (final Iterator<GroupModifyClient> itor = mGroupModifyClients.iterator(); itor.hasNext();) {
                            cl = itor.next();
                            if (cl == null) continue;
                            cl.onGroupUpdate(genuineItem);
                        }
                    }
                    break;
                
                case MSG_GROUP_DELETE_OR_UPDATE:
                    if (msg.obj instanceof SpipeItem) {
                        try {
                            // arg1 0 selects deletion and arg2 1 marks a previously stored group;
                            // obj is cast to Article, and any exception from that cast or the
                            // handling is logged and dropped.
                            handleGroupDeleteOrUpdateOnUi((Article) msg.obj, msg.arg1 == 0, msg.arg2 == 1);
                        } catch (Exception e) {
                            Logger.e(TAG, "exception in handlemsg : " + e.toString());
                        }
                    }
                    break;
    
                case MSG_AD_DELETE_OR_UPDATE:
                    if (msg.obj instanceof Long) {
                        try {
                            handleAdDeleteOnUi((Long) msg.obj);
                        } catch (Exception e) {
                            Logger.e(TAG, "exception in handlemsg : " + e.toString());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Example: {"is":[[123,456],[789,0],[5]]}. The first pair becomes Article(123,456,0). Group
     * 789 has no aid, so all its stored articles are loaded from the database. [5] is skipped
     * because its length is not 2. Each resulting article is then handled once unless its key was
     * already seen with this cmdId.
     */
    private void onGroupsDeleteOrUpdate(long cmdId, JSONObject data, boolean rm) {
        if (PatchProxy.isSupport(new Object[]{new Long(cmdId), data, Byte.valueOf(rm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34883, new Class[]{Long.TYPE, JSONObject.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cmdId), data, Byte.valueOf(rm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34883, new Class[]{Long.TYPE, JSONObject.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        Map<String, Long> cmdMap = rm ? mRemoveGroupMap : mUpdateGroupMap;
        // Clamping to 0 keeps cmdId from ever equaling the -1 used for "no previous id", so a key
        // seen for the first time is always handled.
        if (cmdId < 0)
            cmdId = 0;

        if (data == null) return;

        // gids that come without a valid aid, resolved from the database below.
        final Set<Long> gids = new HashSet<Long>();
        // Keyed by item key, so duplicates collapse; a database article put later replaces a
        // JSON-built one with the same key.
        final Map<String, Article> gidaidMap = new HashMap<String, Article>();

        JSONArray jsonArray = data.optJSONArray("is");
        Article article;
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONArray item = jsonArray.optJSONArray(i);
                // if no gid or aid exists in this data, ignore it and go to next one.
                if (item == null || item.length() != 2)
                    continue;

                long gid = item.optLong(0);
                // optLong gives 0 for missing or non-numeric values, which this check drops.
                if (gid <= 0) continue;
                
                long aid = item.optLong(1);
                // if gid doesn't have valid aid, then store this gid.
                if (aid <= 0) {
                    gids.add(Long.valueOf(gid));
                }
                // if has valid aid, use whole information for genuine item.
                else {
                    article = new Article(gid, aid, 0);
                    gidaidMap.put(article.getItemKey(), article);
                }
            }
        }
        
        // get all genuine item info from data gids.
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        List<Article> itemList;
        for (Long gid : gids) {
            if (gid <= 0) continue;
            // Runs a database query on the calling thread for each queued gid.
            itemList = dbHelper.getArticleList(gid);
            if (itemList == null)
                continue;
            for (Iterator<Article> itor = itemList.iterator(); itor.hasNext(); ) {
                article = itor.next();
                if (article == null) continue;
                gidaidMap.put(article.getItemKey(), article);
            }
        }
        
        // handle all the obtained genuine items.
        for (Iterator<Article> itor = gidaidMap.values().iterator(); itor.hasNext();) {
            article = itor.next();
            if (article == null || article.mGroupId <= 0) continue;

            // verify if a same command is received before
            // by caching the cmdid for each group item.
            boolean ignore = false;
            // Synchronized because getCmdId4Group reads mUpdateGroupMap from whatever thread calls
            // it.
            synchronized (cmdMap) {
                Long prev = cmdMap.get(article.getItemKey());
                
                // Example: a stored id of 7 with an incoming 7 sets ignore; a stored 5 with an
                // incoming 7 stores 7 and handles the article, so any different id, older or
                // newer, is applied.
                if (cmdId != (prev != null ? prev.longValue() : -1)) {
                    cmdMap.put(article.getItemKey(), Long.valueOf(cmdId));
                }
                else
                    ignore = true;
            }

            if (ignore == false) {
                // Called after the map lock is released, so the database work does not hold up
                // getCmdId4Group.
                handleGroupDeleteOrUpdate(article, rm);
            }
        }
    }

    /**
     * "as" is a comma-separated id list, such as "11,22" giving ads 11 and 22. A missing key
     * yields an empty string, and Long.valueOf then throws on it, as on any non-numeric entry.
     * That exception leaves the loop and is swallowed by handleCommand, so later ids in the list
     * are skipped. A null data throws the same way.
     */
    private void onAdDeleteOrUpdate(long cmdId, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{new Long(cmdId), data}, this, changeQuickRedirect, false, 34884, new Class[]{Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cmdId), data}, this, changeQuickRedirect, false, 34884, new Class[]{Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }

        Map<Long, Long> cmdMap = mRemoveAdMap;
        if (cmdId < 0)
            cmdId = 0;

        String ads = data.optString("as");
        if (ads == null) return;

        String[] as = ads.split(",");
        for (int i = 0; i < as.length; i++) {
            
            long adId = Long.valueOf(as[i]);
            if (adId <= 0) continue;

            boolean ignore = false;
            synchronized (cmdMap) {
                Long prev = cmdMap.get(adId);
                
                if (cmdId != (prev != null ? prev.longValue() : -1)) {
                    cmdMap.put(adId, Long.valueOf(cmdId));
                }
                else
                    ignore = true;
            }
            
            if (ignore == false) {
                handleAdDelete(adId);
            }
        }
    }

    /**
     * Does no database work; it only forwards a positive ad id to the main thread.
     */
    public void handleAdDelete(long adId) {
        if (PatchProxy.isSupport(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 34885, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 34885, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (adId <= 0) return;
        
        // send msg to ui.
        Message msg = mHandler.obtainMessage(MSG_AD_DELETE_OR_UPDATE);
        msg.obj = Long.valueOf(adId);
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the caller's thread and touches the database before posting. Removal deletes the
     * stored article and posts arg1 0. Update keeps the article row but drops its detail content,
     * then posts arg1 1 with arg2 telling whether the row existed.
     */
    public void handleGroupDeleteOrUpdate(SpipeItem item, boolean rm) {
        if (PatchProxy.isSupport(new Object[]{item, Byte.valueOf(rm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34886, new Class[]{SpipeItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf(rm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34886, new Class[]{SpipeItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (item == null) return;

        Message msg;
        DBHelper dbHelper = DBHelper.getInstance(mContext);

        if (rm) {
            // remove the item from database.
            if (dbHelper != null) {
                dbHelper.deleteArticle(item);
            }

            // handle delete group on UI.
            msg = mHandler.obtainMessage(MSG_GROUP_DELETE_OR_UPDATE);
            msg.obj = item;
            mHandler.sendMessage(msg);
        }
        else {
            // get article base info determines if a same item exists.
            // remove detail information, don't remove the article item from database.
            boolean oldExist = false;
            if (dbHelper != null) {
                // The existence check must come before the content deletion, so that it reflects
                // the state before this command.
                oldExist = dbHelper.getArticleBase(item) != null;
                dbHelper.doDeleteArticleContent(item);
            }
            
            // handle update group on UI.
            msg = mHandler.obtainMessage(MSG_GROUP_DELETE_OR_UPDATE);
            msg.obj = item;
            msg.arg1 = 1;
            msg.arg2 = oldExist ? 1 : 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Ad removal has no database or cache side here; each non-null listener is told the id.
     */
    private void handleAdDeleteOnUi(long adId) {
        if (PatchProxy.isSupport(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 34887, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 34887, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        GroupModifyClient cl;
        for (final Iterator<GroupModifyClient> itor = mGroupModifyClients.iterator(); itor.hasNext();) {
            cl = itor.next();
            if (cl == null) continue;
            cl.onAdDeleted(adId);
        }
    }

    /**
     * Runs on the main thread. Removal notifies UpdateItemMgr, drops the cached article, then
     * notifies listeners. An update starts a refresh only for groups that were stored or are
     * cached, so groups this device never had are not fetched.
     */
    private void handleGroupDeleteOrUpdateOnUi(Article item, boolean rm, boolean oldExist) {
        if (PatchProxy.isSupport(new Object[]{item, Byte.valueOf(rm ? (byte) 1 : (byte) 0), Byte.valueOf(oldExist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34888, new Class[]{Article.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf(rm ? (byte) 1 : (byte) 0), Byte.valueOf(oldExist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34888, new Class[]{Article.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (item == null) return;

        GroupModifyClient cl;
        AppData appData = AppData.inst();

        // if need delete item.
        if (rm) {
            UpdateItemMgr.getInstance(mContext).notifyUpdateGroupDeleted(item.mGroupId);

            appData.removeArticle(item.getItemKey());
            
            for (final Iterator<GroupModifyClient> itor = mGroupModifyClients.iterator(); itor.hasNext();) {
                cl = itor.next();
                if (cl == null) continue;
                cl.onGroupDeleted(item);
            }
        }

        // if need update item.
        else {
            // refresh the group if it existed in the database or is still held in memory.
            boolean needRefresh = oldExist || appData.getArticle(item.getItemKey()) != null;
            if (needRefresh) {
                try {
                    // Failures while starting the thread are swallowed, and the group simply stays
                    // without refreshed detail.
                    new RefreshGroupThread(mContext, mHandler, item).start();
                } catch (Exception e) {}
            }
        }
    }
    
    /**
     * Low-priority background fetch of one article's detail; on success it saves the result and
     * posts MSG_GROUP_UPDATED to the handler it was given.
     */
    static class RefreshGroupThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Context context;
        final Handler handler;
        final Article item;
        
        public RefreshGroupThread(Context c, Handler h, Article item) {
            super("RefreshGroupThread", IRequest.Priority.LOW);
            this.context = c;
            this.handler = h;
            this.item = item;
        }

        /**
         * Returns null when the detail lookup throws (logged) or yields nothing, so the caller can
         * skip saving.
         */
        Article refreshArticle(DBHelper dbHelper, Article article) {
            if (PatchProxy.isSupport(new Object[]{dbHelper, article}, this, changeQuickRedirect, false, 34890, new Class[]{DBHelper.class, Article.class}, Article.class)) {
                return (Article) PatchProxy.accessDispatch(new Object[]{dbHelper, article}, this, changeQuickRedirect, false, 34890, new Class[]{DBHelper.class, Article.class}, Article.class);
            }
            ArticleDetail ad = null;
            try {
                ad = ArticleQueryThread.getArticleDetail(dbHelper, article, true, "");
            } catch (Throwable t) {
                Logger.e(TAG, "exception in AppData : " + t.toString());
            }

            return ad != null ? ad.article : null;
        }

		/**
		 * Exits quietly if no DBHelper is available; a null refresh result also leaves the
		 * database unchanged and notifies no listener.
		 */
		@Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34889, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34889, new Class[0], Void.TYPE);
                return;
            }

            if (Logger.debug()) {
                Logger.d(TAG, "RefreshGroupThread : start");
            }
            DBHelper dbHelper = DBHelper.getInstance(context);
            if (dbHelper == null) {
                return;
            }

            Article refreshedItem = refreshArticle(dbHelper, item);
            if (refreshedItem != null) {
                // post article item.
                dbHelper.updateArticle(refreshedItem);

                // handler is the main-looper mHandler, so the merge into AppData and the listener
                // callbacks happen on the main thread.
                Message msg = handler.obtainMessage(MSG_GROUP_UPDATED, refreshedItem);
                handler.sendMessage(msg);
            }
            
            if (Logger.debug()) {
                Logger.d(TAG, "RefreshGroupThread : stop");
            }
        }        
    }
}
