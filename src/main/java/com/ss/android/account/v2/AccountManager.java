/*
 * Process-wide singleton that holds the account configuration and builds or starts the intents
 * that open the login screens. Each public method except setAccountConfig first asks
 * PatchProxy.isSupport about the shared changeQuickRedirect; when that is true, the call goes to
 * PatchProxy.accessDispatch and its result replaces the local body. The shorter login, smartLogin
 * and redpacketLogin overloads fill in null extras and a request code of -1, then delegate to the
 * fullest overload. That overload decides between startActivityForResult and a new-task
 * startActivity. getAccountConfig falls back to a default configuration when none has been set.
 */
package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.v2.config.DefaultAccountConfig;
import com.ss.android.account.v2.config.IAccountConfig;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.account.v2.view.RedPacketLoginActivity;

public class AccountManager implements IAccountManager {
    /**
     * Shared by every PatchProxy check in this class. It is public and static so it can be set
     * from outside, and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance. The constructor is private, so that is the only place an
     * instance is made.
     */
    private static AccountManager mInstance;

    /**
     * Set by setAccountConfig, or filled with a DefaultAccountConfig by the first getAccountConfig
     * call that finds it null.
     */
    private IAccountConfig mConfig;

    private AccountManager() {

    }

    // double check mInstance
    public static AccountManager getInstance() {
        // The method is static, so the PatchProxy check passes null as the receiver and true for
        // the static flag, unlike the instance methods below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 32675, new Class[0], AccountManager.class)) {
            return (AccountManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 32675, new Class[0], AccountManager.class);
        } else {
            if (mInstance == null) {
                // Locking on the class object means that when two threads pass the outer null
                // check together, only one constructs the instance. The inner check stops the
                // thread that waited from constructing a second one.
                synchronized (AccountManager.class) {
                    if (mInstance == null) {
                        mInstance = new AccountManager();
                    }
                }
            }

            return mInstance;
        }
    }

    /**
     * 请在Application初始化的时候设置Config
     */
    @Override
    public void setAccountConfig(IAccountConfig config) {
        // Passing null here does not leave the manager without a config; the next getAccountConfig
        // installs the default again.
        mConfig = config;
    }

    @Override
    public IAccountConfig getAccountConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32676, new Class[0], IAccountConfig.class)) {
            return (IAccountConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32676, new Class[0], IAccountConfig.class);
        } else {
            // A config passed to setAccountConfig later replaces this default.
            if (mConfig == null) {
                mConfig = new DefaultAccountConfig();
            }
            return mConfig;
        }
    }

    @Override
    public Intent getAccountLoginIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32677, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32677, new Class[]{Context.class}, Intent.class);
        } else {
            // A null platform becomes the empty string below and takes the default branch, so this
            // returns the AccountLoginActivity login intent.
            return getAccountLoginIntent(context, null);
        }
    }

    @Override
    public Intent getAccountLoginIntent(Context context, String platform) {
        if (PatchProxy.isSupport(new Object[]{context, platform}, this, changeQuickRedirect, false, 32678, new Class[]{Context.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, platform}, this, changeQuickRedirect, false, 32678, new Class[]{Context.class, String.class}, Intent.class);
        } else {
            // A switch on a null String throws NullPointerException, so null is mapped to the
            // empty string, which then falls to the default branch.
            platform = platform == null ? "" : platform;
            Intent mIntent;
            // Five platform names, such as "weixin" or "renren_sns", open AuthorizeActivity with
            // the name copied into the "platform" extra. "mobile" and every other value, for
            // example null turned into "", open AccountLoginActivity with the LOGIN action and no
            // platform extra.
            switch (platform) {
                case "weixin":
                    mIntent = new Intent(context, AuthorizeActivity.class);
                    mIntent.putExtra("platform", platform);
                    break;
                case "qzone_sns":
                    mIntent = new Intent(context, AuthorizeActivity.class);
                    mIntent.putExtra("platform", platform);
                    break;
                case "sina_weibo":
                    mIntent = new Intent(context, AuthorizeActivity.class);
                    mIntent.putExtra("platform", platform);
                    break;
                case "qq_weibo":
                    mIntent = new Intent(context, AuthorizeActivity.class);
                    mIntent.putExtra("platform", platform);
                    break;
                case "renren_sns":
                    mIntent = new Intent(context, AuthorizeActivity.class);
                    mIntent.putExtra("platform", platform);
                    break;
                case "mobile":
                    mIntent = new Intent(context, AccountLoginActivity.class);
                    mIntent.putExtra("extra_account_type",
                            AccountLoginActivity.AccountAction.LOGIN);
                    break;
                default:
                    mIntent = new Intent(context, AccountLoginActivity.class);
                    mIntent.putExtra("extra_account_type",
                            AccountLoginActivity.AccountAction.LOGIN);
            }
            // The intent is only built, not started. No FLAG_ACTIVITY_NEW_TASK is added, so a
            // caller starting it from a non-Activity context must add that flag itself.
            return mIntent;
        }
    }

    @Override
    public void login(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32679, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32679, new Class[]{Context.class}, Void.TYPE);
        } else {
            login(context, null);
        }
    }

    /**
     * 跳转到登录界面
     * 具体参数参考 {@link IAccountManager}
     */
    @Override
    public void login(Context context, Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{context, extra}, this, changeQuickRedirect, false, 32680, new Class[]{Context.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, extra}, this, changeQuickRedirect, false, 32680, new Class[]{Context.class, Bundle.class}, Void.TYPE);
        } else {
            // A request code of -1 means the full overload always uses the plain startActivity
            // path.
            login(context, extra, -1);
        }
    }

    @Override
    public void login(Context context, Bundle extra, int reqCode) {
        if (PatchProxy.isSupport(new Object[]{context, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32681, new Class[]{Context.class, Bundle.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32681, new Class[]{Context.class, Bundle.class, int.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, AccountLoginActivity.class);
            if (extra != null) {
                // The caller's extras are copied first. The extra_account_type put next overwrites
                // any value the caller's bundle had under that key.
                intent.putExtras(extra);
            }
            intent.putExtra("extra_account_type",
                    AccountLoginActivity.AccountAction.LOGIN);
            // startActivityForResult needs an Activity. A negative code, or a context such as an
            // Application, takes the else branch. For example, reqCode 5 with an Activity waits
            // for a result; reqCode 5 with a Service does not.
            if (reqCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                // Android rejects startActivity from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set. The flag is added on this path even when an
                // Activity was passed with a negative code.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void smartLogin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 32682, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 32682, new Class[]{Activity.class}, Void.TYPE);
        } else {
            smartLogin(activity, null);
        }
    }

    @Override
    public void smartLogin(Activity activity, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{activity, args}, this, changeQuickRedirect, false, 32683, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, args}, this, changeQuickRedirect, false, 32683, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
        } else {
            smartLogin(activity, args, -1);
        }
    }

    @Override
    public void smartLogin(Activity activity, Bundle args, int reqCode) {
        if (PatchProxy.isSupport(new Object[]{activity, args, new Integer(reqCode)}, this, changeQuickRedirect, false, 32684, new Class[]{Activity.class, Bundle.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, args, new Integer(reqCode)}, this, changeQuickRedirect, false, 32684, new Class[]{Activity.class, Bundle.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Does nothing beyond plain login; an Activity is passed as the Context, so a
            // non-negative reqCode always starts for a result.
            login(activity, args, reqCode);
        }
    }

    @Override
    public void redpacketLogin(Context context, Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{context, extra}, this, changeQuickRedirect, false, 32685, new Class[]{Context.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, extra}, this, changeQuickRedirect, false, 32685, new Class[]{Context.class, Bundle.class}, Void.TYPE);
        } else {
            redpacketLogin(context, extra, -1);
        }
    }

    /**
     * 发红包的登录界面
     */
    @Override
    public void redpacketLogin(Context context, Bundle extra, int reqCode) {
        if (PatchProxy.isSupport(new Object[]{context, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32686, new Class[]{Context.class, Bundle.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32686, new Class[]{Context.class, Bundle.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Unlike login, no extra_account_type is added; the screen receives only the caller's
            // extras.
            Intent intent = new Intent(context, RedPacketLoginActivity.class);
            if (extra != null) {
                intent.putExtras(extra);
            }
            // Same rule as login: a result is awaited only for a non-negative code with an
            // Activity context; otherwise the activity starts in a new task.
            if (reqCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void redpacketLogin(Fragment fragment, Bundle extra, int reqCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32687, new Class[]{Fragment.class, Bundle.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, extra, new Integer(reqCode)}, this, changeQuickRedirect, false, 32687, new Class[]{Fragment.class, Bundle.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Returns without starting anything when the fragment is missing or not attached to an
            // Activity, because the intent needs that Activity as its context.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }

            Intent intent = new Intent(fragment.getActivity(), RedPacketLoginActivity.class);
            if (extra != null) {
                intent.putExtras(extra);
            }

            // Starting through the fragment delivers the result to the fragment's own
            // onActivityResult. reqCode is passed as given; there is no negative-code fallback to
            // startActivity as in the Context overload.
            fragment.startActivityForResult(intent, reqCode);
        }
    }
}
