/*
 * Gives callers an IVideoDepend for video controllers and players. It prefers one registered with
 * ModuleManager and otherwise falls back to this manager, which forwards to an adapter loaded by
 * reflection. So getInstance may return an object that is not a VideoDependManager, which is why
 * it returns the interface type. On the fallback path, each method runs checkInit and then
 * forwards if mVideoDependAdapter is set. Without an adapter, void methods do nothing,
 * object-returning methods return null, and isFullScreen and isPlaying return false.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.common.util.Singleton;

import java.util.EnumSet;

public class VideoDependManager implements IVideoDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = VideoDependManager.class.getSimpleName();

    /**
     * Builds the fallback manager. Its adapter stays null until the first forwarded call runs
     * checkInit.
     */
    private static Singleton<VideoDependManager> sInstance = new Singleton<VideoDependManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VideoDependManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42955, new Class[0], VideoDependManager.class)) {
                return (VideoDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42955, new Class[0], VideoDependManager.class);
            }
            return new VideoDependManager();
        }
    };

    private static final String ADAPTER_CLASS = "com.ss.android.video.VideoDependAdapter";

    /**
     * Shared by all forwarding methods. Null means the adapter class could not be found or
     * constructed, or does not implement IVideoDepend.
     */
    private IVideoDepend mVideoDependAdapter;

    public static IVideoDepend getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42942, new Class[0], IVideoDepend.class)) {
            return (IVideoDepend) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42942, new Class[0], IVideoDepend.class);
        }
        // A module registered with ModuleManager takes priority. When one is found it is returned
        // directly and sInstance is not touched.
        IVideoDepend obj = ModuleManager.getModuleOrNull(IVideoDepend.class);
        if (obj != null) {
            return obj;
        }
        return sInstance.get();
    }

    private void checkInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42943, new Class[0], Void.TYPE);
            return;
        }
        // Loads only while the field is null. A failed attempt leaves it null, so the class lookup
        // repeats on each later forwarded call.
        if (mVideoDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS))
                return;
            // Catching Throwable keeps errors such as a missing class or a failing constructor
            // away from the caller. They are only logged at debug level with this class's simple
            // name.
            try {
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof IVideoDepend) {
                    mVideoDependAdapter = (IVideoDepend) obj;
                }
            } catch (Throwable throwable) {
                Logger.d("module", "load " + TAG + " exception: " + throwable);
            }
        }
    }

    @Override
    public void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42944, new Class[0], Void.TYPE);
            return;
        }
        // Forwarded only when an adapter is present; otherwise clearing does nothing.
        checkInit();
        if (mVideoDependAdapter != null) {
            mVideoDependAdapter.clearInstance();
        }
    }

    @Override
    public IVideoController getInst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42945, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42945, new Class[0], IVideoController.class);
        }
        checkInit();
        // A null result is ambiguous: either the adapter is absent or the adapter itself returned
        // null.
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.getInst();
    }

    @Override
    public void tryPreLoadVideoInCell(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, this, changeQuickRedirect, false, 42946, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef}, this, changeQuickRedirect, false, 42946, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        checkInit();
        if (mVideoDependAdapter != null) {
            mVideoDependAdapter.tryPreLoadVideoInCell(cellRef);
        }
    }

    /**
     * This three-argument overload returns a plain IVideoController. Adding the EnumSet of control
     * flags selects the overload below, which returns an IDetailVideoController.
     */
    @Override
    public IVideoController createNew(Context context, ViewGroup viewGroup, boolean z) {
        // The boolean goes to the redirect as a Byte, so z true becomes Byte 1 and false becomes
        // Byte 0. The class array still declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42947, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE}, IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42947, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE}, IVideoController.class);
        }
        checkInit();
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.createNew(context, viewGroup, z);
    }

    @Override
    public IDetailVideoController createNew(Context context, ViewGroup viewGroup, boolean z, EnumSet<IMediaViewLayout.CtrlFlag> enumSet) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0), enumSet}, this, changeQuickRedirect, false, 42948, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class)) {
            return (IDetailVideoController) PatchProxy.accessDispatch(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0), enumSet}, this, changeQuickRedirect, false, 42948, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class);
        }
        checkInit();
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.createNew(context, viewGroup, z, enumSet);
    }

    /**
     * Takes the same arguments as the four-argument createNew but forwards to the adapter's
     * createDetailVideoController instead. The manager itself handles both the same way.
     */
    @Override
    public IDetailVideoController createDetailVideoController(Context context, ViewGroup viewGroup, boolean z, EnumSet<IMediaViewLayout.CtrlFlag> enumSet) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0), enumSet}, this, changeQuickRedirect, false, 42949, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class)) {
            return (IDetailVideoController) PatchProxy.accessDispatch(new Object[]{context, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0), enumSet}, this, changeQuickRedirect, false, 42949, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class);
        }
        checkInit();
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.createDetailVideoController(context, viewGroup, z, enumSet);
    }

    @Override
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42950, new Class[0], Void.TYPE);
            return;
        }
        checkInit();
        if (mVideoDependAdapter != null) {
            mVideoDependAdapter.clearCache();
        }
    }

    /**
     * Both player factories return null without an adapter, so callers must check for null before
     * use.
     */
    @Override
    public ITiktokPlayer createTiktokPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42951, new Class[0], ITiktokPlayer.class)) {
            return (ITiktokPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42951, new Class[0], ITiktokPlayer.class);
        }
        checkInit();
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.createTiktokPlayer();
    }

    @Override
    public ITiktokPlayer createAndroidPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42952, new Class[0], ITiktokPlayer.class)) {
            return (ITiktokPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42952, new Class[0], ITiktokPlayer.class);
        }
        checkInit();
        return mVideoDependAdapter == null ? null : mVideoDependAdapter.createAndroidPlayer();
    }

    @Override
    public boolean isFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42953, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42953, new Class[0], Boolean.TYPE)).booleanValue();
        }
        checkInit();
        // Falls back to false when no adapter is loaded, so a missing video module reads as
        // neither full screen nor playing.
        return mVideoDependAdapter == null ? false : mVideoDependAdapter.isFullScreen();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42954, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42954, new Class[0], Boolean.TYPE)).booleanValue();
        }
        checkInit();
        return mVideoDependAdapter == null ? false : mVideoDependAdapter.isPlaying();
    }
}
