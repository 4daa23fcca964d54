package com.tt.miniapp.component.game;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.bytedance.bdp.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game screen's layer for the views the game puts over its surface (buttons, rewarded views);
 * null while no game screen runs. The game's buttons are kept by id (from 1); their views change
 * on the main thread.
 */
@SuppressWarnings("deprecation")
public class GameViewManager {
    private static volatile GameViewManager instance;

    private final GameAbsoluteLayout rootLayout;
    private final SparseArray<GameButtonInfo> buttons = new SparseArray<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public GameViewManager(GameAbsoluteLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public static GameViewManager getInstance() {
        return instance;
    }

    public static GameViewManager get() {
        return instance;
    }

    public static void setInstance(GameViewManager manager) {
        instance = manager;
    }

    private static AbsoluteLayout.LayoutParams frame(GameButtonConfig config) {
        return new AbsoluteLayout.LayoutParams(config.width > 0 ? config.width : AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                config.height > 0 ? config.height : AbsoluteLayout.LayoutParams.WRAP_CONTENT, config.left, config.top);
    }

    private GameButtonInfo button(int id) {
        synchronized (buttons) {
            return buttons.get(id);
        }
    }

    /** Puts the button on the layer; returns its id. */
    public int addButton(GameButtonInfo info) {
        int id = lastId.incrementAndGet();
        synchronized (buttons) {
            buttons.put(id, info);
        }
        ThreadUtils.postOnMain(() -> rootLayout.addView(info.getView(), frame(info.getConfig())), true);
        return id;
    }

    public IGameButton getButtonInfo(int id) {
        return button(id);
    }

    /** False when no button has that id. */
    public boolean setButtonVisible(int id, boolean visible) {
        GameButtonInfo info = button(id);
        if (info == null) {
            return false;
        }
        ThreadUtils.postOnMain(() -> info.getView().setVisibility(visible ? View.VISIBLE : View.GONE), true);
        return true;
    }

    public boolean destroyButton(int id) {
        GameButtonInfo info;
        synchronized (buttons) {
            info = buttons.get(id);
            buttons.remove(id);
        }
        if (info == null) {
            return false;
        }
        ThreadUtils.postOnMain(() -> rootLayout.removeView(info.getView()), true);
        return true;
    }

    /** Shows the button with the new config (its text, or its image, and its frame), through the animation if any. */
    public boolean updateButtonView(int id, GameButtonConfig config, GameAnimation animation) {
        GameButtonInfo info = button(id);
        if (info == null) {
            return false;
        }
        info.setConfig(config);
        ThreadUtils.postOnMain(() -> {
            View view = info.getView();
            if (view instanceof TextView) {
                GameImageUtil.applyText((TextView) view, config);
            } else {
                com.tt.miniapphost.host.HostDependManager.getInst().loadImage(view.getContext(), (android.widget.ImageView) view, android.net.Uri.parse(config.content));
            }
            view.setLayoutParams(frame(config));
            if (animation != null) {
                view.startAnimation(animation.animation);
            }
        }, true);
        return true;
    }
}
