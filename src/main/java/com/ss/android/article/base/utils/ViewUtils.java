/*
 * Static helpers for Android views, grouped around list cards: badge icon binding and recycling,
 * image-view cleanup, count and text formatting, ellipsizing, activity lookup, drawable tinting
 * and a main-thread check. Most public methods first offer their arguments to PatchProxy and run
 * their own body only when no dispatch is taken. bindAuthorBadges and recycleAuthorBadges are a
 * pair: the first appends pooled ImageViews to a PriorityLinearLayout, and the second strips
 * children from a start index and returns them to the same pool type. setImageInfo, getImageInfo
 * and recycleImage share state through the R.id.tag_image_info view tag, and ellipseTextView keeps
 * its pending listener under R.id.tag_pre_on_draw_listener.
 */
package com.ss.android.article.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.holder.CardViewPools;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.common.model.UserRole;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Non-instantiable holder; the private constructor at the end blocks instances.
 */
public final class ViewUtils {
    /**
     * Pool key constants for CardViewPools; the badge methods pass the literal 1, which equals
     * VIEW_POLL_TYPE_IMAGEVIEW.
     */
    public static final int VIEW_POOL_TYPE_TEXTVIEW = 0;
    public static final int VIEW_POLL_TYPE_IMAGEVIEW = 1;
    /**
     * Passed into every PatchProxy.isSupport and accessDispatch call below, together with that
     * method's numeric id and parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setBackgroundAlpha(View view, int alpha) {
        // When PatchProxy.isSupport accepts this call, accessDispatch handles it and the local
        // body is skipped; later methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 42057, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 42057, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                // Changes the alpha of the view's current background drawable object, so a
                // background set later on the view will not carry this alpha.
                drawable.setAlpha(alpha);
            }
        }
    }

    /**
     * Treats a null or empty adapter view as scrolled to the top; otherwise true only when
     * position 0 is the first visible item and its first child's top edge sits exactly at 0, so a
     * partly scrolled first row returns false.
     */
    public static boolean isInListViewTop(AdapterView adapterView) {
        if (PatchProxy.isSupport(new Object[]{adapterView}, null, changeQuickRedirect, true, 42058, new Class[]{AdapterView.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{adapterView}, null, changeQuickRedirect, true, 42058, new Class[]{AdapterView.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = true;
        if (adapterView == null || adapterView.getChildCount() <= 0) {
            return true;
        }
        if (!(adapterView.getFirstVisiblePosition() <= 0)) {
            return false;
        }
        View firstChild = adapterView.getChildAt(0);
        if (firstChild == null) {
            return false;
        }
        if (firstChild.getTop() != 0) {
            z = false;
        }
        return z;
    }

    /**
     * Appends one ImageView per valid badge to iconContainer, sized to fit height while keeping
     * the badge's aspect ratio. Example: a 60x30 badge with height 20 gives badgeSizeHeight 20 and
     * width 60*20/30 = 40. Badges that are null or have a non-positive width or height are
     * skipped, and nothing happens unless context, loader, container and a non-empty list are
     * present and height is positive.
     */
    public static void bindAuthorBadges(final Context context, ImageLoader imageLoader, List<ImageInfo> badges, int height, PriorityLinearLayout iconContainer, CardViewPools<View> cardViewPool, int leftMargin) {
        if (PatchProxy.isSupport(new Object[]{context, imageLoader, badges, new Integer(height), iconContainer, cardViewPool, new Integer(leftMargin)}, null, changeQuickRedirect, true, 42059, new Class[]{Context.class, ImageLoader.class, List.class, Integer.TYPE, PriorityLinearLayout.class, CardViewPools.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imageLoader, badges, new Integer(height), iconContainer, cardViewPool, new Integer(leftMargin)}, null, changeQuickRedirect, true, 42059, new Class[]{Context.class, ImageLoader.class, List.class, Integer.TYPE, PriorityLinearLayout.class, CardViewPools.class, Integer.TYPE}, Void.TYPE);
        } else if (context != null && imageLoader != null && badges != null && !badges.isEmpty() && iconContainer != null && height > 0) {
            // Starting at the current child count gives new badges measure and layout priorities
            // after any existing children, and in list order.
            int priority = iconContainer.getChildCount();
            for (final ImageInfo badge : badges) {
                if (badge != null && badge.mWidth > 0 && badge.mHeight > 0) {
                    badge.mNeedAlpha = true;
                    // Never scales up: a badge shorter than height keeps its own height.
                    int badgeSizeHeight = Math.min(height, badge.mHeight);
                    PriorityLinearLayout.LayoutParams lp = new PriorityLinearLayout.LayoutParams((badge.mWidth * badgeSizeHeight) / badge.mHeight, badgeSizeHeight);
                    lp.measurePriority = priority;
                    lp.layoutOrder = priority;
                    lp.leftMargin = leftMargin;
                    ImageView badgeView = null;
                    if (cardViewPool != null) {
                        // Pool type 1 matches the type recycleAuthorBadges releases into; when the
                        // pool is absent or empty a fresh ImageView is created.
                        badgeView = (ImageView) cardViewPool.acquire(1);
                    }
                    if (badgeView == null) {
                        badgeView = new ImageView(context);
                    }
                    badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // A reused view may still show an old image or filter, so the placeholder and
                    // the night-mode color filter are reset before loading.
                    badgeView.setImageResource(ThemeR.getId(R.drawable.simple_image_holder_listpage, ThemeConfig.isNightModeToggled()));
                    badgeView.setColorFilter(ThemeConfig.isNightModeToggled() ? TTUtils.getNightColorFilter() : null);
                    if (StringUtils.isEmpty(badge.mOpenUrl)) {
                        // Clearing the listener matters for pooled views, which may still hold a
                        // click handler from an earlier badge.
                        badgeView.setOnClickListener(null);
                    } else {
                        badgeView.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42078, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42078, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    AppUtil.startAdsAppActivity(context, badge.mOpenUrl);
                                }
                            }
                        });
                    }
                    iconContainer.addView(badgeView, lp);
                    // The view is added before the image is bound; sortChildren then reorders the
                    // container by the priorities set above.
                    imageLoader.bindImage(badgeView, badge, false);
                    priority++;
                }
            }
            iconContainer.sortChildren();
        }
    }

    /**
     * Reverse of bindAuthorBadges: removes every child from index start onward, and each ImageView
     * among them is recycled and released to the pool with type 1. Non-ImageView children are
     * removed but not pooled. Nothing happens when the layout is null or holds no more than start
     * children.
     */
    public static void recycleAuthorBadges(PriorityLinearLayout layout, int start, ImageLoader imageLoader, CardViewPools<View> cardViewPools) {
        PriorityLinearLayout priorityLinearLayout = layout;
        int i = start;
        if (PatchProxy.isSupport(new Object[]{priorityLinearLayout, new Integer(i), imageLoader, cardViewPools}, null, changeQuickRedirect, true, 42060, new Class[]{PriorityLinearLayout.class, Integer.TYPE, ImageLoader.class, CardViewPools.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{priorityLinearLayout, new Integer(i), imageLoader, cardViewPools}, null, changeQuickRedirect, true, 42060, new Class[]{PriorityLinearLayout.class, Integer.TYPE, ImageLoader.class, CardViewPools.class}, Void.TYPE);
        } else if (layout != null && layout.getChildCount() > start) {
            int count = layout.getChildCount();
            ArrayList<View> cacheList = new ArrayList<>();
            // The children are copied out first because removeViews shifts indices, and a view
            // still attached to the layout should not go back into the pool.
            for (int i2 = start; i2 < count; i2++) {
                cacheList.add(layout.getChildAt(i2));
            }
            layout.removeViews(start, count - start);
            Iterator<View> iterator = cacheList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                View view = iterator.next();
                if (view instanceof ImageView) {
                    ImageView badgeView = (ImageView) view;
                    if (imageLoader != null) {
                        imageLoader.recycleDrawable(badgeView);
                    }
                    // Drops the bitmap and click handler so a pooled view carries no image or
                    // action into its next use.
                    badgeView.setImageBitmap(null);
                    badgeView.setOnClickListener(null);
                    if (cardViewPools != null) {
                        cardViewPools.release(1, view);
                    }
                }
            }
            layout.sortChildren();
        }
    }

    /**
     * Screen width above 1080 decides the result, so width exactly 1080 counts as not a pad; a
     * null context also gives false.
     */
    public static boolean isPad(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42061, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 42061, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null || UIUtils.getScreenWidth(context) <= 1080) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True on API level 19 and lower; no PatchProxy check is made here.
     */
    public static boolean isTextLastLineWithExtraSpace() {
        return android.os.Build.VERSION.SDK_INT <= 19;
    }

    public static void setImageInfo(ImageView imageView, ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{imageView, info}, null, changeQuickRedirect, true, 42062, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, info}, null, changeQuickRedirect, true, 42062, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE);
        } else if (imageView != null) {
            // The tag marks the view as loaded through ImageLoader; recycleImage reads it to
            // decide whether loader cleanup is needed.
            imageView.setTag(R.id.tag_image_info, info);
        }
    }

    public static ImageInfo getImageInfo(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, null, changeQuickRedirect, true, 42063, new Class[]{ImageView.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{imageView}, null, changeQuickRedirect, true, 42063, new Class[]{ImageView.class}, ImageInfo.class);
        } else if (imageView == null) {
            return null;
        } else {
            Object tag = imageView.getTag(R.id.tag_image_info);
            // Returns null when no tag is set or the tag holds another type.
            return tag instanceof ImageInfo ? (ImageInfo) tag : null;
        }
    }

    /**
     * Only views tagged with an ImageInfo get their pending load cancelled, their drawable
     * recycled and their tag cleared; any non-null view with a non-null loader has its drawable
     * set to null.
     */
    public static void recycleImage(ImageLoader imageLoader, ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageLoader, imageView}, null, changeQuickRedirect, true, 42064, new Class[]{ImageLoader.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageLoader, imageView}, null, changeQuickRedirect, true, 42064, new Class[]{ImageLoader.class, ImageView.class}, Void.TYPE);
        } else if (imageView != null && imageLoader != null) {
            if (getImageInfo(imageView) != null) {
                imageLoader.tryCancelLoad(imageView);
                imageLoader.recycleDrawable(imageView);
                setImageInfo(imageView, null);
            }
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Counts of 10000 and up become tenths of ten-thousands with the 万 suffix, and a trailing ".0"
     * is cut. Example: 12345 gives 1.2345, formatted "1.2", so "1.2万"; 20000 gives "2.0", whose
     * last char is '0', so the last two chars are cut and the result is "2万". Below 10000 the
     * plain number is returned.
     */
    public static final String getDisplayCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42065, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42065, new Class[]{Integer.TYPE}, String.class);
        } else if (count >= 10000) {
            Object[] objArr = new Object[1];
            double d = (double) count;
            Double.isNaN(d);
            objArr[0] = Double.valueOf((d * 1.0d) / 10000.0d);
            // %.1f rounds to one decimal, so 19999 becomes "2.0" and then "2万".
            String result = String.format("%.1f", objArr);
            if ('0' != result.charAt(result.length() - 1)) {
                return result + "万";
            }
            return result.substring(0, result.length() - 2) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Caps the value at 99999; smaller and negative counts pass through unchanged.
     */
    public static final int getDisplayCommentCount(int count) {
        if (count > 99999) {
            return 99999;
        }
        return count > 99999 ? 99999 : count;
    }

    /**
     * Colors every non-overlapping, case-insensitive occurrence of highlightWord. An empty or null
     * word, or a word that never occurs, returns the source string unchanged rather than a
     * SpannableString.
     */
    public static CharSequence highlightText(String sourceString, String highlightWord) {
        if (PatchProxy.isSupport(new Object[]{sourceString, highlightWord}, null, changeQuickRedirect, true, 42066, new Class[]{String.class, String.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{sourceString, highlightWord}, null, changeQuickRedirect, true, 42066, new Class[]{String.class, String.class}, CharSequence.class);
        } else if (TextUtils.isEmpty(highlightWord)) {
            return sourceString;
        } else {
            int start = sourceString.toLowerCase(Locale.getDefault()).indexOf(highlightWord.toLowerCase());
            if (start < 0) {
                return sourceString;
            }
            SpannableString ss = new SpannableString(sourceString);
            int highlightColor = -3189691;
            while (start >= 0) {
                ss.setSpan(new ForegroundColorSpan(highlightColor), start, start + highlightWord.length(), 33);
                // The search resumes after the end of the previous match, so "aaa" with the word
                // "aa" highlights only the first two characters.
                start = sourceString.toLowerCase(Locale.getDefault()).indexOf(highlightWord.toLowerCase(), start + highlightWord.length());
            }
            return ss;
        }
    }

    /**
     * Sets the role name, then picks text color and background by display type: RED and BLUE have
     * their own resources, and any other type gets the yellow pair.
     */
    public static void setUserRole(TextView roleView, UserRole userRole) {
        if (PatchProxy.isSupport(new Object[]{roleView, userRole}, null, changeQuickRedirect, true, 42067, new Class[]{TextView.class, UserRole.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roleView, userRole}, null, changeQuickRedirect, true, 42067, new Class[]{TextView.class, UserRole.class}, Void.TYPE);
        } else if (roleView != null && userRole != null) {
            roleView.setText(userRole.mRoleName);
            switch (userRole.mDisplayType) {
                case RED:
                    roleView.setTextColor(roleView.getResources().getColor(R.color.role_text_red));
                    roleView.setBackgroundResource(R.drawable.bg_user_role_red);
                    return;
                case BLUE:
                    roleView.setTextColor(roleView.getResources().getColor(R.color.role_text_blue));
                    roleView.setBackgroundResource(R.drawable.bg_user_role_blue);
                    return;
                default:
                    roleView.setTextColor(roleView.getResources().getColor(R.color.role_text_yellow));
                    roleView.setBackgroundResource(R.drawable.bg_user_role_yellow);
                    return;
            }
        }
    }

    public static void refreshCommonSpaceDividerTheme(boolean nightModeToggled, ImageView spaceDivider) {
        boolean z = nightModeToggled;
        ImageView imageView = spaceDivider;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), imageView}, null, changeQuickRedirect, true, 42077, new Class[]{Boolean.TYPE, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), imageView}, null, changeQuickRedirect, true, 42077, new Class[]{Boolean.TYPE, ImageView.class}, Void.TYPE);
        } else if (imageView != null) {
            // Sets the divider background from the ssxinmian3 color resource loaded through the
            // view's own context resources.
            imageView.setBackgroundDrawable(spaceDivider.getContext().getResources().getDrawable(R.color.ssxinmian3));
        }
    }

    /**
     * AsyncImageView gets the placeholder through its hierarchy, and its URL is cleared; any other
     * ImageView gets the placeholder as its image resource directly. The placeholder id comes from
     * ThemeR for the current night-mode flag.
     */
    public static void setImageDefaultPlaceHolder(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, null, changeQuickRedirect, true, 42068, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, null, changeQuickRedirect, true, 42068, new Class[]{ImageView.class}, Void.TYPE);
        } else if (imageView != null) {
            if (imageView instanceof AsyncImageView) {
                AsyncImageView asyncImageView = (AsyncImageView) imageView;
                if (asyncImageView.getHierarchy() != null) {
                    asyncImageView.getHierarchy().setPlaceholderImage(ThemeR.getId(R.drawable.simple_image_holder_listpage, ThemeConfig.isNightModeToggled()));
                }
                asyncImageView.setUrl(null);
                return;
            }
            imageView.setImageResource(ThemeR.getId(R.drawable.simple_image_holder_listpage, ThemeConfig.isNightModeToggled()));
        }
    }

    public static void stopAndClearAnimation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42069, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42069, new Class[]{View.class}, Void.TYPE);
        } else if (view != null && view.getAnimation() != null) {
            Animation anim = view.getAnimation();
            // The animation is cancelled only when fill is not enabled; clearAnimation runs in
            // both cases.
            if (!anim.isFillEnabled()) {
                anim.cancel();
            }
            view.clearAnimation();
        }
    }

    /**
     * Registers a one-time pre-draw listener that cuts the text to maxLine lines with a trailing
     * ellipsis. The listener is also stored as a view tag so other code can find it before it
     * runs.
     */
    public static void ellipseTextView(final TextView tv, final int maxLine) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(maxLine)}, null, changeQuickRedirect, true, 42070, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(maxLine)}, null, changeQuickRedirect, true, 42070, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else if (tv != null && maxLine >= 0) {
            ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42079, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42079, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    // Unregisters first so the check runs at most once per call, even though
                    // setText below starts a new layout and draw.
                    tv.getViewTreeObserver().removeOnPreDrawListener(this);
                    tv.setTag(R.id.tag_pre_on_draw_listener, null);
                    Layout l = tv.getLayout();
                    // Nothing is changed when no layout exists yet or the text fits in fewer than
                    // maxLine lines.
                    if (l == null || l.getLineCount() < maxLine) {
                        return true;
                    }
                    // Exactly maxLine lines with no ellipsis on the last one means the text
                    // already fits.
                    if (l.getLineCount() == maxLine && l.getEllipsisStart(maxLine - 1) == 0) {
                        return true;
                    }
                    int lineEnd = l.getLineEnd(maxLine - 1);
                    CharSequence text = tv.getText();
                    int removeLen = text.length();
                    if (lineEnd > 2) {
                        removeLen = lineEnd;
                    }
                    CharSequence newText = text.subSequence(0, removeLen - 2);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(newText);
                    ssb.append('\u2026');
                    tv.setText(ssb);
                    // Returning false cancels this draw pass, so the untrimmed text is not drawn
                    // before the new text is laid out.
                    return false;
                }
            };
            tv.getViewTreeObserver().addOnPreDrawListener(listener);
            tv.setTag(R.id.tag_pre_on_draw_listener, listener);
        }
    }

    /**
     * Starts from the view's context and unwraps ContextWrapper base contexts until an Activity is
     * found. A null view or context returns null, and so does a context that is neither an
     * Activity nor a ContextWrapper, which is also logged as a warning.
     */
    public static Activity getActivity(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42071, new Class[]{View.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42071, new Class[]{View.class}, Activity.class);
        }
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }
        Context context2 = context;
        while (true) {
            if (context2 == null) {
                break;
            } else if (context2 instanceof Activity) {
                return (Activity) context2;
            } else if (context2 instanceof ContextWrapper) {
                context2 = ((ContextWrapper) context2).getBaseContext();
            } else {
                Logger.w("ViewUtils", "find non-ContextWrapper in view: " + context2);
                break;
            }
        }
        return null;
    }

    /**
     * Same unwrapping loop as the View overload, starting from the given context.
     */
    public static Activity getActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42072, new Class[]{Context.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 42072, new Class[]{Context.class}, Activity.class);
        }
        Context context3 = context;
        while (true) {
            if (context3 == null) {
                break;
            } else if (context3 instanceof Activity) {
                return (Activity) context3;
            } else if (context3 instanceof ContextWrapper) {
                context3 = ((ContextWrapper) context3).getBaseContext();
            } else {
                Logger.w("ViewUtils", "find non-ContextWrapper in view: " + context3);
                break;
            }
        }
        return null;
    }

    /**
     * Loads the resource as a VectorDrawableCompat, wraps it with DrawableCompat and applies the
     * tint. Any Throwable, including one from a null context, is passed to Logger.throwException
     * and null is returned.
     */
    public static Drawable tintDrawable(Context context, int drawableRes, int tintColor) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(drawableRes), new Integer(tintColor)}, null, changeQuickRedirect, true, 42073, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, new Integer(drawableRes), new Integer(tintColor)}, null, changeQuickRedirect, true, 42073, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Drawable.class);
        }
        try {
            Drawable filterDrawable = DrawableCompat.wrap(VectorDrawableCompat.create(context.getResources(), drawableRes, null));
            DrawableCompat.setTint(filterDrawable, tintColor);
            return filterDrawable;
        } catch (Throwable t) {
            Logger.throwException(t);
            return null;
        }
    }

    /**
     * The context argument is not read. The drawable is wrapped so setTint works across API
     * levels, and failures are logged with null returned.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int tintColor) {
        if (PatchProxy.isSupport(new Object[]{context, drawable, new Integer(tintColor)}, null, changeQuickRedirect, true, 42074, new Class[]{Context.class, Drawable.class, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, drawable, new Integer(tintColor)}, null, changeQuickRedirect, true, 42074, new Class[]{Context.class, Drawable.class, Integer.TYPE}, Drawable.class);
        }
        try {
            Drawable tintDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(tintDrawable, tintColor);
            return tintDrawable;
        } catch (Throwable t) {
            Logger.throwException(t);
            return null;
        }
    }

    /**
     * On API 21 and later the two-argument getDrawable is used with a null theme; earlier versions
     * use the one-argument call. Null resources give null.
     */
    public static Drawable getDrawable(Resources res, int id) {
        if (PatchProxy.isSupport(new Object[]{res, new Integer(id)}, null, changeQuickRedirect, true, 42075, new Class[]{Resources.class, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{res, new Integer(id)}, null, changeQuickRedirect, true, 42075, new Class[]{Resources.class, Integer.TYPE}, Drawable.class);
        } else if (res == null) {
            return null;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                return res.getDrawable(id, null);
            }
            return res.getDrawable(id);
        }
    }

    /**
     * Checks that the caller is on the main looper. On a mismatch nothing is thrown to the caller:
     * a RuntimeException is built to capture the stack, passed to Logger.throwException, and its
     * frames are joined into a "stack" field sent as a "thread_check" monitor event.
     */
    public static void checkUIThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42076, new Class[0], Void.TYPE);
        } else if (Looper.getMainLooper() != Looper.myLooper()) {
            Exception throwable = new RuntimeException("This method should be run in UI thread.");
            Logger.throwException(throwable);
            JSONObject category = new JSONObject();
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // Frames are appended with no separator between them.
                for (StackTraceElement element : throwable.getStackTrace()) {
                    stringBuilder.append(element.toString());
                }
                category.put("stack", stringBuilder.toString());
            } catch (Exception e) {
            }
            // The event is sent even when building the JSON failed and the category object is
            // still empty.
            MonitorToutiao.monitorLogSend("thread_check", category);
        }
    }

    private ViewUtils() {
    }
}
