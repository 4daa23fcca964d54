/*
 * onRequest maps the audio and video flags to one BdpPermission and its Android permission string.
 * requestPermission then reads whether that permission is already granted and starts
 * BrandPermissionUtils.requestPermissions with a MediaAuthCallback carrying that state and the
 * responder. The activity given to the constructor is kept in a package-visible field, which
 * MediaAuthCallback reads for the follow-up system permission request.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.he.MediaLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.permission.BrandPermissionUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Turns a MediaLoader request into a permission flow for at most one permission, and answers the
 * Responder later through MediaAuthCallback rather than here.
 */
public class PermissionMediaLoader
    implements MediaLoader
{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * MediaAuthCallback also uses this through loader.activity when it asks the system for the
     * permission.
     */
    final Activity activity;

    private void requestPermission(BdpPermission permissionType, String permission, MediaLoader.Responder responder)
    {
        if (PatchProxy.isSupport(new Object[] {
            permissionType, permission, responder
        }, this, changeQuickRedirect, false, 0x2106, new Class[] {
            BdpPermission.class, String.class, MediaLoader.Responder.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                permissionType, permission, responder
            }, this, changeQuickRedirect, false, 0x2106, new Class[] {
                BdpPermission.class, String.class, MediaLoader.Responder.class
            }, Void.TYPE);
            return;
        }
        // Read before the request starts, so it reflects the state before any dialog; the
        // callbacks use it to report auth-alert results only for permissions that were not granted
        // yet.
        boolean granted = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).isGrantedByType(permissionType.getId());
        HashSet hashset = new HashSet();
        // The set always holds exactly one permission, the one chosen by onRequest.
        hashset.add(permissionType);
        // The Responder is answered asynchronously by MediaAuthCallback or
        // PermissionResultCallback, never from this method.
        BrandPermissionUtils.requestPermissions(activity, hashset, new LinkedHashMap(), new MediaAuthCallback(this, permission, granted, permissionType, responder), null);
    }

    public PermissionMediaLoader(Activity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onRequest(boolean audio, boolean video, MediaLoader.FacingMode facingmode, MediaLoader.Responder responder)
    {
        if (PatchProxy.isSupport(new Object[] {
            new Byte(audio ? (byte) 1 : (byte) 0), new Byte(video ? (byte) 1 : (byte) 0), facingmode, responder
        }, this, changeQuickRedirect, false, 0x2107, new Class[] {
            Boolean.TYPE, Boolean.TYPE, MediaLoader.FacingMode.class, MediaLoader.Responder.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                new Byte(audio ? (byte) 1 : (byte) 0), new Byte(video ? (byte) 1 : (byte) 0), facingmode, responder
            }, this, changeQuickRedirect, false, 0x2107, new Class[] {
                Boolean.TYPE, Boolean.TYPE, MediaLoader.FacingMode.class, MediaLoader.Responder.class
            }, Void.TYPE);
            return;
        }
        BdpPermission permissionType;
        String permission;
        // Audio is checked first; the camera is only requested when audio isn't.
        if (audio)
        {
            permissionType = BdpPermission.RECORD_AUDIO;
            permission = "android.permission.RECORD_AUDIO";
        } else
        {
            // With neither audio nor video requested, this method returns without calling the
            // responder.
            if (!video)
            {
                return;
            }
            permissionType = BdpPermission.CAMERA;
            permission = "android.permission.CAMERA";
        }
        // The string passed along is the Android runtime permission name that MediaAuthCallback
        // later requests from the system.
        requestPermission(permissionType, permission, responder);
    }
}
