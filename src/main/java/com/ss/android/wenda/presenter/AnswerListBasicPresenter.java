/*
 * Fills one sub-view of an answer row and picks its work from the id of the view it is attached
 * to: avatar, user name, user intro, abstract text or thumbnail. Each case reads the bound Answer
 * and hides, shows or styles that view. The list type and setting helper given to the constructor
 * set the abstract's line limit through getMaxLine, and the current font size preference is used
 * as an index into the abstract's text size table.
 */
package com.ss.android.wenda.presenter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.MultiStyleTextView;
import com.ss.android.ugc.R;
import com.ss.android.ui.ViewPresenter;
import com.ss.android.wenda.answer.detail2.WDFontUtils;
import com.ss.android.wenda.app.WDSettingHelper;
import com.ss.android.wenda.model.Answer;

public class AnswerListBasicPresenter extends ViewPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WDSettingHelper mWDSettingHelper;
    private String mGdExtJson;
    /**
     * The value 2 marks the folded answer list; other values choose between the with-image and
     * no-image line limits.
     */
    private int mListType = 0;

    public AnswerListBasicPresenter(int listType, WDSettingHelper wdSettingHelper, String gdExtJson) {
        mListType = listType;
        mWDSettingHelper = wdSettingHelper;
        mGdExtJson = gdExtJson;
    }

    @Override
    public void bind(Object data) {
        // When a patch redirect supports bind, PatchProxy handles it and the view is not touched
        // below.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 58311, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 58311, new Class[]{Object.class}, void.class);
            return;
        }
        // Data that is not an Answer is ignored, so the view keeps whatever was bound last.
        if (!(data instanceof Answer)) {
            return;
        }
        Resources res = view().getResources();
        final Answer answer = (Answer) data;
        // Used as an index into WDFontUtils.sAnswerContentFontSizeArray below, so it must fall
        // within that array's bounds.
        int fontSizePref = AppData.inst().getFontSizePref();
        switch (view().getId()) {
            case R.id.user_avatar:
                // A missing user passes an empty URL along with the placeholder color.
                helper().image(answer.mUser == null ? "" : answer.mUser.mAvatarUrl, R.color.bg_place_holder).clicked(createClickUserListener(answer));
                break;
            case R.id.user_name:
                // Looked up on the card's root view by the same id that this case matched.
                TextView userName = (TextView) card().mView.findViewById(R.id.user_name);
                if (answer.mUser == null || TextUtils.isEmpty(answer.mUser.mUserName)) {
                    // A missing user or a blank name shows the unknown-user string, and no click
                    // listener is attached in that branch.
                    helper().text(R.string.unknown_user);
                } else {
                    helper().text(answer.mUser.mUserName).clicked(createClickUserListener(answer));
                }
                // Verified users get a badge drawable to the right of their name; otherwise the
                // compound drawables are cleared so a view bound earlier does not keep an old
                // badge.
                if (answer.mUser == null || answer.mUser.mIsVerify == 0) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_newv, 0);
                }
                // With no intro the name gets a top margin of 8.0, otherwise 0.0, so its spacing
                // follows whether an intro line has text.
                if (answer.mUser == null || StringUtils.isEmpty(answer.mUser.mUserIntro)) {
                    UIUtils.setTopMargin(userName, 8.0F);
                } else {
                    UIUtils.setTopMargin(userName, 0.0F);
                }
                break;
            case R.id.user_intro:
                if (answer.mUser != null && !TextUtils.isEmpty(answer.mUser.mUserIntro)) {
                    helper().visible().text(answer.mUser.mUserIntro).clicked(createClickUserListener(answer));
                } else {
                    // INVISIBLE rather than GONE keeps the intro's space in the layout.
                    helper().visibility(View.INVISIBLE);
                }
                break;
            case R.id.abstract_layout:
                // The whole abstract area is hidden when there is no abstract or its content is
                // empty.
                if (answer.mAnswerAbstract == null || TextUtils.isEmpty(answer.mAnswerAbstract.mContent)) {
                    helper().gone();
                } else {
                    helper().visible();
                    MultiStyleTextView contentTextView = (MultiStyleTextView) view().findViewById(R.id.abstract_text);
                    // The line limit comes from getMaxLine, which depends on the list type, the
                    // thumbnail and the setting helper.
                    contentTextView.setMaxLines(getMaxLine(answer));
                    // The second argument is suffix text, which is styled by the suffix size and
                    // color set below.
                    contentTextView.setText(answer.mAnswerAbstract.mContent, "全文");
                    contentTextView.setContentTextSize(WDFontUtils.sAnswerContentFontSizeArray[fontSizePref]);
                    contentTextView.setSuffixTextSize(WDFontUtils.sAnswerContentFontSizeArray[fontSizePref]);
                    contentTextView.setContentTextColor(res.getColor(R.color.ssxinzi1));
                    contentTextView.setSuffixTextColor(res.getColor(R.color.ssxinzi5));
                }
                break;
            case R.id.thumb_container:
                if (!answer.hasThumbImage()) {
                    helper().gone();
                } else {
                    // Only the first thumbnail in the list is shown, and only after hasThumbImage
                    // has returned true.
                    helper().visible().image(answer.mAnswerAbstract.mThumbImageList.get(0), R.color.bg_place_holder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the abstract's line limit: folded lists use the fold limit, answers with a thumbnail
     * use the with-image limit, and all other answers use the no-image limit. Without a setting
     * helper the limit stays 3, except for answers without an image, which get 9. Example: list
     * type 1, no thumbnail and a null helper give 9; list type 2 with a null helper gives 3.
     */
    private int getMaxLine(Answer answer) {
        if (PatchProxy.isSupport(new Object[]{answer}, this, changeQuickRedirect, false, 58312, new Class[]{Answer.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{answer}, this, changeQuickRedirect, false, 58312, new Class[]{Answer.class}, int.class);
        }
        // This default stays in place for the folded and with-image cases when no setting helper
        // was supplied.
        int maxLine = 3;
        // list type 2: folded answer list
        if (mListType == 2) {
            if (mWDSettingHelper != null)
                maxLine = mWDSettingHelper.getFoldAnswerMaxLine();
        } else if (answer.hasThumbImage()) {
            if (mWDSettingHelper != null)
                maxLine = mWDSettingHelper.getNiceAnswerWithImageMaxLine();
        } else {
            if (mWDSettingHelper != null)
                maxLine = mWDSettingHelper.getNiceAnswerNoImageMaxLine();
            else
                maxLine = 9;
        }
        return maxLine;
    }

    private View.OnClickListener createClickUserListener(Answer answer) {
        return null;
    }
}
