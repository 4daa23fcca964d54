/*
 * Static helpers that turn JSON arrays from the subscription APIs into entry, subscription and
 * group model lists, and fetch a single entry profile over the network. parseGroupList builds each
 * group's entries with parseEntryList, so both share the same per-entry parsing through
 * EntryItem.obtain and extractFields. The private constructor keeps the class from being
 * instantiated.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 订阅操作的工具类
 * 
 * */
public class SubscribeHelper {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private SubscribeHelper(){}
	
	static List<EntryItem> parseEntryList(JSONArray jsonArray){
        // When a hot patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39970, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39970, new Class[]{JSONArray.class}, List.class);
        }
		// A null array gives an empty list and null elements are skipped; ids are not checked, so
		// a missing "id" yields obtain(0).
		List<EntryItem> entryList = new ArrayList<EntryItem>();
		if(jsonArray != null){
			for(int i=0; i<jsonArray.length(); ++i){
				JSONObject jObj = jsonArray.optJSONObject(i);
				if(jObj != null){
					EntryItem item = EntryItem.obtain(jObj.optLong("id"));
					item.extractFields(jObj);
					entryList.add(item);
				}
			}
		}
		return entryList;
	}
	
	/**
	 * Unlike parseEntryList, elements whose id is missing or not positive are dropped. Example:
	 * [{"id":5,"badge":2},{"name":"x"}] gives one item with id 5, badge 2, description "" and
	 * last_time 0.
	 */
	static List<SubscribeItem> parseSubscribeList(JSONArray jsonArray){
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39971, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39971, new Class[]{JSONArray.class}, List.class);
        }
		List<SubscribeItem> subscribeList = new ArrayList<SubscribeItem>();
		if(jsonArray == null){
			return subscribeList;
		}
		for(int i=0; i<jsonArray.length(); ++i){
			JSONObject jObj = jsonArray.optJSONObject(i);
			if(jObj != null){
				long entryId = jObj.optLong("id");
				if(entryId > 0){
					EntryItem entryItem = EntryItem.obtain(entryId);
					entryItem.extractFields(jObj);
					SubscribeItem item = new SubscribeItem(entryItem);
					// optInt, optString and optLong fall back to 0, "" and 0 when a key is absent.
					item.badge = jObj.optInt("badge");
					item.item_description = jObj.optString("item_description");
					item.last_time = jObj.optLong("last_time");
					subscribeList.add(item);
				}
			}
		}
		return subscribeList;
	}
	
	/**
	 * 根据jsonArray生成EntryGroupList
	 * @param jsonArray
	 * @return
	 */
	static List<EntryGroup> parseGroupList(JSONArray jsonArray){
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39972, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 39972, new Class[]{JSONArray.class}, List.class);
        }
		// Each group takes its id and name, and its entries come from the nested "list" array; a
		// group without that array gets an empty entry list.
		List<EntryGroup> groupList = new ArrayList<EntryGroup>();
		if(jsonArray != null){
			for(int i=0; i<jsonArray.length(); ++i){
				JSONObject jObj = jsonArray.optJSONObject(i);
				EntryGroup item = new EntryGroup();
				item.mId = jObj.optLong("id");
				item.mName = jObj.optString("name");
				item.mEntryList = parseEntryList(jObj.optJSONArray("list"));
				groupList.add(item);
			}
		}
		return groupList;
	}
	
	private static final String DEFAULT_ENTRY_LIST_PATH = "subscribe/default.json";

	/**
	 * Returns null for a non-positive id, an empty response, a failed API check, a mismatched id
	 * or any Throwable, which is logged.
	 */
	public static EntryItem loadEntryItem(long pgcId) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId)}, null, changeQuickRedirect, true, 39973, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(pgcId)}, null, changeQuickRedirect, true, 39973, new Class[]{Long.TYPE}, EntryItem.class);
        }
		if(pgcId <= 0){
			return null;
		}
		try {
			UrlBuilder builder = new UrlBuilder(Constants.ENTRY_PROFILE_URL);
			builder.addParam("entry_id", pgcId);
			String str = NetworkUtils.executeGet(-1, builder.build());
			if(StringUtils.isEmpty(str)){
				return null;
			}
			JSONObject jobj = new JSONObject(str);
			if(!AbsApiThread.isApiSuccess(jobj)){
				Logger.d("SubscribeHelper", "get entry profile error: " + jobj);
				return null;
			}
			// getJSONObject throws when "data" is absent, which lands in the catch and yields
			// null.
			jobj = jobj.getJSONObject("data");
			// Example: asking for 42 while the payload's id is 7 returns null rather than a wrong
			// entry.
			if(jobj.optLong("id") != pgcId){
				return null;
			}
			EntryItem entryItem = EntryItem.obtain(pgcId);
			entryItem.extractFields(jobj);
			return entryItem;
		} catch (Throwable e) {
			Logger.w("SubscribeHelper", "get entry profile exception: " + e);
		}
		return null;
	}
}
