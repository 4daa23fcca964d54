/*
 * Runs plugin activities, receivers and services inside host stub components by sitting in front
 * of ActivityThread's main handler and rewriting or replacing its messages. onHook puts this
 * object into the handler's mCallback slot and keeps the old callback as the raw object, so
 * handleMessage sees each message first. It then either rewrites the record in the message and
 * lets the handler continue, or consumes the message and drives ActivityThread's own service
 * methods by reflection. Those calls use a fresh ServiceToken per plugin service, so mServices
 * maps each plugin component to its stub and plugin tokens. The single-slot fields
 * mRunningStubToken, mBindingStubToken and mBindingStubIntent carry the stub's token and intent
 * from a message to the later restore methods, which swap them back into outgoing call arguments
 * and clear them after one use.
 */
package com.bytedance.frameworks.plugin.hook;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.am.PluginActivityManager;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.helper.CompatibilityInfoHelper;
import com.bytedance.frameworks.plugin.helper.ContextImplHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.stub.ShortcutProxyActivity;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * As the callback of ActivityThread's main handler, this object receives every message before the
 * handler's own handleMessage. Returning true stops the handler from processing the message;
 * returning false lets the handler process it, possibly after its record was rewritten here.
 */
public class ActivityThreadHandlerHook extends Hook implements Handler.Callback {
	/**
	 * When a patch assigns this field, PatchProxy.isSupport lets each guarded method pass its call
	 * to the patch and skip its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the most recently constructed instance, because the constructor overwrites it; with
     * two instances only the newer one is returned.
     */
    private static ActivityThreadHandlerHook sCurrentActivityThreadHandlerHook;
	/**
	 * These codes are compared against msg.what in handleMessage and match the message codes of
	 * ActivityThread's H handler that this class intercepts.
	 */
	private static final int LAUNCH_ACTIVITY = 100;
	private static final int RECEIVER = 113;
	private static final int CREATE_SERVICE = 114;
	private static final int SERVICE_ARGS = 115;
	private static final int STOP_SERVICE = 116;
	private static final int BIND_SERVICE = 121;
	private static final int UNBIND_SERVICE = 122;
	private static final int STOP_ACTIVITY_SHOW = 103;
	private static final int STOP_ACTIVITY_HIDE = 104;
	private static final int REMOVE_PROVIDER = 131;
	private static final int SCHEDULE_CRASH = 134;
	private static final int SLEEPING = 137;

	public static ActivityThreadHandlerHook currentActivityThreadHandlerHook() {
		return sCurrentActivityThreadHandlerHook;
	}

	// 使用 ServiceClientRecord 暂存 Service 信息，便于 onStart 时取出
	static final class ServiceClientRecord {
		/**
		 * The stub info is the host service the system actually started, and the target info is
		 * the plugin service that runs in its place.
		 */
		public ServiceInfo mStubServiceInfo;
		public ServiceInfo mTargetServiceInfo;
		/**
		 * This plugin intent is kept so that a task-removed redelivery can replay it even though
		 * that message carries no start flag.
		 */
		public Intent mTargetIntent;
		/**
		 * This token keys the plugin Service instance in ActivityThread.mServices. It is a fresh
		 * ServiceToken made in handleCreateService and is never the system's own token.
		 */
		public Binder mToken;
		/**
		 * This is the token the system issued for the stub service. It is used to match
		 * STOP_SERVICE messages and is put back in place of mToken in outgoing arguments.
		 */
		public IBinder mStubToken;
		/**
		 * This value is copied into BindServiceData.rebind on each bind.
		 */
		public boolean reBind;
		/**
		 * Holds the ids of connections that are currently bound. A stop request is carried out
		 * only while this set is empty, and because it is a set a repeated id counts once.
		 */
		public HashSet<Integer> mConnections = new HashSet<Integer>(); // connectionId
	}

	/**
	 * Pairs the stub receiver info with the plugin receiver info, so the finish notice can report
	 * both of them.
	 */
	static final class ReceiverClientRecord {
		public ActivityInfo mStubActivityInfo;
		public ActivityInfo mTargetActivityInfo;
	}

	/**
	 * This separate type marks the tokens made here, so stubTokenRestored can pick them out of
	 * call arguments with instanceof.
	 */
	public static final class ServiceToken extends Binder {
	}

	/**
	 * Keyed by the plugin component (package plus class name), with one record per running plugin
	 * service. Records are added in handleCreateService and removed when the service stops.
	 */
	private final HashMap<ComponentName, ServiceClientRecord> mServices = new HashMap<ComponentName, ServiceClientRecord>();
	/**
	 * Keyed by the receiver's pending-result token read in handlePluginBroadcastReceiver. Each
	 * entry is removed in stubReceiverFinish.
	 */
	private final HashMap<IBinder, ReceiverClientRecord> mReceivers = new HashMap<IBinder, ReceiverClientRecord>();
	/**
	 * These three fields are single slots. Each is set while one message is handled and cleared
	 * after one use by the restore methods, so each holds at most one in-flight operation at a
	 * time.
	 */
	private IBinder mRunningStubToken;
	private IBinder mBindingStubToken;
	private Intent mBindingStubIntent;
    /**
     * Holds the compat info from each CREATE_SERVICE message, keyed by the service token. Weak
     * keys let an entry go once its token is no longer referenced elsewhere.
     */
    private Map<IBinder, Object> mCompatInfoMap = new WeakHashMap<IBinder, Object>();

	public ActivityThreadHandlerHook() {
        sCurrentActivityThreadHandlerHook = ActivityThreadHandlerHook.this;
	}

	/**
	 * The existing callback is read before this object is written over it, so the old chain keeps
	 * receiving the messages this hook does not consume. If reflection fails before the write, the
	 * handler is left unchanged and the failure is only logged.
	 */
	@Override
	public void onHook() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12134, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12134, new Class[0], Void.TYPE);
            return;
        }

		try {
			Object activityThread = ActivityThreadHelper.currentActivityThread();
			// mH is ActivityThread's Handler, and mCallback is the field that
			// Handler.dispatchMessage consults before calling its own handleMessage.
			Handler mainHandler = (Handler) FieldUtils.readField(activityThread, "mH");
			Object callback = FieldUtils.readField(mainHandler, "mCallback");
			setRawObject(callback);
			FieldUtils.writeField(mainHandler, "mCallback", this);
		} catch (Exception e) {
			MiraLogger.e("Hook Method ActivityThreadHandler#mH Failed!!!", e);
		}
	}

	/**
	 * The method consumes a message by returning true. Branches that return the result of a helper
	 * directly skip the raw callback, whatever that result is.
	 */
	@Override
	public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12135, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12135, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }

		// An external interceptor gets the first look at each message and can consume it outright.
		if (Mira.getActivityThreadInterceptor() != null) {
			if (Mira.getActivityThreadInterceptor().onMessageCall(msg)) {
				return true;
			}
		}

		if (msg.what == LAUNCH_ACTIVITY) {
			return handleLaunchPluginActivity(msg);
		} else if (msg.what == RECEIVER) {
			return handlePluginBroadcastReceiver(msg);
		} else if (msg.what == CREATE_SERVICE) {
            // 记录 stub service 的 compatInfo
            Object createService = msg.obj;
            // Compat info is recorded for every created service, so handleCreateService can reuse
            // the stub's info for the plugin. For a stub service the method returns true, so the
            // handler never builds the stub Service itself. For a host service it returns false,
            // which also skips the raw callback. If the read fails, control falls through to the
            // raw callback below.
            if(createService != null ) {
                try {
                    ServiceInfo mServiceInfo = (ServiceInfo) FieldUtils.readField(createService, "info");
                    IBinder mToken = (IBinder) FieldUtils.readField(createService, "token");
                    Object mCompatInfo = FieldUtils.readField(createService, "compatInfo");
                    mCompatInfoMap.put(mToken, mCompatInfo);
                    return (mServiceInfo != null && PluginActivityManager.isStubService(mServiceInfo)) ? true : false; //如果是宿主自己的 service，不过滤
                } catch (Exception e) {
                    MiraLogger.e("Get data from CreateServiceData failed.", e);
                }
            }
		} else if (msg.what == SERVICE_ARGS) {
            return handlePluginServiceArgs(msg);
		} else if (msg.what == STOP_SERVICE) {
			// msg.obj is the stub's token, and every record that shares it is handled because the
			// loop does not stop at the first match. A record that has a plugin instance is
			// stopped through handleStopService; one without an instance only reports the
			// destruction. After the loop the message still goes on to the raw callback or to the
			// handler.
			IBinder token = (IBinder) msg.obj;
			Iterator<Map.Entry<ComponentName, ServiceClientRecord>> iter = mServices.entrySet().iterator();
			while (iter.hasNext()) {
				ServiceClientRecord r = iter.next().getValue();
				if (r != null && r.mStubToken == token && r.mToken != null) {
					try {
						mRunningStubToken = token; // 截获 service 退出时的 token
						handleStopService(r.mToken, r.mStubServiceInfo, r.mTargetServiceInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					iter.remove(); // 移除对应的 ComponentName -- ServiceClientRecord 键值对
				} else if (r != null && r.mStubToken == token && r.mToken == null) {
					PluginActivityManager.serviceDestory(r.mStubServiceInfo, r.mTargetServiceInfo);
					iter.remove();
				}
			}
		} else if (msg.what == BIND_SERVICE) {
            return handleBindPluginService(msg);
		} else if (msg.what == UNBIND_SERVICE) {
            return handleUnBindPluginService(msg);
		} else if (msg.what == SCHEDULE_CRASH) {
			return true;
		} else if (msg.what == REMOVE_PROVIDER) {
			// do nothing
			return true;
		}

		// Messages that were not consumed above reach the callback that occupied mCallback before
		// onHook ran.
		if (mRawObject != null && mRawObject instanceof Handler.Callback) {
			return ((Handler.Callback) mRawObject).handleMessage(msg);
		}

		return false; // 返回 false 以便其他人处理
	}

	/**
	 * Swaps the stub activity's intent and info for the plugin's inside the launch record. The
	 * method always returns false, so the handler still runs the launch, now with the plugin
	 * values.
	 */
	private boolean handleLaunchPluginActivity(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12136, new Class[]{Message.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12136, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
		}

		// 恢复 Intent 以及 ActivityInfo
		try {
			Object token = msg.obj;
			Intent intent = (Intent) FieldUtils.readField(token, "intent");
			intent.setExtrasClassLoader(getClass().getClassLoader()); //这里不需要详细的classloader，只要有就OK
			// If either extra is missing, this is not a plugin launch and the record is left
			// exactly as it arrived.
			Intent targetIntent = intent.getParcelableExtra("target_intent");
			ActivityInfo targetActivityInfo = intent.getParcelableExtra("target_activityinfo");
			if (targetIntent != null && targetActivityInfo != null) {
				// Launches through the shortcut proxy keep their stub record unchanged.
				if (!isShortcutProxyActivity(targetIntent, targetActivityInfo)) {
					ActivityThreadHelper.preLoadPluginApk(targetActivityInfo.applicationInfo, targetActivityInfo);
					// The component package comes from generateContextPackageName rather than the
					// plugin's raw package name. The receiver path below, by contrast, uses the
					// raw name.
					targetIntent.setClassName(PluginPackageManager.generateContextPackageName(targetActivityInfo.packageName), targetActivityInfo.name);
					// Both the intent and the activity info are replaced before the method returns
					// false, so the launch that follows reads only plugin values from the same
					// record.
					FieldUtils.writeField(token, "intent", targetIntent);
					FieldUtils.writeField(token, "activityInfo", targetActivityInfo);
				}
			}
		} catch (Exception e) {
			MiraLogger.e("handleLaunchPluginActivity error.", e);
		}

		return false;
	}

	/**
	 * Rewrites a receiver message so the handler delivers the broadcast to the plugin receiver,
	 * and remembers the stub/plugin pair for the finish notice. It always returns false, so
	 * delivery goes on.
	 */
	private boolean handlePluginBroadcastReceiver(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12137, new Class[]{Message.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12137, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
		}

		// 恢复 Intent 以及 ClassName
		try {
			Object receiver = msg.obj;
			Intent intent = (Intent) FieldUtils.readField(receiver, "intent");
			intent.setExtrasClassLoader(getClass().getClassLoader());
			Intent targetIntent = intent.getParcelableExtra("target_intent");
			ActivityInfo targetActivityInfo = intent.getParcelableExtra("target_activityinfo");
			ActivityInfo stubActivityInfo = intent.getParcelableExtra("stub_activityinfo");
			// All three extras are required. If any one is missing, the message is delivered to
			// the stub receiver unchanged.
			if (targetIntent != null && targetActivityInfo != null && stubActivityInfo != null) {
				// 对于 Receiver 直接设置真实的 ActivityInfo/Info 即可
				ActivityThreadHelper.preLoadPluginApk(targetActivityInfo.applicationInfo, targetActivityInfo);
				targetIntent.setClassName(targetActivityInfo.packageName, targetActivityInfo.name);
				FieldUtils.writeField(receiver, "intent", targetIntent);
				FieldUtils.writeField(receiver, "info", targetActivityInfo);
                // The default compat info is used here because no per-stub info is recorded for
                // receivers.
                FieldUtils.writeField(receiver, "compatInfo", CompatibilityInfoHelper.getDefaultCompatibilityInfo());
				// 找到对应的 token，并缓存 stub 与真实 Receiver 的信息
				IBinder token = (IBinder) FieldUtils.readField(receiver, "mToken");
				if (token != null) {
					ReceiverClientRecord receiverClientRecord = new ReceiverClientRecord();
					receiverClientRecord.mStubActivityInfo = stubActivityInfo;
					receiverClientRecord.mTargetActivityInfo = targetActivityInfo;
					mReceivers.put(token, receiverClientRecord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Branches on flags carried in the start intent: a start request, a stop request, a plugin
	 * redelivery, or a host service's own arguments.
	 */
	private boolean handlePluginServiceArgs(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12138, new Class[]{Message.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12138, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
		}

		// 改变 service 并恢复 token/Intent
		try {
			Object serviceArgs = msg.obj;
			Intent intent = (Intent) FieldUtils.readField(serviceArgs, "args");
			IBinder startStubToken = (IBinder) FieldUtils.readField(serviceArgs, "token");
			if (intent != null && startStubToken != null) {
				intent.setExtrasClassLoader(getClass().getClassLoader());
				// A start request goes first; the stop flag is checked only when the start flag is
				// absent.
				boolean startService = intent.getBooleanExtra("start_service", false);
				if (startService) {
					return handleStartPluginService(intent, startStubToken);
				}

				boolean stopService = intent.getBooleanExtra("stop_service", false);
				if (stopService) {
					return handleStopPluginService(intent, startStubToken);
				}

				// 接着 onStartCommand 时候触发
				Intent targetIntent = intent.getParcelableExtra("target_intent");
				ServiceInfo targetServiceInfo = intent.getParcelableExtra("target_serviceinfo");
				// This case has plugin extras but neither flag. Only a task-removed delivery is
				// replayed, using the intent saved at creation, and the message is consumed either
				// way so the stub never sees it.
				if (targetIntent != null && targetServiceInfo != null) {
					// 最近任务列表移除服务时，重新调用 onStartCommand 并标记 taskRemoved
					Object taskRemoved = FieldUtils.readField(serviceArgs, "taskRemoved");
					if (taskRemoved != null && taskRemoved instanceof Boolean && (Boolean) taskRemoved) {
						ComponentName componentName = new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name);
						ServiceClientRecord mServiceClientRecord = mServices.get(componentName);
						if (mServiceClientRecord != null) {
							// handleServiceArgs reports completion against this stub token, so it
							// is set just before that call.
							mRunningStubToken = startStubToken;
							handleServiceArgs(mServiceClientRecord.mTargetIntent, mServiceClientRecord.mTargetServiceInfo, true);
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This point is reached when there are no plugin extras or when an error occurred. The
		// handler then processes the original arguments itself.
		return false;
	}
    /**
     * Creates the plugin service once per component and then delivers the start arguments to it.
     * It returns true even when extras are missing, so a start-flagged message never reaches the
     * handler.
     */
    private boolean handleStartPluginService(Intent intent, IBinder startStubToken) throws Exception {
        if (PatchProxy.isSupport(new Object[]{intent, startStubToken}, this, changeQuickRedirect, false, 12139, new Class[]{Intent.class, IBinder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, startStubToken}, this, changeQuickRedirect, false, 12139, new Class[]{Intent.class, IBinder.class}, Boolean.TYPE)).booleanValue();
        }
        Intent targetIntent = intent.getParcelableExtra("target_intent");
        ServiceInfo targetServiceInfo = intent.getParcelableExtra("target_serviceinfo");
        ServiceInfo stubServiceInfo = intent.getParcelableExtra("stub_serviceinfo");
        if (targetIntent != null && targetServiceInfo != null && stubServiceInfo != null) {
            // 保存映射关系并且重新 handle 该 serviceArgs
            ComponentName componentName = new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name);
            // A second start for the same component skips creation and only delivers new arguments
            // to the existing instance.
            if (mServices.get(componentName) == null) {
                handleCreateService(targetIntent, stubServiceInfo, targetServiceInfo, startStubToken); // 创建
                PluginActivityManager.serviceCreated(stubServiceInfo, targetServiceInfo);
            }

            // Reassigned because stubServiceDoneExecuting empties this field after each use, and
            // the args call needs it set again.
            mRunningStubToken = startStubToken;
            handleServiceArgs(targetIntent, targetServiceInfo, false);
        }

        return true;
    }

    /**
     * Stops the plugin service only when no connection is bound, then drops its record. It returns
     * true in every case, so the stub itself is never stopped by this message.
     */
    private boolean handleStopPluginService(Intent intent, IBinder stopStubToken) throws Exception {
        if (PatchProxy.isSupport(new Object[]{intent, stopStubToken}, this, changeQuickRedirect, false, 12140, new Class[]{Intent.class, IBinder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, stopStubToken}, this, changeQuickRedirect, false, 12140, new Class[]{Intent.class, IBinder.class}, Boolean.TYPE)).booleanValue();
        }
        Intent targetIntent = intent.getParcelableExtra("target_intent");
        ServiceInfo targetServiceInfo = intent.getParcelableExtra("target_serviceinfo");
        ServiceInfo stubServiceInfo = intent.getParcelableExtra("stub_serviceinfo");

        if (targetIntent != null && targetServiceInfo != null && stubServiceInfo != null) {
            ComponentName componentName = new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name);
            ServiceClientRecord mServiceClientRecord = mServices.get(componentName);
            if (mServiceClientRecord != null) {
                // For example, with one connection still bound the record is kept, nothing is
                // stopped, and the message is still consumed.
                if (mServiceClientRecord.mConnections.size() == 0) { // 此时可以放心 stop
                    mRunningStubToken = stopStubToken;
                    handleStopService(mServiceClientRecord.mToken, stubServiceInfo, targetServiceInfo);
                    mServices.remove(componentName); // stop 完成后清除
                }
            }
        }

        return true;
    }

    /**
     * The stub intent and token are saved before the extras are checked, so they are set for any
     * BIND_SERVICE message carrying both, whether the service is a plugin or not;
     * publicStubService later takes them. connection_id defaults to 0, so 0 means no plugin
     * connection, and such messages go to the handler.
     */
    private boolean handleBindPluginService(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12141, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12141, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }

        try {
            Object bindServiceData = msg.obj;
            Intent intent = (Intent) FieldUtils.readField(bindServiceData, "intent");
            IBinder bindStubToken = (IBinder) FieldUtils.readField(bindServiceData, "token");
            if (intent != null && bindStubToken != null) {
                // 此处保存数据，在 onServiceConnected 底下调用时候使用，然后设置为空
                mBindingStubIntent = intent;
                mBindingStubToken = bindStubToken;
                intent.setExtrasClassLoader(getClass().getClassLoader());

                Intent targetIntent = intent.getParcelableExtra("target_intent");
                ServiceInfo targetServiceInfo = intent.getParcelableExtra("target_serviceinfo");
                ServiceInfo stubServiceInfo = intent.getParcelableExtra("stub_serviceinfo");
                int connectionId = intent.getIntExtra("connection_id", 0);
                if (targetIntent != null && targetServiceInfo != null && stubServiceInfo != null && connectionId != 0) {
                    // bind 的时候，如果 service 不存在，则执行 create
                    ComponentName componentName = new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name);
                    // Binding to a plugin service that is not running creates it first, mirroring
                    // the start path, so a bind alone can bring a plugin service up.
                    if (mServices.get(componentName) == null) {
                        handleCreateService(targetIntent, stubServiceInfo, targetServiceInfo, bindStubToken); // 创建
                        PluginActivityManager.serviceCreated(stubServiceInfo, targetServiceInfo);
                    }

                    mRunningStubToken = bindStubToken;
                    handleBindService(targetIntent, targetServiceInfo, connectionId);

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Works like the bind path, except that an unknown component is never created;
     * handleUnBindService simply returns when no record exists.
     */
    private boolean handleUnBindPluginService(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12142, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12142, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            Object unbindServiceData = msg.obj;
            Intent intent = (Intent) FieldUtils.readField(unbindServiceData, "intent");
            IBinder unbindStubToken = (IBinder) FieldUtils.readField(unbindServiceData, "token");
            if (intent != null && unbindStubToken != null) {
                // 此处保存数据，在 onServiceDisconnected 底下调用时候使用，然后设置为空
                mBindingStubIntent = intent;
                mBindingStubToken = unbindStubToken;
                intent.setExtrasClassLoader(getClass().getClassLoader());

                Intent targetIntent = intent.getParcelableExtra("target_intent");
                ServiceInfo targetServiceInfo = intent.getParcelableExtra("target_serviceinfo");
                ServiceInfo stubServiceInfo = intent.getParcelableExtra("stub_serviceinfo");
                int connectionId = intent.getIntExtra("connection_id", 0);
                if (targetIntent != null && targetServiceInfo != null && stubServiceInfo != null && connectionId != 0) {
                    mRunningStubToken = unbindStubToken;
                    handleUnBindService(targetIntent, targetServiceInfo, connectionId);
                    return true;
                }
            }
        } catch (Exception e) {
            // Ignored.
        }

        return false;
    }

	/**
	 * Builds an ActivityThread$CreateServiceData by reflection and runs
	 * ActivityThread.handleCreateService with it. The plugin Service is created under a new
	 * ServiceToken instead of the stub's token.
	 */
	private void handleCreateService(Intent targetIntent, ServiceInfo stubServiceInfo, ServiceInfo targetServiceInfo, IBinder stubServiceInfoToken) throws Exception {
		if (PatchProxy.isSupport(new Object[]{targetIntent, stubServiceInfo, targetServiceInfo, stubServiceInfoToken}, this, changeQuickRedirect, false, 12143, new Class[]{Intent.class, ServiceInfo.class, ServiceInfo.class, IBinder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{targetIntent, stubServiceInfo, targetServiceInfo, stubServiceInfoToken}, this, changeQuickRedirect, false, 12143, new Class[]{Intent.class, ServiceInfo.class, ServiceInfo.class, IBinder.class}, Void.TYPE);
			return;
		}

		// 创建 Service 需要重建 CreateServiceData
		ActivityThreadHelper.preLoadPluginApk(targetServiceInfo.applicationInfo, targetServiceInfo);
		Object currentActivityThread = ActivityThreadHelper.currentActivityThread();
		// handleCreateService(CreateServiceData data)
		Class<?> CreateServiceDataClazz = Class.forName("android.app.ActivityThread$CreateServiceData");
		Constructor<?> mCreateServiceDataConstructor = CreateServiceDataClazz.getDeclaredConstructor();
		if (!mCreateServiceDataConstructor.isAccessible()) {
			mCreateServiceDataConstructor.setAccessible(true);
		}
		// The completion report from handleCreateService needs the stub's token, so it is set
		// before the call.
		mRunningStubToken = stubServiceInfoToken;

		// 必须保存映射表，在 handleArgs ,bind 与真实 service 绑定时候可以用到
		ServiceToken instanceToken = new ServiceToken();
		ServiceClientRecord mServiceClientRecord = new ServiceClientRecord();
		mServiceClientRecord.mStubServiceInfo = stubServiceInfo;
		mServiceClientRecord.mTargetServiceInfo = targetServiceInfo;
		mServiceClientRecord.mTargetIntent = targetIntent; // 保存该真实的 mTargetIntent 将来 handleArgs 用得到啊
		mServiceClientRecord.mToken = instanceToken;
		mServiceClientRecord.mStubToken = stubServiceInfoToken;
		mServices.put(new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name), mServiceClientRecord);

		Object mCreateServiceData = mCreateServiceDataConstructor.newInstance();
		FieldUtils.writeField(mCreateServiceData, "token", instanceToken);
		FieldUtils.writeField(mCreateServiceData, "info", targetServiceInfo);

        // The compat info recorded from the stub's CREATE_SERVICE message is preferred; the
        // default is used when none was recorded for this token.
        Object mCompatInfo = mCompatInfoMap.get(stubServiceInfoToken);
        if(mCompatInfo != null) {
            FieldUtils.writeField(mCreateServiceData, "compatInfo", mCompatInfo);
        } else {
            FieldUtils.writeField(mCreateServiceData, "compatInfo", CompatibilityInfoHelper.getDefaultCompatibilityInfo());
        }
		FieldUtils.writeField(mCreateServiceData, "intent", targetIntent);
		invokeActivityThreadServiceMethod("handleCreateService", mCreateServiceData);

		// 插件 service 创建后修正其 Context 中的外部目录
		Map<IBinder, Service> mServices = (Map<IBinder, Service>) FieldUtils.readField(currentActivityThread, "mServices");
		Service mService = mServices.get(instanceToken);

		if (mService != null) {
			// Only a Service whose package differs from the host app's package gets the external
			// directories in its base context adjusted.
			if (!TextUtils.equals(mService.getPackageName(), PluginApplication.getAppContext().getPackageName())) {
                ContextImplHelper.hackExternalDirsInContextImpl(mService.getBaseContext());
			}
		}
	}

	/**
	 * Calls an ActivityThread method by name with one argument. On API 26 and up, devices that
	 * match the brand check first try an overload that takes an extra int. If that overload is
	 * missing or throws, the call falls back to the one-argument form.
	 */
	private void invokeActivityThreadServiceMethod(String methodName, Object arg) throws Exception {
		if (PatchProxy.isSupport(new Object[]{methodName, arg}, this, changeQuickRedirect, false, 12144, new Class[]{String.class, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{methodName, arg}, this, changeQuickRedirect, false, 12144, new Class[]{String.class, Object.class}, Void.TYPE);
			return;
		}
		Object currentActivityThread = ActivityThreadHelper.currentActivityThread();
		boolean isMethodInvokeSuccess = false; // 8.0 huawei ams fix
		if (Build.VERSION.SDK_INT >= 26) {
			if (Build.BRAND.toLowerCase().equals("huawei") || android.os.Build.MANUFACTURER.equals("huawei")) {
				try {
					Method m;
					// getDeclaredMethod needs exact parameter types. The stop argument's runtime
					// class is ServiceToken, so IBinder is named explicitly; the other calls use
					// the data object's own class.
					if (methodName.equals("handleStopService")) {
						m = currentActivityThread.getClass().getDeclaredMethod(methodName, IBinder.class, int.class);
					} else {
						m = currentActivityThread.getClass().getDeclaredMethod(methodName, arg.getClass(), int.class);
					}
					if (m != null) {
						try {
							m.setAccessible(true);
							// The extra int argument is always passed as 0.
							m.invoke(currentActivityThread, arg, 0);
							isMethodInvokeSuccess = true;
						} catch (Exception ex) {
							MiraLogger.e(String.format("HuaWei 8.x invoke %s method failed.", methodName), ex);
							isMethodInvokeSuccess = false;
						}
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					isMethodInvokeSuccess = false;
				}
			}
		}
		if (!isMethodInvokeSuccess) {
			MethodUtils.invokeMethod(currentActivityThread, methodName, arg);
		}
	}

	/**
	 * A record for the component must already exist in mServices. Both callers guarantee this: the
	 * start path creates one first, and the task-removed path checks for it.
	 */
	private void handleServiceArgs(Intent targetIntent, ServiceInfo targetServiceInfo, boolean taskRemoved) throws Exception {
		if (PatchProxy.isSupport(new Object[]{targetIntent, targetServiceInfo, new Byte(taskRemoved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12145, new Class[]{Intent.class, ServiceInfo.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{targetIntent, targetServiceInfo, new Byte(taskRemoved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12145, new Class[]{Intent.class, ServiceInfo.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// 创建 ServiceArgsData
		Class<?> ServiceArgsDataClazz = Class.forName("android.app.ActivityThread$ServiceArgsData");
		Constructor<?> mServiceArgsDataConstructor = ServiceArgsDataClazz.getDeclaredConstructor();
		if (!mServiceArgsDataConstructor.isAccessible()) {
			mServiceArgsDataConstructor.setAccessible(true);
		}

		Object mServiceArgsData = mServiceArgsDataConstructor.newInstance();
		// The plugin's ServiceToken is used here, so ActivityThread delivers the arguments to the
		// plugin instance and not to the stub.
		IBinder binderToken = mServices.get(new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name)).mToken;
		FieldUtils.writeField(mServiceArgsData, "token", binderToken);
		FieldUtils.writeField(mServiceArgsData, "taskRemoved", taskRemoved);
		FieldUtils.writeField(mServiceArgsData, "args", targetIntent);
		invokeActivityThreadServiceMethod("handleServiceArgs", mServiceArgsData);
	}

	/**
	 * Runs ActivityThread.handleBindService against the plugin instance and then counts the
	 * connection for later stop checks.
	 */
	private void handleBindService(Intent targetIntent, ServiceInfo targetServiceInfo, int connectionId) throws Exception {
		if (PatchProxy.isSupport(new Object[]{targetIntent, targetServiceInfo, new Integer(connectionId)}, this, changeQuickRedirect, false, 12146, new Class[]{Intent.class, ServiceInfo.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{targetIntent, targetServiceInfo, new Integer(connectionId)}, this, changeQuickRedirect, false, 12146, new Class[]{Intent.class, ServiceInfo.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// 创建 mBindServiceData
		Class<?> mBindServiceDataClazz = Class.forName("android.app.ActivityThread$BindServiceData");
		Constructor<?> mBindServiceDataConstructor = mBindServiceDataClazz.getDeclaredConstructor();
		if (!mBindServiceDataConstructor.isAccessible()) {
			mBindServiceDataConstructor.setAccessible(true);
		}

		Object mBindServiceData = mBindServiceDataConstructor.newInstance();
		ServiceClientRecord mServiceClientRecord = mServices.get(new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name));
		// When the record is missing, nothing is bound and no connection is counted.
		if (mServiceClientRecord == null) {
			return;
		}

		FieldUtils.writeField(mBindServiceData, "token", mServiceClientRecord.mToken);
		FieldUtils.writeField(mBindServiceData, "intent", targetIntent);
		FieldUtils.writeField(mBindServiceData, "rebind", mServiceClientRecord.reBind);

		invokeActivityThreadServiceMethod("handleBindService", mBindServiceData);
		// The id is counted only after the bind call returns; if that call throws, the id is not
		// added.
		mServiceClientRecord.mConnections.add(connectionId);
	}

	/**
	 * Rewrites an outgoing argument array in place. An IBinder in slot 0 becomes the stub token
	 * saved from the last bind or unbind, and an Intent in slot 1 becomes the saved stub intent.
	 * Each saved value is cleared once it is used.
	 */
	public void publicStubService(Object[] params) {
		if (params == null || params.length <= 0) {
			return;
		}

		// 替换第一个参数
		if (params.length > 0 && params[0] != null && params[0] instanceof IBinder) {
			params[0] = mBindingStubToken;
			mBindingStubToken = null;
		}

		if (params.length > 1 && params[1] != null && params[1] instanceof Intent) {
			// 恢复第二个参数
			params[1] = mBindingStubIntent;
			mBindingStubIntent = null;
		}
	}

	/**
	 *
	 * @param params
	 *            只需要恢复第一个参数（stub token）即可
	 */
	public void stubServiceDoneExecuting(Object[] params) {
		if (params == null || params.length <= 0) {
			return;
		}

		// An IBinder in slot 0 becomes the stub token of the message being handled and is then
		// cleared. A second call before the next message therefore writes null.
		if (params.length > 0 && params[0] != null && params[0] instanceof IBinder) {
			params[0] = mRunningStubToken;
			mRunningStubToken = null;
		}
	}

	/**
	 * Performs the same slot 0 and slot 1 swap as publicStubService and consumes the same saved
	 * pair.
	 */
	public void stubServiceUnBindFinish(Object[] params) {
		if (params == null || params.length <= 0) {
			return;
		}

		if (params.length > 0 && params[0] != null && params[0] instanceof IBinder) {
			params[0] = mBindingStubToken;
			mBindingStubToken = null;
		}

		if (params.length > 1 && params[1] != null && params[1] instanceof Intent) {
			params[1] = mBindingStubIntent;
			mBindingStubIntent = null;
		}
	}

	/**
	 * Removes the receiver's record and reports the stub/plugin pair as finished. Tokens with no
	 * record, or a null token, do nothing.
	 */
	public void stubReceiverFinish(IBinder token) {
		if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, 12147, new Class[]{IBinder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, 12147, new Class[]{IBinder.class}, Void.TYPE);
			return;
		}

        if (token != null) {
            final ReceiverClientRecord record = mReceivers.get(token);
            if (record != null) {
                mReceivers.remove(token);

                // 当前线程没有 Looper 时，临时创建一个并在通知完成后退出
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    new Handler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12152, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12152, new Class[0], Void.TYPE);
                                return;
                            }
                            PluginActivityManager.receiverFinished(record.mStubActivityInfo, record.mTargetActivityInfo);
                            Looper.myLooper().quit();

                        }
                    });
                    Looper.loop();
                    return;
                }

                // With a Looper present, the notice is posted to that thread's queue and this
                // returns at once. If that Looper has already quit, the notice is sent directly.
                boolean posted = new Handler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12153, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12153, new Class[0], Void.TYPE);
                            return;
                        }
                        PluginActivityManager.receiverFinished(record.mStubActivityInfo, record.mTargetActivityInfo);
                    }
                });
                if (!posted) {
                    PluginActivityManager.receiverFinished(record.mStubActivityInfo, record.mTargetActivityInfo);
                }
            }
        }
	}

	/**
	 * Replaces the first ServiceToken in the array with the stub token of the record that owns it.
	 * For example, {intent, t} with t owned by record R becomes {intent, R.mStubToken}. An
	 * unmatched ServiceToken is left in place, and any later ServiceToken in the array is never
	 * examined.
	 */
	public void stubTokenRestored(Object[] params) {
		if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 12148, new Class[]{Object[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 12148, new Class[]{Object[].class}, Void.TYPE);
			return;
		}
		// 将参数中的 ServiceToken 恢复为对应的 stub token
		if (params == null || params.length <= 0) {
			return;
		}

		for (int index = 0; index < params.length; ++index) {
			if (params[index] != null && params[index] instanceof ServiceToken) {
				Binder binderToken = (Binder) params[index];
				Iterator<ServiceClientRecord> iter = mServices.values().iterator();
				while (iter.hasNext()) {
					ServiceClientRecord r = iter.next();
					if (r != null && r.mToken == binderToken) {
						params[index] = r.mStubToken;
						return;
					}
				}

				break; // 只恢复一个
			}
		}
	}

	/**
	 * Runs ActivityThread.handleUnbindService against the plugin instance and then drops the
	 * connection id, which may let a pending stop go ahead later.
	 */
	private void handleUnBindService(Intent targetIntent, ServiceInfo targetServiceInfo, int connectionId) throws Exception {
		if (PatchProxy.isSupport(new Object[]{targetIntent, targetServiceInfo, new Integer(connectionId)}, this, changeQuickRedirect, false, 12149, new Class[]{Intent.class, ServiceInfo.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{targetIntent, targetServiceInfo, new Integer(connectionId)}, this, changeQuickRedirect, false, 12149, new Class[]{Intent.class, ServiceInfo.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// 创建 mBindServiceData
		Class<?> mBindServiceDataClazz = Class.forName("android.app.ActivityThread$BindServiceData");
		Constructor<?> mBindServiceDataConstructor = mBindServiceDataClazz.getDeclaredConstructor();
		if (!mBindServiceDataConstructor.isAccessible()) {
			mBindServiceDataConstructor.setAccessible(true);
		}

		Object mBindServiceData = mBindServiceDataConstructor.newInstance();
		ServiceClientRecord mServiceClientRecord = mServices.get(new ComponentName(targetServiceInfo.packageName, targetServiceInfo.name));
		if (mServiceClientRecord == null) {
			return;
		}

		FieldUtils.writeField(mBindServiceData, "token", mServiceClientRecord.mToken);
		FieldUtils.writeField(mBindServiceData, "intent", targetIntent);
		invokeActivityThreadServiceMethod("handleUnbindService", mBindServiceData);
		// The int is boxed and removed from the set; an id that was never added leaves the set
		// unchanged.
		mServiceClientRecord.mConnections.remove(connectionId);
	}

	/**
	 * Stops the plugin instance by its ServiceToken and then reports the stub/target pair as
	 * destroyed. If the stop call throws, no destruction is reported.
	 */
	private void handleStopService(IBinder hostServiceToken, ServiceInfo stubServiceInfo, ServiceInfo targetServiceInfo) throws Exception {
        if (PatchProxy.isSupport(new Object[]{hostServiceToken, stubServiceInfo, targetServiceInfo}, this, changeQuickRedirect, false, 12150, new Class[]{IBinder.class, ServiceInfo.class, ServiceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hostServiceToken, stubServiceInfo, targetServiceInfo}, this, changeQuickRedirect, false, 12150, new Class[]{IBinder.class, ServiceInfo.class, ServiceInfo.class}, Void.TYPE);
            return;
        }
		invokeActivityThreadServiceMethod("handleStopService", hostServiceToken);
		PluginActivityManager.serviceDestory(stubServiceInfo, targetServiceInfo);
	}

	/**
	 * A launch counts as a shortcut proxy if its action matches the proxy action (case ignored) or
	 * if the activity info names ShortcutProxyActivity.
	 */
	private boolean isShortcutProxyActivity(Intent intent, ActivityInfo info) {
		if (PatchProxy.isSupport(new Object[]{intent, info}, this, changeQuickRedirect, false, 12151, new Class[]{Intent.class, ActivityInfo.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, info}, this, changeQuickRedirect, false, 12151, new Class[]{Intent.class, ActivityInfo.class}, Boolean.TYPE)).booleanValue();
		}
		if ("com.bytedance.frameworks.plugin.ACTION_SHORTCUT_PROXY".equalsIgnoreCase(intent.getAction())) {
			return true;
		}

		return ShortcutProxyActivity.class.getName().equals(info.name);
	}
}
