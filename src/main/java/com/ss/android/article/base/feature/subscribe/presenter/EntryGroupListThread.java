/*
 * Loads the list of entry groups on a background thread, from the local database, a remote
 * endpoint or both, and reports each outcome to the caller's Handler. The constructor records
 * which sources to use and reads once whether a group-list sync is needed. run drives the flow:
 * load fills mData from the database, then query may refill it from the network, and a successful
 * non-empty remote list is written back to the database. Both helpers write their outcome into the
 * shared result object, and run reads it to decide what to post.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import android.content.Context;
import android.os.Handler;

import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

/** 
 * entry分组
 * 
 * */
public class EntryGroupListThread extends AbsApiThread {
	
	private final Context mContext;
	private final Handler mHandler;
	/**
	 * Not final because run swaps in a copy before the remote step.
	 */
	private SubscribeThreads.EntryGroupListObj mData;
	
	/**
	 * Read at construction; when false and the local load yields groups, the remote fetch is
	 * skipped.
	 */
	private final boolean mNeedSync;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param localData 是否加载本地数据
	 * @param remoteData 是否加载远程数据
	 */
	public EntryGroupListThread(Context context, Handler handler, boolean localData , boolean remoteData){
		super("EntryGroupListThread");
		mContext = context.getApplicationContext();
		mHandler = handler;
		mData = new SubscribeThreads.EntryGroupListObj(localData, remoteData);
		mNeedSync = AppData.inst().isNeedSyncEntryGroupList();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
        // When a hot patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39967, new Class[0], Void.TYPE);
            return;
        }
		// Messages use what 1, arg1 0 for success or 1 for failure, and arg2 1 for local or 2 for
		// remote. Once a local message has gone out, the remote step works on a fresh copy of mData.
		boolean localSuccess = false;
		boolean messageSent = false;
		if(mData.mFetchLocal){
			boolean res = load(mContext, mData);
			// A local message goes out only for a non-empty list, so an empty database posts
			// nothing at this step.
			if(mData.mGroupList != null && mData.mGroupList.size() > 0){
				localSuccess = true;
				messageSent = true;
				mHandler.obtainMessage(1, (res ? 0 : 1), 1, 
						mData).sendToTarget();
			}
		}
		// Example: sync not needed and the database gives 3 groups, so only the local message is
		// posted.
		if(!mNeedSync && localSuccess){
			mData.mFetchRemote = false;
		}
		if(mData.mFetchRemote){
			if(localSuccess){
				// The copy keeps the local groups and error, so if the query fails the remote
				// message still carries the local list.
				SubscribeThreads.EntryGroupListObj local = mData;
				mData = new SubscribeThreads.EntryGroupListObj(local.mFetchLocal, local.mFetchRemote);
				mData.mError = local.mError;
				mData.mIsLocalData = local.mIsLocalData;
				mData.mGroupList = local.mGroupList;
			}
			boolean res = query(mContext, mData);
		
			if(res){
				// Only a successful, non-empty remote list replaces stored data; the login state
				// selects which stored list is written.
				if(mData.mGroupList != null && mData.mGroupList.size() > 0){
					DBHelper.getInstance(mContext).insertEntryGroupList(mData.mGroupList, 
							SpipeData.instance().isLogin());
				}
			}
			// Posted whether or not the query succeeded; arg1 tells the two apart.
			mHandler.obtainMessage(1, (res ? 0 : 1), 2, 
					mData).sendToTarget();
			messageSent = true;
		}
		// Example: local requested, empty database, remote not requested, so this failure with
		// arg2 1 is the only message.
		if(!messageSent){ // nothing reported yet, report a failure
			mHandler.obtainMessage(1, 1, 1, 
					mData).sendToTarget();
		}
	}
	
	/**
	 * Marks the data as local and replaces its list with the stored groups for the current login
	 * state; mError is set to 18 and left there even on success, and any exception returns false
	 * with the list untouched.
	 */
	private static boolean load(Context context, SubscribeThreads.EntryGroupListObj data){
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 39968, new Class[]{Context.class, SubscribeThreads.EntryGroupListObj.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, 39968, new Class[]{Context.class, SubscribeThreads.EntryGroupListObj.class}, Boolean.TYPE)).booleanValue();
        }
		data.mError = 18;
		try {
			DBHelper db = DBHelper.getInstance(context);
			data.mIsLocalData = true;
			data.mGroupList = db.queryEntryGroupList(SpipeData.instance().isLogin());
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Succeeds only when the response body is non-empty and passes isApiSuccess; then mError
	 * becomes 0 and the list is replaced. An empty body or failed API check returns false with
	 * mError 18, and an exception sets mError from TTUtils.checkApiException.
	 */
	private static boolean query(Context context, SubscribeThreads.EntryGroupListObj data){
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 39969, new Class[]{Context.class, SubscribeThreads.EntryGroupListObj.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, 39969, new Class[]{Context.class, SubscribeThreads.EntryGroupListObj.class}, Boolean.TYPE)).booleanValue();
        }
		data.mError = 18;
		try {
			String url = Constants.ENTRY_GROUP_LIST_URL;
			String result = NetworkUtils.executeGet(204800, url);
			if (result != null && result.length() != 0) {
				JSONObject result_json = new JSONObject(result);
				if(isApiSuccess(result_json)){
					data.mError = 0;
					data.mIsLocalData = false;
					// A missing "data" array parses to an empty list, so a successful query can
					// still return no groups.
					List<EntryGroup> gl = SubscribeHelper.parseGroupList(result_json.optJSONArray("data"));
					data.mGroupList = gl;
					return true;
				}
			}
		} catch (Exception e) {
			data.mError = TTUtils.checkApiException(context, e);
			return false;
		}
		return false;
	}

}
