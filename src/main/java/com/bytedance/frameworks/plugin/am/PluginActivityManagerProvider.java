/*
 * Assigns plugin components to stub components declared by the host package, and tracks which stub
 * processes are in use. A background init started from onCreate scans the package manager for stub
 * activities, receivers, services and providers, and groups them by process name into spare
 * ProcessRecords. The stub checks and selections block in waitFor until that scan ends. Selection
 * tries an explicit mapping or the same process name first, then any busy or spare record that
 * canRunHere, and moves a chosen spare record into the busy map. Busy records return to spare when
 * their process is found gone, and idle background stub processes get a delayed kill through the
 * handler, which reuse cancels.
 */
package com.bytedance.frameworks.plugin.am;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.PluginApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Public methods lock this instance, ProcessMap locks its own monitor, and the death callback
 * takes this instance's lock from the binder thread.
 */
public class PluginActivityManagerProvider extends PluginActivityManagerNative {

	private static final String TAG = PluginActivityManagerProvider.class.getSimpleName();

	/**
	 * The message code sits at bit 24 and above of Message.what and the pid below it, so one value
	 * names both the request and its target. With pid 4321, what = (1 << 24) | 4321 = 16781537.
	 */
	private static final int SHIFT = 24;

	private static final int MESSAGE_KILL_PROCESS = 1;

	/**
	 * An idle stub process survives this long, and a selection that reuses its busy record in that
	 * window cancels the kill.
	 */
	private static final int KILL_PROCESS_DELAY = 30 * 1000;	// 30 seconds

	/**
	 * Stub processes not currently given to any plugin, keyed by process name. TreeMap iteration
	 * runs in name order, so the fallback scans in the selectStub methods pick the first fitting
	 * name.
	 */
	final TreeMap<String, ProcessRecord> mSpareStubProcesses = new TreeMap<String, ProcessRecord>();

	/**
	 * Stub processes that hold or were handed plugin components, keyed by process name; records
	 * move between this map and the spare map by a remove from one and a put into the other.
	 */
	final TreeMap<String, ProcessRecord> mBusyStubProcesses = new TreeMap<String, ProcessRecord>();

	/**
	 * Routing rules from runInStubProcess and shareStubProcess, read by bestMatch and passed to
	 * each record's canRunHere.
	 */
	final ProcessMap mProcessMap = new ProcessMap();
	
	/**
	 * Monitor used only to park callers of waitFor until init has filled the spare map.
	 */
	final Object mWaitLock = new Object();
	
	/**
	 * Set once by init after the scan; it also publishes the maps that init filled without holding
	 * this instance's lock.
	 */
	AtomicBoolean mInited = new AtomicBoolean(false);
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object; it
	 * only carries delayed kill requests posted by doGc.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	int what = msg.what;
        	// Decodes the what built in doGc: 16781537 >>> 24 is 1, and masking off bit 24 leaves
        	// pid 4321.
        	if ((what >>> SHIFT) == MESSAGE_KILL_PROCESS) {
        		int pid = what & 0xFEFFFFFF;
        		// A zero pid issues no kill.
        		if (pid > 0) {
        			try {
        				Process.killProcess(pid);
        			} catch (Exception ignored) {
        				
        			}
        		}
        	}
        }
    };
	
	@Override
	public boolean onCreate() {
	    // Keeps an application context that was already set and only fills it in when missing.
	    if (PluginApplication.getAppContext() == null) {
	        PluginApplication.setAppContext(getContext());
        }
		getDefault();
		// The package scan runs on the AsyncTask pool so onCreate returns at once; callers that
		// need the scan wait in waitFor.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			  @Override
			  public void run() {
				PluginActivityManagerProvider.this.init();
			  }
		    });
		return super.onCreate();
	}
	
	private void init() {
		// One intent, limited to the host package, serves the activity, receiver and service
		// queries.
		Intent intent = new Intent();
		intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
		intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
		intent.setPackage(getContext().getPackageName());
		List<ResolveInfo> records = getContext().getPackageManager().queryIntentActivities(intent, 0);
		if (records != null && records.size() > 0) {
		    for (ResolveInfo info: records) {
		    	ActivityInfo stubInfo = info.activityInfo;
                // Components are grouped by their declared process name; a name already present in
                // a record is kept and later duplicates are skipped.
                ProcessRecord stubProcess = mSpareStubProcesses.get(stubInfo.processName);
                if (stubProcess == null) {
                    stubProcess = new ProcessRecord(stubInfo.processName);
                    mSpareStubProcesses.put(stubInfo.processName, stubProcess);
                }
                if (!stubProcess.mStubActivities.containsKey(stubInfo.name)) {
                    stubProcess.mStubActivities.put(stubInfo.name, stubInfo);
                }
		    }
		}

		// Receivers are stored as ActivityInfo like activities but go into the separate receiver
		// map.
		records = getContext().getPackageManager().queryBroadcastReceivers(intent, 0);
		if (records != null && records.size() > 0) {
			for (ResolveInfo info: records) {
		    	ActivityInfo stubInfo = info.activityInfo;
                ProcessRecord stubProcess = mSpareStubProcesses.get(stubInfo.processName);
                if (stubProcess == null) {
                    stubProcess = new ProcessRecord(stubInfo.processName);
                    mSpareStubProcesses.put(stubInfo.processName, stubProcess);
                }
                if (!stubProcess.mStubReceivers.containsKey(stubInfo.name)) {
                    stubProcess.mStubReceivers.put(stubInfo.name, stubInfo);
                }
		    }
		}

		List<ResolveInfo> services = getContext().getPackageManager().queryIntentServices(intent, 0);
		if (services != null && services.size() > 0) {
			for (ResolveInfo info: services) {
				ServiceInfo stubInfo = info.serviceInfo;
                ProcessRecord stubProcess = mSpareStubProcesses.get(stubInfo.processName);
                if (stubProcess == null) {
                    stubProcess = new ProcessRecord(stubInfo.processName);
                    mSpareStubProcesses.put(stubInfo.processName, stubProcess);
                }
                if (!stubProcess.mStubServices.containsKey(stubInfo.name)) {
                    stubProcess.mStubServices.put(stubInfo.name, stubInfo);
                }
			}
		}
		
		try {
			// Providers cannot be found through an intent, so they are read from the package's own
			// PackageInfo with GET_PROVIDERS.
			PackageInfo pkg = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PROVIDERS);
			ProviderInfo[] providers = pkg.providers;
			if (providers != null && providers.length > 0) {
				for (ProviderInfo proivder: providers) {
					// A provider counts as a stub when its authority has the form
					// "<package>.stub.<name>.STUB_AUTHORITY" or when its description resource
					// reads the stub provider class name.
					if ((proivder.authority != null && proivder.authority.matches(String.format("%s.stub.[_a-zA-Z0-9]+.STUB_AUTHORITY", getContext().getPackageName())))
						||	(proivder.descriptionRes != 0 && TextUtils.equals(getContext().getString(proivder.descriptionRes), "com.bytedance.frameworks.plugin.stub.StubContentProvider"))) {
						ProcessRecord stubProcess = mSpareStubProcesses.get(proivder.processName);
						if (stubProcess == null) {
							stubProcess = new ProcessRecord(proivder.processName);
							mSpareStubProcesses.put(proivder.processName, stubProcess);
						}
						if (!stubProcess.mStubProviders.containsKey(proivder.name)) {
							stubProcess.mStubProviders.put(proivder.name, proivder);
						}						
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// The flag is set before notifyAll under the lock, so a waiter that saw false inside the
		// lock is already waiting when the notification comes.
		mInited.set(true);
		synchronized(mWaitLock) {
			mWaitLock.notifyAll();
		}
	}
	
	private void waitFor() {
	    // Fast path that skips the lock once init has finished.
	    if (mInited.get()) {
	        return;
        }
		synchronized (mWaitLock) {
			// The loop re-checks the flag after every wake-up, and interrupts are swallowed, so
			// this returns only after init. Callers hold this instance's monitor while waiting,
			// and init never takes that monitor, so the wait cannot block init.
			while (!mInited.get()) {
				try {
					mWaitLock.wait();
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
	
	@Override
	public synchronized boolean isStubActivity(ActivityInfo info) {
		// Matches on class name alone, whatever the process, looking in busy records first and
		// then spare ones.
		waitFor();
        for (ProcessRecord stubRecord: mBusyStubProcesses.values()) {
            if (stubRecord.mStubActivities.get(info.name) != null) {
                return true;
            }
        }
        for (ProcessRecord stubRecord: mSpareStubProcesses.values()) {
            if (stubRecord.mStubActivities.get(info.name) != null) {
                return true;
            }
        }
		return false;
	}	

	@Override
	public synchronized boolean isStubService(ServiceInfo info) {
		// The same name-only test as isStubActivity, over the stub service maps.
		waitFor();
	    for (ProcessRecord stubRecord: mBusyStubProcesses.values()) {
            if (stubRecord.mStubServices.get(info.name) != null) {
                return true;
            }
        }
        for (ProcessRecord stubRecord: mSpareStubProcesses.values()) {
            if (stubRecord.mStubServices.get(info.name) != null) {
                return true;
            }
        }		
		return false;
	}

	@Override
	public synchronized boolean isStubReceiver(ActivityInfo info) {
		// The same name-only test, over the stub receiver maps.
		waitFor();
		for (ProcessRecord stubRecord: mBusyStubProcesses.values()) {
            if (stubRecord.mStubReceivers.get(info.name) != null) {
                return true;
            }
        }
        for (ProcessRecord stubRecord: mSpareStubProcesses.values()) {
            if (stubRecord.mStubReceivers.get(info.name) != null) {
                return true;
            }
        }		
		return false;
	}	
	
	@Override
	public synchronized boolean isStubProvider(ProviderInfo info) {
		// The same name-only test, over the stub provider maps.
		waitFor();
		for (ProcessRecord stubRecord: mBusyStubProcesses.values()) {
			if (stubRecord.mStubProviders.get(info.name) != null) {
				return true;
			}
		}
		for (ProcessRecord stubRecord: mSpareStubProcesses.values()) {
			if (stubRecord.mStubProviders.get(info.name) != null) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void runInStubProcess(String targetProcess, String stubProcess) {
		// Does not wait for init; the rule is only read when a selection runs.
		mProcessMap.runInStubProcess(targetProcess, stubProcess);
	}
	
	@Override
	public void shareStubProcess(List<String> processList) {
		// Lists with fewer than two names are dropped inside ProcessMap.
		mProcessMap.shareStubProcess(processList);
	}
	
	/**
	 * 取得一个空闲的stub进程，并将组件与stub组件相绑定
	 * 
	 * @param info
	 * @return stub 
	 */
	@Override
	public synchronized ActivityInfo selectStubActivity(ActivityInfo info) {
		// The order matters: finish the scan, queue kills for idle processes, move dead busy
		// records back to spare, and only then look for a stub.
		waitFor();
		scheduleGc();
		// Without this, a busy record whose process had died would still be handed out with its
		// old running-component state.
		ensureStubProcessAlive();
		// With runInStubProcess("p:remote", "h:stub1") registered, a component declared in
		// "p:remote" targets "h:stub1". An unmapped component targets its own processName, which
		// finds a record only when it equals a stub process name.
		String targetProcess = mProcessMap.bestMatch(info.processName);
		if (TextUtils.isEmpty(targetProcess)) {
			targetProcess = info.processName;
		}
		if (!TextUtils.isEmpty(targetProcess)) {
			ProcessRecord targetRecord = mBusyStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ActivityInfo stubInfo = targetRecord.selectStubActivity(info);
				if (stubInfo != null) {
					// The process is being reused, so any kill that doGc queued for it is
					// withdrawn; the what must match the encoding used in doGc.
					mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | targetRecord.mPid);
					return stubInfo;
				}
			}
			
			targetRecord = mSpareStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ActivityInfo stubInfo = targetRecord.selectStubActivity(info);
				// Any process still running under this stub name is killed before the spare record
				// is claimed, so the new plugin's components do not join an existing process.
				ensureStubProcessDied(targetRecord);
				mSpareStubProcesses.remove(targetRecord.mStubProcessName);
				mBusyStubProcesses.put(targetRecord.mStubProcessName, targetRecord);
				return stubInfo;
			}			
		}
		// With no usable target, a busy process already running compatible components is
		// preferred, since that starts no new process.
		for (ProcessRecord stubProcess: mBusyStubProcesses.values()) {
		    if (stubProcess.canRunHere(info, mProcessMap)) {
		        ActivityInfo stubInfo = stubProcess.selectStubActivity(info);
                if (stubInfo != null) {
                    mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | stubProcess.mPid);
                    return stubInfo;
                }
		    }
		}

        // An explicit iterator lets the claimed entry be removed while the map is being walked.
        Iterator<Entry<String, ProcessRecord>> iterator = mSpareStubProcesses.entrySet().iterator();
        while (iterator.hasNext()) {
            ProcessRecord stubProcess = iterator.next().getValue();
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ActivityInfo stubInfo = stubProcess.selectStubActivity(info);
                ensureStubProcessDied(stubProcess);
                iterator.remove();
                mBusyStubProcesses.put(stubProcess.mStubProcessName, stubProcess);
                return stubInfo;
            }
        }
		// Reached only when no busy or spare record canRunHere for this component.
		return null;
	}

	@Override
	public synchronized ActivityInfo selectStubReceiver(ActivityInfo info) {
		// The same selection order as selectStubActivity, using each record's receiver stubs.
		waitFor();
		scheduleGc();
		ensureStubProcessAlive();
		String targetProcess = mProcessMap.bestMatch(info.processName);
		if (TextUtils.isEmpty(targetProcess)) {
			targetProcess = info.processName;
		}
		if (!TextUtils.isEmpty(targetProcess)) {
			ProcessRecord targetRecord = mBusyStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ActivityInfo stubInfo = targetRecord.selectStubReceiver(info);
				if (stubInfo != null) {
					mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | targetRecord.mPid);
					return stubInfo;
				}
			}
			
			targetRecord = mSpareStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ActivityInfo stubInfo = targetRecord.selectStubReceiver(info);
				// As for activities, a stale process with the spare stub name is killed before the
				// record turns busy.
				ensureStubProcessDied(targetRecord);
				mSpareStubProcesses.remove(targetRecord.mStubProcessName);
				mBusyStubProcesses.put(targetRecord.mStubProcessName, targetRecord);
				return stubInfo;
			}	
		}

	    for (ProcessRecord stubProcess: mBusyStubProcesses.values()) {
	        if (stubProcess.canRunHere(info, mProcessMap)) {
	            ActivityInfo stubInfo = stubProcess.selectStubReceiver(info);
	            if (stubInfo != null) {
                    mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | stubProcess.mPid);
                    return stubInfo;
                }
	        }
	    }

        Iterator<Entry<String, ProcessRecord>> iterator = mSpareStubProcesses.entrySet().iterator();
        while (iterator.hasNext()) {
            ProcessRecord stubProcess = iterator.next().getValue();
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ActivityInfo stubInfo = stubProcess.selectStubReceiver(info);
                ensureStubProcessDied(stubProcess);
                iterator.remove();
                mBusyStubProcesses.put(stubProcess.mStubProcessName, stubProcess);
                return stubInfo;
            }
        }
		return null;
	}	
	
	@Override
	public synchronized ServiceInfo selectStubService(ServiceInfo info) {
		// The same selection order as selectStubActivity, using each record's service stubs.
		waitFor();
		scheduleGc();
		ensureStubProcessAlive();
        String targetProcess = mProcessMap.bestMatch(info.processName);
        if (TextUtils.isEmpty(targetProcess)) {
            targetProcess = info.processName;
        }
        if (!TextUtils.isEmpty(targetProcess)) {
            ProcessRecord targetRecord = mBusyStubProcesses.get(targetProcess);
            if (targetRecord != null) {
                ServiceInfo stubInfo = targetRecord.selectStubService(info);
                if (stubInfo != null) {
                    mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | targetRecord.mPid);
                    return stubInfo;
                }
            }

            targetRecord = mSpareStubProcesses.get(targetProcess);
            if (targetRecord != null) {
                ServiceInfo stubInfo = targetRecord.selectStubService(info);
                ensureStubProcessDied(targetRecord);
                mSpareStubProcesses.remove(targetRecord.mStubProcessName);
                mBusyStubProcesses.put(targetRecord.mStubProcessName, targetRecord);
                return stubInfo;
            }
        }
		
        for (ProcessRecord stubProcess: mBusyStubProcesses.values()) {
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ServiceInfo stubInfo = stubProcess.selectStubService(info);
                if (stubInfo != null) {
                    mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | stubProcess.mPid);
                    return stubInfo;
                }
            }
        }

        Iterator<Entry<String, ProcessRecord>> iterator = mSpareStubProcesses.entrySet().iterator();
        while (iterator.hasNext()) {
            ProcessRecord stubProcess = iterator.next().getValue();
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ServiceInfo stubInfo = stubProcess.selectStubService(info);
                ensureStubProcessDied(stubProcess);
                iterator.remove();
                mBusyStubProcesses.put(stubProcess.mStubProcessName, stubProcess);
                return stubInfo;
            }
        }
		return null;
	}
	
	@Override
	public synchronized ProviderInfo selectStubProvider(ProviderInfo info) {
		// The same selection order as selectStubActivity, using each record's provider stubs.
		waitFor();
		scheduleGc();
		ensureStubProcessAlive();
		String targetProcess = mProcessMap.bestMatch(info.processName);
		if (TextUtils.isEmpty(targetProcess)) {
			targetProcess = info.processName;
		}
		if (!TextUtils.isEmpty(targetProcess)) {
			ProcessRecord targetRecord = mBusyStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ProviderInfo stubInfo = targetRecord.selectStubProvider(info);
				if (stubInfo != null) {
					mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | targetRecord.mPid);
					return stubInfo;
				}
			}
			
			targetRecord = mSpareStubProcesses.get(targetProcess);
			if (targetRecord != null) {
				ProviderInfo stubInfo = targetRecord.selectStubProvider(info);
				ensureStubProcessDied(targetRecord);
				mSpareStubProcesses.remove(targetRecord.mStubProcessName);
				mBusyStubProcesses.put(targetRecord.mStubProcessName, targetRecord);
				return stubInfo;
			}
		}
		
        for (ProcessRecord stubProcess: mBusyStubProcesses.values()) {
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ProviderInfo stubInfo = stubProcess.selectStubProvider(info);
                if (stubInfo != null) {
                    mHandler.removeMessages((MESSAGE_KILL_PROCESS << SHIFT) | stubProcess.mPid);
                    return stubInfo;
                }
            }
        }

        Iterator<Entry<String, ProcessRecord>> iterator = mSpareStubProcesses.entrySet().iterator();
        while (iterator.hasNext()) {
            ProcessRecord stubProcess = iterator.next().getValue();
            if (stubProcess.canRunHere(info, mProcessMap)) {
                ProviderInfo stubInfo = stubProcess.selectStubProvider(info);
                ensureStubProcessDied(stubProcess);
                iterator.remove();
                mBusyStubProcesses.put(stubProcess.mStubProcessName, stubProcess);
                return stubInfo;
            }
        }
		return null;
	}
	
	@Override
	public synchronized void applicationCreated(ApplicationInfo info,
			String stubProcess, int pid, IApplicationThread appThread) {
		Log.d(TAG, String.format("application created in process of %d", pid));
		// First case: a busy record in this stub process already lists the plugin package, so only
		// the pid is refreshed.
		for (ProcessRecord stubProcessRecord: mBusyStubProcesses.values()) {
			if (stubProcessRecord.mPluginPackages.contains(info.packageName) && TextUtils.equals(stubProcess, stubProcessRecord.mStubProcessName)) {
				stubProcessRecord.mPid = pid;
				// A death link is made only for another process and only once per record; if
				// linkToDeath throws, no recipient is stored and a later call may try again.
				if (appThread != null && pid != Process.myPid() && stubProcessRecord.mDeathRecipient == null) {
					try {
						AppDeathRecipient deathRecipient = new AppDeathRecipient(appThread, stubProcess, pid);
						appThread.asBinder().linkToDeath(deathRecipient, 0);
						stubProcessRecord.mDeathRecipient = deathRecipient;
					} catch (RemoteException e) {
					}
				} 
				return;
			}
		}
		// Otherwise a spare record with this stub name is claimed without checking its plugin
		// packages, and it becomes busy with the reported pid.
		ProcessRecord stubProcessRecord = mSpareStubProcesses.get(stubProcess);
		if (stubProcessRecord != null) {
			stubProcessRecord.mPid = pid;
			mSpareStubProcesses.remove(stubProcess);
			mBusyStubProcesses.put(stubProcessRecord.mStubProcessName, stubProcessRecord);
			if (appThread != null && pid != Process.myPid() && stubProcessRecord.mDeathRecipient == null) {
			    try {
			        AppDeathRecipient deathRecipient = new AppDeathRecipient(appThread, stubProcess, pid);
			        appThread.asBinder().linkToDeath(deathRecipient, 0);
			        stubProcessRecord.mDeathRecipient = deathRecipient;
			    } catch (RemoteException e) {
			    }
			}
		}
	}

	@Override
	public synchronized void activityCreated(ActivityInfo stub, ActivityInfo activity) {
		Log.d(TAG, String.format("Activity for %s is created", activity.name));
		// The record is found by the stub's process name, and events for a process that is not
		// busy are dropped.
		ProcessRecord processRecord = mBusyStubProcesses.get(stub.processName);
		if (processRecord != null) {
			if (!processRecord.hasRunningActivity(activity)) {
				processRecord.addActivity(stub, activity);
			}
		}
		// KeepAlive.start is called for every activity created in a non-main stub process,
		// including ones that were already recorded.
		if (processRecord != null && !processRecord.mMainProcess) {
			KeepAlive.start();
		}
	}
	
	@Override
	public synchronized void activtyOnNewIntent(ActivityInfo stub, ActivityInfo activity, Intent intent) {
		Log.d(TAG, String.format("Activity for %s is onNewIntent", activity.name));
	}
	
	@Override
	public synchronized void activityDestory(ActivityInfo stub, ActivityInfo activity) {
		Log.d(TAG, String.format("Activity for %s is destoryed", activity.name));
		ProcessRecord processRecord = mBusyStubProcesses.get(stub.processName);
		if (processRecord != null) {
			processRecord.removeActivity(stub, activity);
		}
		// Only activities in non-main busy records are counted, so the main process alone never
		// keeps KeepAlive running.
		int count = 0;
		for (ProcessRecord stubRecord: mBusyStubProcesses.values()) {
			if (!stubRecord.mMainProcess) {
				count += stubRecord.mRunningStubActivities.size();
			}
		}
		if (count == 0) {
			KeepAlive.stop();
		}
		// The stub may now be idle, so it is checked for a delayed kill.
		scheduleGc();
	}

	@Override
	public synchronized void serviceCreated(ServiceInfo stub, ServiceInfo service) {
		Log.d(TAG, String.format("Service for %s is created", service.name));
		ProcessRecord processRecord = mBusyStubProcesses.get(stub.processName);
		if (processRecord != null) {
			// A service already recorded for this record is not added twice.
			if (!processRecord.hasRunningService(service)) {
				processRecord.addService(stub, service);
			}
		}
	}

	@Override
	public synchronized void serviceDestory(ServiceInfo stub, ServiceInfo service) {
		Log.d(TAG, String.format("Service for %s is destoryed", service.name));
		ProcessRecord processRecord = mBusyStubProcesses.get(stub.processName);
		if (processRecord != null) {
			processRecord.removeService(stub, service);
		}
		// Removing the last service may leave the process idle, so scheduleGc re-checks it.
		scheduleGc();
	}
	
	@Override
	public synchronized void providerCreated(ProviderInfo stub, ProviderInfo provider) {
		// Only logged; providers are not tracked here as running in a record.
		Log.d(TAG, String.format("Provider for %s is created", provider.name));
	}
	
	@Override
	public synchronized void receiverFinished(ActivityInfo stub, ActivityInfo receiver) {
		Log.d(TAG, String.format("Receiver for %s is finished", receiver.name));
		ProcessRecord processRecord = mBusyStubProcesses.get(stub.processName);
		if (processRecord != null) {
			processRecord.removeReceiver(stub, receiver);
		}
		// The finished receiver may have been the record's last running component.
		scheduleGc();
	}
	
	/**
	 * Returns a stub process's records to the spare pool when its application thread's binder
	 * dies.
	 */
	private final class AppDeathRecipient implements IBinder.DeathRecipient {

		private IApplicationThread mAppThread;
		
		private String mProcessName;
		
		private int mPid;
		
		public AppDeathRecipient(IApplicationThread appThread, String processName, int pid) {
			mAppThread = appThread;
			mProcessName = processName;
			mPid = pid;
		}
		
		@Override
		public void binderDied() {
			// The callback comes on a binder thread, so it takes the same lock as the public
			// methods before touching the maps.
			synchronized (PluginActivityManagerProvider.this) {
				int count = 0;
				Iterator<Entry<String, ProcessRecord>> iterator = mBusyStubProcesses.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, ProcessRecord> nextEntry = iterator.next();
					ProcessRecord record = nextEntry.getValue();
					// Matches by pid or by stub name, so a record still holds a match even if its
					// pid was updated after linking.
					if (record.mPid == mPid || TextUtils.equals(record.mStubProcessName, mProcessName)) {
						Log.d(TAG, String.format("process of %d has died", mPid));
						record.reset();
						iterator.remove();
						// reset runs before the record goes back to spare, so a later claim starts
						// with no running components.
						mSpareStubProcesses.put(nextEntry.getKey(), record);
					} else {
						// Unlike activityDestory, this count also includes main-process records
						// that are still busy.
						count += record.mRunningStubActivities.size();
					}
				}
				if (count == 0) {
					KeepAlive.stop();
				}
			}
		}
	}
	
	/**
	 * Process routing rules, guarded by this object's own monitor and separate from the provider's
	 * lock.
	 */
	static final class ProcessMap {
		/**
		 * Explicit target process to stub process routes; a later call for the same target
		 * replaces the earlier stub.
		 */
		private final HashMap<String, String> mTargetToStub = new HashMap<String, String>();
		
		/**
		 * Groups of process names that may share one stub process; every stored group has at least
		 * two names.
		 */
		private final List<Collection<String>> mSharedProcessList = new ArrayList<Collection<String>>();
		
		public synchronized void runInStubProcess(String targetProcess, String stubProcess) {
			// Empty names are ignored, so no route ever maps to or from an empty string.
			if (TextUtils.isEmpty(targetProcess) || TextUtils.isEmpty(stubProcess)) {
				return;
			}
			mTargetToStub.put(targetProcess, stubProcess);
		}
		
		public synchronized void shareStubProcess(List<String> processList) {
			// A group of one name shares nothing, so null or single-name lists are dropped.
			if (processList == null || processList.size() < 2) {
				return;
			}
			mSharedProcessList.add(processList);
		}
		
		public synchronized String bestMatch(String targetProcess) {
			if (TextUtils.isEmpty(targetProcess)) {
				return null;
			}			
			// Returns null when no route exists, and callers then fall back to the component's own
			// process name.
			return mTargetToStub.get(targetProcess);
		}
		
		public synchronized boolean isMatch(String... splitProcesses) {
			// Fewer than two names cannot form a shared pair, so false is returned without looking
			// at the groups.
			if (splitProcesses == null || splitProcesses.length < 2) {
				return false;
			}
			return isMatch(Arrays.asList(splitProcesses));
		}
		
		/**
		 * With the group ["a", "b", "c"] registered, ["a", "c"] matches because every name is in
		 * that one group, while ["a", "d"] does not; the names must all fall in a single group.
		 */
		public synchronized boolean isMatch(List<String> processes) {
			if (processes == null || processes.size() < 2) {
				return false;
			}
			if (mSharedProcessList.isEmpty()) {
				return false;
			}
			for (Collection<String> splitProcesses: mSharedProcessList) {
				if (splitProcesses == null || splitProcesses.size() < 2) {
					continue;
				}
				if (splitProcesses.containsAll(processes)) {
					return true;
				}
			}
			return false;
		}
	}
	
	@SuppressLint("NewApi")
	private void ensureStubProcessAlive() {
		// Nothing is busy, so the running-process query is skipped.
		if (mBusyStubProcesses.isEmpty()) {
			return;
		}
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return;
		}
		Set<String> runningProcesses = new HashSet<String>();
		
		// Names are gathered into a set so each busy record is checked with one lookup.
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess: appProcessInfos) {
			runningProcesses.add(appProcess.processName);
		}
		Iterator<Entry<String, ProcessRecord>> iterator = mBusyStubProcesses.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<String, ProcessRecord> entry = iterator.next();
			// A busy record whose process name no longer runs is reset and returned to spare.
			if (!runningProcesses.contains(entry.getKey())) {
				ProcessRecord record = entry.getValue();
				record.reset();
				iterator.remove();
				mSpareStubProcesses.put(entry.getKey(), record);
				// KeepAlive is stopped as soon as the busy map becomes empty.
				if (mBusyStubProcesses.size() == 0) {
				    KeepAlive.stop();
				}
			}
		}
	}
	
	private void ensureStubProcessDied(ProcessRecord record) {
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return;
		}
		// A record flagged as the main process is never killed.
		if (record.mMainProcess) {
			return;
		}
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		// Every running process carrying the stub name is killed, with a 50 ms pause after each;
		// failures are ignored.
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess: appProcessInfos) {
			if (TextUtils.equals(appProcess.processName, record.mStubProcessName)) {
				try {
					Process.killProcess(appProcess.pid);
					Thread.sleep(50);
				} catch (Exception ignored) {
					
				}
			}
		}
	}

	@SuppressLint("NewApi")
    private void scheduleGc() {
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return;
		}
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		
		// The list is filtered in place to processes that share this uid, are tracked as busy and
		// are not this process.
		Iterator<android.app.ActivityManager.RunningAppProcessInfo> iterator = appProcessInfos.iterator();
		while (iterator.hasNext()) {
			android.app.ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
			Set<String> stackProcessSet = mBusyStubProcesses.keySet();
			if (appProcess.uid != Process.myUid() || !stackProcessSet.contains(appProcess.processName) || appProcess.pid == Process.myPid()) {
				iterator.remove();
			}
		}
		
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess: appProcessInfos) {
			// Only processes whose importance is gone, empty, background or service are collected;
			// foreground and visible ones are left alone.
			if (appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE 
				&& appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY
				&& appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
				&& appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				continue;
			}			
			doGc(appProcess);
		}	
	}
	
	@SuppressLint("NewApi")
    private void doGc(android.app.ActivityManager.RunningAppProcessInfo appProcess) {
		ProcessRecord processRecord = mBusyStubProcesses.get(appProcess.processName);
		if (processRecord != null) {
			// Iterating a copy lets entries be dropped inside the loop without touching the
			// record's own map.
			Set<Entry<String, ArrayList<ServiceInfo>>> entrySet = new HashSet<Entry<String, ArrayList<ServiceInfo>>>(processRecord.mRunningStubServices.entrySet());
			Iterator<Entry<String, ArrayList<ServiceInfo>>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Entry<String, ArrayList<ServiceInfo>> nextEntry = iterator.next();
				// An empty list means no plugin service is left on that stub service, so each stub
				// service of this record with that class name is stopped.
				if (nextEntry != null && nextEntry.getValue().size() == 0) {
					iterator.remove();
					for (ServiceInfo serviceInfo: processRecord.mStubServices.values()) {
						if (TextUtils.equals(serviceInfo.name, nextEntry.getKey())) {
							Intent stopIntent = new Intent();
							stopIntent.setClassName(serviceInfo.packageName, serviceInfo.name);
							getContext().stopService(stopIntent);					
						}
					}
					
				}
			}
			// Only a record with no running activities, services, receivers or providers gets a
			// kill queued.
			if (processRecord.mRunningStubActivities.size() == 0 &&
				processRecord.mRunningStubServices.size() == 0 &&
				processRecord.mRunningStubReceivers.size() == 0 &&
				processRecord.mRunningStubProviders.size() == 0) {
				Message msg = Message.obtain();
				// The record's pid is used when known, otherwise the pid the system reported; pid
				// 4321 gives what 16781537, which the handler turns back into 4321.
				msg.what = (MESSAGE_KILL_PROCESS << SHIFT) |
						(processRecord.mPid != 0 ? processRecord.mPid : appProcess.pid);
				// Another pass before the delay ends queues one more identical message, and
				// removeMessages in the selectStub methods clears all of them at once.
				mHandler.sendMessageDelayed(msg, KILL_PROCESS_DELAY);
			}
		}
    }
	
}
