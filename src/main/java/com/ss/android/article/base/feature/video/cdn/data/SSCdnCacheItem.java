/*
 * Holds the speed-test state and results for a set of CDN hosts and rates a video URL by its host.
 * extractFields fills the host list, the tachometer task writes DNS and probe results into those
 * entries, and scoreUrl then looks up a URL's host and returns its averaged rank, where lower is
 * better. canSocreUrls and isLossEfficacy read the status flags and timestamp, which nothing in
 * this class sets. They tell whether scores may be used and whether the data is more than a day
 * old. log turns the results into the JSON shape documented above it.
 */
package com.ss.android.article.base.feature.video.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.MediaHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SSCdnCacheItem {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 24 hours in milliseconds, 86,400,000, which still fits in an int.
	 */
	private static final int CDN_TEST_LIVE_TIME = 24 * 3600 * 1000; // 测速数据的有效期

	public String identifier = null; // cache key
	public boolean isSuccess = false; // 测速的状态
	public boolean isTachometering = false; // 是不是正在测速
	public long lastTachometerTime = 0; // 上一次测速时间
	public ArrayList<SSCdnHostItem> hostItemArrayList = null; // 列表

	/**
	 * The JSON argument is never read. Each call replaces the list with three fixed hosts whose IP
	 * lists stay null and ranks stay RANK_BAD_GRADLE until a test runs.
	 */
	public void extractFields(JSONObject obj) {
		if (PatchProxy.isSupport( new Object[]{obj}, this, changeQuickRedirect, false, 40999, new Class[]{JSONObject.class}, void.class )) {
            PatchProxy.accessDispatch( new Object[]{obj}, this, changeQuickRedirect, false, 40999, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // 使用固定的测试地址
		hostItemArrayList = new ArrayList<SSCdnHostItem>();

		SSCdnHostItem item = new SSCdnHostItem();
		item.parseCdnUrl( "http://v4.cdn.example/origin/6146/6527705470.mp4");
		hostItemArrayList.add(item);

		item = new SSCdnHostItem();
		item.parseCdnUrl( "http://v6.cdn.example/origin/6146/6527705470?KSSAccessKeyId=ACCESS_KEY_ID_PLACEHOLDER&Expires=3600859576&Signature=SIGNATURE_PLACEHOLDER");
		hostItemArrayList.add(item);

		item = new SSCdnHostItem();
		item.parseCdnUrl( "http://v7.cdn.example/fb30bb2fe1e7360a93bcf66fa5518e76/696cbb36/origin/6146/6527705470.mp4");
		hostItemArrayList.add(item);
	}

	// 数据是否合法
	public boolean canSocreUrls() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 41000, new Class[0], boolean.class )) {
            return (Boolean) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 41000, new Class[0], boolean.class);
        }
        // Scores are usable only when no test is running, the last test succeeded and the item has
        // a key.
        if (isTachometering == false && isSuccess && !TextUtils.isEmpty( identifier )) {
			return true;
		}

		return false;
	}

	// 获得Url的评分
	public int scoreUrl( String url) {
		if (PatchProxy.isSupport( new Object[]{url}, this, changeQuickRedirect, false, 41001, new Class[]{String.class}, int.class )) {
            return (Integer) PatchProxy.accessDispatch( new Object[]{url}, this, changeQuickRedirect, false, 41001, new Class[]{String.class}, int.class);
        }
        // Lower ranks are better, so every failure path returns the worst rank, 500.
        if (TextUtils.isEmpty( url))
			return SSCdnIpItem.RANK_BAD_GRADLE; // return bad rank.

		// The URL goes through MediaHelper.getVideoSource before parsing, and only its host is
		// matched.
		Uri videoUri = Uri.parse(MediaHelper.getVideoSource( url));
		if (videoUri == null)
			return SSCdnIpItem.RANK_BAD_GRADLE;

		String host = videoUri.getHost();
		SSCdnHostItem hostItem = findHostItem(host);
		if (hostItem != null) {
			// This is the host average set by setHostRank, e.g. 25 for a host whose addresses all
			// answered in 200 to 1499 ms.
			return hostItem.cdnRank;
		}

		return SSCdnIpItem.RANK_BAD_GRADLE;
	}

	private SSCdnHostItem findHostItem( String host) {
		if (PatchProxy.isSupport( new Object[]{host}, this, changeQuickRedirect, false, 41002, new Class[]{String.class}, SSCdnHostItem.class )) {
            return (SSCdnHostItem) PatchProxy.accessDispatch( new Object[]{host}, this, changeQuickRedirect, false, 41002, new Class[]{String.class}, SSCdnHostItem.class);
        }
        if ( TextUtils.isEmpty( host))
			return null;

		// Needs a non-null host list. The first entry whose domain equals the host exactly, case
		// included, is returned, so a duplicate domain later in the list is never used.
		for ( SSCdnHostItem hostItem : hostItemArrayList) {
			if (hostItem.cdnDomain.equals(host))
				return hostItem;
		}

		return null;
	}

	public boolean isLossEfficacy() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 41003, new Class[0], boolean.class )) {
            return (Boolean) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 41003, new Class[0], boolean.class);
        }
        long current = System.currentTimeMillis();
		// Expired only when strictly more than 24 hours have passed: exactly 24 hours is still
		// valid, 25 hours is not, and a lastTachometerTime of 0 always counts as expired.
		long existTime = current - lastTachometerTime;
		if (existTime > CDN_TEST_LIVE_TIME) { // 数据超过一天的有效之，过期
			return true;
		}

		return false;
	}

	/**
	 * log格式
	  { "speed": [
			{"v1.cdn.example": [
				{"aaaaaa": 500},
				{"aaaaaa": 500},
				{"aaaaaa": 500}
			]},
			{"v2.cdn.example": [
				{"aaaaaa": 500},
				{"aaaaaa": 500},
				{"aaaaaa": 500}
			]}
		],
		"dns": [
			{"v1.cdn.example": 500},
			{"v2.cdn.example": 500}
		]}
	 */
	public JSONObject log() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 41004, new Class[0], JSONObject.class )) {
            return (JSONObject) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 41004, new Class[0], JSONObject.class);
        }
        // Null when no host list has been set, in which case the task's onPostExecute sends
        // nothing.
        if (hostItemArrayList == null)
			return null;

		try {
			JSONObject root = new JSONObject();

			JSONArray hostArray = new JSONArray();
			JSONArray dnsArray = new JSONArray();

			// Each host adds one entry to each array, in list order, so the dns and speed entries
			// line up.
			for (SSCdnHostItem hostItem : hostItemArrayList) {
				// 1. Put dns
				JSONObject dnsObj = new JSONObject();
				dnsObj.put( hostItem.cdnDomain, hostItem.cdnGetIPCostTime);
				dnsArray.put( dnsObj);

				// 2. Put speed
				JSONArray ipArray = new JSONArray();

				// A host that was never probed still has a null IP list; the resulting exception
				// is caught below and the whole log becomes null.
				for (SSCdnIpItem ipItem : hostItem.cdnIPArrayList) {
					JSONObject ipObj = new JSONObject();
					// Each address maps to its ipCostTime, which stays 0 when every probe of that
					// address failed.
					ipObj.put( ipItem.ipAddress, ipItem.ipCostTime);

					ipArray.put( ipObj);
				}
				JSONObject jsonObj = new JSONObject();
				jsonObj.put( hostItem.cdnDomain, ipArray);

				hostArray.put( jsonObj);
			}

			root.put( "speed", hostArray);
			root.put( "dns", dnsArray);

			return root;
		} catch (Exception ex) {}

		return null;
	}
}
