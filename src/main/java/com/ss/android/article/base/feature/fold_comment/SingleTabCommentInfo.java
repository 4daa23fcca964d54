/*
 * Holds the comment state of a single tab: the item id the comments belong to, a
 * TabCommentListData created empty in the constructor, a tab index, a loading flag and a tab name.
 * Callers reach the list through getCommentListData, set and read the loading flag, and delete
 * through removeComment, which screens its arguments before delegating to the list.
 */
package com.ss.android.article.base.feature.fold_comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;

/**
 * 单个Tab评论集合类
 */
public class SingleTabCommentInfo {


	public static ChangeQuickRedirect changeQuickRedirect;
	private TabCommentListData mTabCommentList;

	/**
	 * 当前Tab的索引
	 */
	private int mTabIndex = 0;
	/**
	 * 标识当前Tab是否正在加载评论
	 */
	private boolean mLoadingComments = false;


	/**
	 * 详情Item id.评论所属的item的id
	 */
	private final long mItemId;
	/**
	 * Tab名称
	 */
	public String mTabNames;

	public SingleTabCommentInfo(long itemId) {
		mItemId = itemId;
		mTabCommentList = new TabCommentListData();
	}


	/**
	 * A negative position or an id of zero or less returns false without touching the list.
	 * Otherwise the result is whatever removeFirst reports.
	 */
	public boolean removeComment(int position, long id) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 39119, new Class[]{Integer.TYPE, Long.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Long(id)}, this, changeQuickRedirect, false,
					39119, new Class[]{Integer.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
		} else if (position >= 0 && id > 0) {
			return mTabCommentList.removeFirst(position, id);
		}
		return false;
	}

	/**
	 * Returns the field itself, so changes made through it are seen by removeComment and later
	 * callers.
	 */
	public TabCommentListData getCommentListData() {
		return mTabCommentList;
	}


	public boolean isLoadingComments() {
		return mLoadingComments;
	}

	public void setLoadingComments(boolean mLoadingComments) {
		this.mLoadingComments = mLoadingComments;
	}

	public int getTabIndex() {
		return mTabIndex;
	}
}
