/*
 * Process-wide helper for the video detail screen. Its lookup and update methods are thin wrappers
 * over FeedDataManager, keyed by category and media id, and they change the Media objects held
 * inside the feed items in place. As a feed filter it turns feed items into Media lists. It also
 * keeps a media-id-to-local-video map, loaded from the database by an AsyncTask when the manager
 * is first built and again on each updateNativePlayPath call.
 */
package com.ss.android.ugc.detail.detail;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.MediaItemStats;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailManager implements FeedDataManager.IFeedDataFilter<Media> {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "DetailManager";
	/**
	 * Created on first use by inst() with no locking.
	 */
	private static DetailManager mInstance;
	private boolean mIsNativePathUpdating = false;
	/**
	 * Swapped for a whole new map when a background load brings back entries, and never changed in
	 * place here.
	 */
	private Map<Long, DBHelper.LocalVideoInfo> mNativePlayPathMap = new HashMap();

	/**
	 * Starts the first database load as soon as the singleton is built, so local paths can be
	 * ready before they are looked up.
	 */
	private DetailManager() {
		this.updateNativePlayPath();
	}

	public static DetailManager inst() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53921, new Class[0], DetailManager.class)) {
			return (DetailManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53921, new Class[0], DetailManager.class);
		} else {
			if (mInstance == null) {
				mInstance = new DetailManager();
			}

			return mInstance;
		}
	}

	/**
	 * Returns null for null input and an empty list when nothing passes the filter. Order is kept
	 * from the feed.
	 */
	public List<Media> filterDataFromFeedList(List<FeedItem> result) {
		if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 53922, new Class[]{List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 53922, new Class[]{List.class}, List.class);
		} else if (result == null) {
			return null;
		} else {
			List<Media> mediaList = new ArrayList();
			for (FeedItem feedItem : result) {
				// Type 3 marks an item whose object is a Media.
				Media media = feedItem.getType() == 3 ? (Media) feedItem.getObject() : null;
				// skip cell type 69 entries and anything that is not a media item
				if (media != null && media.getUgcVideoEntity() != null && media.getUgcVideoEntity().cell_type == 69
						|| feedItem.getType() != 3) {
					continue;
				}

				// Only type-3 items reach this line, so the cast matches the check above.
				mediaList.add((Media) feedItem.getObject());
			}
			return mediaList;
		}
	}

	/**
	 * The flag blocks a second load while one is running. AsyncTask.execute runs onPreExecute on
	 * the calling thread before it returns, so the flag is already set for the next call.
	 */
	public void updateNativePlayPath() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53923, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53923, new Class[0], Void.TYPE);
		} else {
			if (!this.mIsNativePathUpdating) {
				(new SaveNativePathTask()).execute(new Void[0]);
			}

		}
	}

	/**
	 * Returns null both when the id is missing and before the background load has finished.
	 */
	public String getNativePlayPath(long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53924, new Class[]{Long.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53924, new Class[]{Long.TYPE}, String.class);
		} else {
			DBHelper.LocalVideoInfo localVideoInfo = this.mNativePlayPathMap.get(mediaId);
			return localVideoInfo == null ? null : localVideoInfo.localPath;
		}
	}

	/**
	 * Same lookup as getNativePlayPath, but it returns the whole record instead of just its local
	 * path.
	 */
	public DBHelper.LocalVideoInfo getLocalVideoInfo(long mediaId) {
		return PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53925, new Class[]{Long.TYPE}, DBHelper.LocalVideoInfo.class) ? (DBHelper.LocalVideoInfo) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53925, new Class[]{Long.TYPE}, DBHelper.LocalVideoInfo.class) : this.mNativePlayPathMap.get(mediaId);
	}

	/**
	 * The item lookup result is passed on even when it is null, so the index returned for a
	 * missing media depends on getIndexOfFeedItem.
	 */
	public int getMediaIndex(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53926, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53926, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE)).intValue();
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			return FeedDataManager.inst().getIndexOfFeedItem(category, feedItem);
		}
	}

	public Media getMedia(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53927, new Class[]{Long.TYPE, Long.TYPE}, Media.class)) {
			return (Media) PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53927, new Class[]{Long.TYPE, Long.TYPE}, Media.class);
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			return feedItem != null ? (Media) feedItem.getObject() : null;
		}
	}

	public String getRequestId(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53928, new Class[]{Long.TYPE, Long.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53928, new Class[]{Long.TYPE, Long.TYPE}, String.class);
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			return feedItem != null ? feedItem.getRequestID() : null;
		}
	}

	/**
	 * Merges into the existing Media when the feed already holds this id. Otherwise it wraps the
	 * media in a new type-3 FeedItem and registers it under the given category. A null media does
	 * nothing.
	 */
	public void updateMedia(long category, Media media) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), media}, this, changeQuickRedirect, false, 53929, new Class[]{Long.TYPE, Media.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), media}, this, changeQuickRedirect, false, 53929, new Class[]{Long.TYPE, Media.class}, Void.TYPE);
		} else if (media != null) {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, media.getId());
			if (feedItem != null) {
				((Media) feedItem.getObject()).update(media);
			} else {
				feedItem = new FeedItem();
				feedItem.setType(3);
				feedItem.setObject(media);
				FeedDataManager.inst().createFeedItem(category, media.getId(), feedItem);
			}

		}
	}

	/**
	 * Data flows both ways here. Play and share counts go from the action into the media's stats,
	 * while the user's digg state and digg count go from the media back into the action.
	 */
	public void updateMediaByAction(long category, DetailAction action) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), action}, this, changeQuickRedirect, false, 53930, new Class[]{Long.TYPE, DetailAction.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), action}, this, changeQuickRedirect, false, 53930, new Class[]{Long.TYPE, DetailAction.class}, Void.TYPE);
		} else if (action != null) {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, action.getId());
			if (feedItem != null && feedItem.getObject() != null) {
				Media media = (Media) feedItem.getObject();
				MediaItemStats itemStats = media.getItemStats();
				// With no stats yet, a new stats object is filled in and attached below, and the
				// action's digg count is left unchanged because there is none to copy.
				if (itemStats == null) {
					itemStats = new MediaItemStats();
				}

				itemStats.setPlayCount(action.getPlayCount());
				itemStats.setShareCount(action.getShareCount());
				action.setUserDigg(media.getUserDigg());
				if (media.getItemStats() != null) {
					action.setDiggCount(media.getItemStats().getDiggCount());
				}
				// Set after the digg count is copied, so the null check above still sees the
				// media's original stats.
				media.setItemStats(itemStats);

			}
		}
	}

	/**
	 * Overwrites the comment count, creating and attaching stats first if the media has none.
	 * Missing feed items are ignored.
	 */
	public void updateMediaCommentCount(long category, long mediaId, int commentCount) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId), new Integer(commentCount)}, this, changeQuickRedirect, false, 53931, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId), new Integer(commentCount)}, this, changeQuickRedirect, false, 53931, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			if (feedItem != null && feedItem.getObject() != null) {
				Media media = (Media) feedItem.getObject();
				MediaItemStats itemStats = media.getItemStats();
				if (itemStats == null) {
					itemStats = new MediaItemStats();
					media.setItemStats(itemStats);
				}

				itemStats.setCommentCount(commentCount);
			}

		}
	}

	public void increaseMediaCommentByOne(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53932, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53932, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			if (feedItem != null && feedItem.getObject() != null) {
				Media media = (Media) feedItem.getObject();
				MediaItemStats itemStats = media.getItemStats();
				if (itemStats == null) {
					itemStats = new MediaItemStats();
					media.setItemStats(itemStats);
				}

				// A media with no stats starts from a new MediaItemStats, so its count begins from
				// that object's default.
				itemStats.setCommentCount(itemStats.getCommentCount() + 1);
			}

		}
	}

	public void reduceMediaCommentByOne(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53933, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53933, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
		} else {
			FeedItem feedItem = FeedDataManager.inst().getFeedItem(category, mediaId);
			if (feedItem != null && feedItem.getObject() != null) {
				Media media = (Media) feedItem.getObject();
				MediaItemStats itemStats = media.getItemStats();
				if (itemStats == null) {
					itemStats = new MediaItemStats();
					media.setItemStats(itemStats);
				}

				// Clamped at zero. A count of 0 stays 0 instead of going to -1.
				itemStats.setCommentCount(Math.max(itemStats.getCommentCount() - 1, 0));
			}

		}
	}

	public void deleteMedia(long category, long mediaId) {
		if (PatchProxy.isSupport(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53934, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(category), new Long(mediaId)}, this, changeQuickRedirect, false, 53934, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
		} else {
			FeedDataManager.inst().deleteFeedItem(category, mediaId);
		}
	}

	/**
	 * Removes feed items by a single id and delegates to deleteFeedItemsById. The parameter is
	 * named userId.
	 */
	public void deleteMedia(long userId) {
		if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 53935, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 53935, new Class[]{Long.TYPE}, Void.TYPE);
		} else {
			FeedDataManager.inst().deleteFeedItemsById(userId);
		}
	}

	/**
	 * Reads the local play-path map from the database off the main thread and installs it on the
	 * main thread. The inner class reaches the outer manager's fields directly.
	 */
	class SaveNativePathTask extends AsyncTask<Void, Void, Map<Long, DBHelper.LocalVideoInfo>> {
		public static ChangeQuickRedirect changeQuickRedirect;

		SaveNativePathTask() {
		}

		public void onPreExecute() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53936, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53936, new Class[0], Void.TYPE);
			} else {
				DetailManager.this.mIsNativePathUpdating = true;
			}
		}

		/**
		 * Runs on a background thread and only returns the map. All writes to the manager happen
		 * in the pre- and post-execute callbacks.
		 */
		public Map<Long, DBHelper.LocalVideoInfo> doInBackground(Void... params) {
			return PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 53937, new Class[]{Void[].class}, Map.class) ? (Map) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 53937, new Class[]{Void[].class}, Map.class) : DBHelper.getInstance(NewMediaApplication.getAppContext()).getTikTokNativePlayPath();
		}

		/**
		 * A null or empty result keeps the previous map, so a failed or empty read never wipes
		 * paths that are already known. The updating flag is cleared in both branches so later
		 * reloads can run.
		 */
		public void onPostExecute(Map<Long, DBHelper.LocalVideoInfo> pathMap) {
			if (PatchProxy.isSupport(new Object[]{pathMap}, this, changeQuickRedirect, false, 53938, new Class[]{Map.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{pathMap}, this, changeQuickRedirect, false, 53938, new Class[]{Map.class}, Void.TYPE);
			} else if (pathMap != null && !pathMap.isEmpty()) {
				DetailManager.this.mNativePlayPathMap = pathMap;
				DetailManager.this.mIsNativePathUpdating = false;
			} else {
				DetailManager.this.mIsNativePathUpdating = false;
			}

		}
	}
}
