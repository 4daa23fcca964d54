/*
 * Contract for video playback services. It covers querying shared player state, creating list,
 * detail and short-form players, and clearing cached instances and data.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.article.base.feature.video.IVideoController;

import java.util.EnumSet;

public interface IVideoDepend {

    boolean isPlaying();

    IVideoController getInst();

    boolean isFullScreen();

    IDetailVideoController createNew(final Context context, final ViewGroup container, boolean isVertical, EnumSet<IMediaViewLayout.CtrlFlag> flags);

    void clearInstance();

    IDetailVideoController createDetailVideoController(Context context, ViewGroup mVideoContainer, boolean screenAdapter, EnumSet<IMediaViewLayout.CtrlFlag> detailVideoControllerFlags);

    void clearCache();

    void tryPreLoadVideoInCell(CellRef cellRef);

    /**
     * Overloads createNew with a different argument list and return type than the detail version
     * above. Java picks the overload from the arguments, so a three-argument call gets an
     * IVideoController.
     */
    IVideoController createNew(Context context, ViewGroup videoContainer, boolean isFromList);

    ITiktokPlayer createTiktokPlayer();

    ITiktokPlayer createAndroidPlayer();

}
