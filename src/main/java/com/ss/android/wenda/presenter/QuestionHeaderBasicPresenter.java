/*
 * Binds a Question to one of several header views, choosing the work by the bound view's id: the
 * title, the description, the concern-tag row or the bottom view. The description starts collapsed
 * to a configured line count. A draw listener then swaps the truncated view for a second TextView
 * whose tail is a touchable span. Tapping that span shows the full description and reveals the
 * thumbnail grid, which lives elsewhere in the card. The isOpened flag survives later binds, so an
 * expanded description stays expanded.
 */
package com.ss.android.wenda.presenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.ui.EllipsisAppendSuffixTextView;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.R;
import com.ss.android.ui.ViewPresenter;
import com.ss.android.wenda.answer.detail2.WDFontUtils;
import com.ss.android.wenda.app.WDSettingHelper;
import com.ss.android.wenda.model.ConcernTag;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.ui.MultiStyleTextView;

import im.quar.autolayout.utils.AutoUtils;

public class QuestionHeaderBasicPresenter extends ViewPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the span click and never reset, so once it is true, later description binds
     * update text sizes and then return early without collapsing the text again.
     */
    private boolean isOpened = false;

    @Override
    public void bind(Object object) {
        // When a patch is installed for this method, PatchProxy runs it instead and the body below
        // is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 58328, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 58328, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (!(object instanceof Question)) {
            return;
        }
        // Used as an index into the WDFontUtils size arrays, so each branch scales its text with
        // the user's font-size preference.
        int fontSizePref = AppData.inst().getFontSizePref();
        Resources resources = view().getResources();
        final Question question = (Question) object;
        int viewId = view().getId();
        if (viewId == R.id.question_title) {
            MultiStyleTextView multiStyleTextView = (MultiStyleTextView) view();
            multiStyleTextView.setPadding((int) UIUtils.dip2Px(multiStyleTextView.getContext(), 40.0f));
            multiStyleTextView.setAlignRight(true);
            // Sizes are given in sp and converted to pixels here, while paddings and spacing below
            // are dip values converted the same way.
            multiStyleTextView.setQuestionTextSize(UIUtils.sp2px(multiStyleTextView.getContext(), WDFontUtils.sQuestionTitleFontSizeArray[fontSizePref]));
            multiStyleTextView.setQuestionTextType(Typeface.DEFAULT_BOLD);
            multiStyleTextView.setAnswerCountTextSize(UIUtils.sp2px(multiStyleTextView.getContext(), WDFontUtils.sQuestionFollowNumSizeArray[fontSizePref]));
            multiStyleTextView.setMultiLineVerticalPadding((int) UIUtils.dip2Px(multiStyleTextView.getContext(), 16.0f));
            multiStyleTextView.setLineSpacing((int) UIUtils.dip2Px(multiStyleTextView.getContext(), 4.0f));
            multiStyleTextView.setQuestionTextColor(resources.getColor(R.color.ssxinzi1));
            multiStyleTextView.setText(question.mTitle, "");
            return;
        }
        if (viewId == R.id.question_desc) {
            // The divider is looked up from the card's root view rather than this view, so it can
            // be hidden together with the description.
            View view = this.card().mView.findViewById(R.id.divide_line);
            // A missing description object or empty content hides both the description and the
            // divider, and nothing else is set up.
            if (question.mQuestionDesc == null || StringUtils.isEmpty(question.mQuestionDesc.mContent)) {
                this.helper().gone();
                view.setVisibility(8);
                return;
            }
            view.setBackgroundColor(resources.getColor(R.color.ssxinxian1));
            // Read once per bind and captured by the draw listener below via setMaxLines.
            final int maxLines = WDSettingHelper.newInstance().getHeaderQuestionMaxLine();
            final EllipsisAppendSuffixTextView ellipsisAppendSuffixTextView = (EllipsisAppendSuffixTextView) this.helper().getView();
            final TextView textView = (TextView) this.card().mView.findViewById(R.id.question_desc_all);
            ellipsisAppendSuffixTextView.setTextSize(WDFontUtils.sQuestionContentFontSizeArray[fontSizePref]);
            textView.setTextSize(WDFontUtils.sQuestionContentFontSizeArray[fontSizePref]);
            // Text sizes are applied before this check so that font changes still reach an
            // expanded description; everything after it only builds the collapsed state.
            if (this.isOpened) {
                return;
            }
            // With thumbnails present but picture display turned off in settings, ellipsis is
            // forced even if the text fits, so the expand span still appears and is the only way
            // to reveal the images.
            if (!CollectionUtils.isEmpty(question.mQuestionDesc.mThumbImages) && !WDSettingHelper.newInstance().getIsShowQuestionPicture()) {
                ellipsisAppendSuffixTextView.setForceEllipsis(true);
            }
            // The full-text view starts hidden; it is shown only by the draw listener once
            // truncation or an image is detected.
            textView.setVisibility(8);
            ellipsisAppendSuffixTextView.setMaxLines(maxLines);
            ellipsisAppendSuffixTextView.setAppendSuffix("展开");
            this.helper().textColor(resources.getColor(R.color.ssxinzi2));
            // Runs on each draw of the truncated view. It does nothing while the text is neither
            // ellipsized nor carrying an image, so short descriptions stay in the plain view.
            ellipsisAppendSuffixTextView.setDispatchDrawListener(new EllipsisAppendSuffixTextView.DispatchDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDispatchDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58329, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58329, new Class[0], Void.TYPE);
                        return;
                    }
                    if (!ellipsisAppendSuffixTextView.hasEllipsis() && !ellipsisAppendSuffixTextView.hasImage()) {
                        return;
                    }
                    String text = ellipsisAppendSuffixTextView.getText().toString();
                    // Looked up here from the card root; it is captured by the click handler and
                    // shown only after the user expands.
                    final ThumbGridLayout thumbGridLayout = (ThumbGridLayout) QuestionHeaderBasicPresenter.this.card().mView.findViewById(R.id.question_thumb_container);
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    TouchableSpan.ITouchableSpanClick iTouchableSpanClick = new TouchableSpan.ITouchableSpanClick(){
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onSpanClick(String spanText) {
                            if (PatchProxy.isSupport(new Object[]{spanText}, this, changeQuickRedirect, false, 58330, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{spanText}, this, changeQuickRedirect, false, 58330, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // Marks the description as expanded, then replaces the span text with
                            // the full content, so the touchable span disappears.
                            QuestionHeaderBasicPresenter.this.isOpened = true;
                            textView.setText("\u63cf\u8ff0: " + question.mQuestionDesc.mContent);
                            if (!CollectionUtils.isEmpty(question.mQuestionDesc.mThumbImages)) {
                                thumbGridLayout.setVisibility(0);
                            }
                        }
                    };
                    // The span covers the last three characters of the drawn text; for a
                    // 40-character text it spans indices 37 to 40, where the appended suffix is
                    // drawn.
                    builder.setSpan(new TouchableSpan("", iTouchableSpanClick, resources.getColor(R.color.ssxinzi5), resources.getColor(R.color.ssxinzi2)), text.length() - 3, text.length(), 33);
                    // The full-text view takes over from the truncated one, and the movement
                    // method is what lets the span receive taps.
                    textView.setVisibility(0);
                    textView.setText(builder);
                    textView.setMovementMethod(new TouchLinkMovementMehtod());
                    ellipsisAppendSuffixTextView.setVisibility(8);
                }
            });
            // The listener is attached before the text is set, so it is already in place for the
            // draw that the new text triggers.
            this.helper().visible().text("\u63cf\u8ff0: " + question.mQuestionDesc.mContent);
            return;
        }
        // An empty or null tag list hides the row.
        if (viewId == R.id.tag_layout) {
            if (CollectionUtils.isEmpty(question.mConcernTags)) {
                this.helper().gone();
                return;
            }
            final TagLayout tagLayout = (TagLayout) this.view();
            // Tags are added only while the layout is empty, so rebinding the same view never
            // duplicates them.
            if (tagLayout.getChildCount() != 0) return;
            for (final ConcernTag concernTag : question.mConcernTags) {
                tagLayout.setHorizontalSpacing(AutoUtils.scaleValue(12));
                tagLayout.setVerticalSpacing(AutoUtils.scaleValue(12));
                // Each tag's click converts its schema with tryConvertScheme and opens it through
                // startAdsAppActivity, using the tag captured for that loop iteration.
                tagLayout.addTag(concernTag.mName, new View.OnClickListener(){
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58331, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58331, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        String scheme = AdsAppBaseActivity.tryConvertScheme(concernTag.mSchema);
                        AppUtil.startAdsAppActivity(tagLayout.getContext(), scheme);
                    }
                });
            }
            return;
        }
        // Any other view id is left untouched; the bottom view only gets its background color.
        if (viewId != R.id.bottom_view) return;
        this.view().setBackgroundColor(resources.getColor(R.color.ssxinmian3));
    }
}
