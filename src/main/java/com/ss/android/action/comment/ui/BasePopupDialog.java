/*
 * Abstract base for pop-up comment dialogs owned by an Activity. It tracks which share platforms
 * the user can post to and reacts to results from a posting thread. The constructors create a
 * PostHandler and a SpipeHelper. onCreate then applies the subclass layout and loads the shareable
 * platforms into mPlatforms, which getSelectedPlatformNames and handlePostSessionExpired read.
 * Messages 1009 and 1010 sent to mPostHandler reach handlePostMsg, which routes them to the
 * success or error handlers only while mAlive is true.
 */
package com.ss.android.action.comment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.R;
import com.ss.android.common.app.IComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BasePopupDialog extends Dialog
        implements SpipeHelper.SpipeHelperContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delivers post results to handlePostMsg through a PostHandler, matching the 1009/1010
     * messages that PostMessageThread sends.
     */
    protected Handler mPostHandler;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected SpipeHelper mSpipeHelper;
    protected SpipeData mSpipe;
    /**
     * Filled in onCreate, so it is null before the dialog has been created.
     */
    protected PlatformItem[] mPlatforms;
    /**
     * Cleared by onDestroy, or by onStop when the owning activity is finishing; while false,
     * handlePostMsg drops all results. mActive is true between onResume and onStop.
     */
    public boolean mAlive = true;
    public boolean mActive;

    // 弱引用持有对话框，防止内存泄漏
    static class PostHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        WeakReference<BasePopupDialog> mRef;

        public PostHandler(BasePopupDialog context) {
            mRef = new WeakReference<BasePopupDialog>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect,
                        false, 32865, new Class[]{Message.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect,
                        false, 32865, new Class[]{Message.class}, void.class);
                } else {
            // Null once the dialog has been collected; the message is then dropped silently.
            BasePopupDialog activity = mRef.get();
            if (activity != null) {
                activity.handlePostMsg(msg);
            }
            }
        }
    }

    public BasePopupDialog(Activity activity) {
        super(activity);
        // The handler is created before init, so it exists even if init is redirected.
        mPostHandler = new PostHandler(this);
        init(activity);
    }

    public BasePopupDialog(Activity activity, int res) {
        super(activity, res);
        mPostHandler = new PostHandler(this);
        init(activity);
    }

    public abstract int getContentView();

    public boolean isShareOnly() {
        return false;
    }

    /**
     * Stores the activity as mContext, which onStop later casts back to Activity. The SpipeHelper
     * gets the activity as an IComponent only when it implements that interface; otherwise it gets
     * null. setOwnerActivity supplies the context for the toasts in the handlers.
     */
    public void init(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect,
                false, 32858, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect,
                false, 32858, new Class[]{Activity.class}, void.class);
            return;
        }
        mContext = activity;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        IComponent component = null;
        if (mContext instanceof IComponent) {
            component = (IComponent)mContext;
        }
        mSpipeHelper = new SpipeHelper(mContext, component, this, inflater);
        setOwnerActivity(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 32859, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 32859, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout id comes from the subclass through getContentView.
        setContentView(getContentView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mSpipeHelper.setSkipQzone(true);
        mSpipeHelper.init();
        mSpipe = mSpipeHelper.getSpipe();
        // Platforms are loaded only after the helper is initialised.
        mPlatforms = mSpipe.getShareablePlatforms(false);
        // Registers for account changes; onAccountRefresh here only checks mAlive and does nothing
        // further.
        mSpipe.addAccountListener(this);
    }

    public void onAccountRefresh(boolean hasAccount, int accountType) {
        if (!mAlive) {
            return;
        }
    }

    public void onResume() {
        mActive = true;
        mAlive = true;
    }

    /**
     * Only a finishing activity marks the dialog dead. After a plain stop, results still arrive
     * and are handled.
     */
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32860,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                32860, new Class[0], void.class);
            return;
        }
        mActive = false;
        if (((Activity)mContext).isFinishing()) {
            mAlive = false;
        }
    }

    public void onDestroy() {
        mAlive = false;
    }

    /**
     * Returns the names of platforms that are both logged in and selected, in mPlatforms order.
     * For example, with A (logged in, selected), B (logged in, not selected) and C (selected,
     * logged out), it returns [A]. It requires onCreate to have run.
     */
    public ArrayList<String> getSelectedPlatformNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                32861, new Class[0], ArrayList.class)) {
            return (ArrayList)PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, 32861, new Class[0], ArrayList.class);
        }
        PlatformItem[] platforms = mPlatforms;
        ArrayList names = new ArrayList();
        for (PlatformItem item : platforms) {
            if (item.mLogin) {
                if (item.mSelected) {
                    names.add(item.mName);
                }
            }
        }
        return names;
    }

    void handlePostMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                32862, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                32862, new Class[]{Message.class}, void.class);
            return;
        }
        if (!mAlive) {
            return;
        }
        switch (msg.what) {
            case 1009:
                handlePostSuccess(msg);
                break;
            // An error runs the code-based toast first, then handlePostError2 with the whole
            // message, so subclasses can read obj and the errno/description bundle.
            case 1010:
                handlePostError(msg.arg1);
                handlePostError2(msg);
                break;
        }
    }

    public void handlePostSuccess(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                32863, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                32863, new Class[]{Message.class}, void.class);
            return;
        }
        // The toast shows only when the message carries an object; PostMessageThread always
        // attaches a CommentItem to 1009.
        if (msg.obj != null) {
            Toast.makeText(getOwnerActivity(), R.string.ss_send_success, Toast.LENGTH_SHORT).show();
        }
    }

    public void handlePostError2(Message msg) {
    }

    /**
     * Maps 14 to timeout, 12 to no connection and 15 to network error. 105 also logs out every
     * platform. Every other code, such as 18 or 108 from PostMessageThread, shows the
     * unknown-failure text.
     */
    public void handlePostError(int error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error)}, this,
                changeQuickRedirect, false, 32864, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this,
                changeQuickRedirect, false, 32864, new Class[]{Integer.TYPE}, void.class);
            return;
        }
        int msg = 0;
        switch (error) {
            case 14:
                msg = R.string.ss_send_fail_network_timeout;
                break;
            case 12:
                msg = R.string.ss_send_fail_no_connection;
                break;
            case 105:
                handlePostSessionExpired();
                msg = R.string.ss_send_fail_session_expire;
                break;
            case 15:
                msg = R.string.ss_send_fail_network_error;
                break;
            default:
                msg = R.string.ss_send_fail_unknown;
        }
        Toast.makeText(getOwnerActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks every platform as logged out, so getSelectedPlatformNames returns an empty list until
     * mLogin is set again.
     */
    void handlePostSessionExpired() {
        for (PlatformItem item : mPlatforms) {
            item.mLogin = false;
        }
    }
}
