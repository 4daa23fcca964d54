/*
 * Builds and shows the "more" options dialog of a profile page and reports the chosen option as an
 * int action code. The constructor creates six labelled items once, and createAction binds each
 * one to its ACTION_ constant. showMoreDialog then picks a subset of items from the isSelf,
 * blocked and followed flags, shows a new ProfileMoreDialog with it, and keeps that dialog for
 * dismissMoreDialog. A tapped item passes its code to the listener set by
 * setOnActionClickListener, or does nothing when no listener is set.
 */
package com.ss.android.article.common.helper;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.common.view.ProfileMoreDialog;
import com.ss.android.article.common.view.ProfileMoreItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ProfileMoreHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds only the most recently shown dialog; an earlier one can no longer be reached through
     * dismissMoreDialog.
     */
    private ProfileMoreDialog profileMoreDialog;

    /**
     * One list reused across calls. showMoreDialog clears and refills it, and this same instance
     * is handed to each new dialog.
     */
    private List<ProfileMoreItem> moreItems = new ArrayList<>();

    /**
     * Codes passed to OnActionClickListener.onAction; the constructor binds each item to exactly
     * one of them.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_REPORT = 1;
    public static final int ACTION_FOLLOW = 2;
    public static final int ACTION_UNFOLLOW = 3;
    public static final int ACTION_BLOCK = 4;
    public static final int ACTION_UNBLOCK = 5;

    /**
     * Source-only marker for int parameters that hold an ACTION_ code. It lists no allowed values
     * and is discarded after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACTION_TYPE{}

    private ProfileMoreItem deleteItem;
    private ProfileMoreItem blockItem;
    private ProfileMoreItem cancelBlockItem;
    private ProfileMoreItem reportItem;
    private ProfileMoreItem followItem;
    private ProfileMoreItem unfollowItem;

    /**
     * Read when an item is tapped, not when items are built, so it can be set or replaced after
     * construction.
     */
    private OnActionClickListener onActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public interface OnActionClickListener {

        void onAction(@ACTION_TYPE  int type);
    }

    public ProfileMoreHelper(Activity activity) {
        // Labels come from the given activity's string resources; the activity is used only here
        // and is not stored.
        String deleteStr = activity.getResources().getString(R.string.delete);
        String blockStr = activity.getResources().getString(R.string.block_user);
        String cancelBlockStr = activity.getResources().getString(R.string.cancel_block_user);
        String reportStr = activity.getResources().getString(R.string.content_action_report);
        String followStr = activity.getResources().getString(R.string.follow);
        String unfollowStr = activity.getResources().getString(R.string.user_action_unfollow);

        deleteItem = new ProfileMoreItem(deleteStr, createAction(ACTION_DELETE));
        blockItem = new ProfileMoreItem(blockStr, createAction(ACTION_BLOCK));
        cancelBlockItem = new ProfileMoreItem(cancelBlockStr, createAction(ACTION_UNBLOCK));
        reportItem = new ProfileMoreItem(reportStr, createAction(ACTION_REPORT));
        followItem = new ProfileMoreItem(followStr, createAction(ACTION_FOLLOW));
        unfollowItem = new ProfileMoreItem(unfollowStr, createAction(ACTION_UNFOLLOW));

    }

    public void showMoreDialog(Activity activity, boolean isSelf, boolean blocked, boolean followed) {

        if (PatchProxy.isSupport(new Object[]{activity, isSelf ? (byte) 1 : (byte) 0, blocked ? (byte) 1 : (byte) 0, followed ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 42786, new Class[]{Activity.class, boolean.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, isSelf ? (byte) 1 : (byte) 0, blocked ? (byte) 1 : (byte) 0, followed ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 42786, new Class[]{Activity.class, boolean.class, boolean.class, boolean.class}, void.class);
            return;
        }
        // Clearing first stops items from an earlier call from piling up.
        moreItems.clear();

        // Choices by case: on one's own profile, only delete; for a blocked user, unblock and
        // report; for a followed user, unfollow, block and report; otherwise, follow, block and
        // report. isSelf wins over both other flags, and followed is ignored when blocked is true.
        if (isSelf) {
            moreItems.add(deleteItem);
        } else {

            if (blocked) {
                moreItems.add(cancelBlockItem);
                moreItems.add(reportItem);
            } else {

                if (followed) {
                    moreItems.add(unfollowItem);
                    moreItems.add(blockItem);
                    moreItems.add(reportItem);
                } else {
                    moreItems.add(followItem);
                    moreItems.add(blockItem);
                    moreItems.add(reportItem);
                }
            }
        }

        // A new dialog is made on every call and replaces the stored one; the previous dialog is
        // not dismissed here.
        profileMoreDialog = new ProfileMoreDialog(activity, moreItems);
        profileMoreDialog.show();
    }

    public void dismissMoreDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42787, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42787, new Class[0], void.class);
            return;
        }
        // Does nothing if showMoreDialog has not run yet.
        if (profileMoreDialog != null) {
            profileMoreDialog.dismiss();
        }
    }

    /**
     * Each returned Action captures actionType, so every item reports its own fixed code.
     */
    private ProfileMoreItem.Action createAction(@ACTION_TYPE final int actionType) {

        if (PatchProxy.isSupport(new Object[]{actionType}, this, changeQuickRedirect, false, 42788, new Class[]{int.class}, ProfileMoreItem.Action.class)) {
            return (ProfileMoreItem.Action) PatchProxy.accessDispatch(new Object[]{actionType}, this, changeQuickRedirect, false, 42788, new Class[]{int.class}, ProfileMoreItem.Action.class);
        }
        return new ProfileMoreItem.Action() {
            @Override
            public void onAction() {

                // Here "this" is the anonymous Action, so PatchProxy receives that object rather
                // than the helper.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42789, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42789, new Class[0], void.class);
                    return;
                }
                // A tap with no listener set is ignored.
                if (onActionClickListener != null) {
                    onActionClickListener.onAction(actionType);
                }
            }
        };
    }
}
