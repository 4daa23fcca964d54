/*
 * Tracks which dialog objects are currently open through one process-wide instance, so video code
 * can ask whether any dialog is showing. Dialogs are registered with addDialog and dropped with
 * removeDialog. When a removal leaves none registered, an IVideoController.RESHOW_END_COVER
 * callback is sent through CallbackCenter.
 */
package com.ss.android.article.base.feature.video.auto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.callback.CallbackCenter;

import java.util.WeakHashMap;

public class DialogShowHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static DialogShowHelper helper;
    private int show=0;
    /**
     * Used as a set: the keys are the dialogs and every value is null. Keys are held weakly, so a
     * dialog that is garbage collected without a removeDialog call leaves the map silently, and no
     * callback fires for it.
     */
    private WeakHashMap<Object,Object> mDialogMap = new WeakHashMap<>();
    private DialogShowHelper(){};
    public static DialogShowHelper getInst(){
        // When PatchProxy reports support, the call goes to PatchProxy.accessDispatch and its
        // result replaces the body below; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 40973, new Class[0], DialogShowHelper.class)) {
            return (DialogShowHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 40973, new Class[0], DialogShowHelper.class);
        }
        if (helper==null){
            synchronized (DialogShowHelper.class){
                if (helper==null){
                    helper=new DialogShowHelper();
                }
            }
        }
        return  helper;
    }
    public boolean isDlgShow(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40974, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40974, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !(mDialogMap.size()==0);
    }
    public void addDialog(Object obj){
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 40975, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 40975, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (mDialogMap!=null){
            // Adding the same object twice keeps a single entry, so one removeDialog call clears
            // it.
            mDialogMap.put(obj,null);
        }
    }
    public void removeDialog(Object obj){
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 40976, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 40976, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (mDialogMap!=null){
            mDialogMap.remove(obj);
        }
        // Checked even when obj was never registered, so a removal from an already empty map still
        // sends the callback.
        if (mDialogMap.size() == 0) {
            CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
        }
    };
}
