package com.ss.android.article.base.feature.user.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

/**
 * Adapts a profile, which may be null, to the share fields, so share code gets "" for text and 0
 * for the id instead of needing a null check.
 */
public class NativeProfileShareModel {

	public static ChangeQuickRedirect changeQuickRedirect;

	private ProfileInfoModel ProfileInfoModel;

	/**
	 * constructor
	 * @param profileInfoModel can be null
	 */
	public NativeProfileShareModel(ProfileInfoModel profileInfoModel){
		this.ProfileInfoModel = profileInfoModel;
	}

	/**
	 * get share name
	 * it is same name with profile user
	 * @return
	 */
	public String getName(){
		// Robust hot-patch hook: when a patch is installed for this method, its result is returned
		// and the body below is skipped. The same guard opens each method here, and each method
		// has its own number.
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40604, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40604, new Class[0], String.class);
		}
        return ProfileInfoModel != null ? ProfileInfoModel.getName() : "";
	}

	/**
	 * get share desc
	 * it is same desc with profile user
	 * @return
	 */
	public String getDescription(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40605, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40605, new Class[0], String.class);
		}
        return ProfileInfoModel != null ? ProfileInfoModel.getDescription() : "";
	}
	
	/**
	 * get share content
	 * @return
	 */
	public String getShareContent(){
		return "";
	}
	
	/**
	 * is use image4QQ share
	 * @return
	 */
	public int getUseImage4QQShare(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40607, new Class[0], Integer.TYPE)){
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40607, new Class[0], Integer.TYPE);
		}
        // This value comes from the global AppData, not the profile, so it is returned the same
        // way even when no profile was given.
        return AppData.inst().getUseImage4QQShare();
	}
	
	/**
	 * get icon url
	 * it is same icon with profile user
	 * @return
	 */
	public String getIconUrl(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40608, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40608, new Class[0], String.class);
		}
        return ProfileInfoModel != null ? ProfileInfoModel.getAvatarUrl() : "";
	}
	
	/**
	 * get share url
	 * it is same share url with profile user
	 * @return
	 */
	public String getShareUrl(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40606, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40606, new Class[0], String.class);
		}
        return ProfileInfoModel != null ? ProfileInfoModel.getShareUrl() : "";
	}
	
	/**
	 * get profile user id
	 * @return
	 */
	public long getId(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40609, new Class[0], Long.TYPE)){
			return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40609, new Class[0], Long.TYPE);
		}
        // 0 is returned when there is no profile, so callers cannot tell this case from a real id
        // of 0.
        return ProfileInfoModel != null ?  ProfileInfoModel.getUserId() : 0;
	}
	

}
