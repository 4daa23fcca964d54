/*
 * Collects launch parameters for an update detail screen into a Bundle through chained setters,
 * then builds an Intent from them and starts the screen in one of four ways. Callers get an
 * instance from create, call any number of with... methods in any order, and finish with
 * startActivity, one of the startActivityForResult overloads, or getIntent. Every setter writes
 * into the shared mBundle and returns the same builder. Two of them also record mItemSource and
 * mEnterFromPage, which getIntent reads to pick the target activity class. Each public method
 * first asks the Robust PatchProxy whether a patch replaces it and, if so, returns the patch's
 * result instead of running its own body.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

/***
 * 头条详情页UpdateDetailBuilder类
 */
public class UpdateDetailBuilder {

    /**
     * Static Robust hook shared by every instance. Each method passes it to PatchProxy together
     * with its own fixed number, and while no patch claims that number the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extras for the launched screen, filled by the setters and copied into the Intent by
     * getIntent. Writing a key that is already present replaces the earlier value, so the last
     * call to a setter wins.
     */
    private Bundle mBundle;
    /**
     * Used both to resolve the package for the target class name and, in startActivity, to launch.
     * When it is null, every start method does nothing and getIntent returns null.
     */
    private Context mContext;
    /**
     * Copy of the item_source extra, kept for the routing check in getIntent. It stays 0 until
     * withUpdateItemSource is called with a positive value.
     */
    private int mItemSource = 0;
    /**
     * Routing input for getIntent. It starts at 200 even though the enter_from_page extra is
     * written only by withEnterFromPage, so a builder that never calls it still counts as coming
     * from page 200.
     */
    private int mEnterFromPage = 200;

    /**
     * Private, so instances come only from create, which gives every builder its own empty Bundle.
     */
    private UpdateDetailBuilder(Context context) {
        this.mContext = context;
        this.mBundle = new Bundle();
    }

    /**
     * Entry point of the chain. A null context is accepted here, but then the start methods return
     * early and getIntent yields null.
     */
    public static UpdateDetailBuilder create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 40112,
                new Class[]{Context.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{context},
                    null, changeQuickRedirect, true, 40112, new Class[]{Context.class}, UpdateDetailBuilder.class);
        }
        return new UpdateDetailBuilder(context);
    }

    public UpdateDetailBuilder withCommentId(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 40113,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (commentId)},
                    this, changeQuickRedirect, false, 40113, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        // Zero and negative ids are dropped rather than stored, so the screen sees no comment_id
        // key at all. For example, withCommentId(0) leaves any id set by an earlier call
        // untouched.
        if (commentId > 0L) {
            this.mBundle.putLong("comment_id", commentId);
        }
        return this;
    }

    public UpdateDetailBuilder withCategory(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 40114,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{category},
                    this, changeQuickRedirect, false, 40114, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        // Stored as given, including null, which Bundle keeps as a key mapped to null. The same
        // holds for the other unguarded string setters below.
        this.mBundle.putString("category_name", category);
        return this;
    }

    public UpdateDetailBuilder withGroupId(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 40115,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{groupId},
                    this, changeQuickRedirect, false, 40115, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        this.mBundle.putString("group_id", groupId);
        return this;
    }

    public UpdateDetailBuilder withFromPage(String fromPage) {
        if (PatchProxy.isSupport(new Object[]{fromPage}, this, changeQuickRedirect, false, 40116,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{fromPage},
                    this, changeQuickRedirect, false, 40116, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        this.mBundle.putString("from_page", fromPage);
        return this;
    }

    public UpdateDetailBuilder withLogPb(String logPb) {
        if (PatchProxy.isSupport(new Object[]{logPb}, this, changeQuickRedirect, false, 40117,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{logPb},
                    this, changeQuickRedirect, false, 40117, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        this.mBundle.putString("log_pb", logPb);
        return this;
    }

    public UpdateDetailBuilder withMessage(int message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, 40118,
                new Class[]{Integer.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Integer
                            (message)},
                    this, changeQuickRedirect, false, 40118, new Class[]{Integer.TYPE}, UpdateDetailBuilder.class);
        }
        // Written for any value including 0, unlike the id setters that filter non-positive input.
        this.mBundle.putInt("message", message);
        return this;
    }

    public UpdateDetailBuilder withEnterForm(String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{enterFrom}, this, changeQuickRedirect, false, 40119,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{enterFrom},
                    this, changeQuickRedirect, false, 40119, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        // The key written is enter_from, a string. withEnterFromPage writes the separate integer
        // key enter_from_page, and only that one affects routing.
        this.mBundle.putString("enter_from", enterFrom);
        return this;
    }

    public UpdateDetailBuilder withEnterPosition(String enterPosition) {
        if (PatchProxy.isSupport(new Object[]{enterPosition}, this, changeQuickRedirect, false, 40120,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{enterPosition},
                    this, changeQuickRedirect, false, 40120, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        this.mBundle.putString("enter_position", enterPosition);
        return this;
    }

    public UpdateDetailBuilder withUpdateId(long updateId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId)}, this, changeQuickRedirect, false, 40121,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (updateId)},
                    this, changeQuickRedirect, false, 40121, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        // Same positive-only rule as withCommentId, applied to the update_id key.
        if (updateId > 0L) {
            this.mBundle.putLong("update_id", updateId);
        }
        return this;
    }

    public UpdateDetailBuilder withUpdateItemSource(int itemSource) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemSource)}, this, changeQuickRedirect, false, 40122,
                new Class[]{Integer.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Integer
                            (itemSource)},
                    this, changeQuickRedirect, false, 40122, new Class[]{Integer.TYPE}, UpdateDetailBuilder.class);
        }
        // Both the routing field and the extra change only for positive input, which keeps the two
        // in step. withUpdateItemSource(5) sets both to 5, while a later withUpdateItemSource(0)
        // changes neither, so routing still sees 5.
        if (itemSource > 0) {
            this.mItemSource = itemSource;
            this.mBundle.putInt("item_source", itemSource);
        }
        return this;
    }

    public UpdateDetailBuilder withUpdateItemType(int itemType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemType)}, this, changeQuickRedirect, false, 40123,
                new Class[]{Integer.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Integer
                            (itemType)},
                    this, changeQuickRedirect, false, 40123, new Class[]{Integer.TYPE}, UpdateDetailBuilder.class);
        }
        // Any int, including 0, is written. Only item_source takes part in routing; item_type does
        // not.
        this.mBundle.putInt("item_type", itemType);
        return this;
    }

    public UpdateDetailBuilder withUpdateViewComments(boolean viewComments) {
        // For Robust the boolean travels as a Byte of 1 or 0 inside the argument array, while the
        // declared parameter type stays Boolean.TYPE. The same packing appears in the other
        // boolean setters.
        if (PatchProxy.isSupport(new Object[]{new Byte(viewComments ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40124,
                new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(viewComments ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 40124, new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class);
        }
        this.mBundle.putBoolean("view_comments", viewComments);
        return this;
    }

    public UpdateDetailBuilder withUpdateAdId(long adId) {
        if (PatchProxy.isSupport(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 40125,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (adId)},
                    this, changeQuickRedirect, false, 40125, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        // Unlike the id setters above, no positivity check is made here, so 0 is written as an
        // explicit ad_id.
        this.mBundle.putLong("ad_id", adId);
        return this;
    }

    public UpdateDetailBuilder withUpdateExplicitDesc(String explicitDesc) {
        if (PatchProxy.isSupport(new Object[]{explicitDesc}, this, changeQuickRedirect, false, 40126,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{explicitDesc},
                    this, changeQuickRedirect, false, 40126, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so neither reaches the Bundle
        // and a prior non-empty value survives.
        if (!TextUtils.isEmpty(explicitDesc)) {
            this.mBundle.putString("explicit_desc", explicitDesc);
        }
        return this;
    }

    public UpdateDetailBuilder withUpdateCommentId(long updateCommentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateCommentId)}, this, changeQuickRedirect, false, 40127,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (updateCommentId)},
                    this, changeQuickRedirect, false, 40127, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        // Kept under update_comment_id, a different key from comment_id, and only when positive.
        if (updateCommentId > 0L) {
            this.mBundle.putLong("update_comment_id", updateCommentId);
        }
        return this;
    }

    public UpdateDetailBuilder withUpdateUserStr(String userStr) {
        if (PatchProxy.isSupport(new Object[]{userStr}, this, changeQuickRedirect, false, 40128,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{userStr},
                    this, changeQuickRedirect, false, 40128, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        // Same empty check as withUpdateExplicitDesc: null or an empty string leaves the key
        // absent or unchanged.
        if (!TextUtils.isEmpty(userStr)) {
            this.mBundle.putString("update_user_str", userStr);
        }
        return this;
    }

    public UpdateDetailBuilder withUpdateCommentDialog(boolean showCommentDialog) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showCommentDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40129,
                new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(showCommentDialog ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 40129, new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class);
        }
        this.mBundle.putBoolean("show_comment_dialog", showCommentDialog);
        return this;
    }

    public UpdateDetailBuilder withReplayZZComment(boolean replayZZComment) {
        if (PatchProxy.isSupport(new Object[]{new Byte(replayZZComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40130,
                new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(replayZZComment ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 40130, new Class[]{Boolean.TYPE}, UpdateDetailBuilder.class);
        }
        this.mBundle.putBoolean("replay_zz_comment", replayZZComment);
        return this;
    }

    public UpdateDetailBuilder withEnterFromPage(int enterFromPage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterFromPage)}, this, changeQuickRedirect, false, 40131,
                new Class[]{Integer.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Integer
                    (enterFromPage)}, this, changeQuickRedirect, false, 40131, new Class[]{Integer.TYPE}, UpdateDetailBuilder.class);
        }
        // Unlike withUpdateItemSource, any value is accepted, including 200 itself. Passing
        // anything other than 200 makes getIntent choose UpdateDetailActivity regardless of item
        // source.
        this.mEnterFromPage = enterFromPage;
        this.mBundle.putInt("enter_from_page", enterFromPage);
        return this;
    }

    public UpdateDetailBuilder withUpdateExtValue(long extValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(extValue)}, this, changeQuickRedirect, false, 40132,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (extValue)},
                    this, changeQuickRedirect, false, 40132, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        this.mBundle.putLong("update_ext_value", extValue);
        return this;
    }

    public UpdateDetailBuilder withIsFromU11(int isFromU11) {
        if (PatchProxy.isSupport(new Object[]{new Integer(isFromU11)}, this, changeQuickRedirect, false, 40133,
                new Class[]{Integer.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Integer
                            (isFromU11)},
                    this, changeQuickRedirect, false, 40133, new Class[]{Integer.TYPE}, UpdateDetailBuilder.class);
        }
        this.mBundle.putInt("is_from_u11", isFromU11);
        return this;
    }

    public UpdateDetailBuilder withArticleItemId(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 40134,
                new Class[]{Long.TYPE}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{new Long
                            (itemId)},
                    this, changeQuickRedirect, false, 40134, new Class[]{Long.TYPE}, UpdateDetailBuilder.class);
        }
        // Written for any value, including 0 or negative, so the screen always finds item_id once
        // this has been called.
        this.mBundle.putLong("item_id", itemId);
        return this;
    }

    public UpdateDetailBuilder withUpdateExtJson(String extJson) {
        if (PatchProxy.isSupport(new Object[]{extJson}, this, changeQuickRedirect, false, 40135,
                new Class[]{String.class}, UpdateDetailBuilder.class)) {
            return (UpdateDetailBuilder) PatchProxy.accessDispatch(new Object[]{extJson},
                    this, changeQuickRedirect, false, 40135, new Class[]{String.class}, UpdateDetailBuilder.class);
        }
        // The Bundle key gd_ext_json differs from the method name, so code reading this extra must
        // use that key.
        this.mBundle.putString("gd_ext_json", extJson);
        return this;
    }

    public void startActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40136, new Class[0], Void.TYPE);
            return;
        }
        // Without a context there is nothing to launch from, so the call is silently ignored
        // rather than failing.
        if (this.mContext == null) {
            return;
        }
        // The shown getIntent returns null only for a null context, which the check above already
        // rules out. The null check still guards against any null result, including one from a
        // patched getIntent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The Intent carries every extra collected so far. Setter calls made on this builder after
        // launching do not change the screen already started.
        this.mContext.startActivity(intent);
    }

    public void startActivityForResult(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 40137,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 40137, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mContext == null) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Only an Activity context can receive a result. For any other context, such as an
        // application context, the call does nothing and no screen opens.
        if ((this.mContext instanceof Activity)) {
            ((Activity) this.mContext).startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 40138, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 40138, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The context is still required even though the given activity does the launch, because
        // getIntent builds the class name from mContext.
        if ((this.mContext == null) || (activity == null)) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The result returns to the given activity, which need not be the same object as mContext.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Fragment fragment, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 40139,
                new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 40139, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both checks are needed: the fragment receives the result, and mContext supplies the
        // package for the class name.
        if ((this.mContext == null) || (fragment == null)) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The support Fragment routes the result to its own onActivityResult, not only to its host
        // activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Public so callers can add flags or extras before launching the Intent themselves. Each call
     * builds a fresh Intent from the builder's current state.
     */
    public Intent getIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40140, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40140, new Class[0], Intent.class);
        }
        if (this.mContext == null) {
            return null;
        }
        // A null AppData forces the default UpdateDetailActivity route, even for item source 5.
        AppData appData = AppData.inst();
        Intent intent = new Intent();
        // Item source 5 opened from the default page goes to the comment detail screen
        if ((appData == null) || (this.mItemSource != 5) || (this.mEnterFromPage != 200)) {
            // Reached when any one of the three conditions holds. For example, item source 5 with
            // enter page 100, or item source 3 with the default 200, both land here. Item source 5
            // with page 200 and an AppData instance goes to the else branch.
            intent.setClassName(this.mContext, "com.ss.android.article.base.feature.update.activity.UpdateDetailActivity");
        } else {
            intent.setClassName(this.mContext, "com.ss.android.comment.view.CommentDetailActivity");
        }
        // mBundle is assigned only in the constructor, so in this code the copy always happens.
        // The extras include enter_from_page only if withEnterFromPage was called, even though
        // routing used the default 200.
        if (this.mBundle != null) {
            intent.putExtras(this.mBundle);
        }
        return intent;
    }
}
