/*
 * Backs an account-editing screen. It reads the signed-in user's profile from SpipeData, fetches
 * pending audit state from the account service, and pushes avatar, name, description, gender,
 * birthday and location into the view. Edits are buffered in temp fields by the saveTemp methods
 * and sent by saveUserInfo (name, description, avatar) or saveExtraUserInfo (birthday, location,
 * gender). Each reply is merged into mUserAuditModel, copied back into SpipeData and redrawn.
 * onCreate must run first, since it loads SpipeData, the account helper and the user type and then
 * starts the audit request; onDestroy cancels that request.
 */
package com.ss.android.article.base.feature.user.account.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.AccountHelper;
import com.ss.android.account.http.AccountClient;
import com.ss.android.account.http.IAccountApi;
import com.ss.android.account.model.AccountExtraEditResponse;
import com.ss.android.account.model.AccountResponseModel;
import com.ss.android.account.model.UserAuditModel;
import com.ss.android.account.model.UserModel;
import com.ss.android.article.base.feature.user.account.view.AccountEditMvpView;
import com.ss.android.article.base.feature.user.location.model.LocationResult;
import com.ss.android.article.base.utils.WeakReferenceWrapper;
import com.ss.android.article.common.module.IProfileGuideLayout;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.mine.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class AccountEditPresenter extends AbsMvpPresenter<AccountEditMvpView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * User categories chosen by initUserType; updateProfileView uses them to decide which fields
     * may show values from a pending audit.
     */
    public static final int USER_PGC = 0;
    public static final int USER_VERIFIED = 1;
    public static final int USER_NORMAL = 2;
    /**
     * Held so onDestroy can cancel the audit-info request while it is still in flight; it stays
     * null if getAccountAuditInfo never sent one.
     */
    Call<AccountResponseModel<UserAuditModel>> auditInfoCall;
    private AccountHelper mAccountHelper;
    private SpipeData mSpipeData;
    /**
     * Audit state merged from server replies. It is null until a successful reply carries data,
     * and after that it is updated in place by updateLocalUserAuditModel.
     */
    private UserAuditModel mUserAuditModel;
    /**
     * Blocks a second audit-info request while one is pending; both paths of auditInfoCallback
     * clear it.
     */
    private boolean isAuditInfoLoading = false;
    /**
     * Shared by both save paths, so a basic-info save and an extra-info save never run at the same
     * time; each save callback resets it on success and on failure.
     */
    private boolean isSavingUserInfo = false;
    /**
     * Pending basic edits. saveUserInfo sends them as they stand, null included, and clearTempInfo
     * resets them after every reply.
     */
    private String mTempUserName;
    private String mTempUserDesc;
    private String mTempAvatarUriStr;
    /**
     * Pending extra edits, sent through generateQueryMap. The extra-info callback resets them to
     * empty or null after every reply.
     */
    private LocationResult tempUserLocation;
    private String tempUserGender;
    private String tempUserBirthday;

    /**
     * Marker kept only in source, for ints limited to USER_PGC, USER_VERIFIED and USER_NORMAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface USER_TYPE {
    }

    /**
     * Defaults to USER_NORMAL, which stays in place when SpipeData is null.
     */
    private int mCurrentType = USER_NORMAL;

    public AccountEditPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final Bundle persistentState) {
        // When PatchProxy reports support for this method, the call and its arguments go to
        // accessDispatch and the body is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState, persistentState}, this, changeQuickRedirect, false, 40393, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState, persistentState}, this, changeQuickRedirect, false, 40393, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState, persistentState);
        // Must be set before initUserType and getAccountAuditInfo run, because both do nothing
        // when SpipeData is null.
        mSpipeData = SpipeData.instance();
        if (hasMvpView()) {
            mAccountHelper = getMvpView().getAccountHelper();
            // Save starts disabled. saveTempAvatar, saveTempDesc and saveTempUserName enable it,
            // and clearTempInfo disables it again.
            getMvpView().enableSaveBtn(false);
        }
        initUserType();
        getAccountAuditInfo();
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public SpipeData getSpipeData() {
        return mSpipeData;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40394, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Cancels only a request that was started and not already cancelled.
        if (auditInfoCall != null && !auditInfoCall.isCanceled()) {
            auditInfoCall.cancel();
        }
    }

    private void initUserType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40395, new Class[0], Void.TYPE);
            return;
        }
        if (mSpipeData == null) {
            return;
        }
        // The order sets priority: a positive media id gives USER_PGC even for a verified user.
        // For example, mMediaId 5 with verified true yields 0.
        if (mSpipeData.mMediaId > 0) {
            mCurrentType = USER_PGC;
        } else if (mSpipeData.isUserVerified()) {
            mCurrentType = USER_VERIFIED;
        } else {
            mCurrentType = USER_NORMAL;
        }

        if (hasMvpView()) {
            getMvpView().initUserType(mCurrentType);
        }
    }

    /**
     * 更新额外信息
     */
    private void updateExtraProfileView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40396, new Class[0], Void.TYPE);
            return;
        }
        // Redraws only gender, birthday and location from SpipeData, after an extra-info reply.
        // Gender is stored as an int and passed as text, so 2 becomes "2".
        UserModel userModel = null;
        if (mSpipeData != null) {
            userModel = new UserModel();
            userModel.setArea(mSpipeData.getUserLocation());
            userModel.setBirthday(mSpipeData.getUserBirthday());
            userModel.setGender(String.valueOf(mSpipeData.getUserGender()));
        }

        if (userModel != null && hasMvpView()) {
            getMvpView().updateUserGender(false, userModel.getGender(), true);
            getMvpView().updateUserBirthday(false, userModel.getBirthday(), true);
            getMvpView().updateUserLocation(false, userModel.getArea(), true);
        }
    }

    /**
     * Per user type, decides whether avatar, name and description show pending audit values or
     * live SpipeData values. Gender, birthday and location always come from SpipeData. It runs
     * after a successful audit reply and after every basic-save reply.
     */
    private void updateProfileView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40397, new Class[0], Void.TYPE);
            return;
        }
        UserAuditModel userAuditModel = mUserAuditModel;
        UserModel spipeDataModel = null;
        if (mSpipeData != null) {
            spipeDataModel = new UserModel();
            spipeDataModel.setAvatarUrl(mSpipeData.getAvatarUrl());
            spipeDataModel.setUserName(mSpipeData.getUserName());
            spipeDataModel.setDescription(mSpipeData.getUserDescription());
            spipeDataModel.setArea(mSpipeData.getUserLocation());
            spipeDataModel.setBirthday(mSpipeData.getUserBirthday());
            spipeDataModel.setGender(String.valueOf(mSpipeData.getUserGender()));
            // Verifying is reset here on each redraw and set true again only where an audited
            // value is actually shown.
            mSpipeData.setVerifying(false);
        }
        // For PGC users with an audit running, each field shows its audited value and falls back
        // to SpipeData only when that value is empty. In both cases the first flag is true and the
        // third is false.
        if (mCurrentType == USER_PGC) {
            if (userAuditModel != null && userAuditModel.getPgcAuditModel() != null) {
                if (userAuditModel.getPgcAuditModel().isAuditing()) {
                    if (hasMvpView() && userAuditModel.getPgcAuditModel().getAuditModel() != null) {
                        if (!TextUtils.isEmpty(userAuditModel.getPgcAuditModel().getAuditModel().getAvatarUrl())) {
                            getMvpView().updateUserAvatar(true, Uri.parse(userAuditModel.getPgcAuditModel().getAuditModel().getAvatarUrl()), false);
                        } else if (spipeDataModel != null && !TextUtils.isEmpty(spipeDataModel.getAvatarUrl())) {
                            getMvpView().updateUserAvatar(true, Uri.parse(spipeDataModel.getAvatarUrl()), false);
                        }

                        if (!TextUtils.isEmpty(userAuditModel.getPgcAuditModel().getAuditModel().getUserName())) {
                            getMvpView().updateUserName(true, userAuditModel.getPgcAuditModel().getAuditModel().getUserName(), false);
                        } else if (spipeDataModel != null && !TextUtils.isEmpty(spipeDataModel.getUserName())) {
                            getMvpView().updateUserName(true, spipeDataModel.getUserName(), false);
                        }

                        if (!TextUtils.isEmpty(userAuditModel.getPgcAuditModel().getAuditModel().getDescription())) {
                            getMvpView().updateUserDesc(true, userAuditModel.getPgcAuditModel().getAuditModel().getDescription(), false);
                        } else if (spipeDataModel != null && !TextUtils.isEmpty(spipeDataModel.getDescription())) {
                            getMvpView().updateUserDesc(true, spipeDataModel.getDescription(), false);
                        }

                        if (mSpipeData != null) {
                            mSpipeData.setVerifying(true);
                        }
                    }
                } else {
                    // Audit not running: a positive expire time passes false as the third flag for
                    // all three fields, otherwise true. The values come from SpipeData either way.
                    if (userAuditModel.getPgcAuditModel().getAuditExpireTime() > 0) {
                        if (spipeDataModel != null && hasMvpView()) {
                            getMvpView().updateUserAvatar(false, Uri.parse(spipeDataModel.getAvatarUrl()), false);
                            getMvpView().updateUserName(false, spipeDataModel.getUserName(), false);
                            getMvpView().updateUserDesc(false, spipeDataModel.getDescription(), false);
                        }
                    } else {
                        if (spipeDataModel != null && hasMvpView()) {
                            getMvpView().updateUserAvatar(false, Uri.parse(spipeDataModel.getAvatarUrl()), true);
                            getMvpView().updateUserName(false, spipeDataModel.getUserName(), true);
                            getMvpView().updateUserDesc(false, spipeDataModel.getDescription(), true);
                        }
                    }
                }
            } else {
                // No PGC audit info is treated like a finished audit with no expire time.
                if (spipeDataModel != null && hasMvpView()) {
                    getMvpView().updateUserAvatar(false, Uri.parse(spipeDataModel.getAvatarUrl()), true);
                    getMvpView().updateUserName(false, spipeDataModel.getUserName(), true);
                    getMvpView().updateUserDesc(false, spipeDataModel.getDescription(), true);
                }
            }
        } else if (mCurrentType == USER_VERIFIED) {
            // For verified users only the name can come from the audit. A non-empty audited name
            // is shown with flags true/false and marks SpipeData as verifying; otherwise the
            // SpipeData name is shown with false/true.
            if (userAuditModel != null && userAuditModel.getVerifiedAuditModel() != null) {
                if (hasMvpView()) {
                    if (userAuditModel.getVerifiedAuditModel().getAuditModel() != null && !TextUtils.isEmpty(userAuditModel.getVerifiedAuditModel().getAuditModel().getUserName())) {
                        getMvpView().updateUserName(true, userAuditModel.getVerifiedAuditModel().getAuditModel().getUserName(), false);
                        if (mSpipeData != null) {
                            mSpipeData.setVerifying(true);
                        }
                    } else if (spipeDataModel != null && !TextUtils.isEmpty(spipeDataModel.getUserName())) {
                        getMvpView().updateUserName(false, spipeDataModel.getUserName(), true);
                    }
                }
            } else {
                if (spipeDataModel != null && hasMvpView()) {
                    getMvpView().updateUserName(false, spipeDataModel.getUserName(), true);
                }
            }
            // Avatar and description of verified users always come from SpipeData.
            if (spipeDataModel != null && hasMvpView()) {
                getMvpView().updateUserAvatar(false, Uri.parse(spipeDataModel.getAvatarUrl()), true);
                getMvpView().updateUserDesc(false, spipeDataModel.getDescription(), true);
            }
        } else {
            // Normal users never see audit values.
            if (spipeDataModel != null && hasMvpView()) {
                getMvpView().updateUserAvatar(false, Uri.parse(spipeDataModel.getAvatarUrl()), true);
                getMvpView().updateUserName(false, spipeDataModel.getUserName(), true);
                getMvpView().updateUserDesc(false, spipeDataModel.getDescription(), true);
            }
        }
        if (spipeDataModel != null && hasMvpView()) {
            getMvpView().updateUserGender(false, spipeDataModel.getGender(), true);
            getMvpView().updateUserBirthday(false, spipeDataModel.getBirthday(), true);
            getMvpView().updateUserLocation(false, spipeDataModel.getArea(), true);
        }
    }

    public void clickUserAvatar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40398, new Class[0], Void.TYPE);
            return;
        }
        onEvent("account_setting_avatar");
        // Needs onCreate to have run with a view attached, because mAccountHelper is assigned only
        // there.
        mAccountHelper.onClickAvatarImage();
    }

    /**
     * This setter and the desc and user-name setters each store an edit and turn the save button
     * on.
     */
    public void saveTempAvatar(String uriStr) {
        if (PatchProxy.isSupport(new Object[]{uriStr}, this, changeQuickRedirect, false, 40399, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uriStr}, this, changeQuickRedirect, false, 40399, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mTempAvatarUriStr = uriStr;
        if (hasMvpView()) {
            getMvpView().enableSaveBtn(true);
        }
    }

    public void saveTempDesc(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, 40400, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, 40400, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mTempUserDesc = desc;
        if (hasMvpView()) {
            getMvpView().enableSaveBtn(true);
        }
    }

    public String getTempDesc() {
        return mTempUserDesc;
    }

    public void saveTempUserName(String userName) {
        if (PatchProxy.isSupport(new Object[]{userName}, this, changeQuickRedirect, false, 40401, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userName}, this, changeQuickRedirect, false, 40401, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mTempUserName = userName;
        if (hasMvpView()) {
            getMvpView().enableSaveBtn(true);
        }
    }

    /**
     * The extra fields are stored without enabling the save button; saveExtraUserInfo sends them.
     */
    public void saveTempUserGender(String gender) {
        tempUserGender = gender;
    }

    public String getTempUserGender() {
        return tempUserGender;
    }

    public void saveTempUserBirthday(String birthday) {
        tempUserBirthday = birthday;
    }

    public String getTempUserBirthday() {
        return tempUserBirthday;
    }

    public void saveTempUserLocation(LocationResult location) {
        tempUserLocation = location;
    }

    public void saveUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40402, new Class[0], Void.TYPE);
            return;
        }
        // Proceeds only for a logged-in user with a positive id and no save already running. With
        // no network it returns before setting the flag, so a later call can still try again.
        if (mSpipeData != null && mSpipeData.isLogin() && mSpipeData.getUserId() > 0 && !isSavingUserInfo) {
            if (getMvpView() != null && !getMvpView().isNetworkAvailable()) {
                // 无网络
                return;
            }
            isSavingUserInfo = true;
            AccountClient.createOkService("https://account.example", IAccountApi.class)
                    .saveUserInfo(mTempUserName, mTempUserDesc, mTempAvatarUriStr)
                    .enqueue(WeakReferenceWrapper.wrap(saveUserInfoCallback));
        }
    }

    public void saveExtraUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40403, new Class[0], Void.TYPE);
            return;
        }
        // Same guard as saveUserInfo, and the same flag, so this call is skipped while a basic
        // save is pending.
        if (mSpipeData != null && mSpipeData.isLogin() && mSpipeData.getUserId() > 0 && !isSavingUserInfo) {
            if (getMvpView() != null && !getMvpView().isNetworkAvailable()) {
                // 无网络
                return;
            }
            isSavingUserInfo = true;
            AccountClient.createOkService("https://account.example", IAccountApi.class)
                    .saveExtraUserInfo(generateQueryMap()).enqueue(saveUserExtraInfoCallback);
        }
    }

    /**
     * Builds the extra-save form, adding a key only for a non-empty value. For example, gender "1"
     * plus a location with a province and an empty area gives gender and province but no city. The
     * location's area is sent under the key "city", and nothing edited gives an empty map.
     */
    private Map<String, String> generateQueryMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40404, new Class[0], Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40404, new Class[0], Map.class);
        }
        Map<String, String> param = new HashMap<String, String>();
        if (!StringUtils.isEmpty(tempUserBirthday)) {
            param.put("birthday", tempUserBirthday);
        }
        if (tempUserLocation != null) {
            if (!StringUtils.isEmpty(tempUserLocation.province)) {
                param.put("province", tempUserLocation.province);
            }
            if (!StringUtils.isEmpty(tempUserLocation.area)) {
                param.put("city", tempUserLocation.area);
            }
        }
        if (!StringUtils.isEmpty(tempUserGender)) {
            param.put("gender", tempUserGender);
        }
        return param;
    }

    private void getAccountAuditInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40405, new Class[0], Void.TYPE);
            return;
        }
        // Same login, id and network checks as the saves, but gated by isAuditInfoLoading.
        if (mSpipeData != null && mSpipeData.isLogin() && mSpipeData.getUserId() > 0 && !isAuditInfoLoading) {
            if (getMvpView() != null && !getMvpView().isNetworkAvailable()) {
                // 无网络
                return;
            }
            isAuditInfoLoading = true;
            // Stored so onDestroy can cancel it.
            auditInfoCall = AccountClient.createOkService("https://account.example", IAccountApi.class)
                    .getUserAuditInfo();
            auditInfoCall.enqueue(WeakReferenceWrapper.wrap(auditInfoCallback));
        }
    }

    /**
     * Handles the basic save reply.
     */
    Callback<AccountResponseModel<UserAuditModel>> saveUserInfoCallback = new Callback<AccountResponseModel<UserAuditModel>>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(Call<AccountResponseModel<UserAuditModel>> call, SsResponse<AccountResponseModel<UserAuditModel>> response) {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 40415, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 40415, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                return;
            }
            // On API success the returned audit data is merged and copied into SpipeData, with
            // listeners and a toast, and then the profile-update callback fires.
            if (response.body() != null && response.body().isApiSuccess()) {
                UserAuditModel userAuditModel = response.body().getData();
                updateLocalUserAuditModel(userAuditModel);
                // 调用接口更新spipedata
                saveUserInfoInSpipeData(true);
                // 通知资料更新
                CallbackCenter.notifyCallback(IProfileGuideLayout.PROFILE_UPDATE_ACTION);
            } else if (response.body() != null) {
                // On failure with a body, the server's description is shown as a toast when
                // present.
                UserAuditModel auditModel = response.body().getData();
                if (auditModel != null && !TextUtils.isEmpty(auditModel.getDescription())) {
                    showToast(R.drawable.close_popup_textpage, auditModel.getDescription());
                }
            }
            // Runs for every reply with or without a body, so the view is redrawn from current
            // state; then the save is freed and the basic edits are dropped.
            updateProfileView();
            isSavingUserInfo = false;
            clearTempInfo();
        }

        @Override
        public void onFailure(Call<AccountResponseModel<UserAuditModel>> call, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 40416, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 40416, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                return;
            }
            // A transport failure leaves the view as it was, but still frees the save and drops
            // the pending basic edits.
            isSavingUserInfo = false;
            clearTempInfo();
        }
    };

    Callback<AccountResponseModel<UserAuditModel>> auditInfoCallback = new Callback<AccountResponseModel<UserAuditModel>>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(Call<AccountResponseModel<UserAuditModel>> call, SsResponse<AccountResponseModel<UserAuditModel>> response) {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 40417, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 40417, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                return;
            }
            // Passes false so SpipeData is updated silently, without listeners or toasts.
            if (response.body() != null && response.body().isApiSuccess()) {
                UserAuditModel userAuditModel = response.body().getData();
                updateLocalUserAuditModel(userAuditModel);
                // 调用接口更新spipedata
                saveUserInfoInSpipeData(false);
                updateProfileView();
            }
            // Reset on every reply, success or not, so another audit request can be made.
            isAuditInfoLoading = false;
        }

        @Override
        public void onFailure(Call<AccountResponseModel<UserAuditModel>> call, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 40418, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 40418, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                return;
            }
            isAuditInfoLoading = false;
        }
    };

    Callback<AccountExtraEditResponse> saveUserExtraInfoCallback = new Callback<AccountExtraEditResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(Call<AccountExtraEditResponse> call, SsResponse<AccountExtraEditResponse> response) {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 40419, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 40419, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                return;
            }

            // With a null body both values are null, so the else branch runs and shows nothing.
            String message = response.body() != null ? response.body().getMessage() : null;
            JsonObject data = response.body() != null ? response.body().getData() : null;

            // Storing the attrs needs both the message "success" and an existing mUserAuditModel.
            // Before the first audit reply the returned values are not kept.
            if (mUserAuditModel != null && "success".equals(message)) {
                if (data != null && data.has("attrs")) {
                    JsonObject result = data.getAsJsonObject("attrs");
                    // Creates the current model when the audit reply had none, so the attrs have
                    // somewhere to go.
                    if (mUserAuditModel.getCurrentModel() == null) {
                        mUserAuditModel.setCurrentModel(new UserModel());
                    }
                    // Area and birthday start empty and are stored only when non-empty, so a
                    // missing or empty key keeps the old value. Gender is stored whenever present,
                    // as its int in text form.
                    String area = "";
                    String birthday = "";
                    if (result.has("area")) {
                        area = result.get("area").getAsString();
                    }
                    if (result.has("birthday")) {
                        birthday = result.get("birthday").getAsString();
                    }
                    if (!StringUtils.isEmpty(area)) {
                        mUserAuditModel.getCurrentModel().setArea(area);
                    }
                    if (!StringUtils.isEmpty(birthday)) {
                        mUserAuditModel.getCurrentModel().setBirthday(birthday);
                    }
                    if (result.has("gender")) {
                        int genderInt = result.get("gender").getAsInt();
                        mUserAuditModel.getCurrentModel().setGender(String.valueOf(genderInt));
                    }
                }
            } else {
                // Shows the server's description for a failed or unconfirmed extra save.
                if (data != null && data.has("description")) {
                    UIUtils.displayToastWithIcon(getContext(), R.drawable.close_popup_textpage, data.get("description").getAsString());
                }
            }

            // Runs on every reply, so values stored above reach SpipeData with listeners and a
            // toast before the extra fields are redrawn.
            saveUserInfoInSpipeData(true);
            updateExtraProfileView();
            isSavingUserInfo = false;
            // Birthday and gender become empty and location null, which generateQueryMap treats
            // the same as unset.
            tempUserBirthday = "";
            tempUserLocation = null;
            tempUserGender = "";
        }

        @Override
        public void onFailure(Call<AccountExtraEditResponse> call, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 40420, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 40420, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                return;
            }
            isSavingUserInfo = false;
            tempUserBirthday = "";
            tempUserLocation = null;
            tempUserGender = "";
        }
    };

    /**
     * Merges a reply into mUserAuditModel. The first non-null reply is taken whole; later ones
     * update the PGC audit, the verified audit and the current model in place through the
     * getChanged helpers. A null reply changes nothing.
     */
    private void updateLocalUserAuditModel(final UserAuditModel userAuditModel) {
        if (PatchProxy.isSupport(new Object[]{userAuditModel}, this, changeQuickRedirect, false, 40406, new Class[]{UserAuditModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userAuditModel}, this, changeQuickRedirect, false, 40406, new Class[]{UserAuditModel.class}, Void.TYPE);
            return;
        }
        if (userAuditModel == null) {
            return;
        }
        if (mUserAuditModel == null) {
            mUserAuditModel = userAuditModel;
        } else {
            mUserAuditModel.setPgcAuditModel(getChangedAuditModel(mUserAuditModel.getPgcAuditModel(), userAuditModel.getPgcAuditModel()));
            mUserAuditModel.setVerifiedAuditModel(getChangedAuditModel(mUserAuditModel.getVerifiedAuditModel(), userAuditModel.getVerifiedAuditModel()));
            mUserAuditModel.setCurrentModel(getChangedUserModel(mUserAuditModel.getCurrentModel(), userAuditModel.getCurrentModel()));
        }
    }

    /**
     * Null-aware merge. A null newModel keeps the old one, and a null oldModel takes the new one.
     * When both exist, oldModel is changed in place: the expire time is kept unless the new one is
     * positive, the user fields are merged, and the auditing flag comes from newModel.
     */
    private UserAuditModel.AuditModel getChangedAuditModel(UserAuditModel.AuditModel oldModel, UserAuditModel.AuditModel newModel) {
        if (PatchProxy.isSupport(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, 40407, new Class[]{UserAuditModel.AuditModel.class, UserAuditModel.AuditModel.class}, UserAuditModel.AuditModel.class)) {
            return (UserAuditModel.AuditModel) PatchProxy.accessDispatch(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, 40407, new Class[]{UserAuditModel.AuditModel.class, UserAuditModel.AuditModel.class}, UserAuditModel.AuditModel.class);
        }
        if (newModel != null) {
            if (oldModel != null) {
                oldModel.setAuditExpireTime(getChangedExpireTime(oldModel.getAuditExpireTime(), newModel.getAuditExpireTime()));
                oldModel.setAuditModel(getChangedUserModel(oldModel.getAuditModel(), newModel.getAuditModel()));
                oldModel.setAuditing(isAuditing(oldModel.isAuditing(), newModel.isAuditing()));
                return oldModel;
            } else {
                return newModel;
            }
        } else {
            return oldModel;
        }
    }

    /**
     * Same merge for user models, but only avatar url, name and description are merged. Gender,
     * birthday and area on oldModel stay as they were.
     */
    private UserModel getChangedUserModel(UserModel oldModel, UserModel newModel) {
        if (PatchProxy.isSupport(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, 40408, new Class[]{UserModel.class, UserModel.class}, UserModel.class)) {
            return (UserModel) PatchProxy.accessDispatch(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, 40408, new Class[]{UserModel.class, UserModel.class}, UserModel.class);
        }
        if (newModel != null) {
            if (oldModel != null) {
                oldModel.setAvatarUrl(getChangedString(oldModel.getAvatarUrl(), newModel.getAvatarUrl()));
                oldModel.setUserName(getChangedString(oldModel.getUserName(), newModel.getUserName()));
                oldModel.setDescription(getChangedString(oldModel.getDescription(), newModel.getDescription()));
                return oldModel;
            } else {
                return newModel;
            }
        } else {
            return oldModel;
        }
    }

    /**
     * The result is newStr whenever it is non-null, otherwise oldStr. A missing value never erases
     * a known one: ("a", null) gives "a", (null, "b") gives "b", and ("a", "b") gives "b".
     */
    private String getChangedString(String oldStr, String newStr) {
        if (PatchProxy.isSupport(new Object[]{oldStr, newStr}, this, changeQuickRedirect, false, 40409, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oldStr, newStr}, this, changeQuickRedirect, false, 40409, new Class[]{String.class, String.class}, String.class);
        }
        if (oldStr == null) {
            return newStr;
        } else {
            if (newStr != null && !newStr.equals(oldStr)) {
                return newStr;
            } else {
                return oldStr;
            }
        }
    }

    /**
     * Zero or negative new times count as absent: (100, 0) gives 100, while (100, 200) gives 200.
     */
    private long getChangedExpireTime(long oldExpireTime, long newExpireTime) {
        if (newExpireTime > 0) {
            return newExpireTime;
        } else {
            return oldExpireTime;
        }
    }

    /**
     * The newest reply always decides; the old flag is ignored.
     */
    private boolean isAuditing(boolean oldAuditing, boolean newAuditing) {
        return newAuditing;
    }

    /**
     * Copies each non-null field of the current model into SpipeData when it differs. who records
     * the last field changed, in the order avatar, name, description, gender, birthday, location,
     * so only one toast appears. For example, if name and birthday both change, who ends at 5 and
     * only the birthday toast shows.
     */
    private void saveUserInfoInSpipeData(boolean notify) {
        if (PatchProxy.isSupport(new Object[] { new Byte(notify ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 40410, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(notify ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 40410, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        // Nothing to copy until a reply has supplied a current model.
        if (mUserAuditModel == null || mUserAuditModel.getCurrentModel() == null) {
            return;
        }
        UserModel currentModel = mUserAuditModel.getCurrentModel();
        if (mSpipeData != null) {
            int who = 0;
            if (currentModel.getAvatarUrl() != null &&
                    (mSpipeData.getAvatarUrl() == null || !currentModel.getAvatarUrl().equals(mSpipeData.getAvatarUrl()))) {
                who = 1;
                mSpipeData.setAvatarUrl(currentModel.getAvatarUrl());
            }
            if (currentModel.getUserName() != null &&
                    (mSpipeData.getUserName() == null || !currentModel.getUserName().equals(mSpipeData.getUserName()))) {
                who = 2;
                mSpipeData.setUserName(currentModel.getUserName());
                // The name is also written as the screen name, so both stay equal.
                mSpipeData.setScreenName(currentModel.getUserName());
            }
            if (currentModel.getDescription() != null &&
                    (mSpipeData.getUserDescription() == null || !currentModel.getDescription().equals(mSpipeData.getUserDescription()))) {
                who = 3;
                mSpipeData.setUserDescription(currentModel.getDescription());
            }
            if (currentModel.getGender() != null) {
                int gender = 0;
                // Gender text maps "1" to 1 and "2" to 2; any other non-null text, such as "0",
                // becomes 0 before it is compared with the stored int.
                if ("1".equals(currentModel.getGender())) {
                    gender = 1;
                } else if ("2".equals(currentModel.getGender())) {
                    gender = 2;
                }
                if (mSpipeData.getUserGender() != gender) {
                    who = 4;
                    mSpipeData.setUserGender(gender);
                }
            }
            if (currentModel.getBirthday() != null &&
                    (mSpipeData.getUserBirthday() == null || !currentModel.getBirthday().equals(mSpipeData.getUserBirthday()))) {
                who = 5;
                mSpipeData.setUserBirthday(currentModel.getBirthday());
            }
            if (currentModel.getArea() != null &&
                    (mSpipeData.getUserLocation() == null || !currentModel.getArea().equals(mSpipeData.getUserLocation()))) {
                who = 6;
                mSpipeData.setUserLocation(currentModel.getArea());
            }

            // With notify false, as for audit replies, SpipeData still changes, but listeners and
            // toasts are skipped.
            if (who > 0 && notify) {
                mSpipeData.notifyUserUpdateListeners(true, 0, null);
                switch (who) {
                    case 1:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_upload_avatar_success);
                        break;
                    case 2:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_update_user_name_success);
                        break;
                    case 3:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_update_desc_success);
                        break;
                    case 4:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_update_user_gender_success);
                        break;
                    case 5:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_update_user_birthday_success);
                        break;
                    case 6:
                        UIUtils.displayToastWithIcon(getContext(), R.drawable.doneicon_popup_textpage, R.string.account_update_user_location_success);
                        break;
                }
            }
        }
    }

    /**
     * Clears only the three basic edits; the extra edits are reset in their own callback.
     */
    private void clearTempInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40411, new Class[0], Void.TYPE);
            return;
        }
        mTempUserName = null;
        mTempAvatarUriStr = null;
        mTempUserDesc = null;
        if (hasMvpView()) {
            getMvpView().enableSaveBtn(false);
        }
    }

    /**
     * Logs the tag under the fixed category "edit_profile".
     */
    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[] { tag }, this, changeQuickRedirect, false, 40412, new Class[] { String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { tag }, this, changeQuickRedirect, false, 40412, new Class[] { String.class }, Void.TYPE);
        } else {
            onEvent("edit_profile", tag);
        }
    }

    public void onEvent(String category, String tag) {
        if (PatchProxy.isSupport(new Object[] { category, tag }, this, changeQuickRedirect, false, 40413, new Class[] { String.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { category, tag }, this, changeQuickRedirect, false, 40413, new Class[] { String.class, String.class }, Void.TYPE);
            return;
        }
        Context context = getContext();
        // With no context the event is dropped.
        if (context == null) {
            return;
        }
        MobClickCombiner.onEvent(context, category, tag);
    }

    public void showToast(int iconId, String text) {
        if (PatchProxy.isSupport(new Object[] { iconId, text }, this, changeQuickRedirect, false, 40414, new Class[] { Integer.TYPE, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { iconId, text }, this, changeQuickRedirect, false, 40414, new Class[] { Integer.TYPE, String.class }, Void.TYPE);
            return;
        }
        // With no context the toast is skipped.
        Context context = getContext();
        if (context == null) {
            return;
        }
        UIUtils.displayToast(context, iconId, text);
    }
}
