package com.tt.miniapp.component.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.bytedance.bdp.AppInfo;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

/**
 * Reads a game button's config from the game's style (left, top, width, height in dp; color and
 * backgroundColor as CSS colours; fontSize in dp) over a base config (a new one when null).
 */
public final class GameButtonFactory {
    private GameButtonFactory() {
    }

    public static GameButtonConfig parse(GameButtonConfig base, Context context, String content, JSONObject style) {
        GameButtonConfig config = base != null ? base : new GameButtonConfig();
        if (content != null) {
            config.content = content;
        }
        if (style != null) {
            config.left = px(context, style, "left", config.left);
            config.top = px(context, style, "top", config.top);
            config.width = px(context, style, "width", config.width);
            config.height = px(context, style, "height", config.height);
            config.textColor = color(style.optString("color"), config.textColor);
            config.backgroundColor = color(style.optString("backgroundColor"), config.backgroundColor);
            if (style.has("fontSize")) {
                config.fontSize = (float) style.optDouble("fontSize", config.fontSize);
            }
        }
        return config;
    }

    /** The same, for an update: the app's context (or the system's) gives the screen density. */
    public static GameButtonConfig create(GameButtonConfig base, AppInfo appInfo, String content, JSONObject style) {
        return parse(base, AppbrandContext.getInst().getApplicationContext(), content, style);
    }

    private static int px(Context context, JSONObject style, String key, int current) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return style.has(key) ? Math.round((float) style.optDouble(key) * resources.getDisplayMetrics().density) : current;
    }

    private static int color(String value, int current) {
        try {
            return value.isEmpty() ? current : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return current;
        }
    }
}
