package com.ss.android.article.base.feature.user.account.view;

import android.net.Uri;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.ss.android.account.app.AccountHelper;

/**
 * 修改资料页面view
 */
public interface AccountEditMvpView extends MvpView {

    /**
     * 初始化用户类型
     * @param mUserType 用户类型
     */
    void initUserType(int mUserType);

    /**
     * 设置保存按钮是否可用
     * @param enable 是否可用
     */
    void enableSaveBtn(boolean enable);

    /**
     * 修改用户名字
     * @param success 修改是否成功
     * @param userName 用户名字
     */
    void updateUserName(boolean success, String userName, boolean unbind);

    /**
     * 修改用户头像
     * @param success 修改是否成功
     * @param avatarUri 用户头像地址
     */
    void updateUserAvatar(boolean success, Uri avatarUri, boolean unbind);

    /**
     * 修改用户简介
     * @param success 修改是否成功
     * @param userDesc 用户简介
     */
    void updateUserDesc(boolean success, String userDesc, boolean unbind);

    /**
     * 修改用户生日
     * @param success 修改是否成功
     * @param birthday 用户生日
     */
    void updateUserBirthday(boolean success, String birthday, boolean unbind);

    /**
     * 修改用户性别
     * @param success 修改是否成功
     * @param gender 用户性别
     */
    void updateUserGender(boolean success, String gender, boolean unbind);


    /**
     * 修改用户地址
     * @param success 修改是否成功
     * @param location 用户地址
     */
    void updateUserLocation(boolean success, String location, boolean unbind);

    /**
     * 网络可用判断
     * @return 网络是否可用
     */
    boolean isNetworkAvailable();

    /**
     * Gives the presenter the view's AccountHelper. It is the only member here that is neither a
     * display callback nor a network check.
     */
    AccountHelper getAccountHelper();
}
