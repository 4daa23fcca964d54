/*
 * Pairs a video controller with a media UI object. The constructor reuses the base controller's
 * player combination as the player-info source and builds the UI from a config. Later calls
 * attach, size, show and release that UI. Calls to get the context or check for a destroyed
 * Activity read through the media UI, and report null or destroyed when it is missing. Most
 * methods first ask the Robust PatchProxy whether a hot patch replaces them; if one does, its
 * result is returned instead of the method's own body.
 */
package com.ss.android.article.base.feature.video2.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video2.playercombination.InfoPlayerCom;
import com.ss.android.article.base.feature.video2.playercombination.IplayerInfo;
import com.ss.android.article.base.feature.video2.ui.MediaUiBase;
import com.ss.android.article.base.feature.video2.ui.MediaUiConfig;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.videobase.controll.VideoControllerBase;

public abstract class AbsVideoUiController<A extends MediaUiBase, B extends InfoPlayerCom> extends VideoControllerBase<B> {
    /**
     * Patch hook checked by each PatchProxy.isSupport call below; while no patch is installed,
     * every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected A mediaUi;
    /**
     * Same object as the base controller's playerComb, seen through IplayerInfo; the cast throws
     * ClassCastException if the combination does not implement it.
     */
    protected IplayerInfo playerInfo;

    /**
     * Called from the base constructor, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    public abstract A createMediaUi(MediaUiConfig mediaUiConfig, Context context, IplayerInfo iPlayerInfo);


    /**
     * Java runs the superclass constructor first, so playerComb is already assigned here.
     * playerInfo is set before createMediaUi so the factory receives that value rather than an
     * unassigned field.
     */
    public AbsVideoUiController(Context context) {
        this.playerInfo = (IplayerInfo) this.playerComb;
        this.mediaUi = createMediaUi(createMediaUiConfig(), context, this.playerInfo);
    }

    /**
     * Accepts every state/action pair, so this layer never blocks a transition.
     */
    @Override
    public boolean isCorrectState(int state, int action) {
        return true;
    }

    /**
     * Default config handed to createMediaUi during construction; an override also runs at that
     * point.
     */
    public MediaUiConfig createMediaUiConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41135, new Class[0], MediaUiConfig.class)) {
            return (MediaUiConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41135, new Class[0], MediaUiConfig.class);
        }
        return new MediaUiConfig();
    }

    /**
     * Skips a null parent, a null view and a view that already has a parent. ViewGroup.addView
     * throws for a child that still has a parent, so call removeView before moving the UI
     * elsewhere.
     */
    public void addView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 41136, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 41136, new Class[]{ViewGroup.class}, Void.TYPE);
        } else if (parent != null) {
            View mediaUiView = this.mediaUi.getView();
            if (mediaUiView != null && mediaUiView.getParent() == null) {
                parent.addView(mediaUiView);
            }
        }
    }

    public void removeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41137, new Class[0], Void.TYPE);
            return;
        }
        // Detaches from whichever ViewGroup holds the view, so callers need not remember the
        // container used in addView.
        View mediaUiView = this.mediaUi.getView();
        if (mediaUiView.getParent() != null && (mediaUiView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) mediaUiView.getParent()).removeView(mediaUiView);
        }
    }

    @Override
    public void releaseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41138, new Class[0], Void.TYPE);
            return;
        }
        // Base controller state is released first, then the media UI.
        super.releaseAll();
        this.mediaUi.releaseAll();
    }

    public void preparePlay(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 41139, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 41139, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Status is reset before the resize, then the view is shown; 0 is View.VISIBLE.
        resetVideoStatus();
        this.mediaUi.updateViewSize(width, height);
        UIUtils.setViewVisibility(this.mediaUi.getView(), 0);
    }

    public boolean isActivityDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41140, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41140, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mediaUi == null) {
            return true;
        } else {
            Context context = this.mediaUi.getContext();
            return context == null || ComponentUtil.isDestroyed(context);
        }
    }

    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41141, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41141, new Class[0], Context.class);
        } else if (this.mediaUi == null) {
            return null;
        } else {
            return this.mediaUi.getContext();
        }
    }

    @Override
    public void onPlayerException(int type, Exception e) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), e}, this, changeQuickRedirect, false, 41142, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), e}, this, changeQuickRedirect, false, 41142, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else {
            super.onPlayerException(type, e);
        }
    }
}
