/*
 * Keeps a shared cache of update items, loads and refreshes them from a detail endpoint on
 * background loaders, saves them through DBHelper, and tells weakly held client lists about loads,
 * refreshes, deletions and block changes. A load or refresh runs through AsyncLoader into
 * doLoadItem. Its onLoaded callback calls onUpdateItemLoaded or onUpdateItemRefreshed, which merge
 * the result into mMap with getItemRef, save it, and notify clients. A delete first passes
 * checkNetworkAndPermission and a confirmation dialog, then marks the item deleted at once and
 * starts a delete thread. That thread reports back through mHandler to processDeleteResult. The
 * cache is emptied when onAccountRefresh sees a different logged-in user id.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.helper.AlertDialogHelper;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.model.comment.CommentBase;
import com.bytedance.article.common.model.update.CommentDetailInfo;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.message.UpdateMessageListManager;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.model.ItemActionV3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微头条详情整体数据获取的Manager
 */
public class UpdateItemMgr implements WeakHandler.IHandler {
    /**
     * Values for UpdateParams.source. doLoadItem sends any non-negative source as the "source"
     * query parameter, and SOURCE_GROUP_COMMENT also changes the id parameter name and can change
     * the URL.
     */
    public final static int SOURCE_FORUM = 3;

    public final static int SOURCE_DONGTAI = 4;
    
    public final static int SOURCE_GROUP_COMMENT = 5;

    public final static int SOURCE_PROFILE = 6;

    static final String TAG = "UpdateItemMgr";
    /**
     * The "what" of the message handed to DBHelper.trySaveUpdateItem. handleMsg saves the item
     * when a message with this what comes back carrying an UpdateItem as obj.
     */
    static final int MSG_TRY_SAVE_UPDATE_ITEM = 10;

    /**
     * Read by every PatchProxy guard in this class. When isSupport reports true, the method
     * returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Application context, so the long-lived singleton and its loaders never hold an Activity.
     */
    final Context mContext;
    private final SpipeData mSpipe;
    
    /**
     * Id of the logged-in user, or 0 when logged out. It is taken at construction and replaced by
     * onAccountRefresh. It is the owner id for immediate saves, and a change in it triggers the
     * cache flush.
     */
    private long mUserId = 0L;
    
    /**
     * Weak containers, so registering a client does not keep it alive. Every notification loop
     * skips null entries.
     */
    private WeakContainer<IUpdateItemClient> mClients;
    private WeakContainer<BlockStatusClient> mBlockClients;
    public final WeakContainer<UpdateItemDeleteClient> mUpdateItemDeleteClients;

    /**
     * Process-wide list managers, each created lazily by its static getter. trySaveItem uses
     * mUpdateListMgr only after getUpdateListManager has created it.
     */
    private static UpdateListManager mUpdateListMgr;
    private static UpdateMessageListManager mUpdateCommentListManager;
    private static UpdateMessageListManager mUpdateDiggListManager;
    private static UpdateMessageListManager mUpdateAllMsgListManager;
    private static UpdateMessageListManager mUpdateNotificationListManager;
    
    /**
     * Singleton returned by getInstance.
     */
    private static UpdateItemMgr sUpdateItemMgr;
    
    /**
     * Bound to the main looper, so handleMsg runs there. It is also handed to every delete thread,
     * whose results arrive as message 10001.
     */
    Handler mHandler;
    
    /**
     * A plain holder for one ref, set and read by callers. Nothing in this class keeps it in step
     * with mMap.
     */
    private UpdateItemRef<UpdateItem> mItemRef;
    
    /**
     * Cache of canonical UpdateItem instances keyed by getItemKey(). getUpdateItem and
     * removeUpateItem2 look up String.valueOf(id), so they find only entries whose key equals that
     * decimal string.
     */
    protected WeakValueMap<String, UpdateItem> mMap;
    
    /**
     * Creates the manager on the first call, using that call's context. Later calls return the
     * same instance and ignore ctx.
     */
    public static UpdateItemMgr getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 40305, new Class[]{Context.class}, UpdateItemMgr.class)) {
            return (UpdateItemMgr) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 40305, new Class[]{Context.class}, UpdateItemMgr.class);
        }

        if (sUpdateItemMgr == null) {
            sUpdateItemMgr = new UpdateItemMgr(ctx);
        }
        return sUpdateItemMgr;
    }

    /**
     * Loaders and proxies are field initializers, so they already exist when this body runs. The
     * user id is captured only if someone is logged in; otherwise it stays 0.
     */
    public UpdateItemMgr(Context context) {
        mUpdateItemDeleteClients = new WeakContainer<UpdateItemDeleteClient>();
        mUserId = 0L;
        mClients = new WeakContainer<IUpdateItemClient>();
        mBlockClients = new WeakContainer<BlockStatusClient>();
        mItemRef = null;
        mMap = new WeakValueMap<String, UpdateItem>();
        mContext = context.getApplicationContext();
        mSpipe = SpipeData.instance();
        if (mSpipe.isLogin()) {
            mUserId = mSpipe.getUserId();
        }
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }
    
    /**
     * Drops the cached entry whose key is the decimal form of u. Clients and the database are not
     * touched.
     */
    public void removeUpateItem2(long u) {
        if (PatchProxy.isSupport(new Object[]{u}, this, changeQuickRedirect, false, 40306, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{u}, this, changeQuickRedirect, false, 40306, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mMap.remove(String.valueOf(u));
    }

    /**
     * Null clients are ignored, so the container never needs to hold a null entry.
     */
    public void addClient(IUpdateItemClient iupdateitemclient) {
        if (PatchProxy.isSupport(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40307, new Class[]{IUpdateItemClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40307, new Class[]{IUpdateItemClient.class}, Void.TYPE);
            return;
        }
        if (iupdateitemclient != null) {
            mClients.add(iupdateitemclient);
        }
    }
    
    /**
     * True only if the client is currently registered and has not been collected.
     */
    public boolean containsClient(IUpdateItemClient iupdateitemclient) {
        if (PatchProxy.isSupport(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40308, new Class[]{IUpdateItemClient.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40308, new Class[]{IUpdateItemClient.class}, Boolean.TYPE)).booleanValue();
        }
        return mClients != null && mClients.contains(iupdateitemclient);
    }

    public void removeClient(IUpdateItemClient iupdateitemclient) {
        if (PatchProxy.isSupport(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40309, new Class[]{IUpdateItemClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iupdateitemclient}, this, changeQuickRedirect, false, 40309, new Class[]{IUpdateItemClient.class}, Void.TYPE);
            return;
        }
        if (iupdateitemclient != null) {
            mClients.remove(iupdateitemclient);
        }
    }

    public void addBlockClient(BlockStatusClient blockstatusclient) {
        if (PatchProxy.isSupport(new Object[]{blockstatusclient}, this, changeQuickRedirect, false, 40310, new Class[]{BlockStatusClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockstatusclient}, this, changeQuickRedirect, false, 40310, new Class[]{BlockStatusClient.class}, Void.TYPE);
            return;
        }
        if (blockstatusclient != null) {
            mBlockClients.add(blockstatusclient);
        }
    }

    public void removeBlockClient(BlockStatusClient blockstatusclient) {
        if (PatchProxy.isSupport(new Object[]{blockstatusclient}, this, changeQuickRedirect, false, 40311, new Class[]{BlockStatusClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blockstatusclient}, this, changeQuickRedirect, false, 40311, new Class[]{BlockStatusClient.class}, Void.TYPE);
            return;
        }
        if (blockstatusclient != null) {
            mBlockClients.remove(blockstatusclient);
        }
    }

    /**
     * Both arguments are ignored. The current login state decides everything: for example, logging
     * out of user 42 yields 0, which differs from mUserId, so the cache is cleared and items
     * fetched for one account are never handed to another.
     */
    public void onAccountRefresh(boolean flag, int i) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (flag ? 1 : 0)), Integer.valueOf(i)}, this, changeQuickRedirect, false, 40312, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (flag ? 1 : 0)), Integer.valueOf(i)}, this, changeQuickRedirect, false, 40312, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mMap.size();
        long l = 0L;
        if (mSpipe.isLogin()) {
            l = mSpipe.getUserId();
        }
        if (mUserId != l) {
            mUserId = l;
            mMap.clear();
        }
    }

    /**
     * "comment" and "digg" each get their own manager. Any other tab name, including null, shares
     * the all-messages manager created with an empty tab. Each manager is built once from the
     * application context, and the context passed on later calls is ignored.
     */
    public static UpdateMessageListManager getUpdateMsgListManager(Context context, String tabName) {
        UpdateMessageListManager updatemessagelistmanager;
        if (PatchProxy.isSupport(new Object[]{context, tabName}, null, changeQuickRedirect, true, 40313, new Class[]{Context.class, String.class}, UpdateMessageListManager.class)) {
            return (UpdateMessageListManager) PatchProxy.accessDispatch(new Object[]{context, tabName}, null, changeQuickRedirect, true, 40313, new Class[]{Context.class, String.class}, UpdateMessageListManager.class);
        }
        if ("comment".equals(tabName)) {
            if (mUpdateCommentListManager == null) {
                mUpdateCommentListManager = new UpdateMessageListManager(context.getApplicationContext(), 0L, 4, "comment");
            }
            updatemessagelistmanager = mUpdateCommentListManager;
        } else if ("digg".equals(tabName)) {
            if (mUpdateDiggListManager == null) {
                mUpdateDiggListManager = new UpdateMessageListManager(context.getApplicationContext(), 0L, 4, "digg");
            }
            updatemessagelistmanager = mUpdateDiggListManager;
        } else {
            if (mUpdateAllMsgListManager == null) {
                mUpdateAllMsgListManager = new UpdateMessageListManager(context.getApplicationContext(), 0L, 4, "");
            }
            updatemessagelistmanager = mUpdateAllMsgListManager;
        }
        return updatemessagelistmanager;
    }
    
    /**
     * A single shared manager, built with type 5 rather than the 4 used for the message tabs. Only
     * the first caller's context is used.
     */
    public static UpdateMessageListManager getUpdateNotificationListManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 40314, new Class[]{Context.class}, UpdateMessageListManager.class)) {
            return (UpdateMessageListManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 40314, new Class[]{Context.class}, UpdateMessageListManager.class);
        }
        if (mUpdateNotificationListManager == null) {
            mUpdateNotificationListManager = new UpdateMessageListManager(context.getApplicationContext(), 0L, 5);
        }
        return mUpdateNotificationListManager;
    }
    
    /**
     * Merges one item into the cache through the list overload and returns the canonical ref. For
     * example, if "7" already maps to item A and update has key "7", A takes update's fields and
     * the returned ref wraps A. Null input returns null without touching the cache.
     */
    public UpdateItemRef<UpdateItem> getItemRef(UpdateItem update) {
        if (PatchProxy.isSupport(new Object[]{update}, this, changeQuickRedirect, false, 40315, new Class[]{UpdateItem.class}, UpdateItemRef.class)) {
            return (UpdateItemRef) PatchProxy.accessDispatch(new Object[]{update}, this, changeQuickRedirect, false, 40315, new Class[]{UpdateItem.class}, UpdateItemRef.class);
        }
        if (update == null) {
            return null;
        } else {
            ArrayList arraylist = new ArrayList();
            UpdateItemRef updateitemref = new UpdateItemRef(update);
            arraylist.add(updateitemref);
            List list = getItemRef(arraylist, mSpipe.isLogin());
            return (list == null || list.isEmpty()) ? updateitemref : (UpdateItemRef) list.get(0);
        }
	}

    /**
     * Canonicalizes each incoming ref against mMap, in input order. A new key stores the incoming
     * item, which becomes the shared instance. An existing key copies the incoming fields into the
     * cached instance and returns a fresh ref to it. Screens holding earlier refs therefore see
     * the new data. Empty or null input yields an empty list.
     */
    public List<UpdateItemRef<UpdateItem>> getItemRef(List<UpdateItemRef<UpdateItem>> updateitemList, boolean loginStatus) {
        if (PatchProxy.isSupport(new Object[]{updateitemList, Byte.valueOf((byte) (loginStatus ? 1 : 0))}, this, changeQuickRedirect, false, 40316, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{updateitemList, Byte.valueOf((byte) (loginStatus ? 1 : 0))}, this, changeQuickRedirect, false, 40316, new Class[]{List.class, Boolean.TYPE}, List.class);
        }
        mMap.size();
        ArrayList arraylist = new ArrayList();
        if (updateitemList == null || updateitemList.isEmpty()) {
            return arraylist;
        }
        WeakValueMap weakvaluemap = mMap;
        UpdateItemRef ref;
        for (Iterator iterator = updateitemList.iterator(); iterator.hasNext(); ) {
            ref = (UpdateItemRef) iterator.next();
            String s = ((UpdateItem) ref.item).getItemKey();
            UpdateItem updateitem = (UpdateItem) weakvaluemap.get(s);
            if (updateitem == null) {
                // First time this key is seen: the caller's own object becomes the cached
                // instance, and its ref is returned unchanged.
                weakvaluemap.put(s, ref.item);
                arraylist.add(ref);
            } else {
                // The cached instance is kept and refreshed in place, so existing holders of it
                // stay current.
                updateitem.updateFields((UpdateItem) ref.item);
                arraylist.add(new UpdateItemRef(updateitem));
            }
            // A nested originItem is cached or merged the same way. The ref's item keeps pointing
            // at its own originItem object, even when the cache already held another instance for
            // that key.
            UpdateItem updateitem1 = ((UpdateItem) ref.item).originItem;
            if (updateitem1 != null) {
                String s1 = updateitem1.getItemKey();
                UpdateItem updateitem2 = (UpdateItem) weakvaluemap.get(s1);
                if (updateitem2 == null) {
                    weakvaluemap.put(s1, updateitem1);
                } else {
                    updateitem2.updateFields(updateitem1);
                }
            }
        }

        return arraylist;
    }

    public void setUpdateItemRef(UpdateItemRef<UpdateItem> ref) {
        mItemRef = ref;
    }
    
    public UpdateItemRef<UpdateItem> getUpdateItemRef() {
        return mItemRef;
    }

    /**
     * Returns null when nothing is cached under the decimal id. Otherwise it returns a new ref
     * around the cached instance.
     */
    public UpdateItemRef<UpdateItem> getUpdateItemRef(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 40317, new Class[]{Long.TYPE}, UpdateItemRef.class)) {
            return (UpdateItemRef) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 40317, new Class[]{Long.TYPE}, UpdateItemRef.class);
        }
        UpdateItem item = getUpdateItem(id);
        return item == null ? null : new UpdateItemRef(item);
    }
    
    /**
     * Non-positive ids are rejected before the lookup, so 0 never matches a cache entry.
     */
    public UpdateItem getUpdateItem(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 40318, new Class[]{Long.TYPE}, UpdateItem.class)) {
            return (UpdateItem) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 40318, new Class[]{Long.TYPE}, UpdateItem.class);
        } else if (id <= 0L) {
            return null;
        } else {
            String s = String.valueOf(id);
            return mMap.get(s);
        }
    }
    
    /**
     * Blocking network fetch; it must run off the main thread, as the loaders do. It returns null
     * for an empty body, a non-success response, a missing or empty "data" object, or an exception
     * thrown before the item is built. An exception after the item is built returns that partly
     * filled item with refreshTime still 0, which both loader callbacks treat as a failure.
     */
    UpdateItem doLoadItem(long l, UpdateItem update, UpdateParams updateparams) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(l), update, updateparams}, this, changeQuickRedirect, false, 40319, new Class[]{Long.TYPE, UpdateItem.class, UpdateParams.class}, UpdateItem.class)) {
            return (UpdateItem) PatchProxy.accessDispatch(new Object[]{Long.valueOf(l), update, updateparams}, this, changeQuickRedirect, false, 40319, new Class[]{Long.TYPE, UpdateItem.class, UpdateParams.class}, UpdateItem.class);
        } else {
            UpdateItem updateitem1 = null;
            UpdateItem updateitem2;
            try {
                String url = Constants.UPDATE_DETAIL_URL_V7;
                // Source 5 together with enterFromPage 200 switches to the alternate detail URL.
                // With any other combination the V7 URL is used. A null updateparams throws here
                // and is caught below, giving null.
                if (updateparams.source == SOURCE_GROUP_COMMENT && updateparams.enterFromPage == 200) {
                    url = Constants.UPDATE_DETAIL_URL_2;
                }
                UrlBuilder urlbuilder = new UrlBuilder(url);
                // The value 5 matches SOURCE_GROUP_COMMENT, where l is sent as comment_id. For
                // example, source 5, page 200 and l 123 give URL_2 with comment_id=123&source=5.
                urlbuilder.addParam(updateparams.source == 5?"comment_id":"id", l);
                if (update != null) {
                    // Only the refresh path passes an existing item. Its modifyTime is sent with
                    // the request; the initial load path never sends it.
                    urlbuilder.addParam("modify_time", update.modifyTime);
                }
                // A negative source leaves the parameter out. The default source of 0 is sent as
                // source=0.
                if (updateparams.source >= 0) {
                    urlbuilder.addParam("source", updateparams.source);
                }
                String s = NetworkUtils.executeGet(-1, urlbuilder.build());
                if (StringUtils.isEmpty(s)) {
                    updateitem2 = null;
                } else {
                    JSONObject jsonobject = new JSONObject(s);
                    if (!AbsApiThread.isApiSuccess(jsonobject)) {
                        updateitem2 = null;
                    } else {
                        JSONObject jsonobject1 = jsonobject.optJSONObject("data");
                        if (jsonobject1 != null && jsonobject1.length() > 0) {
                            // The new item is built from the id in the response rather than from
                            // l. The two can differ when l was a comment id.
                            long l1 = jsonobject1.optLong("id");
                            updateitem1 = new UpdateItem(l1);
                            updateitem1.extractFields(jsonobject1);
                            // A positive refreshTime is what marks the fetch as complete for
                            // mProxy and onUpdateItemRefreshed.
                            updateitem1.refreshTime = System.currentTimeMillis();
                            // These flags are read from the top-level response object, not from
                            // "data".
                            updateitem1.banFace = jsonobject.optBoolean("ban_face", false);
                            updateitem1.repostEntry = jsonobject.optInt("show_repost_entrance", 0);
                            updateitem1.repostWeitoutiaoEntry = jsonobject.optInt("show_repost_weitoutiao_entrance", 0);
                        }
                        updateitem2 = updateitem1;
                    }
                }
            } catch (Exception exception) {
                // Every failure, including JSON parsing, is logged and swallowed. Callers only
                // ever see null or a possibly partial item.
                Logger.w(TAG, (new StringBuilder()).append("refresh update detail exception: ").append(exception).toString());
                updateitem2 = updateitem1;
            }
            return updateitem2;
        }
    }
    
    /**
     * Forwards the change to every live block client. Non-positive user ids are dropped without
     * notifying anyone.
     */
    public void onUserBlockChange(long userId, boolean blocked) {
        if (PatchProxy.isSupport(new Object[]{userId, Byte.valueOf((byte) (blocked ? 1 : 0))}, this, changeQuickRedirect, false, 40320, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, Byte.valueOf((byte) (blocked ? 1 : 0))}, this, changeQuickRedirect, false, 40320, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (userId <= 0L) {
            return;
        }
        Iterator iterator = mBlockClients.iterator();
        BlockStatusClient blockStatusClient;
        while (iterator.hasNext()) {
            blockStatusClient = (BlockStatusClient)iterator.next();
            if (blockStatusClient != null) {
                blockStatusClient.onUserBlockhange(userId, blocked);
            }
        }
    }
    
    /**
     * Receives the result of loadUpdateItemAsync. A deleted item goes only through the delete
     * path, so load clients are not told. Otherwise a non-null item is made canonical, stamped and
     * saved. Every client then gets onUpdateItemLoaded, with a null ref when the load failed, so a
     * screen can show its error state.
     */
    public void onUpdateItemLoaded(long id, UpdateItem update) {
        UpdateItemRef updateitemref;
        Iterator iterator;
        IUpdateItemClient iupdateitemclient;
        if (PatchProxy.isSupport(new Object[]{id, update}, this, changeQuickRedirect, false, 40321, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, update}, this, changeQuickRedirect, false, 40321, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE);
            return;
        }
        if (id <= 0L) {
            return;
        }
        
        // A null update means the load failed and falls through to the client notification with a
        // null ref.
        if (update != null && update.delete) {
            notifyUpdateItemDeleted(id);
        } else {
            updateitemref = null;
            if (update != null) {
                updateitemref = getItemRef(update);
            }
            if (updateitemref != null) {
                ((UpdateItem) updateitemref.item).refreshTime = System.currentTimeMillis();
                // Saves the canonical instance, not the loader's copy, so the stored row matches
                // what screens hold.
                trySaveItem((UpdateItem) updateitemref.item);
            }
            iterator = mClients.iterator();
            while (iterator.hasNext()) {
                iupdateitemclient = (IUpdateItemClient) iterator.next();
                if (iupdateitemclient != null) {
                    iupdateitemclient.onUpdateItemLoaded(id, updateitemref);
                }
            }
        }
    }

    /**
     * With flag true the refresh always queues. Otherwise it is skipped if the item was refreshed
     * under 60 s ago or there is no network. For example, refreshTime 100000 and now 150000 differ
     * by 50000, which is below 60000, so it returns false. It returns true only when work was
     * handed to mRefreshLoader.
     */
    public boolean tryRefreshUpdateItem(UpdateItem update, boolean flag, UpdateParams updateparams) {
        if (PatchProxy.isSupport(new Object[]{update, Byte.valueOf((byte) (flag ? 1 : 0)), updateparams}, this, changeQuickRedirect, false, 40322, new Class[]{UpdateItem.class, Boolean.TYPE, UpdateParams.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{update, Byte.valueOf((byte) (flag ? 1 : 0)), updateparams}, this, changeQuickRedirect, false, 40322, new Class[]{UpdateItem.class, Boolean.TYPE, UpdateParams.class}, Boolean.TYPE)).booleanValue();
        } else if (update == null) {
            return false;
        } else if (!flag) {
            long l = System.currentTimeMillis();
            if (l - update.refreshTime < 60000L) {
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return false;
            }
        }
        // The existing item travels as the second loader parameter, so doLoadItem can send its
        // modifyTime and onUpdateItemRefreshed can merge into it.
        mRefreshLoader.loadData(Long.valueOf(update.id), update, updateparams, null);
        return true;
    }

    /**
     * Called with the item that asked for the refresh and the fetched copy. A null result or an id
     * mismatch is ignored. A null fetch leaves refreshTime alone, so the 60 s throttle window in
     * tryRefreshUpdateItem does not restart.
     */
    public void onUpdateItemRefreshed(UpdateItem update, UpdateItem update1) {
        Iterator iterator;
        IUpdateItemClient iupdateitemclient;
        if (PatchProxy.isSupport(new Object[]{update, update1}, this, changeQuickRedirect, false, 40323, new Class[]{UpdateItem.class, UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{update, update1}, this, changeQuickRedirect, false, 40323, new Class[]{UpdateItem.class, UpdateItem.class}, Void.TYPE);
            return;
        }
        if (update == null || update1 == null || update.id != update1.id) {
            return;
        }
        // A server-side delete flags the caller's instance too, so screens holding it stop showing
        // it before the cache entry is updated.
        if (update1 != null && update1.delete) {
            update.delete = true;
            notifyUpdateItemDeleted(update1.id);
        } else {
            // Merges the fetched copy into the cache first, so a cached instance other than update
            // is also refreshed.
            getItemRef(update1);
            // Stamped before the completeness check, so even a partly parsed response restarts the
            // throttle window.
            update.refreshTime = System.currentTimeMillis();
            // A partial parse stops here: its fields are not copied, it is not saved, and clients
            // are not notified.
            if (update1.refreshTime <= 0L) {
                return;
            }

            update.updateFields(update1);
            trySaveItem(update);
            iterator = mClients.iterator();
            while (iterator.hasNext()) {
                iupdateitemclient = (IUpdateItemClient) iterator.next();
                if (iupdateitemclient != null) {
                    iupdateitemclient.onUpdateItemRefreshed(update.id);
                }
            }
        }
    }

    /**
     * Items that mUpdateListMgr reports as top-N are written at once under the current user. Every
     * other item, and every item while mUpdateListMgr has not been created, goes to
     * DBHelper.trySaveUpdateItem with a MSG_TRY_SAVE_UPDATE_ITEM message. handleMsg completes that
     * save if the message comes back carrying the item.
     */
    public void trySaveItem(UpdateItem update) {
        if (PatchProxy.isSupport(new Object[]{update}, this, changeQuickRedirect, false, 40324, new Class[]{UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{update}, this, changeQuickRedirect, false, 40324, new Class[]{UpdateItem.class}, Void.TYPE);
            return;
        }
        if (update == null) {
            return;
        }
        DBHelper dbhelper = DBHelper.getInstance(mContext);
        if (mUpdateListMgr != null && mUpdateListMgr.isTopNItem(update.id)) {
            dbhelper.saveUpdateItem(mUserId, update);
        } else {
            dbhelper.trySaveUpdateItem(update, mHandler.obtainMessage(MSG_TRY_SAVE_UPDATE_ITEM));
        }
    }

    /**
     * Unlike addClient there is no null check here; the client is passed straight to the weak
     * container.
     */
    public void registerUpdateItemDeleteClient(UpdateItemDeleteClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 40325, new Class[]{UpdateItemDeleteClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 40325, new Class[]{UpdateItemDeleteClient.class}, Void.TYPE);
            return;
        }
        mUpdateItemDeleteClients.add(client);
    }

    public void unregisterUpdateItemDeleteClient(UpdateItemDeleteClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 40326, new Class[]{UpdateItemDeleteClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 40326, new Class[]{UpdateItemDeleteClient.class}, Void.TYPE);
            return;
        }
        mUpdateItemDeleteClients.remove(client);
    }

    /**
     * Marks the cached instance deleted and saves it, so the stored copy agrees with the screens.
     * Delete clients are notified even when the item is not cached. Non-positive ids return before
     * any work.
     */
    void notifyUpdateItemDeleted(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 40327, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 40327, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (id <= 0L) {
            return;
        }
        UpdateItem updateitem = getUpdateItem(id);
        if (updateitem != null) {
            updateitem.delete = true;
            trySaveItem(updateitem);
        }
        Iterator iterator = mUpdateItemDeleteClients.iterator();
        UpdateItemDeleteClient deleteclient;
        while (iterator.hasNext()) {
            deleteclient = (UpdateItemDeleteClient) iterator.next();
            if (deleteclient != null) {
                deleteclient.onUpdateItemDeleted(id);
            }
        }
    }

    /**
     * Each live delete client adds, to one shared set, the ids of updates affected by the deleted
     * group id. Every collected id found in the cache is then marked deleted and saved. For
     * example, clients add {11, 12} and only 11 is cached: only 11 is changed. No
     * onUpdateItemDeleted callbacks are sent from here.
     */
    public void notifyUpdateGroupDeleted(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 40328, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 40328, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (id <= 0L) {
            return;
        }
        // With no delete clients there is no one to collect ids, so the method returns early.
        if (mUpdateItemDeleteClients.isEmpty()) {
            return;
        }
        HashSet hashset = new HashSet();
        UpdateItemDeleteClient updateitemdeleteclient;
        for (Iterator iterator = mUpdateItemDeleteClients.iterator(); iterator.hasNext(); ) {
            updateitemdeleteclient = (UpdateItemDeleteClient) iterator.next();
            if (updateitemdeleteclient != null) {
                updateitemdeleteclient.onArticleDeleted(id, hashset);
            }
        }

        if (hashset.isEmpty()) {
            return;
        }
        for (Iterator iterator1 = hashset.iterator(); iterator1.hasNext(); ) {
            Long long1 = (Long) iterator1.next();
            UpdateItem updateitem = getUpdateItem(long1.longValue());
            if (updateitem != null) {
                updateitem.delete = true;
                trySaveItem(updateitem);
            }
        }
	}

    /**
     * Passes only when ownerId is positive, someone is logged in, the logged-in id equals ownerId,
     * and the network is up. A toast explains only the not-logged-in and offline cases. A zero
     * owner, such as an item with no user, and a different owner fail silently.
     */
    public boolean checkNetworkAndPermission(long userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 40329, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 40329, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (userId <= 0L) {
            return false;
        }
        if (!mSpipe.isLogin()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.ss_hint_not_login);
            return false;
        }
        if (mSpipe.getUserId() != userId) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.error_no_network);
            return false;
        }
        return true;
    }

    /**
     * Shows nothing unless both the context and the listener are given. Cancel has no listener, so
     * only the positive button runs onclicklistener.
     */
    public void showDeleteDialog(Context context, DialogInterface.OnClickListener onclicklistener) {
        if (PatchProxy.isSupport(new Object[]{context, onclicklistener}, this, changeQuickRedirect, false, 40330, new Class[]{Context.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, onclicklistener}, this, changeQuickRedirect, false, 40330, new Class[]{Context.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (context != null && onclicklistener != null) {
            AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
            builder.setMessage(R.string.tip_delete_update);
            builder.setNegativeButton(R.string.label_cancel, null);
            builder.setPositiveButton(R.string.label_ok, onclicklistener);
            builder.show();
        }
    }
    
    /**
     * The item's author must be the current user. Confirming the dialog logs an event and runs
     * doDeleteUpdate on the captured item.
     */
    public void deleteUpdate(Context context, final UpdateItem update, final int itemtype) {
        if (PatchProxy.isSupport(new Object[]{context, update, Integer.valueOf(itemtype)}, this, changeQuickRedirect, false, 40331, new Class[]{Context.class, UpdateItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, update, Integer.valueOf(itemtype)}, this, changeQuickRedirect, false, 40331, new Class[]{Context.class, UpdateItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (update == null) {
            return;
        } else if (context == null) {
            return;
        }
        long l;
        if (update.user != null) {
            l = update.user.userId;
        } else {
            l = 0L;
        }
        if (!checkNetworkAndPermission(l)) {
            return;
        }
        showDeleteDialog(context, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void onClick(DialogInterface dialoginterface, int i)
            {
                String s;
                if (PatchProxy.isSupport(new Object[]{dialoginterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 40353, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialoginterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 40353, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Only itemtype 0 is logged as "update". Any other type yields an empty label,
                // which onEvent skips.
                if (itemtype != 0) {
                    s = "";
                } else {
                    s = "update";
                }
                onEvent(s);

                doDeleteUpdate(update);
            }
        });
    }

    /**
     * Optimistic delete: the item is flagged, delete clients are told, and update clients are
     * asked to redraw before the server request starts. The thread is created with type 5 and its
     * result comes back through mHandler. Failure shows a toast in processDeleteResult, but the
     * local state is not restored.
     */
    void doDeleteUpdate(UpdateItem update) {
        if (PatchProxy.isSupport(new Object[]{update}, this, changeQuickRedirect, false, 40332, new Class[]{UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{update}, this, changeQuickRedirect, false, 40332, new Class[]{UpdateItem.class}, Void.TYPE);
            return;
        }
        if (update == null) {
            return;
        }
        update.delete = true;
        notifyUpdateItemDeleted(update.id);
        Iterator iterator = mClients.iterator();
        IUpdateItemClient iupdateitemclient;
        while (iterator.hasNext()) {
            iupdateitemclient = (IUpdateItemClient) iterator.next();
            if (iupdateitemclient != null) {
                iupdateitemclient.onUpdateItemRefreshed(update.id);
            }
        }
        (new UpdateDeleteThread(mContext, mHandler, update.id, 5, true)).start();
    }

    /**
     * The reply's author must be the current user. On confirm the reply is removed locally, then a
     * type 6 delete thread is started for the comment id.
     */
    public void deleteUpdateComment(Context context, final UpdateItem update, final UpdateComment comment, final int itemtype) {
        if (PatchProxy.isSupport(new Object[]{context, update, comment, Integer.valueOf(itemtype)}, this, changeQuickRedirect, false, 40333, new Class[]{Context.class, UpdateItem.class, UpdateComment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, update, comment, Integer.valueOf(itemtype)}, this, changeQuickRedirect, false, 40333, new Class[]{Context.class, UpdateItem.class, UpdateComment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null || update == null || comment == null) {
            return;
        }
        long l;
        if (comment.user != null) {
            l = comment.user.userId;
        } else {
            l = 0L;
        }
        if (!checkNetworkAndPermission(l)) {
            return;
        }
        showDeleteDialog(context, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void onClick(DialogInterface dialoginterface, int i)
            {
                String s;
                if (PatchProxy.isSupport(new Object[]{dialoginterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 40354, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialoginterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 40354, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Here a non-zero itemtype logs the non-empty label "none", so an event is sent
                // for either branch.
                if (itemtype != 0) {
                    s = "none";
                } else {
                    s = "reply_update";
                }
                onEvent(s);

                doDeleteUpdateComment(update, comment.id);
                (new UpdateDeleteThread(mContext, mHandler, comment.id, 6, true)).start();
            }
        });
    }

    /**
     * Removes every entry in the item's comment list whose id matches. Nothing changes unless at
     * least one matched, so a repeat call for an already removed comment does not lower
     * commentCount again. When entries do match, commentCount drops by exactly one however many
     * matched, the item is saved, and clients get both a refresh and a comment-deleted callback.
     * The listFields and commentList objects must be non-null.
     */
    void doDeleteUpdateComment(UpdateItem update, long commentId) {
        if (PatchProxy.isSupport(new Object[]{update, Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40334, new Class[]{UpdateItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{update, Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40334, new Class[]{UpdateItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (commentId <= 0L || update == null) {
            return;
        }
        boolean flag = false;
        Iterator<UpdateComment> commentIterator = update.listFields.commentList.iterator();
        while (commentIterator.hasNext()) {
            if (commentIterator.next().id == commentId) {
                commentIterator.remove();
                flag = true;
            }
        }

        if (!flag) {
            return;
        }
        update.commentCount--;
        trySaveItem(update);
        Iterator iterator = mClients.iterator();
        IUpdateItemClient iupdateitemclient;
        while (iterator.hasNext()) {
            iupdateitemclient = (IUpdateItemClient) iterator.next();
            if (iupdateitemclient != null) {
                iupdateitemclient.onUpdateItemRefreshed(update.id);
                iupdateitemclient.onUpdateCommentDeleted(commentId, update.id);
            }
        }
    }

    /**
     * Logs the confirm event and starts a type 4 delete thread for commentId. processDeleteResult
     * acts only on types 5 and 6, so its result changes nothing here.
     */
    public void deleteGroupComment(long groupId, long commentId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40335, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40335, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (commentId <= 0) {
            return;
        }
        MobClickCombiner.onEvent(mContext, "comment", "delete_confirm");
        (new UpdateDeleteThread(mContext, mHandler, commentId, 4, true)).start();
    }

    /**
     * Sends updateId to the V2 delete thread with a 0 comment id and type 4. As with the other
     * type 4 request, the reported result is not applied locally.
     */
    public void deleteComment(long updateId) {
        if (PatchProxy.isSupport(new Object[]{updateId}, this, changeQuickRedirect, false, 40336, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateId}, this, changeQuickRedirect, false, 40336, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (updateId <= 0) {
            return;
        }
        MobClickCombiner.onEvent(mContext, "comment", "delete_confirm");
        (new UpdateDeleteV2Thread(mContext, mHandler, updateId, 0L, 4, true)).start();
    }

    /**
     * Runs on the main looper. Only the deferred save and the delete-thread result (what 10001)
     * are handled; other messages are ignored.
     */
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 40337, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 40337, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case MSG_TRY_SAVE_UPDATE_ITEM:
                if (message.obj instanceof UpdateItem) {
                    // Completes the deferred save from trySaveItem under the user id at handling
                    // time.
                    DBHelper.getInstance(mContext).saveUpdateItem(mUserId, (UpdateItem) message.obj);
                }
                break;
            case 10001:
                if (message.obj instanceof UpdateDeleteThread.UpdateDeleteObj) {
                    UpdateDeleteThread.UpdateDeleteObj updatedeleteobj = (UpdateDeleteThread.UpdateDeleteObj) message.obj;
                    processDeleteResult(updatedeleteobj);
                }
                break;
        }
    }

    /**
     * Applies server delete results for updates (type 5) and replies (type 6). Any other type, a
     * missing object, or a non-positive id is ignored.
     */
    void processDeleteResult(UpdateDeleteThread.UpdateDeleteObj updatedeleteobj) {
        if (PatchProxy.isSupport(new Object[]{updatedeleteobj}, this, changeQuickRedirect, false, 40338, new Class[]{UpdateDeleteThread.UpdateDeleteObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updatedeleteobj}, this, changeQuickRedirect, false, 40338, new Class[]{UpdateDeleteThread.UpdateDeleteObj.class}, Void.TYPE);
            return;
        }
        if (updatedeleteobj == null) {
            return;
        }
        if (updatedeleteobj.id <= 0L) {
            return;
        }
        if (updatedeleteobj.type != 5 && updatedeleteobj.type != 6) {
            return;
        }
        // On error, a "delete" ItemActionV3 with the current time is handed to ActionGlobalSetting
        // and a failure toast is shown. The optimistic local deletion is not undone.
        if (updatedeleteobj.error > 0) {
            long l = System.currentTimeMillis();
            ItemActionV3 itemactionv3 = new ItemActionV3("delete", updatedeleteobj.id, updatedeleteobj.type, l, null);
            ActionGlobalSetting.getIns().saveItemActionV3(itemactionv3);
            ToastUtils.showToast(mContext, R.string.update_delete_fail);
            return;
        }
        // Every positive update id in the result gets the full delete path, so delete clients can
        // be told a second time about an item already deleted locally.
        Iterator iterator = updatedeleteobj.updateIds.iterator();
        Long long1;
        while (iterator.hasNext()) {
            long1 = (Long) iterator.next();
            if (long1.longValue() > 0L) {
                notifyUpdateItemDeleted(long1.longValue());
            }
        }

        // Pairs are (update id, comment id). A reply already removed locally finds no match in
        // doDeleteUpdateComment, so the count is not lowered twice. An update that is not cached
        // is skipped.
        Iterator iterator1 = updatedeleteobj.updateCommentIds.iterator();
        while (iterator1.hasNext()) {
            Pair pair = (Pair) iterator1.next();
            long l1 = ((Long) pair.first).longValue();
            long l2 = ((Long) pair.second).longValue();
            if (l1 > 0L && l2 > 0L) {
                UpdateItem updateitem = getUpdateItem(l1);
                if (updateitem != null)
                    doDeleteUpdateComment(updateitem, l2);
            }
        }
    }

    /**
     * Sends a "delete" analytics event labelled s. A null or empty label sends nothing.
     */
    public void onEvent(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 40339, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 40339, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(s)) {
            return;
        } else {
            MobClickCombiner.onEvent(mContext, "delete", s);
            return;
        }
    }

    /**
     * The update's author must pass checkNetworkAndPermission. On confirm the update is deleted
     * locally in the same way as doDeleteUpdate, and the request goes through UpdateDeleteV2Thread
     * with type 5.
     */
    public void deleteComment(Context context, final UpdateItem update) {
        if (PatchProxy.isSupport(new Object[]{context, update}, this, changeQuickRedirect, false, 40340, new Class[]{Context.class, UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, update}, this, changeQuickRedirect, false, 40340, new Class[]{Context.class, UpdateItem.class}, Void.TYPE);
            return;
        }
        if (update == null || context == null) {
            return;
        }
        long l = 0L;
        if (update.user != null) {
            l = update.user.userId;
        }
        if (!checkNetworkAndPermission(l)) {
            return;
        }
        AlertDialogHelper.showAttentionDialog(context, new AlertDialogHelper.CallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void confirm()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40355, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40355, new Class[0], Void.TYPE);
                    return;
                }
                onEvent("update");
                UpdateItem updateitem = update;
                if (updateitem == null) {
                    return;
                }
                // This is the same local delete sequence as doDeleteUpdate, but the request goes
                // through UpdateDeleteV2Thread with a 0 comment id.
                updateitem.delete = true;
                notifyUpdateItemDeleted(update.id);
                Iterator iterator = mClients.iterator();
                while (iterator.hasNext()) {
                    IUpdateItemClient iupdateitemclient = (IUpdateItemClient) iterator.next();
                    if (iupdateitemclient != null) {
                        iupdateitemclient.onUpdateItemRefreshed(update.id);
                    }
                }

                (new UpdateDeleteV2Thread(mContext, mHandler, update.id, 0L, 5, true)).start();
            }

            public void cancel() {
            }
            
            public void mobEvent() {
            }
        }
        , R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
    }

    /**
     * The reply's author must be the current user. On confirm the reply is removed locally and the
     * V2 thread is sent both the update id and the comment id, with type 6.
     */
    public void deleteCommentReply(Context context, final UpdateItem update, final UpdateComment comment) {
        if (PatchProxy.isSupport(new Object[]{context, update, comment}, this, changeQuickRedirect, false, 40341, new Class[]{Context.class, UpdateItem.class, UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, update, comment}, this, changeQuickRedirect, false, 40341, new Class[]{Context.class, UpdateItem.class, UpdateComment.class}, Void.TYPE);
            return;
        }
        if (context == null || update == null || comment == null) {
            return;
        }
        long l = 0L;
        if (comment.user != null) {
            l = comment.user.userId;
        }
        if (!checkNetworkAndPermission(l)) {
            return;
        }
        AlertDialogHelper.showAttentionDialog(context, new AlertDialogHelper.CallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void confirm()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40356, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40356, new Class[0], Void.TYPE);
                    return;
                }
                onEvent("reply_update");
                doDeleteUpdateComment(update, comment.id);
                (new UpdateDeleteV2Thread(mContext, mHandler, update.getId(), comment.id, 6, true)).start();
            }

            public void cancel() {
            }

            public void mobEvent() {
            }
        }
        , R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
    }

    /**
     * Permission comes from the update's author rather than the reply's, so the owner of an update
     * can remove replies written by others. The first analytics event is sent before the dialog,
     * and the confirm event only after confirming. The update's group must be non-null. The
     * request uses type 2, which processDeleteResult does not act on.
     */
    public void deleteOthersCommentReply(final Context context, final UpdateItem update, final UpdateComment comment) {
        if (PatchProxy.isSupport(new Object[]{context, update, comment}, this, changeQuickRedirect, false, 40342, new Class[]{Context.class, UpdateItem.class, UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, update, comment}, this, changeQuickRedirect, false, 40342, new Class[]{Context.class, UpdateItem.class, UpdateComment.class}, Void.TYPE);
            return;
        }
        if (context == null || update == null || comment == null) {
            return;
        }
        long l = 0L;
        if (update.user != null) {
            l = update.user.userId;
        }
        if (!checkNetworkAndPermission(l)) {
            return;
        }
        onDeleteOthersCommentEvent(update.group.groupId, comment.id);
        AlertDialogHelper.showAttentionDialog(context, new AlertDialogHelper.CallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            public void confirm()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40357, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40357, new Class[0], Void.TYPE);
                    return;
                }
                onDeleteOthersCommentConfirmEvent(update.group.groupId, comment.id);
                doDeleteUpdateComment(update, comment.id);
                (new UpdateDeleteOthersThread(context, mHandler, 0L, update.getId(),
                        comment.id, 2, true)).start();
            }

            public void cancel() {
            }

            public void mobEvent() {
            }
        }
        , R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
    }

    /**
     * Builds the event payload; a JSONException is swallowed, and the event is still sent with
     * whichever keys were added.
     */
    public void onDeleteOthersCommentEvent(long groupId, long cId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), Long.valueOf(cId)}, this, changeQuickRedirect, false, 40343, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), Long.valueOf(cId)}, this, changeQuickRedirect, false, 40343, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("group_id", groupId);
            jsonobject.put("comment_id", cId);
            jsonobject.put("comment_type", "others");
        }
        catch (JSONException e) {}

        AppLogNewUtils.onEventV3("comment_delete", jsonobject);
    }

    /**
     * Same payload as the pre-dialog event, sent under the confirm event name once the user
     * accepts.
     */
    public void onDeleteOthersCommentConfirmEvent(long groupId, long cId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), Long.valueOf(cId)}, this, changeQuickRedirect, false, 40344, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), Long.valueOf(cId)}, this, changeQuickRedirect, false, 40344, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("group_id", groupId);
            jsonobject.put("comment_id", cId);
            jsonobject.put("comment_type", "others");
        }
        catch (JSONException e) {}

        AppLogNewUtils.onEventV3("comment_delete_confirm", jsonobject);
    }

    /**
     * Touches no cache or database. It only notifies clients, passing comment.id as the update id
     * for both callbacks.
     */
    private void doDeleteUpdateComment(CommentBase comment, long commentId) {
        if (PatchProxy.isSupport(new Object[]{comment, Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40345, new Class[]{CommentBase.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, Long.valueOf(commentId)}, this, changeQuickRedirect, false, 40345, new Class[]{CommentBase.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (commentId <= 0L || comment == null) {
            return;
        }
        Iterator iterator = mClients.iterator();
        IUpdateItemClient iupdateitemclient;
        while (iterator.hasNext()) {
            iupdateitemclient = (IUpdateItemClient) iterator.next();
            if (iupdateitemclient != null) {
                iupdateitemclient.onUpdateItemRefreshed(comment.id);
                iupdateitemclient.onUpdateCommentDeleted(commentId, comment.id);
            }
        }
    }

    /**
     * Starts a first-time load with no existing item, so no modify_time is sent. The result
     * reaches clients through onUpdateItemLoaded. Non-positive ids are ignored.
     */
    public void loadUpdateItemAsync(long l, UpdateParams updateparams) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(l), updateparams}, this, changeQuickRedirect, false, 40346, new Class[]{Long.TYPE, UpdateParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(l), updateparams}, this, changeQuickRedirect, false, 40346, new Class[]{Long.TYPE, UpdateParams.class}, Void.TYPE);
            return;
        }
        if (l <= 0L) {
            return;
        } else {
            mLoader.loadData(Long.valueOf(l), null, updateparams, null);
            return;
        }
    }

    /**
     * Created once with the application context and user id 0. Until the first call, trySaveItem
     * always takes the deferred save path.
     */
    public static UpdateListManager getUpdateListManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 40347, new Class[]{Context.class}, UpdateListManager.class)) {
            return (UpdateListManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 40347, new Class[]{Context.class}, UpdateListManager.class);
        }
        if (mUpdateListMgr == null) {
            mUpdateListMgr = new UpdateListManager(context.getApplicationContext(), 0);
            mUpdateListMgr.setUserId(0L);
        }
        return mUpdateListMgr;
    }


    /**
     * Load-path proxy. doInBackground fetches the item, and onLoaded hands the outcome to
     * onUpdateItemLoaded.
     */
    AsyncLoader.LoaderProxy<Long, Void, UpdateParams, Void, UpdateItem> mProxy
            = new AsyncLoader.LoaderProxy<Long, Void, UpdateParams, Void, UpdateItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UpdateItem doInBackground(Long id, Void aVoid, UpdateParams updateParams) {
            if (PatchProxy.isSupport(new Object[]{id, aVoid, updateParams}, this, changeQuickRedirect, false, 40349, new Class[]{Long.class, Void.class, UpdateParams.class}, UpdateItem.class)) {
                return (UpdateItem) PatchProxy.accessDispatch(new Object[]{id, aVoid, updateParams}, this, changeQuickRedirect, false, 40349, new Class[]{Long.class, Void.class, UpdateParams.class}, UpdateItem.class);
            }
            // A null or non-positive key produces null; onUpdateItemLoaded then returns early
            // because the id is not positive.
            if(id ==null || id<=0) {
                return null;
            }
            UpdateItem item = doLoadItem(id, null, updateParams);
            // Only a fully parsed item (refreshTime above 0) counts as loaded. A partial item
            // becomes null, so clients see a failed load.
            if(item != null && item.refreshTime>0)
                return item;
            else
                return null;
        }

        public void onLoaded(Long id, Void aVoid, UpdateParams updateParams, Void aVoid1, UpdateItem updateItem) {
            if (PatchProxy.isSupport(new Object[]{id, aVoid, updateParams, aVoid1, updateItem}, this, changeQuickRedirect, false, 40350, new Class[]{Long.class, Void.class, UpdateParams.class, Void.class, UpdateItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{id, aVoid, updateParams, aVoid1, updateItem}, this, changeQuickRedirect, false, 40350, new Class[]{Long.class, Void.class, UpdateParams.class, Void.class, UpdateItem.class}, Void.TYPE);
            } else {
                // A null key becomes 0, which onUpdateItemLoaded rejects.
                onUpdateItemLoaded(id != null ? id : 0L, updateItem);
            }
        }
    };

    /**
     * Declared after mProxy because field initializers run in textual order and this one reads it.
     */
    AsyncLoader<Long, Void, UpdateParams, Void, UpdateItem> mLoader
            = new AsyncLoader<Long, Void, UpdateParams, Void, UpdateItem>(3, 1, mProxy);

    /**
     * Refresh-path proxy. It carries the existing item so the fetch sends its modifyTime and the
     * result can be merged back into that same instance.
     */
    AsyncLoader.LoaderProxy<Long, UpdateItem, UpdateParams, Void, UpdateItem> mRefreshProxy
            = new AsyncLoader.LoaderProxy<Long, UpdateItem, UpdateParams, Void, UpdateItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UpdateItem doInBackground(Long id, UpdateItem item, UpdateParams updateParams) {
            if (PatchProxy.isSupport(new Object[]{id, item, updateParams}, this, changeQuickRedirect, false, 40351, new Class[]{Long.class, UpdateItem.class, UpdateParams.class}, UpdateItem.class)) {
                return (UpdateItem) PatchProxy.accessDispatch(new Object[]{id, item, updateParams}, this, changeQuickRedirect, false, 40351, new Class[]{Long.class, UpdateItem.class, UpdateParams.class}, UpdateItem.class);
            }
            // Without an existing item there is nothing to refresh; the null result is ignored by
            // onUpdateItemRefreshed.
            if (item == null)
                return null;
            // Unlike the load path, partial results are passed on; onUpdateItemRefreshed filters
            // them by refreshTime.
            return doLoadItem(item.id, item, updateParams);
        }

        public void onLoaded(Long id, UpdateItem item, UpdateParams updateParams, Void aVoid, UpdateItem updateItem) {
            if (PatchProxy.isSupport(new Object[]{id, item, updateParams, aVoid, updateItem}, this, changeQuickRedirect, false, 40352, new Class[]{Long.class, UpdateItem.class, UpdateParams.class, Void.class, UpdateItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{id, item, updateParams, aVoid, updateItem}, this, changeQuickRedirect, false, 40352, new Class[]{Long.class, UpdateItem.class, UpdateParams.class, Void.class, UpdateItem.class}, Void.TYPE);
            } else {
                onUpdateItemRefreshed(item, updateItem);
            }
        }
    };

    /**
     * Also depends on the declaration order of its proxy field above.
     */
    AsyncLoader<Long, UpdateItem, UpdateParams, Void, UpdateItem> mRefreshLoader
            = new AsyncLoader<Long, UpdateItem, UpdateParams, Void, UpdateItem>(5, 1, mRefreshProxy);

    /**
     * Reads a value stored under "comment_detail_info" in ParamsTransHelper. It returns null when
     * the value is absent or of another type.
     */
    public CommentDetailInfo getCommentDetailInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40348, new Class[0], CommentDetailInfo.class)) {
            return (CommentDetailInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40348, new Class[0], CommentDetailInfo.class);
        }
        Object object = ParamsTransHelper.getInstance().getParams("comment_detail_info");
        if (object instanceof CommentDetailInfo) {
            return (CommentDetailInfo) object;
        } else {
            return null;
        }
    }

    /**
     * Request options for doLoadItem. source defaults to 0 and is then sent as source=0, while a
     * negative value leaves it out. enterFromPage only matters when source is 5 and it equals 200.
     */
    public static class UpdateParams
    {

        public int source;
        public int enterFromPage;

        public UpdateParams()
        {
        }
    }

    public static interface BlockStatusClient
    {
        /**
         * Called for each live block client with the positive user id and its new blocked state.
         */
        public abstract void onUserBlockhange(long userId, boolean blocked);
    }

    /**
     * Receives deletions from notifyUpdateItemDeleted and group deletions from
     * notifyUpdateGroupDeleted.
     */
    public static interface UpdateItemDeleteClient {
        void onUpdateItemDeleted(long id);

        /**
         * Implementations add the ids of updates affected by group gId to updateIds. The manager
         * then marks each of those that is cached as deleted and saves it.
         */
        void onArticleDeleted(long gId, Set<Long> updateIds);
    }

    public static interface IUpdateItemClient {
        /**
         * The ref is null when the load failed. Otherwise it wraps the cached instance.
         */
        void onUpdateItemLoaded(long id, UpdateItemRef<UpdateItem> updateitemref);

        /**
         * Also sent after local deletes and reply removals, not only after network refreshes, so
         * clients should re-read the item.
         */
        void onUpdateItemRefreshed(long id);

        /**
         * Sent with the removed comment id and the id of the update it belonged to.
         */
        void onUpdateCommentDeleted(long commentId, long commentGroupId);
    }


}
