/*
 * A static, non-instantiable mapping layer that turns server entity objects into the app's models:
 * users, groups, comments, user roles and share data. Integer flags become booleans by comparing
 * with 1, numeric codes become enum constants, and the list helpers apply the single-item
 * converters element by element. comment() rejects invalid comments by returning null and
 * commentList() drops those nulls, so a converted list holds only accepted comments. Every method
 * first offers the call to PatchProxy and returns its result if it claims it.
 */
package com.ss.android.article.common.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.entity.CommentEntity;
import com.ss.android.article.common.entity.GroupEntity;
import com.ss.android.article.common.entity.ShareEntity;
import com.ss.android.article.common.entity.UserEntity;
import com.ss.android.article.common.entity.UserRoleEntity;

import java.util.ArrayList;
import java.util.List;

public class Converter {
    public static ChangeQuickRedirect changeQuickRedirect;

	private Converter() {
	}
	
	/**
	 * userEntity must be non-null, since its fields are read directly; comment() checks for null
	 * before calling.
	 */
	public static User user(UserEntity userEntity) {
	    if (PatchProxy.isSupport(new Object[] { userEntity }, null, changeQuickRedirect, true, 42854, new Class[] { UserEntity.class}, User.class)) {
             return (User) PatchProxy.accessDispatch(new Object[] { userEntity }, null, changeQuickRedirect, true, 42854, new Class[] { UserEntity.class}, User.class);
        }
		User user = new User();
		user.mId = userEntity.user_id;
		// Only the value 1 counts as true; 0, 2 or any other value gives false.
		user.isFriend = userEntity.is_friend == 1;
		user.isBlocked = userEntity.is_blocked == 1;
		user.isBlocking = userEntity.is_blocking == 1;
		user.isFollowing = userEntity.is_following == 1;
		user.isFollowed = userEntity.is_followed == 1;
		user.isVerified = userEntity.user_verified == 1;

		user.mAvatarUrl = userEntity.avatar_url;
		user.mDesc = userEntity.desc;
		user.mScreenName = userEntity.screen_name;
		user.mFollowingCount = userEntity.followings_count;
		user.mName = userEntity.name;
		user.mFollowerCount = userEntity.followers_count;
		user.mVerifiedContent = userEntity.verified_content;
		user.mMobile = userEntity.mobile;

		// The role icon list is assigned by reference, so the model and the entity share one list.
		user.mRoleIconList = userEntity.user_role_icons;

		// Codes 1 and 2 map to MALE and FEMALE; 0 and any other code, such as 5, fall back to
		// UNKNOWN.
		switch (userEntity.gender) {
			case 0:
				user.mGender = GenderType.UNKNOWN;
				break;
			case 1:
				user.mGender = GenderType.MALE;
				break;
			case 2:
				user.mGender = GenderType.FEMALE;
				break;
			default:
				user.mGender = GenderType.UNKNOWN;
				break;
		}

		return user;
	}
	
	public static List<User> userList(List<UserEntity> userEntityList) {
	    if (PatchProxy.isSupport(new Object[] { userEntityList }, null, changeQuickRedirect, true, 42855, new Class[] { List.class}, List.class)) {
             return (List) PatchProxy.accessDispatch(new Object[] { userEntityList }, null, changeQuickRedirect, true, 42855, new Class[] { List.class}, List.class);
        }
		// A null input gives null, while an empty input gives an empty list.
		if (userEntityList == null)
			return null;
		List<User> userList = new ArrayList<User>();
		for (UserEntity entity : userEntityList)
			userList.add(user(entity));
		return userList;
	}
	
	public static Group group(GroupEntity groupEntity) {
	    if (PatchProxy.isSupport(new Object[] { groupEntity }, null, changeQuickRedirect, true, 42856, new Class[] { GroupEntity.class}, Group.class)) {
             return (Group) PatchProxy.accessDispatch(new Object[] { groupEntity }, null, changeQuickRedirect, true, 42856, new Class[] { GroupEntity.class}, Group.class);
        }
		// Unlike user(), a null entity is accepted here and gives null.
		if (groupEntity == null)
			return null;
		Group group = new Group();
		group.mId = groupEntity.group_id;
		group.mTitle = groupEntity.title;
		group.mThumbUrl = groupEntity.thumb_url;
		group.mOpenUrl = groupEntity.open_url;
		// Only 2 maps to VIDEO_ARTICLE; 1 and any other code, such as 0, become NORMAL_ARTICLE, so
		// mMediaType is never null here.
		switch (groupEntity.media_type) {
			case 1:
				group.mMediaType = MediaType.NORMAL_ARTICLE;
				break;
			case 2:
				group.mMediaType = MediaType.VIDEO_ARTICLE;
				break;
			default:
				group.mMediaType = MediaType.NORMAL_ARTICLE;
				break;
		}
		return group;
	}
	
	/**
	 * commentEntity must be non-null; a null user or reply inside it is allowed.
	 */
	public static Comment comment(CommentEntity commentEntity) {
	    if (PatchProxy.isSupport(new Object[] { commentEntity }, null, changeQuickRedirect, true, 42857, new Class[] { CommentEntity.class}, Comment.class)) {
             return (Comment) PatchProxy.accessDispatch(new Object[] { commentEntity }, null, changeQuickRedirect, true, 42857, new Class[] { CommentEntity.class}, Comment.class);
        }
		Comment comment = new Comment();
		comment.mId = commentEntity.comment_id;
		comment.mContent = commentEntity.content;
		comment.mCreateTime = commentEntity.create_time;
		comment.mDiggCount = commentEntity.digg_count;
		comment.isDigged = commentEntity.user_digg == 1;
		comment.mUser = commentEntity.user == null ? null : user(commentEntity.user);
		// Validation runs before the reply is converted: an id of zero or less, empty content or a
		// missing user rejects the whole comment. For example, comment_id 15 with empty content
		// returns null.
		if (comment.mId <= 0 || StringUtils.isEmpty(comment.mContent) || comment.mUser == null) {
			return null;
		}
		// Recursive: a reply that fails validation becomes null but leaves the outer comment
		// intact.
		comment.mReplyComment = commentEntity.reply_comment == null ? null : comment(commentEntity.reply_comment);
		comment.isCanDelete = commentEntity.can_delete;
		// The position list is shared with the entity, not copied.
		comment.mUserPosition = commentEntity.user_position;
		return comment;
	}
	
	public static List<Comment> commentList(List<CommentEntity> commentEntityList) {
	    if (PatchProxy.isSupport(new Object[] { commentEntityList }, null, changeQuickRedirect, true, 42858, new Class[] { List.class}, List.class)) {
             return (List) PatchProxy.accessDispatch(new Object[] { commentEntityList }, null, changeQuickRedirect, true, 42858, new Class[] { List.class}, List.class);
        }
		if (commentEntityList == null)
			return null;
		List<Comment> commentList = new ArrayList<Comment>();
		for (CommentEntity entity : commentEntityList) {
			// Invalid comments come back as null and are skipped, so the result may be shorter
			// than the input.
			Comment comment = comment(entity);
			if (comment != null)
				commentList.add(comment);
		}
		return commentList;
	}

	/**
	 * userRoleEntity must be non-null, since its fields are read directly.
	 */
	public static UserRole userRole(UserRoleEntity userRoleEntity) {
		if (PatchProxy.isSupport(new Object[]{userRoleEntity}, null, changeQuickRedirect, true, 42859, new Class[]{UserRoleEntity.class}, UserRole.class)) {
			return (UserRole) PatchProxy.accessDispatch(new Object[]{userRoleEntity}, null, changeQuickRedirect, true, 42859, new Class[]{UserRoleEntity.class}, UserRole.class);
		}
		UserRole userRole = new UserRole();
		userRole.mRoleName =  userRoleEntity.role_name;
		// Codes 1, 2 and 3 map to RED, YELLOW and BLUE; any other code leaves mDisplayType null,
		// unlike the gender and media mappings, which fall back to a default.
		switch(userRoleEntity.role_display_type) {
			case 1:
				userRole.mDisplayType = UserRoleDisplayType.RED;
				break;
			case 2:
				userRole.mDisplayType = UserRoleDisplayType.YELLOW;
				break;
			case 3:
				userRole.mDisplayType = UserRoleDisplayType.BLUE;
				break;
			default:
				userRole.mDisplayType = null;
				break;
		}
		return userRole;
	}

	public static List<UserRole> userRoleList(List<UserRoleEntity> userRoleEntityList) {
		if (PatchProxy.isSupport(new Object[]{userRoleEntityList}, null, changeQuickRedirect, true, 42860, new Class[]{List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{userRoleEntityList}, null, changeQuickRedirect, true, 42860, new Class[]{List.class}, List.class);
		}
		// The input list must be non-null, because it is iterated directly.
		List<UserRole> userRoleList = new ArrayList<>();
		for (UserRoleEntity userRoleEntity : userRoleEntityList) {
			UserRole userRole = userRole(userRoleEntity);
			if (userRole != null)
				userRoleList.add(userRole);
		}
		return userRoleList;
	}

	public static ShareData shareData(ShareEntity shareEntity) {
		if (PatchProxy.isSupport(new Object[]{shareEntity}, null, changeQuickRedirect, true, 42861, new Class[]{ShareEntity.class}, ShareData.class)) {
			return (ShareData) PatchProxy.accessDispatch(new Object[]{shareEntity}, null, changeQuickRedirect, true, 42861, new Class[]{ShareEntity.class}, ShareData.class);
		}
		// A null entity gives null ShareData.
		if (shareEntity == null)
			return null;

		ShareData shareData = new ShareData();
		shareData.mContent = shareEntity.content;
		shareData.mTitle =  shareEntity.title;
		shareData.mImageUrl = shareEntity.image_url;
		shareData.mShareUrl = shareEntity.share_url;
		return shareData;
	}
}
