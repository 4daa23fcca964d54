/*
 * Records item actions and, when the network is available, sends each one on a background
 * ActionThreadV3 whose result comes back as a message. sendItemAction first saves a valid action
 * through ActionGlobalSetting, so the action is stored even when nothing is sent. handleMsg reads
 * the result message and, only on success, has ActionGlobalSetting confirm that same action.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.SpipeItem;

public class BatchActionHelper implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context context;
    /**
     * Passed to each ActionThreadV3 so the thread's result can come back to this helper as a
     * message.
     */
    protected final Handler handler = new WeakHandler(this);

    public BatchActionHelper(Context context) {
        // Keeps the application context rather than the caller's, so the helper does not hold on
        // to a short-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleMsg(Message msg) {
        ItemActionV3 itemAction;
        boolean result;
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // rest of the body does not run.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 32820, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 32820, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // what 1005 counts as success and 1006 as failure; any other message is ignored.
        switch (msg.what) {
            case 1005:
                result = true;
                break;
            case 1006:
                result = false;
                break;
            default:
                return;
        }
        // Anything other than an ItemActionV3 in obj, null included, leads to no action.
        if (msg.obj instanceof ItemActionV3) {
            itemAction = (ItemActionV3) msg.obj;
        } else {
            itemAction = null;
        }
        if (itemAction != null && itemAction.isValid()) {
            handleActionResult(result, itemAction);
        }
    }

    public void sendItemAction(ItemActionV3 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 32821, new Class[]{ItemActionV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 32821, new Class[]{ItemActionV3.class}, Void.TYPE);
            return;
        }
        if (action != null && action.isValid()) {
            // Saving happens before the network check, so an action taken offline is still stored,
            // while the thread is started only when the network is available.
            ActionGlobalSetting.getIns().saveItemActionV3(action);
            if (this.context != null && NetworkUtils.isNetworkAvailable(this.context)) {
                new ActionThreadV3(this.context, this.handler, action).start();
            }
        }
    }

    public void sendItemAction(ItemActionV3 action, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{action, item}, this, changeQuickRedirect, false, 32822, new Class[]{ItemActionV3.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, item}, this, changeQuickRedirect, false, 32822, new Class[]{ItemActionV3.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        if (action != null && action.isValid()) {
            // Same flow as the one-argument overload, except that the item is saved together with
            // the action.
            ActionGlobalSetting.getIns().saveItemActionV3(action, item);
            if (this.context != null && NetworkUtils.isNetworkAvailable(this.context)) {
                new ActionThreadV3(this.context, this.handler, action).start();
            }
        }
    }

    private void handleActionResult(boolean success, ItemActionV3 itemAction) {
        if (PatchProxy.isSupport(new Object[]{(byte) (success ? 1 : 0), itemAction}, this, changeQuickRedirect, false, 32823, new Class[]{Boolean.TYPE, ItemActionV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (success ? 1 : 0), itemAction}, this, changeQuickRedirect, false, 32823, new Class[]{Boolean.TYPE, ItemActionV3.class}, Void.TYPE);
            return;
        }
        // A failed send leaves the saved action unconfirmed, since only success reaches
        // confirmItemActionV3.
        if (!success) {
            return;
        }
        if (itemAction != null && itemAction.isValid()) {
            ActionGlobalSetting.getIns().confirmItemActionV3(itemAction);
        }
    }
}
