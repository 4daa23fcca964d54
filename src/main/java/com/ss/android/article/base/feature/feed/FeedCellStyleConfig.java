/*
 * Applies server-configured styling to feed cells: title font size, title text color and cell
 * background colors, with fallback to values the caller passes when no config is present. A static
 * initializer reads a JSON config string from AppData once, parses it into FeedCellConfigModel,
 * and converts its arrays into the int arrays sTitleFontSize, sFontColors and sBgColors. The
 * public update methods only read those arrays together with AppData's night-mode flag and
 * main-activity state. Each array is either null or exactly four entries long, and readers check
 * this before indexing. All methods except initTitleFontSize first ask PatchProxy whether a
 * replacement is registered; if one is, they forward the call and skip their own body.
 */
package com.ss.android.article.base.feature.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.io.Serializable;

/**
 * feed 卡片样式定制
 * 保存颜色和样式等信息
 */
public class FeedCellStyleConfig {

    /**
     * Passed to every PatchProxy call below; when PatchProxy.isSupport matches a method's id, that
     * method's own body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = FeedCellStyleConfig.class.getSimpleName();

    //颜色数组的索引
    private static final int FONT_COLOR_DAY = 0;
    /**
     * Positions in the four-entry sFontColors array, in the same order as the config's color
     * array: day, day already read, night, night already read. getFontColorStateList picks one
     * pair of these depending on the mode.
     */
    private static final int FONT_COLOR_DAY_HAS_READ = 1;
    private static final int FONT_COLOR_NIGHT = 2;
    private static final int FONT_COLOR_NIGHT_HAS_READ = 3;

    /**
     * Positions both in the config's cell_background_color array and in sBgColors: day, night, day
     * pressed, night pressed.
     */
    private static final int BG_COLOR_DAY = 0;
    private static final int BG_COLOR_NIGHT = 1;
    private static final int BG_COLOR_DAY_PRESS = 2;
    private static final int BG_COLOR_NIGHT_PRESS = 3;

    /**
     * Parsed config; assigned only in initIfNeed and read by the three init helpers.
     */
    private static FeedCellConfigModel sConfigModel;
    /**
     * Never reset, so the config string is read once per process even when it was empty or failed
     * to parse.
     */
    private static boolean sHasInited = false; // 只需初始化一次
    private static String sConfigString; //原始config数据

    /**
     * Each derived array stays null unless its config array had exactly four entries and, for the
     * colors, all four strings parsed; the update methods fall back when it is null.
     */
    private static int[] sFontColors;
    private static int[] sTitleFontSize;
    private static int[] sBgColors;

    /**
     * 存储config字段
     */
    public static class FeedCellConfigModel implements Serializable {
        /**
         * With Gson's default naming these field names are the JSON keys. The init helpers ignore
         * any array whose length is not four.
         */
        int[] font_size;
        String[] color;
        String[] cell_background_color;
    }

    static{
        // Runs on first use of the class, so the arrays are ready before any update method reads
        // them; later changes to the stored config string are not picked up.
        initIfNeed();
    }

    /**
     * Sets the title size in sp, because TextView.setTextSize(float) uses sp. A positive config
     * entry for the user's font-size preference wins over the fontSize argument. Example: config
     * sizes {16, 14, 18, 20}, preference 2 and a main activity present give 18 + 2 = 20.
     */
    public static void updateFontSize(TextView textView, int fontSize){
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(fontSize)}, null, changeQuickRedirect, true, 37839,
                new Class[]{TextView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(fontSize)}, null, changeQuickRedirect, true, 37839,
                    new Class[]{TextView.class, int.class}, void.class);
            return;
        }
        if (textView == null) {
            return;
        }
        int delta = 0;
        // The extra 2 applies whenever AppData holds a main activity, and it is added to the
        // config size and to the fallback alike.
        if (AppData.inst().getMainActivity() != null) {
            delta = 2;
        }
        if (sTitleFontSize != null && sTitleFontSize.length > 0) {
            int pref = AppData.inst().getFontSizePref();
            int index = 0;
            // An out-of-range preference, negative or past the end, uses index 0 instead of
            // failing; e.g. preference 5 with four entries reads sTitleFontSize[0].
            if (pref < sTitleFontSize.length && pref >= 0) {
                index = pref;
            }

            // A zero or negative config size counts as unset, so control drops to the caller's
            // fontSize.
            if (sTitleFontSize[index] > 0) {
                textView.setTextSize(sTitleFontSize[index] + delta);
                return;
            }
        }

        // A non-positive fallback leaves the text size untouched.
        if (fontSize > 0) {
            textView.setTextSize(fontSize + delta);
        }
    }

    /**
     * 优先使用服务端下发的颜色，没有时使用传入的主题颜色
     */
    public static void updateFontColor(TextView textView, ColorStateList fontColorThemed) {
        // The themed list is used only when getFontColorStateList returns null. A null themed list
        // leaves the current color as it was.
        if (PatchProxy.isSupport(new Object[]{textView, fontColorThemed}, null, changeQuickRedirect, true, 37840,
                new Class[]{TextView.class, ColorStateList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{textView, fontColorThemed}, null, changeQuickRedirect, true, 37840,
                    new Class[]{TextView.class, ColorStateList.class}, void.class);
            return;
        }
        if (textView == null) {
            return;
        }

        // The night-mode flag goes in as readFlag, so true selects the night color pair.
        ColorStateList colorStateList = getFontColorStateList(AppData.inst().isNightModeToggled());
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
            return;
        }

        if (fontColorThemed != null) {
            textView.setTextColor(fontColorThemed);
        }
    }

    public static void updateRightImage(Context context, ImageView rightImageView) {
        if (PatchProxy.isSupport(new Object[]{context, rightImageView}, null, changeQuickRedirect, true, 37841,
                new Class[]{Context.class, ImageView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, rightImageView}, null, changeQuickRedirect, true, 37841,
                    new Class[]{Context.class, ImageView.class}, void.class);
            return;
        }
    }

    /**
     * Installs a pressed/normal background drawable built from the config colors, but only below
     * Lollipop. On Lollipop and later this method leaves the view alone; there the
     * updateBackgroundColor methods set a plain color.
     */
    public static void updateCellBgDrawable(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 37842, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 37842,
                    new Class[]{View.class}, void.class);
            return;
        }
        if (view == null) {
            return;
        }
        final boolean isNightMode = AppData.inst().isNightModeToggled();

        StateListDrawable bgListDrawable = getCellBgStateListDrawable(isNightMode);
        // A null drawable means the background colors are missing, so the existing background
        // stays.
        if (bgListDrawable != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            UIUtils.setViewBackgroundWithPadding(view, bgListDrawable);
        }
    }

    /**
     * Sets the plain day or night config color, but only on Lollipop and later and only when all
     * four background colors parsed; otherwise the view keeps its background.
     */
    public static void updateBackgroundColor(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 37843, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 37843,
                    new Class[]{View.class}, void.class);
            return;
        }
        if (view == null) {
            return;
        }
        final boolean isNightMode = AppData.inst().isNightModeToggled();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                sBgColors != null && sBgColors.length == 4) {
                int color = isNightMode ? sBgColors[BG_COLOR_NIGHT] : sBgColors[BG_COLOR_DAY];
                setViewBackgroundWithPadding(view, color);
        }
    }

    /**
     * colorThemed is applied only when sBgColors is unavailable. When config colors exist, the
     * method sets the day or night config color on Lollipop and later, and returns without
     * changing the view on earlier versions.
     */
    public static void updateBackgroundColor(View view, int colorThemed) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(colorThemed)}, null, changeQuickRedirect, true, 37844,
                new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(colorThemed)}, null, changeQuickRedirect, true, 37844,
                    new Class[]{View.class, int.class}, void.class);
            return;
        }
        if (view == null) {
            return;
        }

        if (sBgColors != null && sBgColors.length == 4) {
            final boolean isNightMode = AppData.inst().isNightModeToggled();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    sBgColors != null && sBgColors.length == 4) {
                    int color = isNightMode ? sBgColors[BG_COLOR_NIGHT] : sBgColors[BG_COLOR_DAY];
                    setViewBackgroundWithPadding(view, color);
            }
            return;
        }

        view.setBackgroundColor(colorThemed);
    }

    /**
     * Swaps in a solid background color while keeping the view's current padding. The four padding
     * values are read before the change and written back afterwards, so the content does not
     * shift.
     */
    public static void setViewBackgroundWithPadding(View view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, null, changeQuickRedirect, true, 37845,
                new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, null, changeQuickRedirect, true, 37845,
                    new Class[]{View.class, int.class}, void.class);
            return;
        }
        if (view == null) {
            return;
        }

        int px = view.getPaddingLeft();
        int pr = view.getPaddingRight();
        int pt = view.getPaddingTop();
        int pb = view.getPaddingBottom();

        view.setBackgroundColor(color);

        // setPadding takes left, top, right, bottom, hence pt comes before pr here.
        view.setPadding(px, pt, pr, pb);
    }

    /**
     * 因为服务器模块下发的数据有读取的颜色值
     * 注意: 读取过的颜色（disabled 状态）和没读取过的颜色在此区分
     * @param readFlag 是否为夜间模式
     */
    private static ColorStateList getFontColorStateList(boolean readFlag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(readFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                37846, new Class[]{boolean.class}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(readFlag ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 37846, new Class[]{boolean.class}, ColorStateList.class);
        }
        // The has-read color goes to the disabled state and the other color to every remaining
        // state. Example: in day mode, colorSet[1] is used when disabled and colorSet[0]
        // otherwise; in night mode, colorSet[3] and colorSet[2].
        int fontColor = 0;
        int pressColor = 0;
        int[] colorSet = sFontColors;
        // 主界面存在时使用固定色值
        if (AppData.inst().getMainActivity()!= null) {
            // This fixed set replaces the config colors entirely, so while a main activity exists
            // the server colors are not used and the method does not return null.
            colorSet = new int[]{Color.parseColor("#000000"),Color.parseColor("#707070"),
                    Color.parseColor("#999999"),Color.parseColor("#7f707070")};
        }
        // A null or wrong-length set returns null, so callers fall back to their themed colors.
        if(colorSet != null && colorSet.length == 4){
            if (readFlag) {
                fontColor = colorSet[FONT_COLOR_NIGHT_HAS_READ];
                pressColor = colorSet[FONT_COLOR_NIGHT];
            } else {
                fontColor = colorSet[FONT_COLOR_DAY_HAS_READ];
                pressColor = colorSet[FONT_COLOR_DAY];
            }
            int[] colors = new int[]{fontColor, pressColor};
            int[][] states = new int[2][];
            // The minus sign negates the attribute, meaning the state where enabled is false.
            states[0] = new int[]{-android.R.attr.state_enabled};
            // The empty set matches every state, and ColorStateList uses the first matching entry,
            // so this entry must stay last or it would hide the disabled entry.
            states[1] = new int[]{};
            return new ColorStateList(states, colors);
        }
        return null;
    }

    /**
     * 获取点击背景的drawable
     *
     * @param readFlag 是否为夜间模式
     */
    public static StateListDrawable getCellBgStateListDrawable(boolean readFlag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(readFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                37847, new Class[]{boolean.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{new Byte(readFlag ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 37847, new Class[]{boolean.class}, StateListDrawable.class);
        }
        if(sBgColors == null || sBgColors.length != 4){
            return null;
        }
        // The pressed entry is added before the default entry because StateListDrawable uses the
        // first matching set and the empty set matches anything. Example: day mode shows
        // sBgColors[2] while pressed and sBgColors[0] otherwise; night mode shows sBgColors[3] and
        // sBgColors[1].
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (readFlag) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sBgColors[BG_COLOR_NIGHT_PRESS]));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(sBgColors[BG_COLOR_NIGHT]));
        } else {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sBgColors[BG_COLOR_DAY_PRESS]));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(sBgColors[BG_COLOR_DAY]));
        }

        return stateListDrawable;
    }

    /**
     * 初始化方法
     */
    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37848, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37848, new Class[0], void.class);
            return;
        }
        if (!sHasInited) {
            sConfigString = AppData.inst().getFeedCellConfigString();
            Logger.d(TAG, sConfigString);

            // The assignment inside the condition stores the parsed model. The helpers run only
            // when the string is non-empty and Gson returned an object. Each helper checks its own
            // array, so a bad color array does not block the font sizes.
            if (!StringUtils.isEmpty(sConfigString)
                    && (sConfigModel = GsonDependManager.inst().fromJson(sConfigString
                    , FeedCellConfigModel.class))!= null) {
                initTitleFontSize();
                initTitleFontColor();
                initCellBg();
            }
            sHasInited = true;
        }
    }

    /**
     * Copies the four config sizes into the preference-indexed array, swapping the first two while
     * 2 and 3 map straight across. Example: font_size [14, 16, 18, 20] yields sTitleFontSize [16,
     * 14, 18, 20].
     */
    private static void initTitleFontSize() {
        if (sConfigModel == null || sConfigModel.font_size == null || sConfigModel.font_size.length != 4) {
            return;
        }
        sTitleFontSize = new int[4];

        sTitleFontSize[0] = sConfigModel.font_size[1];

        sTitleFontSize[1] = sConfigModel.font_size[0];

        sTitleFontSize[2] = sConfigModel.font_size[2];

        sTitleFontSize[3] = sConfigModel.font_size[3];
    }

    /**
     * Parses the four color strings in config order. If any one makes Color.parseColor throw, the
     * exception is logged and sFontColors is not assigned, so one bad entry discards all four.
     */
    private static void initTitleFontColor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37849, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37849, new Class[0], void.class);
            return;
        }
        if (sConfigModel == null || sConfigModel.color == null || sConfigModel.color.length != 4) {
            return;
        }
        try {
            sFontColors = new int[]{Color.parseColor(sConfigModel.color[0]),
                    Color.parseColor(sConfigModel.color[1]),
                    Color.parseColor(sConfigModel.color[2]),
                    Color.parseColor(sConfigModel.color[3])};
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
    }

    /**
     * The BG_COLOR_ indices equal positions 0 to 3, so sBgColors mirrors the config order. A parse
     * failure leaves sBgColors unassigned; the background methods then leave views alone or use
     * colorThemed.
     */
    private static void initCellBg() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37850, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37850, new Class[0], void.class);
            return;
        }
        if (sConfigModel == null || sConfigModel.cell_background_color == null || sConfigModel.cell_background_color.length != 4) {
            return;
        }
        try {
            sBgColors = new int[]{Color.parseColor(sConfigModel.cell_background_color[BG_COLOR_DAY]),
                    Color.parseColor(sConfigModel.cell_background_color[BG_COLOR_NIGHT]),
                    Color.parseColor(sConfigModel.cell_background_color[BG_COLOR_DAY_PRESS]),
                    Color.parseColor(sConfigModel.cell_background_color[BG_COLOR_NIGHT_PRESS])};
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
    }
}
