/*
 * Carries out the actions of a user profile screen on behalf of NativeProfileFragment, reading the
 * cached ProfileInfoModel and the fragment's source fields. Following happens in steps:
 * onFollowActionPre logs the follow event, onFollowActionDown pushes the new follow and block
 * states as JSON messages to each tab's web page, and updateProfileInfoModel adjusts the cached
 * counts and flags. The click handlers (star chart, private letter, verification, settings,
 * avatar, block, followers, fans) first check isActive, then log an event and open a screen or
 * dialog. Most methods begin with a PatchProxy check that, when a replacement is registered for
 * the method's numeric id, dispatches there and skips the body.
 */
package com.ss.android.article.base.feature.user.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.user.account.view.AccountEditActivity;
import com.ss.android.article.base.feature.user.detail.model.ProfileInfoModel;
import com.ss.android.article.base.feature.user.detail.utils.NativeProfileShareUtils;
import com.ss.android.article.base.feature.user.social.view.NewProfileFriendActivity;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.helper.FollowEventHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 作为NativeProfileFragment的代理类实现具体操作逻辑
 */
public class NativeProfileActionPresenter {
    /**
     * Redirect holder that PatchProxy.isSupport inspects at the top of each guarded method; while
     * it reports no replacement, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Highest apply count at which verification may still be opened by a user without an auth
     * type; a count of 3 or more shows the too-frequent dialog instead.
     */
    private static final int MAX_VERIFY_COUNT = 2;
    /**
     * Request code sent with the account edit screen, so the result comes back to the fragment
     * under 119.
     */
    private static final int REQUEST_EDIT_ACCOUNT_CODE = 119;
    /**
     * Cached profile data; replaced through setProfileMode and changed in place by
     * updateProfileInfoModel.
     */
    private ProfileInfoModel mProfileInfoModel;
    private NativeProfileFragment mProfileFragment;
    private static final String STAR_CHART = "sslocal://webview?url=https://ic.app.example/ugc/star/chart/&source=user_profile&hide_bar=1&title=";
    private static final List<String> SPECIAL_ENTER = Arrays.asList("follow_cold_start", "follow_card", "red_packet");
    private FollowButton mFollowButton;

    /**
     * Any of the three may be null; the methods below guard with null checks or isActive before
     * using the fragment and model.
     */
    public NativeProfileActionPresenter(ProfileInfoModel profileInfoModel, NativeProfileFragment profileFragment,
                                        FollowButton followBtn){
        mProfileInfoModel = profileInfoModel;
        mProfileFragment = profileFragment;
        mFollowButton = followBtn;
    }

    /**
     * Swaps only the model, so later clicks and follow updates read the new profile's data while
     * the fragment and button stay as given.
     */
    public void setProfileMode(ProfileInfoModel profileInfoModel){
        mProfileInfoModel = profileInfoModel;
    }

    /**
     * 即将关注action
     */
    public void onFollowActionPre(String userSource, String position, String serverSource) {
        if (PatchProxy.isSupport(new Object[]{userSource, position, serverSource}, this, changeQuickRedirect, false, 40457, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userSource, position, serverSource}, this, changeQuickRedirect, false, 40457, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Without both the model and the fragment there is no user id or source to report, so
        // nothing is logged.
        if (mProfileInfoModel == null || mProfileFragment == null) return;
        String serverSource1 = serverSource;
        // A from-page starting with weixin_ always reports server source 105, whatever the caller
        // passed.
        if (!StringUtils.isEmpty(mProfileFragment.mFromPage) && mProfileFragment.mFromPage.startsWith("weixin_")) {
            serverSource1 = "105";
        }
        FollowEventHelper.RTFollowEvent event = new FollowEventHelper.RTFollowEvent();
        // Ids become strings by concatenation; the media id is set only when positive, so a media
        // id of 0 leaves the field unset.
        event.toUserId = "" + mProfileInfoModel.getUserId();
        if (mProfileInfoModel.getMediaId() > 0) {
            event.mediaId = "" + mProfileInfoModel.getMediaId();
        }
        event.followType = "from_others";
        event.enter_from = "click_pgc";
        event.category_name = "profile";
        event.source = "profile";
        event.groupId = mProfileFragment.mGroupId;
        event.profile_userId = mProfileFragment.mRelationUserId;

        if (mFollowButton != null) {
            event.server_source = serverSource1;
        } else {
            event.server_source = serverSource1;
        }
        event.position = position;
        // Falls back to the fragment's source when mFromPage is empty, e.g. an empty mFromPage
        // with mSource "feed" reports "feed".
        event.from_page = StringUtils.isEmpty(mProfileFragment.mFromPage) ? mProfileFragment.mSource : mProfileFragment.mFromPage;;
        event.demandId = "100353";
        // The flag is the inverse of the cached following state, so it describes the action about
        // to happen: a profile not yet followed reports a follow. If the model were updated before
        // this call, the reported direction would be reversed.
        FollowEventHelper.onRtFollowEvent(event, !mProfileInfoModel.getIsFollowing());
    }

    /**
     * 关注点击后的操作
     */
    public void onFollowActionDown(BaseUser user){
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40458, new Class[]{BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40458, new Class[]{BaseUser.class}, Void.TYPE);
            return;
        }
        // Needs the model, the user and the fragment; any one missing skips both the page messages
        // and the broadcast.
        if (mProfileInfoModel == null || user == null || mProfileFragment == null) return;
        // Both messages are built once and reused for every tab; either is null if building it
        // threw, and a null message is simply not sent.
        JSONObject userActionJson = getJsonObject(user, "user_action");
        JSONObject blockActionJson = getJsonObject(user, "block_action");
        // Each current tab's web page gets the block state first, then the follow state, both
        // under the page_state_change event; null tabs or tabs without a bridge object are
        // skipped.
        for (ProfileTabBrowserFragment f : mProfileFragment.getCurrentFragments()) {
            if (f != null) {
                BaseTTAndroidObject browserAndroidObject = f.getTTAndroidObject();
                if (browserAndroidObject != null) {
                    if (blockActionJson != null) {
                        browserAndroidObject.sendEventMsg("page_state_change", blockActionJson);
                    }
                    if (userActionJson != null) {
                        browserAndroidObject.sendEventMsg("page_state_change", userActionJson);
                    }
                }
            }
        }
        // Only when the profile was opened from follow_cold_start is the new follow state
        // broadcast through CallbackCenter with the user id and follow flag.
        if ("follow_cold_start".equals(mProfileFragment.mSource)) {
            CallbackCenter.notifyCallback(BaseAppData.TYPE_FOLLOW_COLD_START_STATUS_SYNC, user.mUserId, user.isFollowing());
        }
    }

    /**
     * Builds a message of type, id and status; any action other than user_action is treated as a
     * block action, so its status comes from isBlocking. For example, a followed user 42 with
     * user_action gives type user_action, id 42, status 1. Returns null only when a JSONException
     * is thrown.
     */
    public JSONObject getJsonObject(BaseUser user, String action) {
        if (PatchProxy.isSupport(new Object[]{user, action}, this, changeQuickRedirect, false, 40459, new Class[]{BaseUser.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{user, action}, this, changeQuickRedirect, false, 40459, new Class[]{BaseUser.class, String.class}, JSONObject.class);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", action);
            object.put("id", user.mUserId);
            if ("user_action".equals(action)) {
                //status -> 0 未关注， 1 已关注
                object.put("status", user.isFollowing() ? 1 : 0);
            } else {
                //status -> 0 未拉黑, 1 已拉黑
                object.put("status", user.isBlocking() ? 1: 0);
            }
            return object;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 关注状态改变, 更新本地缓存的profileInfoModel
     * @param user
     */
    public void updateProfileInfoModel(BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40460, new Class[]{BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40460, new Class[]{BaseUser.class}, Void.TYPE);
            return;
        }
        if (mProfileInfoModel != null && user != null) {
            // These checks compare against the old cached flags, so they must run before
            // setIsFollowing below. When the cached state is mutual (following and followed) and
            // the user is now blocked, the followings count drops by one.
            if (mProfileInfoModel.getIsFollowing() && mProfileInfoModel.getIsFollowed() && user.isBlocking()) {
                mProfileInfoModel.setFollowingsCount(mProfileInfoModel.getFollowingsCount() - 1);
            }
            // The followers count changes only on a real transition: false to true adds one, true
            // to false subtracts one, unchanged leaves it; e.g. 10 followers, not following, user
            // now following gives 11.
            if (!mProfileInfoModel.getIsFollowing() && user.isFollowing()) {
                mProfileInfoModel.setFollowersCount(mProfileInfoModel.getFollowersCount() + 1);
            } else if (mProfileInfoModel.getIsFollowing() && !user.isFollowing()) {
                mProfileInfoModel.setFollowersCount(mProfileInfoModel.getFollowersCount() - 1);
            }
            mProfileInfoModel.setIsFollowing(user.isFollowing());
            // Blocking is stored as the int 1 or 0, which onClickBlockTxt later compares against
            // 0.
            if (user.isBlocking()) {
                mProfileInfoModel.setIsBlocking(1);
            } else {
                mProfileInfoModel.setIsBlocking(0);
            }
        }
    }
    public void onClickStarList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40461, new Class[0], Void.TYPE);
            return;
        }
        // Skipped when there is no star chart data; otherwise the click is logged with the user id
        // and chart rate, and the fixed STAR_CHART page is opened.
        if (!isActive() || mProfileInfoModel.getStarChart() == null) return;

        MobClickCombiner.onEvent(mProfileFragment.getContext(), "profile", "click_star_ranking",
                mProfileInfoModel.getUserId(), mProfileInfoModel.getStarChart().getRate());
        AppUtil.startAdsAppActivity(mProfileFragment.getActivity(), STAR_CHART);
    }

    /**
     * 发送私信点击
     */
    public void onClickPrivateLetter(SpipeData spipe) {
        if (PatchProxy.isSupport(new Object[]{spipe}, this, changeQuickRedirect, false, 40462, new Class[]{SpipeData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipe}, this, changeQuickRedirect, false, 40462, new Class[]{SpipeData.class}, Void.TYPE);
            return;
        }
        if (!isActive()) return;
        Map<String, String> eventMap = new HashMap<>();
        // Logged-out users are sent to login and the event records logout; logged-in users may
        // message only profiles they follow, otherwise a toast asks them to follow first.
        if(spipe == null || !spipe.isLogin()){
            eventMap.put("islogin","logout");

            ServiceManager.getService(IAccountManager.class).login(mProfileFragment.getActivity(),
                    AccountExtraHelper.makeExtras("title_post", "social_other"));
        }else{
            if(!mProfileInfoModel.getIsFollowing()){
                eventMap.put("fans", "not_fans");
                ToastUtils.showLongToast(mProfileFragment.getActivity(), R.string.follow_before_send_private_letter);
            }else{
                eventMap.put("fans", "fans");
                // The profile's user id goes into the private letter URL, e.g. user 42 gives
                // uid=42.
                String url = String.format("sslocal://private_letter?from=profile_enter&uid=%s", mProfileInfoModel.getUserId());
                AppUtil.startAdsAppActivity(mProfileFragment.getActivity(), url);
            }
        }
        // The event is logged in all three outcomes, carrying the single key that the chosen
        // branch put in the map.
        try {
            JSONObject eventJson = new JSONObject();
            for (String key: eventMap.keySet()) {
                eventJson.put(key, eventMap.get(key));
            }
            MobClickCombiner.onEvent(mProfileFragment.getActivity(), "profile", "private_letter", 0, 0, eventJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void onClickVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40463, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        // Verification opens when the user already has an auth type or has applied at most
        // MAX_VERIFY_COUNT times; e.g. a count of 2 without auth still opens it, while 3 shows the
        // dialog. An empty apply URL does nothing, not even the log.
        if (hasVerify() || LocalSettings.getAddVApplyCount() <= MAX_VERIFY_COUNT) {
            if (!TextUtils.isEmpty(mProfileInfoModel.getApplyAuthUrl())) {
                MobClickCombiner.onEvent((mProfileFragment.getActivity()), "profile", "enter_certify", mProfileInfoModel.getUserId(), 0);
                AppUtil.startAdsAppActivity(mProfileFragment.getActivity(), mProfileInfoModel.getApplyAuthUrl());
            }
        } else {
            showVerifyDialogOutTime();
        }
    }

    private void showVerifyDialogOutTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40464, new Class[0], Void.TYPE);
            return;
        }
        // The dialog needs a live activity; without one nothing is shown.
        if (mProfileFragment == null || mProfileFragment.getActivity() == null) return;

        AlertDialog.Builder builder = AccountDependManager.inst().getThemedAlertDlgBuilder(mProfileFragment.getActivity());
        builder.setMessage("本月提交认证过于频繁，请核实信息后下月重试");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40474, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40474, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The button only dismisses the dialog; it has no other effect.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    private boolean hasVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40465, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40465, new Class[0], Boolean.TYPE);
        }
        boolean hasVerify = false;
        // Counts as verified only when getUserAuthInfo is JSON with a non-empty auth_type; empty
        // info, malformed JSON or a missing key all give false.
        if (!TextUtils.isEmpty(mProfileInfoModel.getUserAuthInfo())) {
            try {
                JSONObject obj = new JSONObject(mProfileInfoModel.getUserAuthInfo());
                hasVerify = !StringUtils.isEmpty(obj.optString("auth_type"));

            } catch (Exception e) {
                hasVerify = false;
            }

        }
        return hasVerify;
    }

    /**
     * 自身profile页点击设置
     */
    public void onClickSelfSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40466, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult under REQUEST_EDIT_ACCOUNT_CODE.
        Intent intent = new Intent(mProfileFragment.getActivity(), AccountEditActivity.class);
        mProfileFragment.startActivityForResult(intent, REQUEST_EDIT_ACCOUNT_CODE);
    }

    public void onClickHeaderProtrait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40467, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        MobClickCombiner.onEvent(mProfileFragment.getActivity(), "profile", "show_avatar",
                mProfileInfoModel.getUserId(), 0);
        // The big avatar URL is wrapped in an ImageInfo and converted; the event is logged either
        // way, but the preview opens only when conversion yields an Image.
        Image avatar = ImageUtils.convert(new ImageInfo(mProfileInfoModel.getBigAvatarUrl(), null));
        if (avatar != null) {
            ThumbPreviewActivity.startActivity(mProfileFragment.getActivity(), avatar);
        }
    }

    public void onClickBlockTxt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40468, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        // The last argument is true only when the cached blocking state is 0, the value set by
        // updateProfileInfoModel for an unblocked user.
        NativeProfileShareUtils.block(mProfileFragment.getActivity(), mProfileInfoModel.getUserId(), mProfileInfoModel.getIsBlocking() == 0);
    }
    public void onClickFollowers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40469, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        // Logs how many users this profile follows, then opens tab 1 of the friend screen; a JSON
        // failure drops only the event, and navigation still happens.
        JSONObject j = new JSONObject();
        try {
            if (mProfileInfoModel != null) {
                j.put("follows_num", mProfileInfoModel.getFollowingsCount());
                MobClickCombiner.onEvent(mProfileFragment.getActivity(), "profile", "follows_enter",
                        mProfileInfoModel.getUserId(), 0, j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gotoProfileFriendActivity(1);
    }
    public void onClickFans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40470, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive()) return;
        JSONObject j = new JSONObject();
        try {
            if (mProfileInfoModel != null) {
                // The fans entry reports the followers count and opens tab 2 of the friend screen,
                // again navigating even if logging fails.
                j.put("fans_num", mProfileInfoModel.getFollowersCount());
                MobClickCombiner.onEvent(mProfileFragment.getActivity(), "profile", "fans_enter",
                        mProfileInfoModel.getUserId(), 0, j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gotoProfileFriendActivity(2);
    }

    private void showRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40471, new Class[0], Void.TYPE);
            return;
        }
        ToastUtils.showToast(mProfileFragment.getActivity(), "是时候弹红包了");
    }

    private void gotoProfileFriendActivity(int tabType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabType)}, this, changeQuickRedirect, false, 40472, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabType)}, this, changeQuickRedirect, false, 40472, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isActive()) return;
        if (mProfileInfoModel == null) {
            return;
        }
        // The friend screen is told it shows the viewer's own lists when the profile's user id
        // equals the current user id.
        boolean isSelf = mProfileInfoModel.getUserId() == mProfileInfoModel.getCurrentUserId();
        NewProfileFriendActivity.startActivity(mProfileFragment.getActivity(), isSelf, tabType, mProfileInfoModel.getUserId(), 0);
    }

    private boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40473, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40473, new Class[0], Boolean.TYPE);
        }
        // Every click handler relies on this check so that the fragment, the model and the
        // fragment's activity are non-null before they are used.
        return mProfileFragment != null && mProfileInfoModel != null
                && mProfileFragment.getActivity() != null;
    }

}
