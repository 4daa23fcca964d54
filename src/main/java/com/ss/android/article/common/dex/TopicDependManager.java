/*
 * Forwards every ITopicDepend call to an implementation loaded by class name at run time, so
 * callers can use one shared manager whether or not that implementation is present. getInstance
 * hands out the shared manager, inject creates the implementation once through reflection, and
 * each interface method then delegates to it or, when nothing was loaded, returns a fixed default
 * or does nothing. Callers should run inject before initialize or any other call, because until
 * then every method takes its fallback path. All methods except isLoaded first ask the Robust
 * PatchProxy hook, and when a patch claims the call they return the patch's result instead of
 * running their own body.
 */
package com.ss.android.article.common.dex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.impl.TopicConfiguration;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;
import com.ss.android.common.util.Singleton;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题项目依赖
 */

public class TopicDependManager implements ITopicDepend {

    /**
     * Fully qualified name that inject passes to Class.forName; the class must have an accessible
     * no-argument constructor and implement ITopicDepend, or inject leaves the delegate null.
     */
    private static final String ADAPTER_CLASS = "com.ss.android.topic.TopicDependAdapter";
    /**
     * Patch hook consulted by the PatchProxy guards below; when a patch is installed here, guarded
     * calls are dispatched to it instead of the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the shared manager; create builds the instance that this Singleton hands out through
     * getInstance.
     */
    private static Singleton<TopicDependManager> sInstance =
            new Singleton<TopicDependManager>() {
                // The anonymous class carries its own patch hook, separate from the outer class's
                // field, so a patch for create is looked up here.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TopicDependManager create() {
                    // If a patch handles create, the manager it returns is used instead of a newly
                    // constructed one.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42741, new Class[0], TopicDependManager.class)) {
                        return (TopicDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42741, new Class[0], TopicDependManager.class);
                    }
                    return new TopicDependManager();
                }
            };

    /**
     * Delegate loaded by inject; null means not loaded, and each forwarding method then falls back
     * to its default. Once set it is not replaced, because inject returns early while it is
     * non-null.
     */
    private ITopicDepend mTopicDependAdapter;


    /**
     * Returns the manager held by sInstance unless a patch supplies one first.
     */
    public static TopicDependManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42720, new Class[0], TopicDependManager.class)) {
            return (TopicDependManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42720, new Class[0], TopicDependManager.class);
        }
        return sInstance.get();
    }

    /**
     * Loads the delegate by reflection. Calling it again after a successful load does nothing,
     * while after a failed load it tries again because the field is still null.
     */
    public void inject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42721, new Class[0], Void.TYPE);
            return;
        }
        Object adapter = null;
        // Early return keeps an already loaded delegate and avoids creating a second instance of
        // the adapter class.
        if (mTopicDependAdapter != null) {
            return;
        }
        if (TextUtils.isEmpty(ADAPTER_CLASS)) {
            return;
        }

        try {
            // newInstance runs the no-argument constructor; a missing class, a failing constructor
            // or a linkage error all land in the catch below, since it catches Throwable.
            adapter = Class.forName(ADAPTER_CLASS).newInstance();
            // An object of the wrong type is dropped without any log entry, leaving the delegate
            // null.
            if (adapter instanceof ITopicDepend) {
                this.mTopicDependAdapter = (ITopicDepend) adapter;
            }
        } catch (Throwable throwable) {
            // Failures are only logged at debug level and not rethrown, so callers find out
            // through isLoaded returning false.
            Log.d("DexParty", "load TopicDependManager exception: " + throwable);
        }
    }

    /**
     * Passes the context and configuration to the delegate. If inject has not loaded it yet the
     * configuration is discarded, and a later inject does not replay it, so inject must come
     * first.
     */
    @Override
    public void initialize(Context context, TopicConfiguration configConfiguration) {
        if (PatchProxy.isSupport(new Object[]{context, configConfiguration}, this, changeQuickRedirect, false, 42722, new Class[]{Context.class, TopicConfiguration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, configConfiguration}, this, changeQuickRedirect, false, 42722, new Class[]{Context.class, TopicConfiguration.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.initialize(context, configConfiguration);
        }
    }

    @Override
    public int getTopicArchitectureType(String concernId) {
        if (PatchProxy.isSupport(new Object[]{concernId}, this, changeQuickRedirect, false, 42723, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{concernId}, this, changeQuickRedirect, false, 42723, new Class[]{String.class}, Integer.TYPE);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.getTopicArchitectureType(concernId);
        }
        // 0 is the architecture type reported whenever no delegate is loaded.
        return 0;
    }

    @Override
    public boolean isShowConcernArchitecture(String concernId) {
        if (PatchProxy.isSupport(new Object[]{concernId}, this, changeQuickRedirect, false, 42724, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{concernId}, this, changeQuickRedirect, false, 42724, new Class[]{String.class}, Boolean.TYPE);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.isShowConcernArchitecture(concernId);
        }
        // Without a delegate the concern architecture is reported as not shown.
        return false;
    }

    @Override
    public List<ReportItem> getPostReportOptions(String concernId) {
        if (PatchProxy.isSupport(new Object[]{concernId}, this, changeQuickRedirect, false, 42725, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{concernId}, this, changeQuickRedirect, false, 42725, new Class[]{String.class}, List.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.getPostReportOptions(concernId);
        }
        // A new empty list on each call rather than null, so callers can iterate without a null
        // check, and adding to it touches no shared state.
        return new ArrayList<>();
    }

    @Override
    public String getTopicSearchUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42726, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42726, new Class[0], String.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.getTopicSearchUrl();
        }
        // Empty string rather than null when nothing is loaded, so callers always get a non-null
        // value.
        return "";
    }

    /**
     * With no delegate this is a no-op and responseCallback is never invoked, so a caller waiting
     * on it gets neither a success nor a failure.
     */
    @Override
    public void diggPost(long groupId, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42727, new Class[]{Long.TYPE, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42727, new Class[]{Long.TYPE, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.diggPost(groupId, responseCallback);
        }
    }

    /**
     * Same forwarding as diggPost but with a UGCVideoActionResponse callback; with no delegate the
     * callback is never called.
     */
    @Override
    public void diggUGCVideo(long groupId, Callback<UGCVideoActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42728, new Class[]{Long.TYPE, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42728, new Class[]{Long.TYPE, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.diggUGCVideo(groupId, responseCallback);
        }
    }

    /**
     * Counterpart of diggUGCVideo, forwarded unchanged with the same silent no-delegate behaviour.
     */
    @Override
    public void cancelDiggUGCVideo(long groupId, Callback<UGCVideoActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42729, new Class[]{Long.TYPE, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42729, new Class[]{Long.TYPE, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.cancelDiggUGCVideo(groupId, responseCallback);
        }
    }

    /**
     * Without a delegate nothing is deleted and the callback never fires.
     */
    @Override
    public void deletePost(long groupId, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42730, new Class[]{Long.TYPE, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), responseCallback}, this, changeQuickRedirect, false, 42730, new Class[]{Long.TYPE, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.deletePost(groupId, responseCallback);
        }
    }

    /**
     * All six arguments are passed through in order without any checks; what each actionId value
     * means is left to the delegate.
     */
    @Override
    public void operatePost(int actionId, long groupId, long itemId, int forumId, String message, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(actionId), Long.valueOf(groupId), Long.valueOf(itemId), Integer.valueOf(forumId), message, responseCallback}, this, changeQuickRedirect, false, 42731, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(actionId), Long.valueOf(groupId), Long.valueOf(itemId), Integer.valueOf(forumId), message, responseCallback}, this, changeQuickRedirect, false, 42731, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.operatePost(actionId, groupId, itemId, forumId, message, responseCallback);
        }
    }

    /**
     * Returns the delegate's adapter, or an inert one so callers always receive a non-null
     * BaseAdapter.
     */
    @Override
    public BaseAdapter createImageSelectedAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42732, new Class[0], BaseAdapter.class)) {
            return (BaseAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42732, new Class[0], BaseAdapter.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.createImageSelectedAdapter();
        }
        // Fallback adapter reports zero items, so a list bound to it asks for no views, which is
        // why getView and getItem can return null here.
        BaseAdapter baseAdapter = new BaseAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
        };
        return baseAdapter;
    }

    /**
     * When no delegate is loaded the paths are dropped, so the adapter keeps showing whatever it
     * showed before.
     */
    @Override
    public void updateImageSelectAdapterList(BaseAdapter adapter, List<String> paths) {
        if (PatchProxy.isSupport(new Object[]{adapter, paths}, this, changeQuickRedirect, false, 42733, new Class[]{BaseAdapter.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, paths}, this, changeQuickRedirect, false, 42733, new Class[]{BaseAdapter.class, List.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.updateImageSelectAdapterList(adapter, paths);
        }
    }


    /**
     * Returns null when nothing is loaded, so callers must check the Intent before starting an
     * activity with it.
     */
    @Override
    public Intent createAnswerListIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 42734, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 42734, new Class[]{Context.class}, Intent.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.createAnswerListIntent(context);
        }
        return null;
    }

    /**
     * Same null fallback as createAnswerListIntent when no delegate is loaded.
     */
    @Override
    public Intent createFoldAnswerListIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 42735, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 42735, new Class[]{Context.class}, Intent.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.createFoldAnswerListIntent(context);
        }
        return null;
    }

    /**
     * Forwards the three identifiers unchanged; answer ids are Strings here, while the post
     * methods above take long ids.
     */
    @Override
    public void diggAnswer(String groupId, String answerId, String userName, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{groupId, answerId, userName, responseCallback}, this, changeQuickRedirect, false, 42736, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, answerId, userName, responseCallback}, this, changeQuickRedirect, false, 42736, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.diggAnswer(groupId, answerId, userName, responseCallback);
        }
    }

    /**
     * stockId is passed through as given; without a delegate the answer is not deleted and the
     * callback stays silent.
     */
    @Override
    public void deleteAnswer(String groupId,String stockId, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{groupId, stockId, responseCallback}, this, changeQuickRedirect, false, 42737, new Class[]{String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId,stockId, responseCallback}, this, changeQuickRedirect, false, 42737, new Class[]{String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.deleteAnswer(groupId,stockId,responseCallback);
        }
    }

    /**
     * Mirrors diggAnswer with the same arguments; no delegate means no request and no callback.
     */
    @Override
    public void buryAnswer(String groupId, String answerId, String userName, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{groupId, answerId, userName, responseCallback}, this, changeQuickRedirect, false, 42738, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, answerId, userName, responseCallback}, this, changeQuickRedirect, false, 42738, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.buryAnswer(groupId, answerId, userName, responseCallback);
        }
    }

    /**
     * clickType is handed to the delegate unchecked, and the delegate decides what each value
     * means.
     */
    @Override
    public void answerCommentAction(int clickType, String commentId, String groupId, Callback<ActionResponse> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(clickType), commentId, groupId, responseCallback}, this, changeQuickRedirect, false, 42739, new Class[]{Integer.TYPE, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(clickType), commentId, groupId, responseCallback}, this, changeQuickRedirect, false, 42739, new Class[]{Integer.TYPE, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        if (mTopicDependAdapter != null) {
            mTopicDependAdapter.answerCommentAction(clickType, commentId, groupId, responseCallback);
        }
    }

    /**
     * The Bundle is passed on as given; null comes back when no delegate is loaded.
     */
    @Override
    public Intent createAnswerDetailIntent2(Context context, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{context, args}, this, changeQuickRedirect, false, 42740, new Class[]{Context.class, Bundle.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, args}, this, changeQuickRedirect, false, 42740, new Class[]{Context.class, Bundle.class}, Intent.class);
        }
        if (mTopicDependAdapter != null) {
            return mTopicDependAdapter.createAnswerDetailIntent2(context, args);
        }
        return null;
    }


    /**
     * Reports whether inject produced a delegate. Unlike the other methods it has no PatchProxy
     * guard, so a patch cannot change its answer.
     */
    public boolean isLoaded() {
        return mTopicDependAdapter != null;
    }
}
