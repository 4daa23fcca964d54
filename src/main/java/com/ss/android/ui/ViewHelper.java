package com.ss.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;

/**
 * Short calls on one view of a presenter (show, hide, text, colours, image, click), each returning
 * the helper so that they chain; id() gives the helper of a child view.
 */
public class ViewHelper {

    private final View mView;

    public ViewHelper(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public View findView(int id) {
        return mView.findViewById(id);
    }

    public ViewHelper id(int id) {
        return new ViewHelper(mView.findViewById(id));
    }

    public ViewHelper visibility(int visibility) {
        mView.setVisibility(visibility);
        return this;
    }

    public ViewHelper visible() {
        return visibility(View.VISIBLE);
    }

    public ViewHelper gone() {
        return visibility(View.GONE);
    }

    public ViewHelper text(CharSequence text) {
        ((TextView) mView).setText(text);
        return this;
    }

    public ViewHelper text(int resId) {
        ((TextView) mView).setText(resId);
        return this;
    }

    public ViewHelper textColor(int color) {
        ((TextView) mView).setTextColor(color);
        return this;
    }

    public ViewHelper backgroundColor(int color) {
        mView.setBackgroundColor(color);
        return this;
    }

    public ViewHelper selected(boolean selected) {
        mView.setSelected(selected);
        return this;
    }

    public ViewHelper clicked(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
        return this;
    }

    /** The image at url, the placeholder showing until it loads (or when url is empty). */
    public ViewHelper image(String url, int placeholderResId) {
        placeholder(placeholderResId);
        if (mView instanceof AsyncImageView && !TextUtils.isEmpty(url)) {
            ((AsyncImageView) mView).setUrl(url);
        }
        return this;
    }

    public ViewHelper image(Image image, int placeholderResId) {
        placeholder(placeholderResId);
        if (mView instanceof AsyncImageView && image != null) {
            ((AsyncImageView) mView).setImage(image);
        }
        return this;
    }

    private void placeholder(int resId) {
        if (mView instanceof AsyncImageView) {
            ((AsyncImageView) mView).getHierarchy().setPlaceholderImage(resId);
        } else if (mView instanceof ImageView) {
            ((ImageView) mView).setImageResource(resId);
        }
    }
}
