/*
 * Runs one user action on a feed update as a background API call, then reports the outcome. The
 * action can be a digg, a comment, a publish, a forward, a comment digg or a cancelled digg. run
 * resets the bind-mobile flag and calls postActionData. That method builds the request from mData,
 * posts it with retries on network errors, and writes results and error state back into the same
 * mData. Afterwards run messages the caller's handler and posts global callbacks onto a handler
 * thread.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

/**
 * 更新动作线程
 */
public class UpdateActionThread extends AbsApiThread {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	/** 自己传入的handler */
	private Handler mHandler;
	/** 若mHandler为空，则使用自己创建的handler */
	private Handler selfHandler;
	/** 发送的数据，同时保存接口返回的结果 */
	private UpdateActionData mData;
	/** 网络请求重试次数 */
	private int mRetryTime = 3;
	
	/**
	 * With no handler, results still reach CallbackCenter on the main looper, but no message is
	 * sent.
	 */
	public UpdateActionThread(Context context, UpdateActionData data) {
		this(context, null, data);
	}
	
	public UpdateActionThread(Context context, Handler handler, UpdateActionData data) {
		// Only the application context is kept; with a null context and a null handler, neither
		// selfHandler nor any callback is available.
		if (context != null) {
			mContext = context.getApplicationContext();
		}
		mHandler = handler;
		if (mHandler == null && mContext != null) {
			selfHandler = new Handler(mContext.getMainLooper());
		}
		mData = data;
	}

	@Override
	public void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40261, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40261, new Class[0], Void.TYPE);
			return;
		}
		// Cleared before each run so a flag left by an earlier request with the same data cannot
		// carry into this result.
		if (mData != null) {
			//重置绑定手机状态标志
			mData.mNeedBindMobileFlag = false;
		}
		boolean postOk = postActionData(mContext, mRetryTime, mData);
		// 1005: 请求成功, 1006: 请求失败
		final int what = postOk? 1005 : 1006;
		// Only a caller-supplied handler gets the 1005 or 1006 message, with mData as its obj.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, mData);
			mHandler.sendMessage(msg);
		}
		
		// The callbacks are posted rather than run here, so CallbackCenter is notified on the
		// handler's thread, after the message sent above when both go through mHandler.
		final Handler handler = mHandler != null ? mHandler : selfHandler;
		if (handler != null) {
			handler.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40263, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40263, new Class[0], Void.TYPE);
						return;
					}
					if (mData != null) {
						// 如果是点赞，无论成功与否都调用全局回调接口
						if (mData.mActionType == 0) {
							CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
						}
						
						// Forward and comment callbacks fire only on success and only when a
						// result object was parsed; a comment reply that also returned
						// forward_item still fires once, under type 1.
						if (what == 1005) {
							// 如果是转发动态，调用全局回调接口
							if (mData.mActionType == 3 
									&& mData.mResultUpdateItem != null) {
								CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
							}
							// 如果是评论动态，调用全局回调接口
							if (mData.mActionType == 1 
									&& mData.mResultComment != null) {
								CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
							}
						}	
					}					
				}
			});
		}
	}

	
	/**
	 * 向服务器提交某些动作的数据
	 * @param retryTime	尝试次数
	 * @param data	发送的数据，返回的数据
	 */
	private static boolean postActionData(Context context, int retryTime, UpdateActionData data) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(retryTime), data}, null, changeQuickRedirect, true, 40262, new Class[]{Context.class, Integer.TYPE, UpdateActionData.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(retryTime), data}, null, changeQuickRedirect, true, 40262, new Class[]{Context.class, Integer.TYPE, UpdateActionData.class}, Boolean.TYPE);
		}
		// A null data returns false before any request.
		if (data == null) {
			return false;
		}
		UpdateItemMgr.getInstance(context).getCommentDetailInfo();
		//从ParamsTransHelper中获得进入评论页面时的文章数据
		Object obj = ParamsTransHelper.getInstance().getParams("article_detail_info");
		Article params = null;
		if (obj instanceof Article) {
			params = (Article)obj;
		}
		
		UrlBuilder builder;
		String url;
		// Each pass resets mError to 18, and only exceptions that TTUtils maps to status 13 or 14
		// loop again; every other outcome returns. Example: with retryTime 3 and three timeouts,
		// the loop ends and false is returned with mError still 18.
		for (int i = 0; i < retryTime; i++) {
			data.mError = 18; // 默认错误码
			try {
				builder = new UrlBuilder();
				
				switch (data.mActionType) {
				case 0:	// 动态的diggUp
					// An id of 0 or less fails without a request, leaving mError at 18.
					if (data.mId <= 0) return false;
					
					url = Constants.UPDATE_ACTION_DIGG_URL;
					builder.addParam("id", data.mId);
					//添加统计日志用参数
					if(params != null && params.mGroupId > 0){
						builder.addParam("group_id", params.mGroupId);
						builder.addParam("action", "digg");
						builder.addParam("item_id", params.mItemId);
						builder.addParam("aggr_type", params.mAggrType);
					}
					break;
				case 1:	// 评论动态
					if (data.mId <= 0) return false;
					
					url = Constants.UPDATE_ACTION_COMMENT_URL;
					builder.addParam("id", data.mId);
					builder.addParam("content", data.mContent);
					builder.addParam("reply_comment_id", data.mReplyCommentId);
					builder.addParam("reply_user_id", data.mReplyUserId);
					break;
				case 4: // 评论的diggUp
					if (data.mCommentId <= 0) return false;
					
					url = Constants.UPDATE_COMMENT_DIGG_URL;
					builder.addParam("comment_id", data.mCommentId);
					break;
				case 3: // 转发
					url = Constants.UPDATE_FORWARD_URL;
					builder.addParam("content", data.mContent);
					builder.addParam("dongtai_id", data.mDongtaiId);
					break;
				case 2: // 发表动态
					url = Constants.UPDATE_PUBLISH_URL;
					builder.addParam("content", data.mContent);
					builder.addParam("source", data.mSource);
					builder.addParam("forward", data.mForward);
					builder.addParam("forum_id", data.mForumId);
					builder.addParam("image_uris", data.mUris);
					break;
				case 5: // 取消digg
					if (data.mId <= 0) return false;
					
					url = Constants.UPDATE_ACTION_CANCEL_DIGG_URL;
					builder.addParam("id", data.mId);
					//添加统计日志用参数
					if(params != null && params.mGroupId > 0){
						builder.addParam("group_id", params.mGroupId);
						builder.addParam("item_id", params.mItemId);
						builder.addParam("aggr_type", params.mAggrType);
					}
					break;
				default:
					return false;
				}
				String resultString = NetworkUtils.executePost(20480, url, builder.getParamList());

				// A null response body fails without retrying.
				if (resultString == null) {
					return false;
				}
				JSONObject response = new JSONObject(resultString);
				// optString gives "" for a missing message, so the equals call has a non-null
				// receiver and any value other than success fails.
				if (!response.optString("message").equals("success")) {
					// 发布动态返回错误提示信息
					if (data.mActionType == 2) { // 发布动态
						data.respTips = response.optString("tip");
					}
					if ("error".equals(response.optString("message"))){
						JSONObject errorObj = response.optJSONObject("data");
						if (errorObj == null)   {
                            return false;
                        }else {
							// A bind_mobile value of 1 marks that the account must bind a phone;
							// every other error response sets the flag to false.
							if(errorObj.optInt("bind_mobile", 0) == 1){
								data.mNeedBindMobileFlag = true;
							}else{
								data.mNeedBindMobileFlag = false;
							}
							return false;
						}
					} else {
						return false;
					}
				}
				
				// 解析出data
				JSONObject dataObj = response.optJSONObject("data");
				// Every action type needs a data object on success, including the digg types that
				// read nothing from it.
				if (dataObj == null)
					return false;
				
				switch (data.mActionType) {
				case 1: // 评论，有评论结果
				{
					JSONObject commentObj = dataObj.optJSONObject("comment");
					// A missing comment object fails the action even though the server reported
					// success; forward_item is optional.
					if (commentObj == null) return false;
					
					data.mResultComment = UpdateComment.extract(commentObj);
					
					// 回复成功后，可能有转发的数据，一起提取
					JSONObject forwardObj = dataObj.optJSONObject("forward_item");
					if (forwardObj != null) {
						UpdateItem updateItem = UpdateItem.extract(forwardObj);
						data.mResultUpdateItem = updateItem;
					}

					break;
				}				
				case 3: // 转发动态，有转发结果
				case 2: // 发布动态，有发布结果
				{
					// For publish and forward, the whole data object is parsed as the resulting
					// item.
					UpdateItem updateItem = UpdateItem.extract(dataObj);
					data.mResultUpdateItem = updateItem;
					break;
				}
				case 0: // 没有返回值
				case 4:
				case 5:
					break;
				} // end switch data.mActionType
				
				return true;
			} catch (Throwable t) {
				// JSON parse errors and network failures both land here; TTUtils maps the
				// throwable to a status code.
				int status = TTUtils.checkApiException(context, t);
				// 是否是网络断开或者超时的异常
				boolean isNetworkException = (status == 13
					|| status == 14);
				if (isNetworkException) {
					continue;
				} else {
					// Non-network failures stop at once and leave the mapped status in mError for
					// the caller.
					data.mError = status;
					return false;
				}
			} // end try-catch
		} // end for 重试
		// Reached only after every attempt hit a network exception, or when retryTime is 0 or
		// less, in which case no request is made.
		return false;
	} // end postActionData()
}
