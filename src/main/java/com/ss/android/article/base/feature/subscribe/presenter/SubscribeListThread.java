/*
 * Fetches the user's subscription list on a background thread and posts each result to the
 * caller's Handler with what 4, the error code in arg1, and arg2 1 for local or 2 for remote. run
 * works from the request object built in the constructor and makes a separate copy for each step,
 * so the local and remote messages carry distinct objects. The version read from the database is
 * passed to the remote request when the caller gave none. loadRemoteList writes the fetched list
 * back to the database only when the server sets its refresh flag.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import android.content.Context;
import android.os.Handler;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * 关注列表
 * 
 * */
public class SubscribeListThread extends AbsApiThread {
	
	/**
	 * Passed to the database insert made after a refreshing remote fetch.
	 */
	protected final boolean mLogin;
	private final Context mContext;
	private final Handler mHandler;
	/**
	 * Template copied for each step, not posted itself.
	 */
	private SubscribeThreads.SubscribeListObj mRequestData;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param reqType 请求类型
	 * @param login
	 * @param localData 是否需要获取本地数据
	 * @param remoteData 是否需要获取远程数据, 如果没有网络 则不请求
	 * @param hasBadge 是否获取红点
	 */
	public SubscribeListThread(Context context, Handler handler, int reqType, int count , String version,
			boolean login, boolean localData , boolean remoteData, boolean hasBadge) {
		super("SubscribeListThread");
		mContext = context.getApplicationContext();
		mHandler = handler;
		mLogin = login;
		mRequestData = new SubscribeThreads.SubscribeListObj(reqType, count, version, localData, remoteData, hasBadge);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
        // When a hot patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39974, new Class[0], Void.TYPE);
            return;
        }
		// Request type 4 clears stored subscriptions first, so a local load in the same run reads
		// the cleared table.
		if(mRequestData.mReqType == 4){
			DBHelper.getInstance(mContext).clearSubscribe();
		}
		// Carries the stored version from the local step to the remote one; stays null when local
		// loading is off.
		String version = null;
		if(mRequestData.mFetchLocal){
			SubscribeThreads.SubscribeListObj localData = new SubscribeThreads.SubscribeListObj(mRequestData);
			// A fresh list is needed because loadLocalList appends into it.
			localData.mSubscribeList = new ArrayList<SubscribeItem>();
			int err = loadLocalList(mContext, localData);
			localData.mIsLocalData = true;
			localData.mError = err;
			version = localData.mReturnVersion;
			// Posted whenever local data was requested, even for an empty list.
			mHandler.obtainMessage(4, err, 1, 
					localData).sendToTarget();
		}
		
		if(mRequestData.mFetchRemote){
			SubscribeThreads.SubscribeListObj remoteData = new SubscribeThreads.SubscribeListObj(mRequestData);
			
			// Example: stored version "v3" and no requested version means the remote call sends
			// "v3"; a requested version wins.
			if(!StringUtils.isEmpty(version) && StringUtils.isEmpty(remoteData.mVersion)){
				remoteData.mVersion = version;
			}
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				// Without a network the request is not attempted and error 12 is posted with the
				// remote flag.
				remoteData.mError = 12;
				mHandler.obtainMessage(4, remoteData.mError, 2, 
						remoteData).sendToTarget();
			}else{
				remoteData.mSubscribeList = new ArrayList<SubscribeItem>();	
				int err = loadRemoteList(mContext, remoteData);
				remoteData.mIsLocalData = false;
				remoteData.mError = err;
				mHandler.obtainMessage(4, err, 2, 
						remoteData).sendToTarget();
			}
		}
	}
	
	/**
	 * The database fills the passed list and the one-slot array with the stored version; the
	 * result is always 0 and exceptions are not caught here.
	 */
	public int loadLocalList(Context context, SubscribeThreads.SubscribeListObj data){
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 39975, new Class[]{Context.class, SubscribeThreads.SubscribeListObj.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 39975, new Class[]{Context.class, SubscribeThreads.SubscribeListObj.class}, Integer.TYPE)).intValue();
        }
		int err = 0;
		String[] returnVersion = new String[1];
		DBHelper.getInstance(context).querySubscribeList(data.mSubscribeList, returnVersion);
		data.mReturnVersion = returnVersion[0];
		return err;
	}
	
	/**
	 * Returns 0 on success, 18 for null data, an empty body or a failed API check, or the code
	 * from TTUtils.checkApiException on an exception.
	 */
	private int loadRemoteList(Context context, SubscribeThreads.SubscribeListObj data){
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 39976, new Class[]{Context.class, SubscribeThreads.SubscribeListObj.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 39976, new Class[]{Context.class, SubscribeThreads.SubscribeListObj.class}, Integer.TYPE)).intValue();
        }
		if(data == null){
			return 18;
		}
		int err = 0;
		
		try {
			UrlBuilder builder = new UrlBuilder(Constants.ENTRY_SUBSCRIBE_LIST_URL);
			// Types above 1 are sent as 1, so type 4 becomes 1; 0 and 1 pass through.
			builder.addParam("req_type", data.mReqType > 1 ? 1 : data.mReqType);
			if(!StringUtils.isEmpty(data.mVersion)){
				builder.addParam("version", data.mVersion);
			}
			if(data.mHasBadge){
				// Sent only when the caller asked for badges.
				builder.addParam("has_tip_new", 1);
			}
			String source = NetworkUtils.executeGet(204800, builder.build());
			if (source != null && source.length() != 0) {
				JSONObject jobj = new JSONObject(source);
				if(isApiSuccess(jobj)){
					err = 0;
					jobj = jobj.optJSONObject("data");
					if(jobj != null){
						// The items sit under a second "data" key inside the outer "data" object;
						// parsed items are appended to the list run allocated.
						List<SubscribeItem> itemList = SubscribeHelper.parseSubscribeList(jobj.optJSONArray("data"));
						if(itemList != null)
							data.mSubscribeList.addAll(itemList);
						data.mReturnVersion = jobj.optString("version");
					}
					// Both flags default to false when absent.
					data.mTipNew = optBoolean(jobj, "tip_new", false);
					data.mRefresh = optBoolean(jobj, "refresh", false);
					// Without refresh the database keeps its old list and version.
					if(data.mRefresh){
						DBHelper.getInstance(context).insertSubscribeList(data.mSubscribeList, mLogin, data.mReturnVersion);
					}
				}else{
					err = 18;
				}	
    		}else{
    			err = 18;
    		}
		} catch (Exception e) {
			err = TTUtils.checkApiException(context, e);
		}
		return err;
	}

}
