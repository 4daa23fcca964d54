package com.tt.miniapp.component.game;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.miniapphost.host.HostDependManager;

import java.io.File;

/** Builds the views of game buttons and resolves the images the game names for them. */
public final class GameImageUtil {
    private GameImageUtil() {
    }

    /**
     * The loadable form of an image the game names: a network url (when allowed) or a local file
     * that exists; otherwise null, with the reason added to error (when given).
     */
    public static String resolveImagePath(boolean allowNetwork, String path, StringBuilder error) {
        if (TextUtils.isEmpty(path)) {
            append(error, "image is empty");
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            if (allowNetwork) {
                return path;
            }
            append(error, "network image not allowed: " + path);
            return null;
        }
        String local = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (local != null && new File(local).isFile()) {
            return Uri.fromFile(new File(local)).toString();
        }
        append(error, "image not found: " + path);
        return null;
    }

    public static GameButtonInfo createImageButton(Context context, GameButtonConfig config) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        HostDependManager.getInst().loadImage(context, view, Uri.parse(config.content));
        return new GameButtonInfo(view, IGameButton.TYPE_IMAGE, config);
    }

    public static GameButtonInfo createTextButton(Context context, GameButtonConfig config) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        applyText(view, config);
        return new GameButtonInfo(view, IGameButton.TYPE_TEXT, config);
    }

    static void applyText(TextView view, GameButtonConfig config) {
        view.setText(config.content);
        view.setTextColor(config.textColor);
        view.setBackgroundColor(config.backgroundColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.fontSize);
    }

    private static void append(StringBuilder error, String reason) {
        if (error != null) {
            error.append(reason);
        }
    }
}
