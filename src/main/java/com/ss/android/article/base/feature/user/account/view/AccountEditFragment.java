/*
 * Shows the user's profile (avatar, name, description, gender, birthday, location) and lets the
 * user edit it, acting as the view for AccountEditPresenter. The presenter pushes current values
 * through the update methods, which fill each row, enable it according to the write-right flag,
 * and copy the value into accountResult. Edits made through input dialogs, a single-choice dialog,
 * a date picker or the province picker activity are first stored as temporary values in the
 * presenter. Name, description and avatar are then either previewed locally with the save button
 * enabled (type 0) or saved at once (types 1 and 2), while gender, birthday and location always go
 * straight to saveExtraUserInfo. Avatar upload results come back through AccountHelper as messages
 * on mHandler, and leaving the screen returns accountResult to the host activity.
 */
package com.ss.android.article.base.feature.user.account.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.app.AccountHelper;
import com.ss.android.account.model.ImageModel;
import com.ss.android.account.utils.AccountUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.user.account.model.AccountResult;
import com.ss.android.article.base.feature.user.account.presenter.AccountEditPresenter;
import com.ss.android.article.base.feature.user.location.ProvinceSelectedActivity;
import com.ss.android.article.base.feature.user.location.model.LocationResult;
import com.ss.android.article.base.ui.InputUserInfoDialog;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.mine.R;
import com.ss.android.theme.ThemeConfig;

import java.util.Calendar;

/**
 * Implements WeakHandler.IHandler so that messages posted to mHandler, including those sent by
 * AccountHelper, arrive in handleMsg.
 */
public class AccountEditFragment extends SSMvpFragment<AccountEditPresenter> implements WeakHandler.IHandler,
        AccountHelper.AccountHelperListener, AccountEditMvpView {
    /**
     * Extra key under which onBackPressed puts accountResult into the result intent, in both the
     * no-changes path and the discard path.
     */
    public static final String RESULT_ACCOUNT_INFO = "account_info";
    /**
     * Request code for ProvinceSelectedActivity; onActivityResult only reads a location when the
     * result carries this code.
     */
    public static final int REQUEST_LOCATION = 110;
    /**
     * Created lazily by bindViews or getAccountHelper; onActivityResult uses it without a null
     * check, so it relies on bindViews having run first.
     */
    private AccountHelper mAccountHelper;
    /**
     * Handed to AccountHelper together with this fragment, so avatar upload results come back here
     * as messages 1023 and 1024.
     */
    final WeakHandler mHandler = new WeakHandler(this);

    @Override public void initData() {

    }

    @Override public int getContentViewLayoutId() {
        return R.layout.account_edit_fragment;
    }

    private TextView mBackBtn;
    private TextView mRightBtn;
    private TextView mTitleView;
    private View mUserAvatarLayout;
    private TextView mUserAvatarTxtPrompt;
    private ProgressBar mUserAvatarProgress;
    private NightModeAsyncImageView mUserAvatarImg;
    private TextView mUserAvatarVerifyStatusTxt;
    private ImageView mBackImg;
    private View mBackImgLayout;
    private View mUserNameLayout;
    private TextView mUserNameTxtPrompt;
    private TextView mUserNameVerifyStatusTxt;
    private TextView mUserNameTxt;
    private ProgressBar mUserNameProgress;
    private View mUserDescLayout;
    private TextView mUserDescTxtPrompt;
    private TextView mUserDescVerifyStatusTxt;
    private TextView mUserDescTxt;
    private ProgressBar mUserDescProgressBar;
    private View mProfileVerifyTipsLayout;
    private View mRootLayout;

    private View userGenderLayout;
    private TextView userCurrentGenderText;
    private TextView userGenderVerifyStatusTxt;
    private ProgressBar userGenderProgressBar;
    private View userBirthdayLayout;
    private TextView userCurrentBirthdayText;
    private TextView userBirthdayVerifyStatusTxt;
    private ProgressBar userBirthdayProgressBar;
    private View userLocationLayout;
    private TextView userLocationVerifyStatusTxt;
    private TextView userCurrentLocationText;
    private ProgressBar userLocationProgressBar;

    private InputUserInfoDialog mInputUserInfoDialog;
    private InputUserInfoDialog mInputUserRenameDialog;

    /**
     * Holds the values most recently shown on screen, one field per row. Each update method
     * overwrites its field, so after an edit it holds the edited value rather than the saved one;
     * onBackPressed sends it to the host activity.
     */
    private AccountResult accountResult = new AccountResult();

    /**
     * Creates the AccountHelper before any view lookup, so the helper exists even if no avatar
     * action has asked for it yet.
     */
    @Override public void bindViews(View parentView) {
        if (mAccountHelper == null) {
            mAccountHelper = new AccountHelper(getActivity(), this, mHandler, this);
        }
        mRootLayout = parentView.findViewById(R.id.layout_root);
        mBackBtn = parentView.findViewById(R.id.back);
        mRightBtn = parentView.findViewById(R.id.right_text);
        mTitleView = parentView.findViewById(R.id.title);

        mUserAvatarLayout = parentView.findViewById(R.id.layout_user_avatar);
        mUserAvatarTxtPrompt = parentView.findViewById(R.id.txt_user_avatar_prompt);
        mUserAvatarVerifyStatusTxt = parentView.findViewById(R.id.txt_user_avatar_verify_status);
        mUserAvatarImg = parentView.findViewById(R.id.img_user_avatar);
        mUserAvatarProgress = parentView.findViewById(R.id.progress_user_avatar);

        mBackImgLayout = parentView.findViewById(R.id.layout_back_img);
        mBackImg = parentView.findViewById(R.id.img_back_img);

        mUserNameLayout = parentView.findViewById(R.id.layout_user_name);
        mUserNameTxtPrompt = parentView.findViewById(R.id.txt_user_name_prompt);
        mUserNameVerifyStatusTxt = parentView.findViewById(R.id.txt_user_name_verify_status);
        mUserNameTxt = parentView.findViewById(R.id.txt_user_name);
        mUserNameProgress = parentView.findViewById(R.id.progress_user_name);

        mUserDescLayout = parentView.findViewById(R.id.layout_user_desc);
        mUserDescTxtPrompt = parentView.findViewById(R.id.txt_user_desc_prompt);
        mUserDescVerifyStatusTxt = parentView.findViewById(R.id.txt_user_desc_verify_status);
        mUserDescTxt = parentView.findViewById(R.id.txt_user_desc);
        mUserDescProgressBar = parentView.findViewById(R.id.progress_user_desc);

        userGenderLayout = parentView.findViewById(R.id.layout_gender);
        userCurrentGenderText = parentView.findViewById(R.id.tv_current_gender);
        userGenderVerifyStatusTxt = parentView.findViewById(R.id.txt_user_gender_verify_status);
        userGenderProgressBar = parentView.findViewById(R.id.progress_user_gender);

        userBirthdayLayout = parentView.findViewById(R.id.layout_birthday);
        userCurrentBirthdayText = parentView.findViewById(R.id.tv_current_birthday);
        userBirthdayVerifyStatusTxt = parentView.findViewById(R.id.txt_user_birthday_verify_status);
        userBirthdayProgressBar = parentView.findViewById(R.id.progress_user_birthday);

        userLocationLayout = parentView.findViewById(R.id.layout_location);
        userCurrentLocationText = parentView.findViewById(R.id.tv_current_location);
        userLocationVerifyStatusTxt = parentView.findViewById(R.id.txt_user_location_verify_status);
        userLocationProgressBar = parentView.findViewById(R.id.progress_user_location);

        mProfileVerifyTipsLayout = parentView.findViewById(R.id.layout_profile_verify_tips);
    }

    /**
     * Every editable row and the save button start disabled; a row becomes clickable only when its
     * update method passes a true write-right flag.
     */
    @Override public void initViews(View parentView, Bundle savedInstanceState) {
        mTitleView.setText(R.string.account_manager_edit_profile);
        mRightBtn.setText(R.string.account_manager_save_profile);
        mUserAvatarLayout.setEnabled(false);
        mUserNameLayout.setEnabled(false);
        mUserDescLayout.setEnabled(false);
        userGenderLayout.setEnabled(false);
        userBirthdayLayout.setEnabled(false);
        userLocationLayout.setEnabled(false);
        enableSaveBtn(false);
    }

    /**
     * All clickable views share one listener, which picks the action by view id. The root layout
     * is registered too but matches no branch, so clicks on it do nothing.
     */
    @Override public void initActions(View parentView) {
        mBackBtn.setOnClickListener(onClickListener);
        mRightBtn.setOnClickListener(onClickListener);
        mUserAvatarLayout.setOnClickListener(onClickListener);
        mBackImgLayout.setOnClickListener(onClickListener);
        mUserNameLayout.setOnClickListener(onClickListener);
        mUserDescLayout.setOnClickListener(onClickListener);
        mRootLayout.setOnClickListener(onClickListener);
        userGenderLayout.setOnClickListener(onClickListener);
        userBirthdayLayout.setOnClickListener(onClickListener);
        userLocationLayout.setOnClickListener(onClickListener);
    }

    /**
     * Both input dialogs are released and set to null, so clickUserName and clickModifyDesc build
     * new ones against the new activity if the view is created again.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mInputUserInfoDialog != null) {
            mInputUserInfoDialog.onDestroy();
            mInputUserInfoDialog = null;
        }
        if (mInputUserRenameDialog != null) {
            mInputUserRenameDialog.onDestroy();
            mInputUserRenameDialog = null;
        }
    }

    /**
     * Only user type 0 sees the save button and the verify tips. Because onBackPressed checks that
     * the button is visible, other types never get the save prompt when leaving.
     */
    @Override public void initUserType(int userType) {
        mRightBtn.setVisibility(userType == 0 ? View.VISIBLE : View.GONE);
        mProfileVerifyTipsLayout.setVisibility(userType == 0 ? View.VISIBLE :
                View.GONE);
    }

    /**
     * A null URI leaves accountResult.avatarUrl as it was but is still passed to the image view.
     * While the avatar is under review the image is drawn at half opacity; in every case the
     * upload spinner is hidden and the image shown.
     */
    @Override public void updateUserAvatar(boolean isOnCheck, Uri avatarUrl, boolean isHasWriteRight) {
        mUserAvatarVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        if (avatarUrl != null) {
            if (avatarUrl.getScheme() != null) {
                avatarUrl.getScheme().startsWith("http");
            }
            accountResult.avatarUrl = avatarUrl.toString();
        }
        mUserAvatarImg.setImageURI(avatarUrl);
        mUserAvatarLayout.setEnabled(isHasWriteRight);
        mUserAvatarImg.setAlpha((!isOnCheck) ? 1.0F : 0.5F);
        mUserAvatarImg.setVisibility(View.VISIBLE);
        mUserAvatarProgress.setVisibility(View.GONE);
    }

    /**
     * Records the name in accountResult even when it is null, unlike the other rows, which skip
     * null or empty input.
     */
    @Override public void updateUserName(boolean isOnCheck, String userName, boolean isHasWriteRight) {
        mUserNameVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        mUserNameTxt.setText(userName);
        mUserNameLayout.setEnabled(isHasWriteRight);
        accountResult.userName = userName;
        // Colour rule shared by the text rows: under review uses ssxinzi9; otherwise ssxinzi3 with
        // write right, ssxinzi9 without. For example, isOnCheck false and isHasWriteRight false
        // gives ssxinzi9.
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        int colorResId3 = isHasWriteRight ? getResources().getColor(R.color.ssxinzi3) : colorResId9;
        mUserNameTxt.setTextColor(isOnCheck ? colorResId9 : colorResId3);
        // INVISIBLE rather than GONE, so the row keeps the space of the spinner.
        mUserNameProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * A null description leaves the shown text and accountResult.description unchanged; the
     * enabled state, colour and spinner are still updated.
     */
    @Override public void updateUserDesc(boolean isOnCheck, String userDesc, boolean isHasWriteRight) {
        mUserDescVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        if (userDesc != null) {
            // Removes newlines, trims, then collapses runs of spaces. For example, "a\n  b   c "
            // becomes "a  b   c" after the first two steps and "a b c" at the end.
            userDesc = userDesc.replaceAll("\n", "").trim().replaceAll(" +", " ");
            mUserDescTxt.setText(userDesc);
            accountResult.description = userDesc;
        }
        mUserDescLayout.setEnabled(isHasWriteRight);
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        int colorResId3 = isHasWriteRight ? getResources().getColor(R.color.ssxinzi3) : colorResId9;
        mUserDescTxt.setTextColor(isOnCheck ? colorResId9 : colorResId3);
        mUserDescProgressBar.setVisibility(View.GONE);
    }

    /**
     * Only "1" and "2" are mapped to male and female and stored in accountResult.gender; any other
     * non-null value shows the need-to-edit prompt and leaves accountResult.gender as it was.
     */
    @Override public void updateUserGender(boolean isOnCheck, String gender, boolean isHasWriteRight) {
        userGenderVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        if (gender != null) {
            gender = gender.replaceAll("\n", "").trim();
            userCurrentGenderText.setTextColor(getResources().getColor(R.color.ssxinzi1));
            if (gender.equals("1")) {
                userCurrentGenderText.setText(R.string.gender_male);
                accountResult.gender = 1;
            } else if (gender.equals("2")) {
                userCurrentGenderText.setText(R.string.gender_female);
                accountResult.gender = 2;
            } else {
                userCurrentGenderText.setTextColor(getResources().getColor(R.color.ssxinzi6));
                userCurrentGenderText.setText(R.string.need_to_edit);
            }
        }
        userGenderLayout.setEnabled(isHasWriteRight);
        int colorResId3 = getResources().getColor(R.color.ssxinzi3);
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        // Overrides the colours set above. For example, "0" or an empty value ends as ssxinzi6,
        // while "3" shows the need-to-edit text but takes the review/write-right colour.
        if (!StringUtils.isEmpty(gender) && !"0".equals(gender)) {
            userCurrentGenderText.setTextColor(isOnCheck ? colorResId9 : colorResId3);
        } else {
            userCurrentGenderText.setTextColor(getResources().getColor(R.color.ssxinzi6));
        }
        userGenderProgressBar.setVisibility(View.GONE);
    }

    /**
     * An empty or null location shows the need-to-edit prompt and leaves accountResult.location
     * unchanged; otherwise the text is normalized as for the description before being shown and
     * stored.
     */
    @Override public void updateUserLocation(boolean isOnCheck, String location, boolean isHasWriteRight) {
        userLocationVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(location)) {
            userCurrentLocationText.setTextColor(getResources().getColor(R.color.ssxinzi1));
            location = location.replaceAll("\n", "").trim().replaceAll(" +", " ");
            userCurrentLocationText.setText(location);
            accountResult.location = location;
        } else {
            userCurrentLocationText.setTextColor(getResources().getColor(R.color.ssxinzi6));
            userCurrentLocationText.setText(R.string.need_to_edit);
        }
        userLocationLayout.setEnabled(isHasWriteRight);
        int colorResId3 = getResources().getColor(R.color.ssxinzi3);
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        // This second pass replaces the ssxinzi1 colour set above whenever a location is present,
        // so the final colour follows the review/write-right rule.
        if (!StringUtils.isEmpty(location)) {
            userCurrentLocationText.setTextColor(isOnCheck ? colorResId9 : colorResId3);
        } else {
            userCurrentLocationText.setTextColor(getResources().getColor(R.color.ssxinzi6));
        }
        userLocationProgressBar.setVisibility(View.GONE);
    }

    /**
     * The normalized raw value is stored in accountResult, while the screen shows the value
     * formatted by AccountUtils.beautifyBirthday. An empty value shows the need-to-edit prompt.
     */
    @Override public void updateUserBirthday(boolean isOnCheck, String birthday, boolean isHasWriteRight) {
        userBirthdayVerifyStatusTxt.setVisibility(isOnCheck ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(birthday)) {
            userCurrentBirthdayText.setTextColor(getResources().getColor(R.color.ssxinzi1));
            birthday = birthday.replaceAll("\n", "").trim().replaceAll(" +", " ");
            userCurrentBirthdayText.setText(AccountUtils.beautifyBirthday(birthday));
            accountResult.birthday = birthday;
        } else {
            userCurrentBirthdayText.setTextColor(getResources().getColor(R.color.ssxinzi6));
            userCurrentBirthdayText.setText(R.string.need_to_edit);
        }
        userBirthdayLayout.setEnabled(isHasWriteRight);
        int colorResId3 = getResources().getColor(R.color.ssxinzi3);
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        if (!StringUtils.isEmpty(birthday)) {
            userCurrentBirthdayText.setTextColor(isOnCheck ? colorResId9 : colorResId3);
        } else {
            userCurrentBirthdayText.setTextColor(getResources().getColor(R.color.ssxinzi6));
        }
        userBirthdayProgressBar.setVisibility(View.GONE);
    }

    /**
     * Besides the look of the button, its enabled state is the flag onBackPressed reads to decide
     * whether to offer saving before leaving.
     */
    @Override public void enableSaveBtn(boolean enable) {
        mRightBtn.setEnabled(enable);
        int colorResIdTxt = getResources().getColor(R.color.btn_common_text);
        int colorResId9 = getResources().getColor(R.color.ssxinzi9);
        mRightBtn.setTextColor(enable ? colorResIdTxt : colorResId9);
    }

    @Override public AccountEditPresenter createPresenter(Context context) {
        return new AccountEditPresenter(context);
    }

    /**
     * Swaps the avatar image for a spinner while an upload runs; handleMsg swaps them back when
     * the result message arrives.
     */
    @Override public void onUploadAvatar() {
        if (!isViewValid()) {
            return;
        }
        mUserAvatarProgress.setVisibility(View.VISIBLE);
        mUserAvatarImg.setVisibility(View.GONE);
    }

    /**
     * Only shows the description spinner, and only while the view is still valid.
     */
    public void onModifyUserDesc(String userDesc) {
        if (!isViewValid()) {
            return;
        }
        mUserDescProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Messages that arrive after the view is gone are dropped, because every branch touches views.
     */
    @Override public void handleMsg(Message msg) {
        if (!isViewValid()) {
            return;
        }
        switch (msg.what) {
            // Handled as a failed upload: the image comes back in place of the spinner and a
            // failure toast is shown. Nothing is saved.
            case 1024:
                mUserAvatarProgress.setVisibility(View.GONE);
                mUserAvatarImg.setVisibility(View.VISIBLE);
                UIUtils.displayToastWithIcon(getActivity(), R.drawable.close_popup_textpage,
                        R.string.account_avatar_upload_fail);
                break;
            case 1023:
                // On success the uploaded image's URI string becomes the presenter's temporary
                // avatar. Type 0 previews the local URI and enables the save button; types 1 and 2
                // save at once. Other types and a non-ImageModel payload change nothing on screen.
                if (msg.obj instanceof ImageModel) {
                    ImageModel imageModel = (ImageModel) msg.obj;
                    getPresenter().saveTempAvatar(imageModel.getUriStr());
                    int currentType = getPresenter().getCurrentType();
                    if (currentType == 0) {
                        mUserAvatarProgress.setVisibility(View.GONE);
                        mUserAvatarImg.setVisibility(View.VISIBLE);
                        updateUserAvatar(false, imageModel.getLocalUri(), true);
                        enableSaveBtn(true);
                    } else if (currentType == 2 || currentType == 1) {
                        getPresenter().saveUserInfo();
                    }
                }
                // Logged for every 1023 message, including those whose payload is not an
                // ImageModel.
                getPresenter().onEvent("changed_avatar");
                break;
        }
    }

    /**
     * Lazily creates the same helper bindViews would, so callers get a helper even before the
     * views are bound.
     */
    @Override public AccountHelper getAccountHelper() {
        if (mAccountHelper == null) {
            mAccountHelper = new AccountHelper(getActivity(), this, mHandler, this);
        }
        return mAccountHelper;
    }

    private DebouncingOnClickListener onClickListener = new DebouncingOnClickListener() {
        // Back goes through the activity's back handling, which can reach onBackPressed below and
        // its save prompt.
        @Override public void doClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.back) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else if (viewId == R.id.layout_user_avatar) {
                getPresenter().clickUserAvatar();
            } else if (viewId == R.id.layout_back_img) {
                // no action for the background image
            } else if (viewId == R.id.layout_user_name) {
                clickUserName();
            } else if (viewId == R.id.layout_user_desc) {
                clickModifyDesc();
            } else if (viewId == R.id.right_text) {
                getPresenter().onEvent("submit");
                showSaveDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        getPresenter().saveUserInfo();
                        getPresenter().onEvent("pgc_profile_confirm", "confirm");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        getPresenter().onEvent("pgc_profile_confirm", "cancel");
                    }
                });
            } else if (viewId == R.id.layout_gender) {
                showGenderSelectDialog();
            } else if (viewId == R.id.layout_birthday) {
                showDatePickerDialog();
            } else if (viewId == R.id.layout_location) {
                Intent intent = new Intent(getActivity(), ProvinceSelectedActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        }
    };

    /**
     * The rename dialog is built once and reused, but its limit, title, text and button listener
     * are set again on every click, so it always starts from the name shown on screen.
     */
    public void clickUserName() {
        if (getActivity() == null) {
            return;
        }
        getPresenter().onEvent("account_setting_username");
        if (mInputUserRenameDialog == null) {
            mInputUserRenameDialog =
                    new InputUserInfoDialog(getActivity(), 0,
                            getPresenter().getCurrentType());
        }
        String userName = mUserNameTxt.getText().toString();
        // The limit is at least 10 and never below the current length, so an existing longer name
        // is not cut. For example, a 7-character name gives 10 and a 14-character name gives 14.
        int maxCount = userName.length() > 10 ? userName.length() : 10;
        mInputUserRenameDialog.setMaxCount(maxCount);
        mInputUserRenameDialog.setDialogTitle(getResources().getString(R.string.username_hint));
        mInputUserRenameDialog.setDynamicNumberTipsFormat(getString(R.string.account_modify_left_number));
        mInputUserRenameDialog.setEditContent(userName);
        mInputUserRenameDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isViewValid()) {
                    return;
                }
                String tempName = mInputUserRenameDialog.getContent();
                // Compares with the stored user name, not the name on screen; an unchanged name
                // only shows a toast and closes the dialog without saving.
                if (getPresenter().getSpipeData().getUserName().equals(tempName)) {
                    getPresenter().showToast(R.drawable.close_popup_textpage,
                            getString(R.string.ss_modify_same));
                    mInputUserRenameDialog.hide();
                    return;
                }
                getPresenter().saveTempUserName(tempName);

                // Type 0 previews the new name and waits for the save button; types 1 and 2 show
                // the spinner and save everything at once.
                int currentType = getPresenter().getCurrentType();
                if (currentType == 0) {
                    mUserNameProgress.setVisibility(View.INVISIBLE);
                    updateUserName(false, tempName, true);
                    enableSaveBtn(true);
                } else if (currentType == 1 ||
                        currentType == 2) {
                    mUserNameProgress.setVisibility(View.VISIBLE);
                    getPresenter().saveUserInfo();
                }
                mInputUserRenameDialog.hide();
            }
        });
        mInputUserRenameDialog.show();
    }

    /**
     * Prefers the presenter's unsaved temporary description over the stored one, so reopening the
     * dialog after an unsaved edit shows that edit.
     */
    public void clickModifyDesc() {
        if (getActivity() == null || getPresenter().getSpipeData() == null) {
            return;
        }
        getPresenter().onEvent("account_setting_signature");
        String userDesc = !TextUtils.isEmpty(getPresenter().getTempDesc()) ? getPresenter().getTempDesc() :
                getPresenter().getSpipeData().getUserDescription();
        userDesc = userDesc == null ? "" : userDesc.replaceAll("\n", "").trim().replaceAll(" +", " ");
        if (mInputUserInfoDialog == null) {
            mInputUserInfoDialog =
                    new InputUserInfoDialog(getActivity(), 1,
                            getPresenter().getCurrentType());
        }
        // Same rule as for the name but with a floor of 30: a 12-character description gives 30
        // and a 40-character one gives 40.
        int maxCount = userDesc.length() > 30 ? userDesc.length() : 30;
        mInputUserInfoDialog.setMaxCount(maxCount);
        mInputUserInfoDialog.setDialogTitle(getResources().getString(R.string.modify_desc_title));
        mInputUserInfoDialog.setDynamicNumberTipsFormat(getString(R.string.account_left_number));
        mInputUserInfoDialog.setEditContent(userDesc);
        mInputUserInfoDialog.setPositiveButton(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isViewValid()) {
                    return;
                }
                String tempDesc = mInputUserInfoDialog.getContent();
                // Matching the stored description counts as no change; a null stored description
                // never matches, so any text goes on to be saved.
                if (getPresenter().getSpipeData().getUserDescription() != null &&
                        getPresenter().getSpipeData().getUserDescription().equals(tempDesc)) {
                    getPresenter().showToast(R.drawable.close_popup_textpage,
                            getString(R.string.account_desc_same_as_last));
                    mInputUserInfoDialog.hide();
                    return;
                }
                getPresenter().saveTempDesc(tempDesc);

                int currentType = getPresenter().getCurrentType();
                if (currentType == 0) {
                    mUserDescProgressBar.setVisibility(View.GONE);
                    updateUserDesc(false, tempDesc, true);
                    enableSaveBtn(true);
                } else if (currentType == 1 ||
                        currentType == 2) {
                    mUserDescProgressBar.setVisibility(View.VISIBLE);
                    getPresenter().saveUserInfo();
                }
                mInputUserInfoDialog.hide();
            }
        });
        mInputUserInfoDialog.show();
    }

    /**
     * Every result is forwarded to AccountHelper first, whatever its request code; a location is
     * read only for REQUEST_LOCATION with RESULT_OK and non-null data.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAccountHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            LocationResult result = data.getParcelableExtra("location");
            // The location is stored as temporary and sent through saveExtraUserInfo at once, with
            // its spinner shown while that runs.
            getPresenter().saveTempUserLocation(result);
            userLocationProgressBar.setVisibility(View.VISIBLE);
            getPresenter().saveExtraUserInfo();
        }
    }

    /**
     * Does nothing without a context or a positive listener; a null negative listener still gives
     * a cancel button that runs no code.
     */
    public void showSaveDialog(Context context, DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnClickListener negativeListener) {
        if (context == null || positiveListener == null) {
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
        builder.setMessage(R.string.account_manager_save_profile_tips);
        builder.setNegativeButton(R.string.label_cancel, negativeListener);
        builder.setPositiveButton(R.string.account_manager_save_profile, positiveListener);
        builder.show();
    }

    /**
     * Returns true when it has taken over the back action by showing the save prompt, and false
     * when the caller should go on leaving.
     */
    public boolean onBackPressed() {
        // The prompt is shown only while the save button is both enabled and visible, that is, for
        // user type 0 with an edit waiting to be saved.
        if (mRightBtn != null && mRightBtn.isEnabled() && mRightBtn.getVisibility() == View.VISIBLE) {
            showSaveDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    getPresenter().saveUserInfo();
                    getPresenter().onEvent("pgc_profile_confirm", "confirm");
                }
            }, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // Disabling the save button before calling the activity's back handling means
                    // that if this method is reached again, it takes the no-prompt path below
                    // instead of showing the dialog twice.
                    enableSaveBtn(false);
                    getPresenter().onEvent("pgc_profile_confirm", "cancel");

                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_ACCOUNT_INFO, accountResult);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().onBackPressed();
                    }
                }
            });
            return true;
        }
        // No pending changes: the collected accountResult is set as an OK result and false is
        // returned so the normal back action continues.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_ACCOUNT_INFO, accountResult);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        return false;
    }

    /**
     * Starts from the presenter's temporary gender if there is one, otherwise from the stored
     * gender converted to a string.
     */
    void showGenderSelectDialog() {
        String gender;
        if (!TextUtils.isEmpty(getPresenter().getTempUserGender())) {
            gender = getPresenter().getTempUserGender();
        } else {
            gender = String.valueOf(getPresenter().getSpipeData().getUserGender());
        }
        // "1" selects index 0 and "2" index 1; any other value, including "0", also selects index
        // 0.
        int selectIdx = 0;
        if ("1".equals(gender)) {
            selectIdx = 0;
        } else if ("2".equals(gender)) {
            selectIdx = 1;
        }
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(getContext());
        dialogBuilder.setSingleChoiceItems(R.array.user_gender_choice, selectIdx,
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Maps the chosen index back: 0 gives "1", 1 gives "2", any other index
                        // gives "". The choice is saved at once through saveExtraUserInfo, without
                        // the save button.
                        String gender = "";
                        if (which == 0) {
                            gender = "1";
                        } else if (which == 1) {
                            gender = "2";
                        }
                        getPresenter().saveTempUserGender(gender);
                        userGenderProgressBar.setVisibility(View.VISIBLE);
                        getPresenter().saveExtraUserInfo();
                        dialog.dismiss();
                    }
                });
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * Starts from the temporary birthday if set, otherwise from the stored one.
     */
    void showDatePickerDialog() {
        String birthday;
        if (!TextUtils.isEmpty(getPresenter().getTempUserBirthday())) {
            birthday = getPresenter().getTempUserBirthday();
        } else {
            birthday = getPresenter().getSpipeData().getUserBirthday();
        }
        int year;
        int month;
        int day;
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        // Without a birthday that AccountUtils.verifyBirthday accepts, the picker opens on today's
        // date.
        if (AccountUtils.verifyBirthday(birthday)) {
            year = AccountUtils.getBirthday(birthday, Calendar.YEAR);
            month = AccountUtils.getBirthday(birthday, Calendar.MONTH);
            day = AccountUtils.getBirthday(birthday, Calendar.DATE);
        }
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked date keeps the current time of day, so choosing today gives the same
                // millis as currentTime and is accepted; tomorrow is later and is rejected with a
                // toast and nothing saved.
                final Calendar c = Calendar.getInstance();
                long currentTime = c.getTimeInMillis();
                c.set(year, month, day);
                if (c.getTimeInMillis() > currentTime) {
                    UIUtils.displayToastWithIcon(getContext(), R.drawable.close_popup_textpage,
                            R.string.date_is_future);
                    return;
                }
                // Builds an eight-digit date with month and day padded to two digits, turning the
                // zero-based picker month into a one-based one. For example, year 2001, month 2,
                // day 5 gives "20010305".
                StringBuilder builder = new StringBuilder();
                builder.append(year);
                if ((month + 1) < 10) {
                    builder.append("0");
                }
                builder.append((month + 1));
                if (day < 10) {
                    builder.append("0");
                }
                builder.append(day);
                getPresenter().saveTempUserBirthday(builder.toString());
                userBirthdayProgressBar.setVisibility(View.VISIBLE);
                getPresenter().saveExtraUserInfo();
            }
        }, year, month, day);
        datePicker.setCancelable(true);
        datePicker.show();
    }

    /**
     * When offline, hides every field spinner except the avatar's, so no row is left spinning,
     * shows a no-connection toast and returns false.
     */
    @Override public boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mUserNameProgress.setVisibility(View.GONE);
            mUserDescProgressBar.setVisibility(View.GONE);
            userGenderProgressBar.setVisibility(View.GONE);
            userLocationProgressBar.setVisibility(View.GONE);
            userBirthdayProgressBar.setVisibility(View.GONE);

            ToastUtils.showToast(getContext(), R.string.ss_error_no_connections, R.drawable
                    .close_popup_textpage);
            return false;
        }
        return true;
    }

}
