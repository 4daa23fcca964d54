/*
 * Creates NoDataView panels and places them in a parent view. Callers describe the tip text, the
 * image and the action button with option objects made through static build methods, where -1 in a
 * margin or size field means keep the layout's value. createView makes the view, applies the
 * options, attaches it in a way that depends on the parent's layout type, and returns it hidden,
 * so the caller must make it visible when the empty state should show.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.android.newmedia.NewMediaApplication;

public class NoDataViewFactory {

    /**
     * Title and optional subtitle for the two tips. The overloads taking ids look strings up
     * through the application instance's resources, so that instance must exist before they run.
     */
    public static class TextOption {
        int mTitleTopMargin = -1;
        String mTitle;
        String mSubTitle;

        private TextOption() {
        }

        /**
         * Stores a title and a top margin but no subtitle, so the small tip will be hidden.
         */
        public static TextOption buildWithMargin(int titleResId, int marginTop) {
            TextOption builder = new TextOption();
            builder.mTitle = NewMediaApplication.getInst().getResources().getString(titleResId);
            builder.mTitleTopMargin = marginTop;
            return builder;
        }

        public static TextOption build(int titleResId) {
            return build(NewMediaApplication.getInst().getResources().getString(titleResId));
        }

        /**
         * Both ids are looked up and then passed to the two-string overload.
         */
        public static TextOption build(int titleResId, int subTitleResId) {
            return build(NewMediaApplication.getInst().getResources().getString(titleResId),
                    NewMediaApplication.getInst().getResources().getString(subTitleResId));
        }

        public static TextOption build(String mTitle) {
            TextOption builder = new TextOption();
            builder.mTitle = mTitle;
            return builder;
        }

        public static TextOption build(String mTitle, String mSubTitle) {
            TextOption builder = new TextOption();
            builder.mTitle = mTitle;
            builder.mSubTitle = mSubTitle;
            return builder;
        }
    }

    /**
     * Each value selects one drawable in NoDataView.setImgOption.
     */
    public enum ImgType {
        NOT_NETWORK,
        DELETE_ARTICLE,
        NOT_FAVORITE,
        NOT_FOUND
    }

    /**
     * The -1 defaults make NoDataView keep the layout's image margins and size, so build(imgType)
     * changes only the drawable.
     */
    public static class ImgOption {
        int mMarginTop = -1;
        int mHeight = -1;
        int mWidth = -1;
        ImgType mImgType;

        private ImgOption() {
        }

        public static ImgOption build(ImgType imgType, int marginTop) {
            ImgOption imgOption = new ImgOption();
            imgOption.mImgType = imgType;
            imgOption.mMarginTop = marginTop;
            return imgOption;
        }

        /**
         * Height and width take effect only when both are positive, since NoDataView checks them
         * together.
         */
        public static ImgOption build(ImgType imgType, int marginTop, int height, int width) {
            ImgOption imgOption = new ImgOption();
            imgOption.mImgType = imgType;
            imgOption.mMarginTop = marginTop;
            imgOption.mHeight = height;
            imgOption.mWidth = width;
            return imgOption;
        }

        public static ImgOption build(ImgType imgType) {
            ImgOption imgOption = new ImgOption();
            imgOption.mImgType = imgType;
            return imgOption;
        }
    }

    /**
     * Text and click listener for the action button; the one-argument constructor leaves the
     * listener null, so the button is shown with no click handler.
     */
    public static class ButtonBuilder {
        String mText;
        View.OnClickListener mListener;

        public ButtonBuilder(String mText) {
            this.mText = mText;
        }

        public ButtonBuilder(String mText, View.OnClickListener mListener) {
            this.mText = mText;
            this.mListener = mListener;
        }
    }

    /**
     * Wraps a ButtonBuilder with an optional top margin, where -1 keeps the layout's margin.
     */
    public static class ButtonOption {
        int mBtnTopMargin = -1;
        ButtonBuilder mButton;

        private ButtonOption() {
        }

        public static ButtonOption build(ButtonBuilder builder) {
            ButtonOption buttonOption = new ButtonOption();
            buttonOption.mButton = builder;
            return buttonOption;
        }

        public static ButtonOption build(ButtonBuilder builder, int marginTop) {
            ButtonOption buttonOption = new ButtonOption();
            buttonOption.mButton = builder;
            buttonOption.mBtnTopMargin = marginTop;
            return buttonOption;
        }
    }

    /**
     * Appends the view to the end of the root; a RelativeLayout root gets a view that fills it.
     */
    public static NoDataView createView(Context context, View root,
                                        NoDataViewFactory.ImgOption imgOption,
                                        NoDataViewFactory.TextOption textOption,
                                        NoDataViewFactory.ButtonOption btnOption) {
        return createView(context, root, imgOption, textOption, btnOption, false, false);
    }

    /**
     * Like the shorter overload but lets the caller choose centring; the view is still appended at
     * the end.
     */
    public static NoDataView createView(Context context, View root,
                                        NoDataViewFactory.ImgOption imgOption,
                                        NoDataViewFactory.TextOption textOption,
                                        NoDataViewFactory.ButtonOption btnOption,
                                        boolean centerInLinear) {
        return createView(context, root, imgOption, textOption, btnOption, false, centerInLinear);
    }

    public static NoDataView createView(Context context, View root,
                                        NoDataViewFactory.ImgOption imgOption,
                                        NoDataViewFactory.TextOption textOption,
                                        NoDataViewFactory.ButtonOption btnOption,
                                        boolean addToFirst,
                                        boolean centerInLinear) {
        // The options are applied before the view is attached, so its content is in place when the
        // root first lays it out.
        NoDataView view = new NoDataView(context);
        view.initView(btnOption, imgOption, textOption);
        // With a null root, or a root of some other type, the view is returned unattached. A
        // FrameLayout root always gets it at index 0 with default params, whatever the two flags
        // say.
        if (root != null) {
            if (root instanceof RelativeLayout) {
                // centerInLinear gives a wrap-content view centred both ways; otherwise the view
                // fills the parent and its rule centres it horizontally.
                int w = centerInLinear ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                int h = centerInLinear ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        w,
                        h
                );
                int rule = centerInLinear ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.CENTER_HORIZONTAL;
                lp.addRule(rule);
                if (addToFirst) {
                    ((RelativeLayout) root).addView(view, 0, lp);
                } else {
                    ((RelativeLayout) root).addView(view, lp);
                }
            } else if (root instanceof LinearLayout) {
                if (addToFirst) {
                    ((LinearLayout) root).addView(view, 0);
                } else {
                    ((LinearLayout) root).addView(view);
                }

                // The params are read after addView because adding the view gives it default
                // LinearLayout params; before that getLayoutParams returns null.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // In a LinearLayout, gravity moves the child only across the layout's orientation,
                // e.g. horizontally in a vertical layout.
                int gravity = centerInLinear ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL;
                lp.gravity = gravity;
                view.setLayoutParams(lp);
            } else if (root instanceof FrameLayout) {
                ((FrameLayout) root).addView(view, 0);
            }
        }
        // Every path returns the view hidden; the caller decides when to show it.
        view.setVisibility(View.GONE);
        return view;

    }
}
