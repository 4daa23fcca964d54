/*
 * Base presenter that drives login for account screens by phone number, password and auth code, or
 * by a third-party platform. An auth-code login goes through AccountModel with a cancelable
 * callback. On success it calls the subclass hook, refreshes the shared SpipeData user, and posts
 * tracking, finish and tab-restore events on the bus. A platform login starts AuthorizeActivity
 * and registers this presenter as an account listener, so that onAccountRefresh posts the finish
 * events when the login arrives. onActivityResult and onDestroy remove that listener again. Before
 * running its own body, every method first asks PatchProxy whether a replacement is registered
 * under that method's id; if so, it dispatches there and returns.
 */
package com.ss.android.account.v2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.TrackingIOEvent;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.account.bus.event.AccountFinishEvent;
import com.ss.android.account.bus.event.RestoreTabEvent;
import com.ss.android.account.mvp.AbsMvpPresenter;
import com.ss.android.account.utils.AccountUtils;
import com.ss.android.account.utils.ThirdPartyLoginUtil;
import com.ss.android.account.utils.TraceHelper;
import com.ss.android.account.v2.model.AccountModel;
import com.ss.android.account.v2.model.CancelableCallback;
import com.ss.android.account.v2.view.AccountBaseLoginMvpView;
import com.ss.android.messagebus.BusProvider;

public abstract class AccountBaseLoginPresenter<V extends AccountBaseLoginMvpView> extends AbsMvpPresenter<V>
        implements OnAccountRefreshListener, ThirdPartyLoginUtil.OnPlatformClickListener{
    /**
     * Request code passed by onPlatformClick when it starts AuthorizeActivity; onActivityResult
     * only reacts to results carrying this code.
     */
    private static final int REQUEST_CODE_AUTHORIZE = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected AccountModel mAccountModel;
    protected String mSource;
    /**
     * Starts true and is only ever set to false, by finishLogin. After an auth-code login
     * succeeds, onAccountRefresh stops posting its third-party finish events.
     */
    protected boolean mIsThirdPartyLogin = true;
    protected boolean mIsQuickLogin = false;
    /**
     * The pending auth-code login, kept so cancelRequest can cancel it; null when nothing is
     * pending or after a cancel.
     */
    private CancelableCallback<UserInfoThread.UserInfo> mLoginCallback;
    /**
     * Taken once at construction; the same instance is used to add and remove this presenter as an
     * account listener.
     */
    private SpipeData mSpipeData = SpipeData.instance();

    public AccountBaseLoginPresenter(Context context) {
        super(context);
        mAccountModel = new AccountModel(context);
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setIsQuickLogin(boolean isQuickLogin) {
        this.mIsQuickLogin = isQuickLogin;
    }

    /**
     * Called on the callback path after the loading dialog is dismissed and before doAfterLogin,
     * so the subclass sees the result before the bus events are posted.
     */
    public abstract void onLoginSuccess(String loginName, UserInfoThread.UserInfo userInfo);

    public abstract void onLoginFailed(String loginName, int errCode, String errTips, Object errData);

    @Override
    public void onCreate(Bundle loadState, Bundle lastSave) {
        if (PatchProxy.isSupport(new Object[]{loadState, lastSave}, this, changeQuickRedirect, false, 32698, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadState, lastSave}, this, changeQuickRedirect, false, 32698, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        String mobileNum = null;
        if (loadState != null) {
            mobileNum = loadState.getString("extra_mobile_num");
        }
        // An empty or missing "extra_mobile_num" extra falls back to the number stored on the
        // device. The view is updated only when one of the two yields a non-empty number and a
        // view is attached.
        if (TextUtils.isEmpty(mobileNum)) {
            mobileNum = AccountUtils.getLocalMobileNum(getContext());
        }
        if (!TextUtils.isEmpty(mobileNum) && hasMvpView()) {
            getMvpView().updateMobileNum(mobileNum);
        }

        // With a null bundle, mSource keeps whatever setSource last stored, possibly null, and
        // onEvent reports that value.
        if (loadState != null) {
            setSource(loadState.getString("extra_source"));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32699, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling the pending request means a late server reply no longer reaches the view or
        // the login hooks. Removing the listener undoes the registration made in onPlatformClick.
        super.onDestroy();
        cancelRequest();
        mSpipeData.removeAccountListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 32700, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 32700, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_AUTHORIZE:
                // A cancelled authorization unregisters the listener, so a later account refresh
                // triggered elsewhere does not post this presenter's finish events. A successful
                // result keeps it registered until onAccountRefresh fires.
                if(resultCode == Activity.RESULT_CANCELED){
                    mSpipeData.removeAccountListener(this);
                }
                break;
        }
    }

    public void cancelRequest(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32701, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling an already cleared callback does nothing, so this may be called repeatedly,
        // including from onDestroy after a finished login.
        if(mLoginCallback != null){
            mLoginCallback.cancel();
            mLoginCallback = null;
        }
    }

    public void loginWithAuthCode(final String loginName, String password, String authCode) {
        if (PatchProxy.isSupport(new Object[]{loginName, password, authCode}, this, changeQuickRedirect, false, 32702, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, password, authCode}, this, changeQuickRedirect, false, 32702, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Clearing the platform makes onThirdPartyEvent match no branch, so it reports nothing for
        // a password and auth-code login.
        this.mLoginPlatform = "";
        if (hasMvpView()) {
            getMvpView().showLoadingDialog();
        }
        // Stored in the field before the model call so that cancelRequest can reach this request
        // while it is in flight.
        mLoginCallback = new CancelableCallback<UserInfoThread.UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess2(UserInfoThread.UserInfo userInfo) {
                if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 32709, new Class[]{UserInfoThread.UserInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 32709, new Class[]{UserInfoThread.UserInfo.class}, Void.TYPE);
                    return;
                }
                // The view may have detached while the request ran, so each UI call checks
                // hasMvpView first. The subclass hooks still run without a view.
                if (hasMvpView()) {
                    getMvpView().dismissLoadingDialog();
                }
                onLoginSuccess(loginName, userInfo);
                doAfterLogin(loginName, userInfo);
            }

            @Override
            public void onError2(int errCode, String errTips, Object errData) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), errTips, errData}, this, changeQuickRedirect, false, 32710, new Class[]{Integer.TYPE, String.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), errTips, errData}, this, changeQuickRedirect, false, 32710, new Class[]{Integer.TYPE, String.class, Object.class}, Void.TYPE);
                    return;
                }
                if (hasMvpView()) {
                    getMvpView().dismissLoadingDialog();
                }
                onLoginFailed(loginName, errCode, errTips, errData);
            }
        };
        mAccountModel.loginWithAuthCode(loginName, password, authCode, mLoginCallback);
    }

    /**
     * finishLogin runs first, so the user data and finish events are out before the
     * RestoreTabEvent.
     */
    void doAfterLogin(String loginName, UserInfoThread.UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{loginName, userInfo}, this, changeQuickRedirect, false, 32703, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, userInfo}, this, changeQuickRedirect, false, 32703, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE);
            return;
        }
        finishLogin(loginName, userInfo);
        BusProvider.post(new RestoreTabEvent());
    }

    void finishLogin(String loginName, UserInfoThread.UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{loginName, userInfo}, this, changeQuickRedirect, false, 32704, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginName, userInfo}, this, changeQuickRedirect, false, 32704, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE);
            return;
        }
        // Turns off the third-party path in onAccountRefresh. Otherwise a refresh seen by a
        // still-registered listener would also post AccountFinishEvent(false) for this password
        // login.
        this.mIsThirdPartyLogin = false;
        AccountDependManager.inst().saveLastLoginMobile(loginName);
        // Hands the fresh user info to SpipeData as a message on this presenter's handler.
        // userInfo must be non-null, as its fields are read right below.
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(getHandler(), 1001, userInfo));
        // New and returning users differ only in the tracking type, 1 or 2. Both post
        // AccountFinishEvent(true), unlike the false posted by the third-party path.
        if (userInfo.isNewUser) {
            TrackingIOEvent trackingIOEvent = new TrackingIOEvent();
            trackingIOEvent.setAccountId(String.valueOf(userInfo.userId));
            trackingIOEvent.setType(1);
            BusProvider.post(trackingIOEvent);
            BusProvider.post(new AccountFinishEvent(true));
        } else {
            TrackingIOEvent trackingIOEvent = new TrackingIOEvent();
            trackingIOEvent.setAccountId(String.valueOf(userInfo.userId));
            trackingIOEvent.setType(2);
            BusProvider.post(trackingIOEvent);
            BusProvider.post(new AccountFinishEvent(true));
        }
    }

    /**
     * The platform chosen in onPlatformClick, or "" after an auth-code login; onThirdPartyEvent
     * picks its event tag from it.
     */
    private String mLoginPlatform;

    @Override
    public void onPlatformClick(String platformName) {
        if (PatchProxy.isSupport(new Object[]{platformName}, this, changeQuickRedirect, false, 32707, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platformName}, this, changeQuickRedirect, false, 32707, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The listener is registered before the authorization screen opens, so a login completed
        // there reaches onAccountRefresh. This happens even when no view is attached and nothing
        // is started.
        mSpipeData.addAccountListener(this);
        Intent intent = new Intent(getContext(), AuthorizeActivity.class);
        intent.putExtra("platform", platformName);
        if (hasMvpView()) {
            getMvpView().startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
        }
        // Recorded after the launch, so onThirdPartyEvent reports against the platform that was
        // clicked last.
        mLoginPlatform = platformName;
    }

    public void onThirdPartyEvent(boolean success) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32705, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32705, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Maps the last platform and the flag to a tag. For example, "weixin" with true gives
        // "mobile_login_success_weixin", and with false gives "password_login_success_weixin". An
        // unknown, null or cleared platform leaves the tag empty, and nothing is reported.
        String eventTag = "";
        if ("qzone_sns".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_success_qq";
            } else {
                eventTag = "password_login_success_qq";
            }

        } else if ("renren_sns".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_success_renren";
            } else {
                eventTag = "password_login_success_renren";
            }

        } else if ("qq_weibo".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_success_qqweibo";
            } else {
                eventTag = "password_login_success_qqweibo";
            }
        } else if ("sina_weibo".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_success_sinaweibo";
            } else {
                eventTag = "password_login_success_sinaweibo";
            }

        } else if ("weixin".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_success_weixin";
            } else {
                eventTag = "password_login_success_weixin";
            }

        } else if ("flyme".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_flyme";
            } else {
                eventTag = "password_login_flyme";
            }

        } else if ("huawei".equals(mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_huawei";
            } else {
                eventTag = "password_login_huawei";
            }
        } else if ("telecom".equals(this.mLoginPlatform)) {
            if (success) {
                eventTag = "mobile_login_click_telecom";
            } else {
                eventTag = "password_login_click_telecom";
            }
        }
        if (!StringUtils.isEmpty(eventTag)) {
            onEvent(eventTag);
        }
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int platformMask) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLogin ? (byte) 1 : (byte) 0), Integer.valueOf(platformMask)}, this, changeQuickRedirect, false, 32706, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLogin ? (byte) 1 : (byte) 0), Integer.valueOf(platformMask)}, this, changeQuickRedirect, false, 32706, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // platformMask is not read. Only a login during a third-party flow posts
        // AccountFinishEvent(false), then RestoreTabEvent, in that order. A logout, or any refresh
        // after finishLogin, posts nothing.
        if (isLogin && mIsThirdPartyLogin) {
            BusProvider.post(new AccountFinishEvent(false));
            BusProvider.post(new RestoreTabEvent());
        }
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 32708, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 32708, new Class[]{String.class}, Void.TYPE);
        } else {
            // Each event carries mSource, set from onCreate's "extra_source" or through setSource,
            // so the tags can be split by entry point.
            TraceHelper.onEventRegisterNew(getContext(), tag, this.mSource);
        }
    }

}
