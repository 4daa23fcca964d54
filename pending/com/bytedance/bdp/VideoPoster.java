/*
 * Shows a poster image with an optional play button over a video area and keeps the button's
 * visibility in step with three flags: whether controls are shown, whether playback is possible,
 * and whether the poster has paused it. attach must run first because it inflates the layout and
 * caches root, posterImage and playButton, which the setters then use directly. Each setter
 * updates one flag or property, and the flag setters call updatePlayButton;
 * setPosterVisible(false) marks the poster paused and resume clears that mark. Most methods first
 * ask PatchProxy whether a patch redirect is installed and, if so, dispatch to it and skip their
 * own body.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapphost.util.ResourceUtils;

public class VideoPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean fullscreen = false;
    /**
     * Set when the poster is hidden through setPosterVisible(false) and cleared by resume; while
     * true the play button stays hidden.
     */
    public boolean paused = false;
    private boolean showControls = true;
    private boolean playable;

    protected View root;
    private ImageView posterImage;
    private ImageView playButton;
    private String posterUrl;
    private String scaleType;
    private VideoPosterListener listener;

    /**
     * Recomputes play-button visibility from the three flags; only showControls false, playable
     * true and paused false together show it, so with the default showControls true the button
     * starts hidden.
     */
    private void updatePlayButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7069, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7069, new Class[0], void.class);
            return;
        }
        // For example, after setShowControls(false) and setPlayable(true) the button appears; a
        // later setPosterVisible(false) sets paused and hides it until resume runs.
        if (!showControls && playable && !paused) {
            ResourceUtils.setVisibility(playButton, View.VISIBLE);
        } else {
            ResourceUtils.setVisibility(playButton, View.INVISIBLE);
        }
    }

    /**
     * Clears the paused mark only if it is set, so repeated calls do not redraw the button.
     */
    void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7071, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7071, new Class[0], void.class);
            return;
        }
        if (paused) {
            paused = false;
            updatePlayButton();
        }
    }

    /**
     * Inflates the poster layout into parent and caches its views; a null context or parent
     * returns without inflating and leaves the view fields null, and setScaleType, setFullscreen
     * and setPosterUrl use those fields directly, so they need a successful attach first.
     */
    public void attach(Context context, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, parent}, this, changeQuickRedirect, false, 7070,
                new Class[]{Context.class, ViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, parent}, this, changeQuickRedirect, false, 7070,
                    new Class[]{Context.class, ViewGroup.class}, void.class);
            return;
        }
        if (context == null || parent == null) {
            return;
        }
        // attachToRoot is true, so inflate returns parent rather than the poster view; that is why
        // the poster root is looked up by id inside parent next.
        LayoutInflater.from(context).inflate(R.layout.microapp_m_plugin_poster, parent, true);
        root = parent.findViewById(R.id.video_poster_layout);

        posterImage = (ImageView) root.findViewById(R.id.microapp_m_video_poster_image);

        playButton = (ImageView) root.findViewById(R.id.microapp_m_video_poster_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7078,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7078,
                            new Class[]{View.class}, void.class);
                    return;
                }
                // The listener is cast to VideoPosterListenerImpl, so setListener must be given
                // that type or a click throws ClassCastException; the click is forwarded as event
                // 2007 to the host of its videoView.
                if (listener != null) {
                    ((VideoPosterListenerImpl) listener).videoView.getHost().dispatchEvent(2007);
                }
            }
        });
    }

    public void setListener(VideoPosterListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; the click handler reaches its behavior only through the cast to
     * VideoPosterListenerImpl.
     */
    interface VideoPosterListener {

    }

    public void setPosterUrl(String posterUrl) {
        if (PatchProxy.isSupport(new Object[]{posterUrl}, this, changeQuickRedirect, false, 7075,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{posterUrl}, this, changeQuickRedirect, false, 7075,
                    new Class[]{String.class}, void.class);
            return;
        }
        // A null or empty URL hides the image but keeps the previously stored URL, so setting that
        // same URL again shows the old image without loading it anew.
        if (TextUtils.isEmpty(posterUrl)) {
            ResourceUtils.setVisibility(posterImage, View.INVISIBLE);
        } else {
            ResourceUtils.setVisibility(posterImage, View.VISIBLE);
            // Loads only when the URL differs from the last one loaded, so repeated calls with the
            // same URL do not reload through HostDependManager.
            if (!posterUrl.equals(this.posterUrl)) {
                this.posterUrl = posterUrl;
                HostDependManager.getInst().loadImage(root.getContext(), posterImage, Uri.parse(this.posterUrl));
            }
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 7076, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7076, new Class[]{boolean.class}, void.class);
            return;
        }
        // Unchanged values return early, so the icon is only touched on a real switch.
        if (this.fullscreen == fullscreen) {
            return;
        }

        this.fullscreen = fullscreen;
        // The icon swaps between the fullscreen and normal play drawables only if the button is
        // visible at that moment; a hidden button keeps its old icon.
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setImageResource(this.fullscreen ? R.drawable.microapp_m_material_fullscreen_play : R.drawable.microapp_m_material_play);
        }
    }

    public void setScaleType(String scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, 7072,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, 7072,
                    new Class[]{String.class}, void.class);
            return;
        }
        // A null or unchanged scale type leaves the current scaling as it is.
        if (TextUtils.equals(this.scaleType, scaleType) || scaleType == null) {
            return;
        }

        this.scaleType = scaleType;
        // 65535 serves as a no-match marker: the hashCode switch, confirmed by equals, sets 1 for
        // "fill" and 0 for "cover", and any other string keeps 65535 and falls to FIT_CENTER
        // below.
        char scaleIndex = 65535;
        switch (this.scaleType.hashCode()) {
            case 3143043:
                if (this.scaleType.equals("fill")) {
                    scaleIndex = 1;
                }
                break;
            case 94852023:
                if (this.scaleType.equals("cover")) {
                    scaleIndex = 0;
                }
        }

        ImageView.ScaleType types;
        // cover crops to fill the view keeping the aspect ratio, fill stretches to both
        // dimensions, and anything else fits inside the view keeping the aspect ratio.
        switch (scaleIndex) {
            case 0:
                types = ImageView.ScaleType.CENTER_CROP;
                break;
            case 1:
                types = ImageView.ScaleType.FIT_XY;
                break;
            default:
                types = ImageView.ScaleType.FIT_CENTER;
        }
        this.posterImage.setScaleType(types);
    }

    public void setShowControls(boolean showControls) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showControls ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 7074, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showControls ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7074, new Class[]{boolean.class}, void.class);
            return;
        }
        // Showing controls always hides the poster's own play button, since updatePlayButton
        // requires showControls to be false.
        this.showControls = showControls;
        updatePlayButton();
    }

    public void setPlayable(boolean playable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(playable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 7073, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(playable ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7073, new Class[]{boolean.class}, void.class);
            return;
        }
        this.playable = playable;
        updatePlayButton();
    }

    public void setPosterVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 7077, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7077, new Class[]{boolean.class}, void.class);
            return;
        }
        // Hiding the poster also marks it paused, so the play button stays hidden until resume;
        // showing it again does not clear paused.
        ResourceUtils.setVisibility(this.root, visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            paused = true;
            updatePlayButton();
        }
    }
}
