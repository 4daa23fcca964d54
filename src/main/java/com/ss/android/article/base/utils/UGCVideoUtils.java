/*
 * Static helpers for short-video cards. They size views for playback, and they build JSON strings
 * that describe a cover image and where it sits on screen for enter and exit transitions. They
 * copy counters and follow state from a ShortVideoDataSyncModel into both the in-memory
 * UGCVideoEntity and the cell's cached JSON, then persist through DBHelper. They also start an app
 * download or install and save impressions. Every static method first asks PatchProxy whether a
 * replacement is registered for its numeric id; if so, it forwards its arguments through
 * accessDispatch and returns that result instead of running its own body. The three JSON builders
 * share getCoverUrl for the cover path, and both save methods use saveTikTokDataWithMemory as a
 * gate before rewriting JSON with saveTikTokRawData.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.UGCVideoInstallHelper;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoLocationModel;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.image.FrescoUtils;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.newmedia.BaseAppData;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UGCVideoUtils {
    /**
     * Static dispatch target passed to every PatchProxy.isSupport and accessDispatch call below;
     * each method's own body runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag for the cover-path debug lines written by the JSON builders.
     */
    private static final String TAG = UGCVideoUtils.class.getName();

    /**
     * Same value as the package literal passed to downloadOrInstallApp for origin 19 in
     * installUGCApp.
     */
    public static final String AWEME_PACKAGENAMNE = "com.ss.android.ugc.aweme";
    /**
     * Same value as the package literal passed to downloadOrInstallApp for origin 16 in
     * installUGCApp.
     */
    public static final String HUOSHAN_PACKAGENAMNE = "com.ss.android.ugc.live";

    public static int sWeitoutiaoMediaMakerHeight = 0;

    public UGCVideoUtils() {
    }

    public static void resetBackAndDigg(View view, int width, int height) {
        // Patch dispatch: the Integer boxes and Class array must match the method signature,
        // because the id and types select the replacement.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 42017, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 42017, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (view != null) {
            // The cast assumes the view's parent uses MarginLayoutParams or a subclass; the
            // existing params object is mutated and set back so the view relayouts.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static int resetVideo(View view, int mVideoParentWidth, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(mVideoParentWidth), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 42018, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view, new Integer(mVideoParentWidth), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 42018, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        } else if (view != null && width > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int screenHeight = UIUtils.getScreenHeight(view.getContext());
            // Scales the video height to the parent width, keeping the aspect ratio. The int
            // product is formed before dividing. Example: height 1280, width 720, parent 1080
            // gives 1280*1080/720 = 1920.
            int calculatedHeight = height * mVideoParentWidth / width;
            // Clamps to the screen height, so a 1600x720 video (2400 after scaling) on a 1920
            // screen becomes 1920.
            int vh = calculatedHeight > screenHeight ? screenHeight : calculatedHeight;
            lp.height = vh;
            lp.width = mVideoParentWidth;
            // Centers the view vertically by splitting the leftover screen height between top and
            // bottom margins. Example: screen 1920, height 1215 gives (705)>>1 = 352 each; a
            // clamped height gives 0.
            lp.topMargin = lp.bottomMargin = (screenHeight - lp.height) >> 1;
            view.setLayoutParams(lp);
            // Returns the applied height so callers can position other views against it.
            return vh;
        } else {
            return 0;
        }
    }

    public static String getTabImageUrlJsonString(final ImageView imageView, UGCVideoEntity.ImageUrl imageUrl, String userAvatarUrl,
            int location, int xOffset, int yOffset) {
      if (PatchProxy.isSupport(new Object[]{imageView, imageUrl, userAvatarUrl, new Integer(location), new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 42019, new Class[]{ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[]{imageView, imageUrl, userAvatarUrl, new Integer(location), new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 42019, new Class[]{ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
      } else if (imageUrl == null) {
        return null;
      } else {
        JSONObject jsonObject = new JSONObject();

        try {
          // getCoverUrl returns "" rather than null, so the isEmpty check below just omits
          // file_path when no URL exists.
          String coverPath = getCoverUrl(imageUrl);
          Logger.d(TAG, "coverPath = " + coverPath);
          if(!TextUtils.isEmpty(coverPath)) {
            jsonObject.put("file_path", coverPath);
          }

          if(!StringUtils.isEmpty(userAvatarUrl)) {
            jsonObject.put("avatar_url", userAvatarUrl);
          }

          // Unlike the other two builders, this one always includes the raw thumb url even when
          // file_path was taken from url_list.
          jsonObject.put("thumb_image_url", imageUrl.url);
          jsonObject.put("width", imageUrl.width);
          jsonObject.put("height", imageUrl.height);
          Rect rect;
          JSONObject enterTransition;
          JSONObject exitTransition;
          if (imageView != null) {
            rect = new Rect();
            // getGlobalVisibleRect gives only the on-screen clipped part, so rect height can be
            // smaller than getHeight when the view is partly scrolled off.
            imageView.getGlobalVisibleRect(rect);
            enterTransition = new JSONObject();
            enterTransition.put("x_location", rect.left);
            enterTransition.put("y_location", rect.top);
            // The enter bounds use the visible size, while the exit bounds below use the full view
            // size.
            enterTransition.put("width", rect.right - rect.left);
            enterTransition.put("height", rect.bottom - rect.top);
            jsonObject.put("enter_transition", enterTransition);
            exitTransition = new JSONObject();
            exitTransition.put("x_location", rect.left);
            exitTransition.put("y_location", rect.top);
            exitTransition.put("width", imageView.getWidth());
            exitTransition.put("height", imageView.getHeight());
            // When location exceeds xOffset, the exit top is moved up by the hidden part of the
            // view plus yOffset. Example: visible top 1700, visible height 200, full height 300
            // gives gap 100; with yOffset 50, y becomes 1550.
            if (location > xOffset) {
              int imageViewTop = rect.bottom - rect.top;
              int imageViewHeight = imageView.getHeight();
              int gap = imageViewHeight - imageViewTop;
              exitTransition.put("y_location", rect.top - gap - yOffset);
            }

            jsonObject.put("exit_transition", exitTransition);
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }

      return jsonObject.toString();

      }
    }

    public static String getDockerImageUrlJsonString(String showTabStr, final View rootView, final ImageView imageView,
            UGCVideoEntity.ImageUrl imageUrl, String userAvatarUrl, int location,
            int height, int offset) {
        if (PatchProxy.isSupport(new Object[]{showTabStr, rootView, imageView, imageUrl, userAvatarUrl, new Integer(location), new Integer(height), new Integer(offset)}, null, changeQuickRedirect, true, 42020, new Class[]{String.class, View.class, ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{showTabStr, rootView, imageView, imageUrl, userAvatarUrl, new Integer(location), new Integer(height), new Integer(offset)}, null, changeQuickRedirect, true, 42020, new Class[]{String.class, View.class, ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (imageUrl == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                String path = getCoverUrl(imageUrl);
                Logger.d(TAG, "coverPath = " + path);
                if(!TextUtils.isEmpty(path)) {
                    jsonObject.put("file_path", path);
                }

                if(!StringUtils.isEmpty(userAvatarUrl)) {
                    jsonObject.put("avatar_url", userAvatarUrl);
                }

                // No thumb_image_url is written here, so the receiver relies on file_path for the
                // image.
                jsonObject.put("width", imageUrl.width);
                jsonObject.put("height", imageUrl.height);
                Rect rect;
                JSONObject enterTransition;
                JSONObject exitTransition;
                if (imageView != null) {
                    rect = new Rect();
                    Rect rect2 = new Rect();
                    // rect2 is the root card's visible bounds; rootView must be non-null whenever
                    // imageView is, since it is read unconditionally inside this branch.
                    rootView.getGlobalVisibleRect(rect2);
                    imageView.getGlobalVisibleRect(rect);
                    enterTransition = new JSONObject();
                    enterTransition.put("x_location", rect.left);
                    enterTransition.put("y_location", rect.top);
                    enterTransition.put("width", rect.right - rect.left);
                    enterTransition.put("height", rect.bottom - rect.top);
                    jsonObject.put("enter_transition", enterTransition);
                    exitTransition = new JSONObject();
                    // For the "horizontal_hot_soon" tab, an image flush against the left screen
                    // edge gets an exit x of 15dp converted to pixels instead of 0.
                    if(!TextUtils.isEmpty(showTabStr) && showTabStr.equals("horizontal_hot_soon") && rect.left == 0) {
                        exitTransition.put("x_location", UIUtils.dip2Px(rootView.getContext(), 15.0F));
                    } else {
                        exitTransition.put("x_location", rect.left);
                    }

                    // If the root card is clipped (visible height below its full height), the exit
                    // top is the root's visible top plus offset; otherwise it is the image's own
                    // visible top.
                    if (rect2.bottom - rect2.top < rootView.getHeight()) {
                        exitTransition.put("y_location", rect2.top + offset);
                    } else {
                        exitTransition.put("y_location", rect.top);
                    }

                    exitTransition.put("width", imageView.getWidth());
                    exitTransition.put("height", imageView.getHeight());
                    // When location or the root's visible bottom reaches past
                    // UGCVideoConstants.sListViewPosHeight + height, the y chosen above is
                    // replaced by the bottom-aligned top of the full root: rect2.bottom minus root
                    // height plus offset. Example: bottom 1800, root height 600, offset 20 gives
                    // 1220.
                    if (location > UGCVideoConstants.sListViewPosHeight + height || rect2.bottom >= UGCVideoConstants.sListViewPosHeight + height) {
                        exitTransition.put("y_location", rect2.bottom - rootView.getHeight() + offset);
                    }

                    jsonObject.put("exit_transition", exitTransition);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON is returned even when the image view is null, then holding only path,
            // avatar and size keys.
            return jsonObject.toString();
        }
    }

    /**
     * Builds the same kind of transition JSON for a detail screen, but the avatar is given as a
     * local file path and the exit bounds need no list-position adjustment.
     */
    public static String toU13UgcVideoDetail(String showTabStr, View rootView, ImageView imageView,
            UGCVideoEntity.ImageUrl imageUrl, String userAvatarUrl) {
      if (PatchProxy.isSupport(new Object[]{showTabStr, rootView, imageView, imageUrl, userAvatarUrl}, null, changeQuickRedirect, true, 42021, new Class[]{String.class, View.class, ImageView.class, UGCVideoEntity.ImageUrl.class, String.class}, String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[]{showTabStr, rootView, imageView, imageUrl, userAvatarUrl}, null, changeQuickRedirect, true, 42021, new Class[]{String.class, View.class, ImageView.class, UGCVideoEntity.ImageUrl.class, String.class}, String.class);
      } else if (imageUrl == null) {
        return null;
      } else {
        JSONObject jsonObject = new JSONObject();

        try {
          String coverPath = getCoverUrl(imageUrl);
          Logger.d(TAG, "coverPath = " + coverPath);
          if(!TextUtils.isEmpty(coverPath)) {
            jsonObject.put("file_path", coverPath);
          }

          if(!StringUtils.isEmpty(userAvatarUrl)) {
            // The avatar is added only if the image pipeline already has it cached on disk; the
            // cached file's path replaces the remote URL, and an uncached avatar is left out.
            File originFile = FrescoUtils.getCachedImageOnDisk(Uri.parse(userAvatarUrl));
            if(originFile != null) {
              jsonObject.put("avatar_url", originFile.getPath());
            }
          }

          jsonObject.put("width", imageUrl.width);
          jsonObject.put("height", imageUrl.height);
          Rect rect;
          JSONObject enterTransition;
          JSONObject exitTransition;
          if (imageView != null) {
            rect = new Rect();
            Rect rect2 = new Rect();
            rootView.getGlobalVisibleRect(rect2);
            imageView.getGlobalVisibleRect(rect);
            enterTransition = new JSONObject();
            enterTransition.put("x_location", rect.left);
            enterTransition.put("y_location", rect.top);
            enterTransition.put("width", rect.right - rect.left);
            enterTransition.put("height", rect.bottom - rect.top);
            jsonObject.put("enter_transition", enterTransition);
            exitTransition = new JSONObject();
            if(!TextUtils.isEmpty(showTabStr) && showTabStr.equals("horizontal_hot_soon") && rect.left == 0) {
              exitTransition.put("x_location", UIUtils.dip2Px(rootView.getContext(), 15.0F));
            } else {
              exitTransition.put("x_location", rect.left);
            }

            // The exit position equals the enter position, with the exit x still subject to the
            // left-edge rule above.
            exitTransition.put("y_location", rect.top);
            exitTransition.put("width", imageView.getWidth());
            // The exit height is the visible height, while the exit width is the full view width,
            // so a partly scrolled image exits at its clipped height.
            exitTransition.put("height", rect.bottom - rect.top);
            jsonObject.put("exit_transition", exitTransition);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        return jsonObject.toString();
      }
    }

    /**
     * Picks the cover URL for the JSON builders; a null imageUrl, a list whose entries are all
     * null or empty, or an empty url all yield "", never null.
     */
    private static String getCoverUrl(UGCVideoEntity.ImageUrl imageUrl) {
      if (PatchProxy.isSupport(new Object[]{imageUrl}, null, changeQuickRedirect, true, 42022, new Class[]{UGCVideoEntity.ImageUrl.class}, String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[]{imageUrl}, null, changeQuickRedirect, true, 42022, new Class[]{UGCVideoEntity.ImageUrl.class}, String.class);
      } else {
        if (imageUrl != null) {
          // first non-empty entry of url_list wins; url is only used when the list is empty
          if (!CollectionUtils.isEmpty(imageUrl.url_list)) {
            Iterator<UGCVideoEntity.UrlList> iterator = imageUrl.url_list.iterator();

            while (iterator.hasNext()) {
              UGCVideoEntity.UrlList urlList = iterator.next();
              if (urlList != null && !TextUtils.isEmpty(urlList.url)) {
                return urlList.url;
              }
            }
          } else if (!TextUtils.isEmpty(imageUrl.url)) {
            return imageUrl.url;
          }
        }

        return "";
      }
    }

    /**
     * Wraps the image info in a ShortVideoLocationModel and broadcasts it through CallbackCenter;
     * only listeners registered for TYPE_SHORT_VIDEO_LOCATION receive it.
     */
    public static void sendLocationToShortVideoDetail(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 42023, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 42023, new Class[]{String.class}, Void.TYPE);
        } else {
            ShortVideoLocationModel shortVideoLocationModel = (new ShortVideoLocationModel()).setImageInfo(url);
            CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_LOCATION, shortVideoLocationModel);
        }
    }

    /**
     * Replaces the value of a query parameter by regex. Example: url "a?w=100&h=50", patternStr
     * "w", pattenReplace "200" gives "a?w=200&h=50". A url without the parameter comes back
     * unchanged, and url must be non-null.
     */
    public static String replaceUrlParm(String url, String patternStr, String pattenReplace) {
      if (PatchProxy.isSupport(new Object[]{url, patternStr, pattenReplace}, null, changeQuickRedirect, true, 42024, new Class[]{String.class, String.class, String.class}, String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[]{url, patternStr, pattenReplace}, null, changeQuickRedirect, true, 42024, new Class[]{String.class, String.class, String.class}, String.class);
      } else {
        // patternStr is inserted into the regex without escaping, and the value match stops at the
        // next '&'.
        return url.replaceAll("(" + patternStr + "=[^&]*)", patternStr + "=" + pattenReplace);
      }
    }

    /**
     * Applies sync data to a single-video cell. Memory is updated first; if that gate fails, the
     * cell JSON and the database are left untouched.
     */
    public static void saveUGCDataIntoDB(Context context, CellRef cellRef, UGCVideoEntity ugcVideoEntity, ShortVideoDataSyncModel shortVideoDataSyncModel, boolean needUpdateDb) {
        if (PatchProxy.isSupport(new Object[]{context, cellRef, ugcVideoEntity, shortVideoDataSyncModel, new Byte(needUpdateDb? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 42025, new Class[]{Context.class, CellRef.class, UGCVideoEntity.class, ShortVideoDataSyncModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cellRef, ugcVideoEntity, shortVideoDataSyncModel, new Byte(needUpdateDb? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 42025, new Class[]{Context.class, CellRef.class, UGCVideoEntity.class, ShortVideoDataSyncModel.class, Boolean.TYPE}, Void.TYPE);
        } else {
            boolean mustUpdateMemory = saveTikTokDataWithMemory(ugcVideoEntity, shortVideoDataSyncModel);
            if (!mustUpdateMemory) {
                return;
            }

            DBHelper dbHelper = DBHelper.getInstance(context);
            try {
                // Expects raw_data at the top level of the cell JSON. A parse failure is caught
                // below before jsonData is reassigned, so the cell keeps its old JSON.
                JSONObject object = new JSONObject(cellRef.jsonData);
                saveTikTokRawData(shortVideoDataSyncModel, object);
                // The rewritten JSON goes back into the CellRef in memory even when needUpdateDb
                // is false; only the database write depends on the flag.
                cellRef.jsonData = object.toString();
                if(dbHelper != null && needUpdateDb) {
                    dbHelper.updateDbStatus(cellRef);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies each sync field into the entity unless it is -1, which means "unchanged". Returns
     * false when the model or any needed entity part is null, and true otherwise, even if every
     * field was -1.
     */
    private static boolean saveTikTokDataWithMemory(UGCVideoEntity ugcVideoEntity, ShortVideoDataSyncModel shortVideoDataSyncModel) {
      if (PatchProxy.isSupport(new Object[]{ugcVideoEntity, shortVideoDataSyncModel}, null, changeQuickRedirect, true, 42026, new Class[]{UGCVideoEntity.class, ShortVideoDataSyncModel.class}, Boolean.TYPE)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[]{ugcVideoEntity, shortVideoDataSyncModel}, null, changeQuickRedirect, true, 42026, new Class[]{UGCVideoEntity.class, ShortVideoDataSyncModel.class}, Boolean.TYPE);
      } else if (shortVideoDataSyncModel == null || ugcVideoEntity == null || ugcVideoEntity.raw_data == null || ugcVideoEntity.raw_data.user == null || ugcVideoEntity.raw_data.user.relation == null || ugcVideoEntity.raw_data.action == null || ugcVideoEntity.raw_data.user.info == null) {
        return false;
      } else {

          if (shortVideoDataSyncModel.getIsFollow() != -1) {
              // A follow change also updates the SpipeUser for the same user id, storing 1 as
              // following and any other value as not following.
              ugcVideoEntity.raw_data.user.relation.is_following = shortVideoDataSyncModel.getIsFollow();
              (new SpipeUser(ugcVideoEntity.raw_data.user.info.user_id)).setIsFollowing((ugcVideoEntity.raw_data.user.relation.is_following == 1));
          }


          if (shortVideoDataSyncModel.getDiggCount() != -1) {
              ugcVideoEntity.raw_data.action.digg_count = shortVideoDataSyncModel.getDiggCount();
          }

          if (shortVideoDataSyncModel.getCommentCount() != -1) {
              ugcVideoEntity.raw_data.action.comment_count = shortVideoDataSyncModel.getCommentCount();
          }

          if (shortVideoDataSyncModel.getPlayCount() != -1) {
              ugcVideoEntity.raw_data.action.play_count = shortVideoDataSyncModel.getPlayCount();
          }

          if (shortVideoDataSyncModel.getUserDigg() != -1) {
              ugcVideoEntity.raw_data.action.user_digg = shortVideoDataSyncModel.getUserDigg();
          }

          if (shortVideoDataSyncModel.getUserRepin() != -1) {
              ugcVideoEntity.raw_data.action.user_repin = shortVideoDataSyncModel.getUserRepin();
          }

          return true;

      }
    }

    /**
     * Applies sync data to a card cell whose JSON holds a "data" array of videos; only entries
     * whose id equals the entity id are rewritten.
     */
    public static void saveTikTokCardDataIntoDB(Context context, CellRef cellRef, UGCVideoEntity ugcVideoEntity, ShortVideoDataSyncModel shortVideoDataSyncModel) {
      if (PatchProxy.isSupport(new Object[]{context, cellRef, ugcVideoEntity, shortVideoDataSyncModel}, null, changeQuickRedirect, true, 42027, new Class[]{Context.class, CellRef.class, UGCVideoEntity.class, ShortVideoDataSyncModel.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{context, cellRef, ugcVideoEntity, shortVideoDataSyncModel}, null, changeQuickRedirect, true, 42027, new Class[]{Context.class, CellRef.class, UGCVideoEntity.class, ShortVideoDataSyncModel.class}, Void.TYPE);
      } else {
            boolean mustUpdateMemory = saveTikTokDataWithMemory(ugcVideoEntity, shortVideoDataSyncModel);
            if (!mustUpdateMemory) {
                return;
            }

            DBHelper dbHelper = DBHelper.getInstance(context);
            try {
                JSONObject object = new JSONObject(cellRef.jsonData);
                JSONArray dataArray;
                JSONObject data;
                // Without a "data" key the JSON is only re-serialized, but the database is still
                // updated below.
                if(object.has("data")) {
                    // A fresh array is filled at the same indexes with the same objects, updated
                    // in place where the id matched, and then replaces the original "data".
                    dataArray = new JSONArray();
                    JSONArray array = object.getJSONArray("data");

                    for(int i=0; i<array.length(); i++) {
                        data = array.getJSONObject(i);
                        if(data.has("id")) {
                            // optLong returns 0 for a non-numeric id, so such an entry matches
                            // only an entity whose id is 0.
                            if(data.optLong("id") == ugcVideoEntity.id) {
                                saveTikTokRawData(shortVideoDataSyncModel, data);
                            }
                        }
                        dataArray.put(i, data);
                    }

                    object.put("data", dataArray);

                }

                cellRef.jsonData = object.toString();
                // Unlike saveUGCDataIntoDB, this always persists when a DBHelper is available;
                // there is no flag.
                if (dbHelper != null) {
                    dbHelper.updateDbStatus(cellRef);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mirrors the in-memory update onto JSON under raw_data, with the same -1 "unchanged" rule.
     * Objects without raw_data are left as they are, and JSON errors propagate to the caller.
     */
    private static void saveTikTokRawData(ShortVideoDataSyncModel shortVideoDataSyncModel, JSONObject data) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{shortVideoDataSyncModel, data}, null, changeQuickRedirect, true, 42028, new Class[]{ShortVideoDataSyncModel.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shortVideoDataSyncModel, data}, null, changeQuickRedirect, true, 42028, new Class[]{ShortVideoDataSyncModel.class, JSONObject.class}, Void.TYPE);
        } else {
            JSONObject object;
            JSONObject raw_data;
            if(data.has("raw_data")) {
                raw_data = data.optJSONObject("raw_data");
                JSONObject action;
                // The action counters are written into the existing nested object; putting it back
                // under raw_data re-stores the same reference.
                if(raw_data.has("action")) {
                    action = raw_data.optJSONObject("action");
                    if (shortVideoDataSyncModel.getDiggCount() != -1) {
                        action.put("digg_count", shortVideoDataSyncModel.getDiggCount());
                    }

                    if (shortVideoDataSyncModel.getCommentCount() != -1) {
                        action.put("comment_count", shortVideoDataSyncModel.getCommentCount());
                    }

                    if (shortVideoDataSyncModel.getPlayCount() != -1) {
                        action.put("play_count", shortVideoDataSyncModel.getPlayCount());
                    }

                    if (shortVideoDataSyncModel.getUserDigg() != -1) {
                        action.put("user_digg", shortVideoDataSyncModel.getUserDigg());
                    }

                    if (shortVideoDataSyncModel.getUserRepin() != -1) {
                        action.put("user_repin", shortVideoDataSyncModel.getUserRepin());
                    }

                    raw_data.put("action", action);
                }

                if(raw_data.has("user")) {
                    object = raw_data.optJSONObject("user");
                    // The relation object is reused through the variable named action;
                    // is_following is written only when the follow value is not -1.
                    action = object.optJSONObject("relation");
                    if (shortVideoDataSyncModel.getIsFollow() != -1) {
                        action.put("is_following", shortVideoDataSyncModel.getIsFollow());
                        object.put("relation", action);
                        raw_data.put("user", object);
                    }
                }

                data.put("raw_data", raw_data);

            }

        }

    }

    /**
     * Only origins 19 and 16 do anything, and each maps to its package constant. An empty
     * downloadUrl is replaced by a fixed fallback address before downloadOrInstallApp is called
     * with true as its second argument.
     */
    public static void installUGCApp(Context context, int appOrigin, String downloadUrl) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(appOrigin), downloadUrl}, null, changeQuickRedirect, true, 42029, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(appOrigin), downloadUrl}, null, changeQuickRedirect, true, 42029, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            if (appOrigin == 19) {
              if(TextUtils.isEmpty(downloadUrl)) {
                downloadUrl = "https://d.video-app.example/fWRb/";
              }

                UGCVideoInstallHelper.inst().downloadOrInstallApp(context, true, downloadUrl, "com.ss.android.ugc.aweme", appOrigin);
            } else if (appOrigin == 16) {
              if(TextUtils.isEmpty(downloadUrl)) {
                downloadUrl = "https://d.live-app.example/r59d/";
              }

                UGCVideoInstallHelper.inst().downloadOrInstallApp(context, true, downloadUrl, "com.ss.android.ugc.live", appOrigin);
            }

        }
    }

    /**
     * Passes the list to ImpressionHelper only when it has at least one entry; a null or empty
     * list is ignored.
     */
    public static void saveLocalCardImpression(List<ImpressionSaveData> impressionList) {
        if (PatchProxy.isSupport(new Object[]{impressionList}, null, changeQuickRedirect, true, 42030, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionList}, null, changeQuickRedirect, true, 42030, new Class[]{List.class}, Void.TYPE);
        } else if(impressionList != null && !impressionList.isEmpty()) {
            ImpressionHelper.getInstance().saveImpressionData(impressionList);
        }

    }
}
