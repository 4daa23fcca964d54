/*
 * Static view helpers for a feed: setting a view's background alpha, checking whether a list is
 * scrolled to its very top, formatting counts for display, loading drawables across API levels,
 * and adding or removing image badges in a PriorityLinearLayout. bindAuthorBadges appends badge
 * ImageViews after the layout's existing children, drawing them from a CardViewPools when one is
 * given. recycleAuthorBadges removes every child from a given index onward and returns the
 * ImageViews to the same pool key, so passing the pre-bind child count as that index undoes a
 * bind. Every public method first asks Robust's PatchProxy whether a patch replaces it, and if so
 * returns the patched result instead of running its own body.
 */
package com.bytedance.article.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {
    /**
     * Robust patch hook consulted by every PatchProxy.isSupport call in this class; when it points
     * at a patch, the call is diverted to accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool keys for CardViewPools; only the ImageView key (1) is used in this class, by both the
     * bind and the recycle badge methods, so the two must agree on it.
     */
    public static final int VIEW_POLL_TYPE_IMAGEVIEW = 1;
    public static final int VIEW_POOL_TYPE_COMMENT_REPLY_VIEW_GROUP = 3;
    public static final int VIEW_POOL_TYPE_EMOJI_TEXT_VIEW = 2;
    public static final int VIEW_POOL_TYPE_TEXTVIEW = 0;

    private ViewUtils() {
    }

    /**
     * Applies alpha (the Drawable range 0 to 255) to the view's background drawable; a null view
     * or a view without a background is ignored without error.
     */
    public static void setBackgroundAlpha(View view, int alpha) {
        if (!(PatchProxy.isSupport(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 1623, new Class[]{View.class, Integer.TYPE}, Void.TYPE))) {
            Drawable background;
            if (view != null) {
                background = view.getBackground();
                if (background != null) {
                    background.setAlpha(alpha);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 1623, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public static boolean isInListViewTop(AdapterView adapterView) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{adapterView}, null, changeQuickRedirect, true, 1624, new Class[]{AdapterView.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{adapterView}, null, changeQuickRedirect, true, 1624, new Class[]{AdapterView.class}, Boolean.TYPE)).booleanValue();
        } else if (adapterView == null || adapterView.getChildCount() <= 0) {
            return true;
        } else {
            // The list can only be at the top when the first visible row is position 0, and that
            // child must also sit at offset 0, so a row scrolled up by a single pixel returns
            // false.
            if (adapterView.getFirstVisiblePosition() <= 0) {
                View childAt = adapterView.getChildAt(0);
                if (childAt != null) {
                    if (childAt.getTop() != 0) {
                        z = false;
                    }
                    return z;
                }
            }
            // Reached when the list is scrolled past the first row or when child 0 is null.
            return false;
        }
    }

    /**
     * Appends one ImageView per usable ImageInfo to the layout, each at most i pixels tall with i2
     * as its left margin. Nothing happens unless context, loader, layout and a non-empty list are
     * given and i is positive. cardViewPools may be null, and then every badge is a new ImageView.
     */
    public static void bindAuthorBadges(final Context context, final ImageLoader imageLoader, List<ImageInfo> list, int i, PriorityLinearLayout priorityLinearLayout, CardViewPools<View> cardViewPools, int i2) {
        if (PatchProxy.isSupport(new Object[]{context, imageLoader, list, new Integer(i), priorityLinearLayout, cardViewPools, new Integer(i2)}, null, changeQuickRedirect, true, 1625, new Class[]{Context.class, ImageLoader.class, List.class, Integer.TYPE, PriorityLinearLayout.class, CardViewPools.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imageLoader, list, new Integer(i), priorityLinearLayout, cardViewPools, new Integer(i2)}, null, changeQuickRedirect, true, 1625, new Class[]{Context.class, ImageLoader.class, List.class, Integer.TYPE, PriorityLinearLayout.class, CardViewPools.class, Integer.TYPE}, Void.TYPE);
        } else if (context != null && imageLoader != null && list != null && list.size() != 0 && priorityLinearLayout != null && i > 0) {
            ImageView imageView;
            // Priorities continue from the current child count, so new badges sort after the
            // children already present and keep the list's order among themselves.
            int childCount = priorityLinearLayout.getChildCount();
            for (final ImageInfo imageInfo : list) {
                // Entries that are null or have a non-positive width or height are skipped, which
                // also prevents division by zero in the width calculation.
                if (!(imageInfo == null || imageInfo.mWidth <= 0 || imageInfo.mHeight <= 0)) {
                    // This sets a flag on the caller's ImageInfo object itself before the loader
                    // receives it.
                    imageInfo.mNeedAlpha = true;
                    // Height is capped at i and width keeps the aspect ratio, with integer
                    // truncation: a 90x30 image with i=15 becomes 15 tall and 90*15/30 = 45 wide,
                    // while a 50x10 image with i=15 keeps height 10 and width 50.
                    int height = Math.min(i, imageInfo.mHeight);
                    int i3 = (imageInfo.mWidth * height) / imageInfo.mHeight;
                    PriorityLinearLayout.LayoutParams layoutParams = new PriorityLinearLayout.LayoutParams(i3, height);
                    layoutParams.measurePriority = childCount;
                    layoutParams.layoutOrder = childCount;
                    layoutParams.leftMargin = i2;
                    // Key 1 is VIEW_POLL_TYPE_IMAGEVIEW, the same key recycleAuthorBadges releases
                    // into; the cast relies on that key holding only ImageViews.
                    imageView = cardViewPools != null ? (ImageView) cardViewPools.acquire(1) : null;
                    if (imageView == null) {
                        imageView = new ImageView(context);
                    }
                    // Pooled views carry state from earlier binds, so scale type, placeholder,
                    // color filter and click listener are all reset here; the filter is cleared to
                    // null when night mode is off.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageResource(R.drawable.simple_image_holder_listpage);
                    ColorFilter nightColorFilter = ThemeConfig.isNightModeToggled() ? TTUtils.getNightColorFilter() : null;
                    imageView.setColorFilter(nightColorFilter);
                    // A badge without an open URL gets a null listener, which clears any listener
                    // left on a pooled view by a previous use.
                    if (StringUtils.isEmpty(imageInfo.mOpenUrl)) {
                        imageView.setOnClickListener(null);
                    } else {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1630, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1630, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // Uses the context and ImageInfo captured when this badge was
                                    // bound.
                                    AppUtil.startAdsAppActivity(context, imageInfo.mOpenUrl);
                                }
                            }
                        });
                    }
                    priorityLinearLayout.addView(imageView, layoutParams);
                    imageLoader.bindImage(imageView, imageInfo, false);
                    // Incremented only for badges actually added, so the priorities stay
                    // contiguous.
                    childCount++;
                }
            }
            // Called once after all badges are added, not once per badge.
            priorityLinearLayout.sortChildren();
        }
    }

    /**
     * Removes every child at index i and beyond, clearing each ImageView's image and listener and
     * releasing it to pool key 1. Children in that range that are not ImageViews are removed but
     * not pooled. Nothing happens when the layout is null or has i or fewer children. For example,
     * with 5 children and i=3, children 3 and 4 are removed.
     */
    public static void recycleAuthorBadges(PriorityLinearLayout priorityLinearLayout, int i, ImageLoader imageLoader, CardViewPools<View> cardViewPools) {
        if (PatchProxy.isSupport(new Object[]{priorityLinearLayout, new Integer(i), imageLoader, cardViewPools}, null, changeQuickRedirect, true, 1626, new Class[]{PriorityLinearLayout.class, Integer.TYPE, ImageLoader.class, CardViewPools.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{priorityLinearLayout, new Integer(i), imageLoader, cardViewPools}, null, changeQuickRedirect, true, 1626, new Class[]{PriorityLinearLayout.class, Integer.TYPE, ImageLoader.class, CardViewPools.class}, Void.TYPE);
        } else if (priorityLinearLayout != null && priorityLinearLayout.getChildCount() > i) {
            int childCount = priorityLinearLayout.getChildCount();
            // Children are copied out first because removeViews shifts the indexes and detaches
            // the views.
            ArrayList<View> arrayList = new ArrayList<>();
            for (int i2 = i; i2 < childCount; i2++) {
                arrayList.add(priorityLinearLayout.getChildAt(i2));
            }
            priorityLinearLayout.removeViews(i, childCount - i);
            int size = arrayList.size();
            for (int i3 = 0; i3 < size; i3++) {
                View view = arrayList.get(i3);
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // The loader gets to recycle the drawable before the image is cleared; with a
                    // null loader that step is skipped.
                    if (imageLoader != null) {
                        imageLoader.recycleDrawable(imageView);
                    }
                    imageView.setImageBitmap(null);
                    imageView.setOnClickListener(null);
                    if (cardViewPools != null) {
                        cardViewPools.release(1, view);
                    }
                }
            }
            priorityLinearLayout.sortChildren();
        }
    }

    /**
     * Values below 10000, including negatives, are returned as plain digits. From 10000 upward the
     * value is divided by 10000, formatted to one decimal place in the default locale and suffixed
     * with 万. For example, 12345 becomes 1.2345, formatted as 1.2, giving 1.2万.
     */
    public static final String getDisplayCount(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1627, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1627, new Class[]{Integer.TYPE}, String.class);
        } else if (i >= 10000) {
            String format = String.format("%.1f", new Object[]{Double.valueOf((((double) i) * 1.0d) / 10000.0d)});
            // A trailing zero decimal is trimmed by dropping two characters, the zero and the
            // separator: 20000 formats as 2.0 and gives 2万, and 99999 rounds to 10.0 and gives
            // 10万. This relies on %.1f always producing exactly one digit after the separator.
            if ('0' == format.charAt(format.length() - 1)) {
                return format.substring(0, format.length() - 2) + "万";
            }
            return format + "万";
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * Positive counts go through getDisplayCount; zero or negative counts show the fixed 赞 label
     * instead of a number.
     */
    public static final String getDiggText(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1628, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1628, new Class[]{Integer.TYPE}, String.class);
        } else if (i > 0) {
            return getDisplayCount(i);
        } else {
            return "赞";
        }
    }

    /**
     * Returns null for null Resources. The two-argument overload, called here with no theme,
     * exists only from API 21, so older versions fall back to the single-argument form.
     */
    public static Drawable getDrawable(Resources resources, int i) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(i)}, null, changeQuickRedirect, true, 1629, new Class[]{Resources.class, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{resources, new Integer(i)}, null, changeQuickRedirect, true, 1629, new Class[]{Resources.class, Integer.TYPE}, Drawable.class);
        } else if (resources == null) {
            return null;
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                return resources.getDrawable(i, null);
            }
            return resources.getDrawable(i);
        }
    }
}
