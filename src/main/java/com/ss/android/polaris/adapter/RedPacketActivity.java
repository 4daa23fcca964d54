/*
 * Shows the result of claiming a red packet through Polaris and lets the user share it to Weixin
 * friends or moments. onCreate either schedules a load after 200 ms or starts a login that comes
 * back in onActivityResult. tryToGetData asks Polaris for the packet and the share models. Polaris
 * answers through onRedPacketNotify, which confirms the packet, and then through
 * onRedPacketConfirm or a failure callback, which close the progress dialog and switch between the
 * money header and the error header. The share buttons go through shareToWX and shareToMoments,
 * which may first run ShareImageTask to download the image and add a QR code, posting back to
 * handleMsg on the main thread.
 */
package com.ss.android.polaris.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.RedPacketCallback;
import com.bytedance.polaris.depend.RedPacketConfirmCallback;
import com.bytedance.polaris.model.RedPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.polaris.RedPacketShareModel;
import com.ss.android.article.base.feature.share.WeixinShareHelper;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.bytedance.polaris.utils.QRCodeUtil;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.util.AppUtil;

import java.io.File;
import java.util.Map;

/**
 * Registered with Polaris as both a confirm callback and a red packet callback in onCreate, and
 * removed in onDestroy; also acts as the client of the shared RedpacketShareModelManager.
 */
public class RedPacketActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler, RedPacketCallback, RedPacketConfirmCallback, RedpacketShareModelManager.ShareModelClient {
    public static final int REQUEST_LOGIN_FROM_REDPACKET = 2001;
    public static final int TASK_REQ_ID = 101;
    /**
     * Held in seconds; tryToGetData multiplies it by 1000, so loads started less than 30,000 ms
     * apart are dropped.
     */
    private static final long DEFAULT_REFRESH_INTERVAL = 30;
    private static final String TAG = "RedPacketActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RedPacket mRedPacket;
    private View mHeaderLayout;
    private View mErrorLayout;
    private TextView mMoneyTextView;
    private TextView mMoneyMarkTextView;
    private View mWXImg;
    private View mMomentImg;
    private TextView mErrorTitleTv;
    private TextView mErrorSubTitleTv;
    private TextView mErrorRetryTv;
    private View mBackView;
    private ProgressDialog mProgressDialog;
    /**
     * Wall-clock millis of the last accepted load; it starts at 0, so the first tryToGetData call
     * always passes the throttle.
     */
    private long mLastRefreshTime;
    /**
     * Delivers HANDLER_IMAGE_READY and HANDLER_TRY_LOAD_DATA to handleMsg on the thread that built
     * the activity, including messages that ShareImageTask posts from its background thread.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private RedpacketShareModelManager mShareModelManager;
    /**
     * Filled by onShareModelReady and replaced by the model that ShareImageTask hands back;
     * shareToWX does nothing while it is null.
     */
    private RedPacketShareModel mFriendShareModel;
    private RedPacketShareModel mMomentShareModel;
    private SpipeData mSpipe;
    private WeixinShareHelper mWeixinShareHelper;
    /**
     * Ensures the already_receive_red_packet event is logged at most once per activity instance,
     * however often refreshHeader sees that error.
     */
    private boolean mIsSendAlreadyReceiveRedPacketLog = false;

    /**
     * For this message arg1 carries the scene: 0 selects the friend model, and any other value
     * selects the moments model.
     */
    private static final int HANDLER_IMAGE_READY = 1001;
    private static final int HANDLER_TRY_LOAD_DATA = 1002;
    /**
     * Set once Polaris confirms the packet; only then does onDestroy remove packet type 10001 from
     * Polaris.
     */
    private boolean mIsConfirm = false;

    @Override
    public void handleMsg(Message msg) {

        // When PatchProxy reports a redirect for this method, the dispatched call replaces the
        // whole body; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 50802, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 50802, new Class[]{Message.class}, void.class);
            return;
        }

        switch (msg.what) {
            case HANDLER_IMAGE_READY:
                // Messages posted on download failure are empty and have a null obj, so they skip
                // sharing and only close the dialog.
                if (msg.obj instanceof RedPacketShareModel) {
                    // The returned model now has localShareImageUrl set, so calling the share
                    // method again repeats the share with the downloaded file; arg1 0 matches
                    // shareImage(0).
                    if (msg.arg1 == 0) {
                        mFriendShareModel = (RedPacketShareModel) msg.obj;
                        shareToWX();
                    } else {
                        mMomentShareModel = (RedPacketShareModel) msg.obj;
                        shareToMoments();
                    }
                }
                // Closes the dialog opened in shareImage, also when no model came back.
                mProgressDialog.dismiss();
                break;
            case HANDLER_TRY_LOAD_DATA:
                // Posted 200 ms after onCreate when already logged in, or after a successful login
                // in onActivityResult.
                tryToGetData();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50803, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50803, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The same full-screen setting is also forwarded to the login screen as key_full_screen.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen() && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_redpacket);
        // initData must run before the isLogin check below because it assigns mSpipe.
        initView();
        initData();
        if (mSpipe.isLogin()) {
            // Loading is deferred by 200 ms through HANDLER_TRY_LOAD_DATA instead of running
            // inside onCreate.
            mHandler.sendEmptyMessageDelayed(HANDLER_TRY_LOAD_DATA, 200);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_hide_redpacket", false);
            bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
            // The login result comes back in onActivityResult under REQUEST_LOGIN_FROM_REDPACKET
            // (2001).
            AccountManager.getInstance().redpacketLogin(this, bundle, REQUEST_LOGIN_FROM_REDPACKET);
        }
        // Both registrations are undone in onDestroy, so the callbacks stop reaching this activity
        // once it is gone.
        Polaris.addConfirmCallback(this);
        Polaris.addRedPacketCallback(this);
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50804, new Class[]{}, ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50804, new Class[]{}, ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // Transparent status bar, full-screen mode, and no inset applied to the content view.
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig()
                .setStatusBarColorRes(com.ss.android.account.R.color.status_bar_color_transparent)
                .setUseOldStatusWay(true)
                .setIsSetContentViewInset(false)
                .setIsFullScreen(true);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50805, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50805, new Class[0], void.class);
            return;
        }
        mMoneyTextView = (TextView) findViewById(R.id.redpacket_money_text);
        mMoneyMarkTextView = (TextView) findViewById(R.id.redpacket_remark);
        mWXImg = findViewById(R.id.weixin_btn);
        mMomentImg = findViewById(R.id.moment_btn);
        // The moments button is hidden here and nothing in this class shows it again, although its
        // click listener is still set below.
        UIUtils.setViewVisibility(mMomentImg, View.GONE);
        mHeaderLayout = findViewById(R.id.normal_header);
        mErrorLayout = findViewById(R.id.error_header);
        mErrorTitleTv = (TextView) findViewById(R.id.redpacket_error_title);
        mErrorSubTitleTv = (TextView) findViewById(R.id.redpacket_error_subtitle);
        mErrorRetryTv = (TextView) findViewById(R.id.redpacket_error_retry);
        mErrorRetryTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50822, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50822, new Class[]{View.class}, void.class);
                    return;
                }

                // Retry asks Polaris directly and so skips the 30-second throttle in tryToGetData;
                // the answer arrives in onRedPacketNotify or onRedPacketFailed.
                Polaris.tryGetRedPacket(TASK_REQ_ID, 10001);
                mProgressDialog.show();
            }
        });

        mBackView = findViewById(R.id.img_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50823, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50823, new Class[]{View.class}, void.class);
                    return;
                }

                // Goes through onBackPressed so the task-root relaunch logic applies to the back
                // arrow too.
                onBackPressed();
            }
        });
        mWXImg.setOnClickListener(this);
        mMomentImg.setOnClickListener(this);

        // Shown by tryToGetData, the retry button and shareImage; closed by the Polaris callbacks
        // and by handleMsg.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));


        findViewById(R.id.go_to_tab_task_btn).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50824, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50824, new Class[]{View.class}, void.class);
                    return;
                }

                AppLogCompat.onEventV3("go_to_tab_task");

                Intent intent = new Intent();
                // Opens the main activity by class name with the tab extra set to tab_polaris; on
                // API 21 and above CLEAR_TOP and SINGLE_TOP are added as well.
                intent.setClassName(RedPacketActivity.this, "com.ss.android.article.calendar.activity.MainActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("tab", "tab_polaris");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
            }
        });


    }

    private void initData() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50806, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50806, new Class[0], void.class);
            return;
        }

        mSpipe = SpipeData.instance();
        mWeixinShareHelper = WeixinShareHelper.getInstance(this);
        // The manager is shared through inst(), so this activity registers as its client here and
        // clears that registration in onDestroy.
        mShareModelManager = RedpacketShareModelManager.inst();
        mShareModelManager.setShareModelClient(this);
    }

    private void bindMoneyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50807, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50807, new Class[0], void.class);
            return;
        }

        // Without a packet the money texts keep whatever the layout or an earlier bind put there.
        if (mRedPacket != null) {
            mMoneyTextView.setText(RedPacket.getFormatPrice(mRedPacket.amount));
            // The remark places the formatted limitTakeCashAmount between fixed text and the
            // currency unit.
            mMoneyMarkTextView.setText("已存入我的钱包，提现额度最低" + RedPacket.getFormatPrice(mRedPacket.limitTakeCashAmount) + "元");
        }
    }

    /**
     * Switches between the normal header and the error header; errorCode only matters when
     * isSuccess is false, which is why success callers pass -1.
     */
    private void refreshHeader(boolean isSuccess, int errorCode) {


        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), errorCode}, this, changeQuickRedirect, false, 50808, new Class[]{boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), errorCode}, this, changeQuickRedirect, false, 50808, new Class[]{boolean.class, int.class}, void.class);
            return;
        }

        UIUtils.setViewVisibility(mHeaderLayout, isSuccess ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mErrorLayout, isSuccess ? View.GONE : View.VISIBLE);

        if (!isSuccess) {
            UIUtils.setViewVisibility(mErrorTitleTv, View.VISIBLE);
            // Example: errorCode 1025 shows the redpacket_already_get title with the subtitle and
            // no retry button; any other code shows redpacket_network_error with the retry button.
            if (errorCode == 1025) {
                if (!mIsSendAlreadyReceiveRedPacketLog) {
                    mIsSendAlreadyReceiveRedPacketLog = true;
                    AppLogCompat.onEventV3("already_receive_red_packet", "red_packet_position", "feed");
                }
                UIUtils.setViewVisibility(mErrorSubTitleTv, View.VISIBLE);
                UIUtils.setViewVisibility(mErrorRetryTv, View.GONE);
                mErrorTitleTv.setText(R.string.redpacket_already_get);
            } else {
                UIUtils.setViewVisibility(mErrorSubTitleTv, View.GONE);
                UIUtils.setViewVisibility(mErrorRetryTv, View.VISIBLE);
                mErrorTitleTv.setText(R.string.redpacket_network_error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 50809, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 50809, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        // Only the login started in onCreate is handled; other request codes fall through
        // untouched.
        if (REQUEST_LOGIN_FROM_REDPACKET == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // isLogin is checked again rather than relying on RESULT_OK alone.
                if (mSpipe.isLogin()) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_TRY_LOAD_DATA, 200);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the login leaves the screen, through onBackPressed so the task-root
                // handling applies; any other result code is ignored.
                onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50810, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50810, new Class[0], void.class);
            return;
        }

        // Packet type 10001 is removed from Polaris only after a successful confirm during this
        // activity's life.
        if (mIsConfirm) {
            Polaris.removeRedPacket(10001);
        }
        if (mShareModelManager != null) {
            // Clearing the client stops the shared manager from calling onShareModelReady on this
            // destroyed activity.
            mShareModelManager.setShareModelClient(null);
        }
        Polaris.removeConfirmCallback(this);
        Polaris.removeRedPacketCallback(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {


        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 50811, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 50811, new Class[]{View.class}, void.class);
            return;
        }


        // Both share buttons are routed here; other views carry their own listeners.
        if (v == mWXImg) {
            shareToWX();
        } else if (v == mMomentImg) {
            shareToMoments();
        }
    }

    @Override
    public void onRedPacketConfirm() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50812, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50812, new Class[0], void.class);
            return;
        }

        // The dialog closed here is the one opened by tryToGetData or by the retry button.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Sets taskStatus to 3 on the packet Polaris keeps in memory, so later reads through
        // Polaris see the changed status.
        RedPacket memRedPacket = Polaris.getMemRedPacketByType(10001);
        if (null != memRedPacket) {
            memRedPacket.taskStatus = 3;
        }
        mIsConfirm = true;
        bindMoneyData();
        // bindMoneyData fills the texts before the success header is shown.
        refreshHeader(true, -1);
        AppLogCompat.onEventV3("receive_red_packet_show");
    }

    @Override
    public void onRedPacketConfirmFailed(String message, int errorCode) {

        if (PatchProxy.isSupport(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 50813, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 50813, new Class[]{String.class, int.class}, void.class);
            return;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Money texts are still bound from any packet already read, then the error header replaces
        // the normal one.
        bindMoneyData();
        refreshHeader(false, errorCode);
    }

    @Override
    public void onRedPacketNotify(int taskId) {

        if (PatchProxy.isSupport(new Object[]{taskId}, this, changeQuickRedirect, false, 50814, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{taskId}, this, changeQuickRedirect, false, 50814, new Class[]{int.class}, void.class);
            return;
        }

        // Skipped once the views are no longer valid, since the handling below changes them.
        if (!isViewValid()) {
            return;
        }
        // Only TASK_REQ_ID, the id used by tryToGetData and the retry button, is handled; other
        // task ids are ignored.
        switch (taskId) {
            case TASK_REQ_ID:
                mRedPacket = Polaris.getMemRedPacketByType(10001);
                if (mRedPacket != null) {
                    // Confirm results reach this activity through the registered
                    // onRedPacketConfirm and onRedPacketConfirmFailed callbacks; meanwhile the
                    // success header is already shown.
                    Polaris.confirm(mRedPacket.confirmUrl);
                    refreshHeader(true, -1);
                }
                break;
        }
    }

    @Override
    public void onRedPacketFailed(int taskId, int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{taskId, errorCode, message}, this, changeQuickRedirect, false, 50815, new Class[]{int.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{taskId, errorCode, message}, this, changeQuickRedirect, false, 50815, new Class[]{int.class, int.class, String.class}, void.class);
            return;
        }
        // As in onRedPacketNotify, failures for other task ids leave the screen and dialog
        // unchanged.
        switch (taskId) {
            case TASK_REQ_ID:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                refreshHeader(false, errorCode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50816, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50816, new Class[0], void.class);
            return;
        }

        // Stops a second call, such as a cancelled login arriving while already finishing, from
        // finishing and relaunching again.
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        // When this activity is the only one in its task, the launch intent is read before finish
        // and started after it, so leaving opens the app's entry screen instead of ending the
        // task.
        if (isTaskRoot()) {
            intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void tryToGetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50817, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50817, new Class[0], void.class);
            return;
        }
        // Example: with mLastRefreshTime at 100,000 and the clock at 120,000, the gap of 20,000 is
        // under 30 × 1000 = 30,000, so the call returns; at 130,000 it loads.
        if (System.currentTimeMillis() - mLastRefreshTime < DEFAULT_REFRESH_INTERVAL * 1000) {
            return;
        }
        // Stamped before the requests, so a repeat message within 30 seconds is dropped even while
        // the first load is still pending.
        mLastRefreshTime = System.currentTimeMillis();
        Polaris.tryGetRedPacket(TASK_REQ_ID, 10001);
        // The share models come back separately through onShareModelReady.
        mShareModelManager.getShareModel();
        // Closed by onRedPacketConfirm, onRedPacketConfirmFailed or onRedPacketFailed.
        mProgressDialog.show();
    }

    /**
     * 获得分享的数据
     */
    @Override
    public void onShareModelReady(Map<String, RedPacketShareModel> shareModelMap) {

        if (PatchProxy.isSupport(new Object[]{shareModelMap}, this, changeQuickRedirect, false, 50818, new Class[]{Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shareModelMap}, this, changeQuickRedirect, false, 50818, new Class[]{Map.class}, void.class);
            return;
        }

        // A null or empty map keeps the current models; a non-empty map missing one of the two
        // keys sets that model to null.
        if (null == shareModelMap || shareModelMap.isEmpty()) {
            return;
        }

        mFriendShareModel = shareModelMap.get("weixin_friend");
        mMomentShareModel = shareModelMap.get("weixin_moment");
    }

    /**
     * Logs the share event, then picks a path by channel and type. For channel weixin, types 1 and
     * 4 go to shareWeixin; otherwise an image-capable model shares its local file or first runs
     * shareImage(0), whose result comes back here through handleMsg. Other channels use
     * shareWeixinBySystem in both cases. Scene 0 is used throughout.
     */
    private void shareToWX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50819, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50819, new Class[0], void.class);
            return;
        }
        // Without a model the click does nothing and logs no event.
        if (null != mFriendShareModel) {
            AppLogCompat.onEventV3("share_red_packet", "share_platform", "weixin", "position", "receive_red_packet",
                    "share_type", "show_off");
            if ("weixin".equals(mFriendShareModel.channel)) {
                if (mFriendShareModel.type == 1 || mFriendShareModel.type == 4) {
                    mWeixinShareHelper.shareWeixin(mFriendShareModel, 0);
                } else if (mFriendShareModel.canShareImage()) {
                    if (mFriendShareModel.isShareImageReady()) {
                        mWeixinShareHelper.shareImage(mFriendShareModel.localShareImageUrl, 0);
                    } else {
                        shareImage(0);
                    }
                }
            } else {
                if (mFriendShareModel.type == 1 || mFriendShareModel.type == 4) {
                    mWeixinShareHelper.shareWeixinBySystem(mFriendShareModel, 0);
                } else if (mFriendShareModel.canShareImage()) {
                    if (mFriendShareModel.isShareImageReady()) {
                        mWeixinShareHelper.shareWeixinBySystem(mFriendShareModel, 0);
                    } else {
                        shareImage(0);
                    }
                }
            }

        }
    }

    /**
     * Same decision path as shareToWX, applied to mMomentShareModel with scene 1 and
     * weixin_moments as the logged platform.
     */
    private void shareToMoments() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50820, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50820, new Class[0], void.class);
            return;
        }

        if (null != mMomentShareModel) {
            AppLogCompat.onEventV3("share_red_packet", "share_platform", "weixin_moments", "position", "receive_red_packet",
                    "share_type", "show_off");

            if ("weixin".equals(mMomentShareModel.channel)) {
                if (mMomentShareModel.type == 1 || mMomentShareModel.type == 4) {
                    mWeixinShareHelper.shareWeixin(mMomentShareModel, 1);
                } else if (mMomentShareModel.canShareImage()) {
                    if (mMomentShareModel.isShareImageReady()) {
                        mWeixinShareHelper.shareImage(mMomentShareModel.localShareImageUrl, 1);
                    } else {
                        shareImage(1);
                    }
                }
            } else {
                if (mMomentShareModel.type == 1 || mMomentShareModel.type == 4) {
                    mWeixinShareHelper.shareWeixinBySystem(mMomentShareModel, 1);
                } else if (mMomentShareModel.canShareImage()) {
                    if (mMomentShareModel.isShareImageReady()) {
                        mWeixinShareHelper.shareWeixinBySystem(mMomentShareModel, 1);
                    } else {
                        shareImage(1);
                    }
                }
            }

        }
    }

    /**
     * Scene 0 downloads for the friend model and any other scene for the moments model; the dialog
     * opened here is closed by handleMsg when the task posts HANDLER_IMAGE_READY.
     */
    private void shareImage(int scene) {

        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 50821, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 50821, new Class[]{int.class}, void.class);
            return;
        }

        mProgressDialog.show();
        if (scene == 0) {
            // The task sets localShareImageUrl on this same model object before posting it back.
            new ShareImageTask(this, mFriendShareModel, scene, mHandler).execute();
        } else {
            new ShareImageTask(this, mMomentShareModel, scene, mHandler).execute();
        }
    }

    /**
     * Static, so the task holds no implicit reference to the activity; it keeps the context, model
     * and handler passed in and reports only through HANDLER_IMAGE_READY messages.
     */
    private static class ShareImageTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mCtx;
        private RedPacketShareModel mShareModel;
        private Handler mHandler;

        /**
         * 0 for the friend model, other values for moments; echoed back to handleMsg in arg1.
         */
        private int scene;

        public ShareImageTask(Context context, RedPacketShareModel shareModel, int scene, Handler handler) {
            mCtx = context;
            mShareModel = shareModel;
            this.scene = scene;
            mHandler = handler;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 50825, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 50825, new Class[]{Void[].class}, Void.class);
            }
            try {
                if (mShareModel != null && TTUtils.isHttpUrl(mShareModel.imageUrl)) {
                    // The extension is the text after the last dot, so an imageUrl ending in
                    // banner.jpg gives jpg; with no dot, lastIndexOf returns -1 and the whole URL
                    // is used.
                    String extName = mShareModel.imageUrl.substring(mShareModel.imageUrl.lastIndexOf(".") + 1);
                    BaseImageManager miscManager = new BaseImageManager(mCtx);
                    // The MD5 hex of the URL keys the cache file, so the same URL maps to the same
                    // path and a file already there is not downloaded again.
                    String imageKey = DigestUtils.md5Hex(mShareModel.imageUrl);
                    String filePath = miscManager.getImagePath(imageKey, extName);
                    String tmpFileName = miscManager.getImageName(imageKey, extName);
                    String tmpFileDir = miscManager.getImageDir(tmpFileName);
                    // A download is only tried when storage is writable; otherwise only a file
                    // already at filePath can be used.
                    if (miscManager.isSdcardWritable()) {
                        File imageFile = new File(filePath);
                        if (!imageFile.isFile()) {
                            if (AppUtil.downloadImage(mCtx, 5120 * 1000, mShareModel.imageUrl, null, tmpFileDir, null, tmpFileName, null, null, null)) {
                                imageFile.isFile();
                            }
                        }
                    }
                    // If the file is still absent, an empty message closes the dialog without
                    // sharing.
                    if (!new File(filePath).isFile()) {
                        mHandler.sendEmptyMessage(HANDLER_IMAGE_READY);
                        return null;
                    }
                    // 添加二维码
                    if (mShareModel.imageHaveQRCode == false && !TextUtils.isEmpty(mShareModel.qrCodeUrl)) {
                        // If the file cannot be decoded the QR step is skipped; the path is still
                        // reported below.
                        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath);
                        if (sourceBitmap != null) {
                            int sourceBitmapWidth = sourceBitmap.getWidth();
                            // The QR code is square, sized from the source image width by
                            // QRCodeUtil.getQRCodeSize, and drawQRCodeInShareImage is given
                            // filePath along with both bitmaps.
                            Bitmap qrCodeBitmap = QRCodeUtil.createQRBitmap(mShareModel.qrCodeUrl, QRCodeUtil.getQRCodeSize(sourceBitmapWidth),
                                    QRCodeUtil.getQRCodeSize(sourceBitmapWidth), true, mCtx);
                            QRCodeUtil.drawQRCodeInShareImage(sourceBitmap, qrCodeBitmap, filePath);
                        }
                    }
                    // The path is set on the model before the message is sent, so the share call
                    // that handleMsg makes sees it.
                    mShareModel.localShareImageUrl = filePath;
                    Message message = Message.obtain();
                    message.what = HANDLER_IMAGE_READY;
                    message.obj = mShareModel;
                    message.arg1 = scene;
                    mHandler.sendMessage(message);
                }
            } catch (Throwable ignored) {
                // a failure while preparing the share image still closes the progress dialog
                mHandler.sendEmptyMessage(HANDLER_IMAGE_READY);
            }
            // The result is always null; outcomes travel only through handler messages.
            return null;
        }
    }


}
