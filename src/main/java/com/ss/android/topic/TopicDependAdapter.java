/*
 * Implements ITopicDepend by forwarding each call to topic or Q&A code. Initialisation goes to
 * TopicContext. Like, delete and moderation requests go to TopicApi or WDApi with the caller's
 * Callback. Screen launches come back as explicit Intents. The three forum-settings getters share
 * one cached ForumSettingHelper, which settingHelperConditionEnsure rebuilds whenever the settings
 * string passed in differs from the cached one. Every method except getTopicSearchUrl first asks
 * PatchProxy whether a patch replaces it; if so, the patch runs and the body below it is skipped.
 */
package com.ss.android.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.dex.ITopicDepend;
import com.ss.android.article.common.impl.TopicConfiguration;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.topic.http.TopicApi;
import com.ss.android.topic.http.Urls;
import com.ss.android.topic.send.SelectedImageAdapter;
import com.ss.android.topic.utils.ForumSettingHelper;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.app.WDApi;

import java.util.List;

public class TopicDependAdapter implements ITopicDepend {
    /**
     * Helper built from the most recent settings string; null until the first settings getter
     * runs, and only ever replaced inside settingHelperConditionEnsure.
     */
    private ForumSettingHelper mForumSettingHelper;

    /**
     * Redirect handed to each PatchProxy call; when isSupport reports a patch for a method,
     * accessDispatch runs it and supplies the result instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initialize(Context context, TopicConfiguration configuration) {
        // Arguments are boxed into an Object[] beside a Class[] of their declared types, so the
        // patch is matched against this exact signature.
        if (PatchProxy.isSupport(new Object[]{context, configuration}, this, changeQuickRedirect,
            false, 53670, new Class[]{Context.class, TopicConfiguration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, configuration}, this, changeQuickRedirect,
                    false, 53670, new Class[]{Context.class, TopicConfiguration.class},
                    Void.TYPE);
            // Returning here keeps the body below from running as well once the patch has handled
            // the call.
            return;
        }

        // Initialisation state lives in TopicContext; this adapter stores nothing from it.
        TopicContext.initialize(context, configuration);

    }

    @Override
    public int getTopicArchitectureType(String v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 53671, new Class[]{String.class}, Integer.TYPE)) {
            // A patched result comes back as a boxed Integer and is unboxed before returning.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 53671, new Class[]{String.class},
                    Integer.TYPE)).intValue();
        }
        // Brings the cached helper in line with v before it is read, so the type always reflects
        // the string just passed, not an earlier one.
        settingHelperConditionEnsure(v);
        return mForumSettingHelper.getArchitectureType();
    }

    @Override
    public boolean isShowConcernArchitecture(String v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 53672, new Class[]{String.class}, Boolean.TYPE)) {
            // The patch returns a boxed Boolean, unboxed here to match the primitive return type.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 53672, new Class[]{String.class},
                    Boolean.TYPE)).booleanValue();
        }
        settingHelperConditionEnsure(v);
        return mForumSettingHelper.showConcernArchitecure();
    }

    @Override
    public List<ReportItem> getPostReportOptions(String v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 53673, new Class[]{String.class}, List.class)) {
            // The patch result arrives as Object and is cast to a raw List before being returned
            // as List<ReportItem>.
            return (List) PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 53673, new Class[]{String.class}, List.class);
        }
        // Same refresh as the other settings getters; the report options come from the helper
        // built for this v.
        settingHelperConditionEnsure(v);
        return mForumSettingHelper.getPostReportOptions();
    }

    @Override
    public String getTopicSearchUrl() {
        // Returns a constant without a patch check or any settings lookup.
        return Urls.TT_DISCUSS_FORUM_SEARCH;
    }

    @Override
    public void diggPost(long postId, Callback<ActionResponse> callback) {
        // The primitive postId is boxed with Long.valueOf because Object[] cannot hold a long,
        // while the Class[] keeps long.class so the patch still matches the primitive signature.
        if (PatchProxy.isSupport(
                new Object[]{
                        Long.valueOf(postId), callback
                }, this, changeQuickRedirect,
                false, 53674, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    Long.valueOf(postId), callback
            }, this, changeQuickRedirect,
                    false, 53674, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        // Nothing is returned here; the caller learns the outcome only through callback.
        TopicApi.diggPost(postId, callback);
    }

    @Override
    public void diggUGCVideo(long groupId, Callback<UGCVideoActionResponse> callback) {
        if (PatchProxy.isSupport(
                new Object[]{
                        Long.valueOf(groupId), callback
                }, this, changeQuickRedirect,
                false, 53675, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    Long.valueOf(groupId), callback
            }, this, changeQuickRedirect,
                    false, 53675, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        // Video likes use UGCVideoActionResponse callbacks, unlike the post methods, which use
        // ActionResponse.
        TopicApi.diggUGCVideo(groupId, callback);
    }

    @Override
    public void cancelDiggUGCVideo(long groupId, Callback<UGCVideoActionResponse> callback) {
        if (PatchProxy.isSupport(
                new Object[]{
                        Long.valueOf(groupId), callback
                }, this, changeQuickRedirect,
                false, 53676, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    Long.valueOf(groupId), callback
            }, this, changeQuickRedirect,
                    false, 53676, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        // Mirrors diggUGCVideo with the same groupId and callback type, forwarding to the cancel
        // request instead.
        TopicApi.cancelDiggUGCVideo(groupId, callback);
    }

    @Override
    public void deletePost(long postId, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(
                new Object[]{
                        Long.valueOf(postId), callback
                }, this, changeQuickRedirect,
                false, 53677, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    Long.valueOf(postId), callback
            }, this, changeQuickRedirect,
                    false, 53677, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        TopicApi.deletePost(postId, callback);
    }

    @Override
    public void operatePost(int action, long postId, long urlType, int status, String reason, Callback<ActionResponse> callback) {
        // Integer.TYPE and Long.TYPE are the same Class objects as int.class and long.class, so
        // this signature matches the primitive parameters.
        if (PatchProxy.isSupport(new Object[]{
                Integer.valueOf(action),
                Long.valueOf(postId), Long.valueOf(urlType), Integer.valueOf(status), reason, callback
        }, this, changeQuickRedirect, false, 53678, new Class[]{
                Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class
        }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    Integer.valueOf(action),
                    Long.valueOf(postId), Long.valueOf(urlType), Integer.valueOf(status), reason, callback
            }, this, changeQuickRedirect, false, 53678, new Class[]{
                    Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class
            }, Void.TYPE);
            return;
        }
        // All six values pass through unchanged; action, status and reason are not checked here.
        TopicApi.operatePost(action, postId,
                urlType, status, reason, callback);
    }

    @Override
    public BaseAdapter createImageSelectedAdapter() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 53679, new Class[0], BaseAdapter.class)) {
            return ((BaseAdapter) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, 53679,
                    new Class[0], BaseAdapter.class));
        }
        // A new adapter is created on each call; its images are filled later through
        // updateImageSelectAdapterList.
        return new SelectedImageAdapter();
    }

    @Override
    public void updateImageSelectAdapterList(BaseAdapter adapter, List<String> images) {
        if (PatchProxy.isSupport(new Object[]{adapter, images}, this,
                changeQuickRedirect, false, 53680, new Class[]{BaseAdapter.class, List.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, images}, this,
                    changeQuickRedirect, false, 53680,
                    new Class[]{BaseAdapter.class, List.class},
                    Void.TYPE);
            return;
        }
        // Any adapter that is not a SelectedImageAdapter is ignored without error, so only
        // adapters from createImageSelectedAdapter receive the image list.
        if (adapter instanceof SelectedImageAdapter) {
            ((SelectedImageAdapter) adapter).setList(images);
        }

    }

    @Override
    public Intent createAnswerListIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false, 53681, new Class[]{Context.class},
                Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect, false, 53681,
                    new Class[]{Context.class}, Intent.class);
        }
        // The Intent carries no extras; the caller adds whatever the answer list needs.
        return new Intent(context, AnswerListActivity.class);
    }

    @Override
    public Intent createFoldAnswerListIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false, 53682, new Class[]{Context.class},
                Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect, false, 53682,
                    new Class[]{Context.class}, Intent.class);
        }
        return new Intent(context, FoldAnswerListActivity.class);
    }

    @Override
    public void diggAnswer(String ansId, String questionId, String source, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{ansId, questionId, source,
                callback}, this, changeQuickRedirect,
                false, 53683, new Class[]{String.class, String.class, String.class, Callback.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ansId, questionId, source, callback},
                    this, changeQuickRedirect,
                    false, 53683, new Class[]{String.class, String.class, String.class,
                            Callback.class}, Void.TYPE);
            return;
        }
        // Q&A ids travel as strings to WDApi, unlike the long ids used for posts and videos.
        WDApi.diggAnswer(ansId, questionId, source, callback);
    }

    @Override
    public void deleteAnswer(String ansId, String questionId, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{ansId, questionId, callback},
                this, changeQuickRedirect, false, 53684,
                new Class[]{String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ansId, questionId, callback}, this,
                    changeQuickRedirect, false, 53684,
                    new Class[]{String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        // The answer and its question are both passed; the outcome arrives only through callback.
        WDApi.deleteAnswer(ansId, questionId, callback);
    }

    @Override
    public void buryAnswer(String ansId, String questionId, String source, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{ansId, questionId, source, callback}, this,
                changeQuickRedirect,
                false, 53685, new Class[]{String.class, String.class,
                        String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ansId, questionId, source, callback}, this,
                    changeQuickRedirect,
                    false, 53685, new Class[]{String.class, String.class, String.class,
                            Callback.class}, Void.TYPE);
            return;
        }
        // Takes the same arguments as diggAnswer but forwards to the bury request.
        WDApi.buryAnswer(ansId, questionId, source, callback);
    }

    @Override
    public void answerCommentAction(int groupId, String questionId, String ansId,
                                    Callback<ActionResponse> callback) {
        // groupId is an int here, boxed with Integer.valueOf, while the post and video methods
        // take long ids.
        if (PatchProxy.isSupport(
                new Object[]{
                        Integer.valueOf(groupId), questionId, ansId, callback
                }, this, changeQuickRedirect,
                false, 53686, new Class[]{int.class, String.class, String.class, Callback.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            Integer.valueOf(groupId), questionId, ansId, callback
                    }, this, changeQuickRedirect,
                    false, 53686, new Class[]{int.class, String.class, String.class,
                            Callback.class}, Void.TYPE);
            return;
        }
        WDApi.answerCommentAction(groupId, questionId, ansId, callback);
    }

    @Override
    public Intent createAnswerDetailIntent2(Context context,
            Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, this,
                changeQuickRedirect, false, 53687, new Class[]{Context.class, Bundle.class},
                Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, bundle},
                    this, changeQuickRedirect, false, 53687,
                    new Class[]{Context.class, Bundle.class}, Intent.class);
        }
        Intent intent = new Intent(context, NewAnswerDetailActivity.class);
        // A null bundle is allowed and yields an Intent without extras; otherwise putExtras copies
        // every entry of the bundle into the Intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private void settingHelperConditionEnsure(String v) {

        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 53688, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 53688,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // preV is the setting the cached helper was built from, or "" when there is no helper yet.
        String preV = mForumSettingHelper != null ? mForumSettingHelper.getForumSetting() : "";
        // A null setting is turned into "" so the equals call below cannot throw; as a result, a
        // helper whose setting is null is reused when v is "".
        if (preV == null) {
            preV = "";
        }
        // Rebuilds when there is no helper or the string changed: a helper holding "a" is kept for
        // v "a" and replaced for v "b". A null v never equals preV, so each call with null builds
        // a new helper.
        if (mForumSettingHelper == null || !preV.equals(v)) {
            mForumSettingHelper = new ForumSettingHelper(v);
        }
    }
}
