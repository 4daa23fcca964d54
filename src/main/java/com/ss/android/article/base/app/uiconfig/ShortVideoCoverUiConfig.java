/*
 * Holds process-wide style settings for short-video cards in two JSON objects, one for the feed
 * card and one for the tab card, reached through the lazily created instance from getInstance.
 * Each getter reads one key from its style object with optInt, optBoolean or optDouble and falls
 * back to a fixed default when the key or the whole object is missing. Each setter writes
 * cover_type only into an object that already exists. Every public method first asks PatchProxy
 * and, when a patch is registered for it, returns the patched result instead of running its own
 * body.
 */
package com.ss.android.article.base.app.uiconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ShortVideoCoverUiConfig {
    /**
     * Tab layout codes; the tab cover-type getter's default of 1 equals LAYOUT_TAB_ORIGIN.
     */
    public static final int LAYOUT_TAB_ORIGIN = 1;
    public static final int LAYOUT_TAB_AUTHOR_ON_COVER = 2;
    public static final int LAYOUT_TAB_PLAYICON_ON_COVER = 3;
    public static final int LAYOUT_TAB_AUTHOR_ON_BAR = 4;
    public static final int LAYOUT_TAB_ORIGIN_ICON = 5;

    /**
     * The feed cover-type getter's default of 1 equals LAYOUT_FEED_CARD_ORIGIN.
     */
    public static final int LAYOUT_FEED_CARD_ORIGIN = 1;           //Feed卡片默认元素位置
    public static final int LAYOUT_FEED_CARD_TITLE_INNER = 2;      //标题内嵌 标题在图内下半部分，头像、赞踩在图外
    public static final int LAYOUT_FEED_CARD_ALL_INNER = 3;        //标题头像都内嵌 标题头像都在图内下半部分，赞踩在图外



    /**
     * Patch hook passed to PatchProxy.isSupport by every method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ShortVideoCoverUiConfig mShortVideoCoverUiConfig = null;
    /**
     * Tab-card style read by the getShortVideoTab* methods; while it is null every tab getter
     * returns its fixed default and the tab setter has no effect.
     */
    private JSONObject mShortVideoTabUIStyle;
    /**
     * Feed-card style read by the getShortVideoFeed* methods, with the same null behaviour as the
     * tab style.
     */
    private JSONObject mShortVideoFeedUIStyle;

    public static final ShortVideoCoverUiConfig getInstance() {
        // When a patch is registered for this method, its result is returned and the lazy creation
        // below is skipped.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34305, new Class[0], ShortVideoCoverUiConfig.class)) {
            return (ShortVideoCoverUiConfig)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34305, new Class[0], ShortVideoCoverUiConfig.class);
        } else {
            // The outer check avoids taking the lock once the instance exists; the inner check
            // stops two threads that both saw null from each building an instance.
            if(mShortVideoCoverUiConfig == null) {
                synchronized (ShortVideoCoverUiConfig.class) {
                    if(mShortVideoCoverUiConfig == null) {
                        mShortVideoCoverUiConfig = new ShortVideoCoverUiConfig();
                    }
                }
            }
            return mShortVideoCoverUiConfig;
        }
    }
    /**
     * Private so that callers can only obtain the object through getInstance.
     */
    private ShortVideoCoverUiConfig() {
    }

    /*===============================小视频金刚位配置=====================================*/
    public void setShortVideoFeedUICoverType(int coverType) {
        if(PatchProxy.isSupport(new Object[]{new Integer(coverType)}, this, changeQuickRedirect, false, 34306, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(coverType)}, this, changeQuickRedirect, false, 34306, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            try {
                // Without a style object the new cover type is dropped, and later reads still
                // return the default of 1.
                if (this.mShortVideoFeedUIStyle != null) {
                    this.mShortVideoFeedUIStyle.put("cover_type", coverType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public int getShortVideoFeedUICoverType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34307,
                new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    34307, new Class[0], Integer.TYPE);
        } else {
            // Both a missing object and a missing cover_type key give 1.
            return this.mShortVideoFeedUIStyle != null ? this.mShortVideoFeedUIStyle.optInt("cover_type", 1) : 1;
        }
    }

    public int getShortVideoFeedUIFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34308,
                           new Class[0], Integer.TYPE)) {
                   return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                     34308, new Class[0], Integer.TYPE);
               } else {
                   // The fallback differs by case: 17 when the object exists but lacks font_size,
                   // 16 when there is no object at all.
                   return this.mShortVideoFeedUIStyle != null ? this.mShortVideoFeedUIStyle.optInt("font_size", 17) : 16;
               }
    }


    public boolean getShortVideoFeedUIFontBold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34309,
                         new Class[0], Boolean.TYPE)) {
                 return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    34309, new Class[0], Boolean.TYPE);
             } else {
                 // Bold is off unless font_bold is present and true.
                 return this.mShortVideoFeedUIStyle != null ? this.mShortVideoFeedUIStyle.optBoolean("font_bold", false) : false;
             }
    }

    public double getShortVideoFeedUIRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34310,
                         new Class[0], Double.TYPE)) {
                 return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    34310, new Class[0], Double.TYPE);
             } else {
                 // Ratio is 1.32 both when pic_ratio is absent and when there is no object;
                 // optDouble also returns the fallback when the value cannot be read as a number.
                 return this.mShortVideoFeedUIStyle != null ? this.mShortVideoFeedUIStyle.optDouble("pic_ratio", 1.32) : 1.32;
             }
    }

    /*===============================小视频tab卡片位配置=====================================*/
    public void setShortVideoTabUICoverType(int coverType) {
        if(PatchProxy.isSupport(new Object[]{new Integer(coverType)}, this, changeQuickRedirect, false, 34311, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(coverType)}, this, changeQuickRedirect, false, 34311, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            try {
                // Same guard as the feed setter: with no tab style object the call changes
                // nothing.
                if (this.mShortVideoTabUIStyle != null) {
                    this.mShortVideoTabUIStyle.put("cover_type", coverType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public int getShortVideoTabUICoverType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34312,
                new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    34312, new Class[0], Integer.TYPE);
        } else {
            // Both a missing object and a missing cover_type key give 1.
            return this.mShortVideoTabUIStyle != null ? this.mShortVideoTabUIStyle.optInt("cover_type", 1) : 1;
        }
    }

    public int getShortVideoTabUIFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34313,
                            new Class[0], Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                      34313, new Class[0], Integer.TYPE);
                } else {
                    // Unlike the feed getter, both fallbacks here are 16.
                    return this.mShortVideoTabUIStyle != null ? this.mShortVideoTabUIStyle.optInt("font_size", 16) : 16;
                }
    }

    public boolean getShortVideoTabUIFontBold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34314,
                         new Class[0], Boolean.TYPE)) {
                 return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    34314, new Class[0], Boolean.TYPE);
             } else {
                 // Bold is off unless font_bold is present and true.
                 return this.mShortVideoTabUIStyle != null ? this.mShortVideoTabUIStyle.optBoolean("font_bold", false) : false;
             }
    }

}
