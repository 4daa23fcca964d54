/*
 * Supplies rows for a ListView of reply comments drawn as rounded bubbles. loadMoreComment,
 * addNewComment and deleteComment keep three category lists (pinned, hot, latest), a set of seen
 * ids that blocks duplicates, and mCommentList, which joins them in pinned-hot-latest order; a
 * row's index range in that list gives its category. getView fills an inflated or recycled row
 * through its ViewHolder. It then attaches handlers that log events, open profiles or login,
 * forward reply, report and delete clicks to the registered listener, and send digg requests.
 * setListView and setCommentId should be called before rows bind, because anchor scrolling uses
 * mListView and diggs and delete rights use mCommentId.
 */
package com.ss.android.comment.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.common.comment.CommentNewUiHelper;
import com.bytedance.article.common.comment.CommentUtils;
import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.model.comment.ClipLinearLayout;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.update.activity.UpdateSpan;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateActionV2Thread;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentDetailEvent;
import com.ss.android.comment.R;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;

import im.quar.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommentDetailListAdapterForBubble extends BaseAdapter implements ICommentDetailAdapter, LifeCycleMonitor, 
PinnedHeaderListView.PinnedHeaderAdapter{
	
	/**
	 * Log tag for the duplicate-id messages written by loadMoreComment.
	 */
	private static final String TAG = "CommentDetailListAdapte";
	/**
	 * Passed to the PatchProxy check at the top of most methods. When PatchProxy.isSupport returns
	 * true for a method's id, the method hands its arguments to PatchProxy.accessDispatch, returns
	 * that result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * 	添加评论的评论id
	 */
	private List<Long> mInsertCommentIds;
	
	/**
	 * The same object as mContext, kept with its Activity type for the login redirect, string
	 * lookups in bindExtra and event reporting in onEvent.
	 */
	private Activity mActivity;
	/**
	 * 	置顶评论列表
	 */
	private List<UpdateComment> mStickCommentList = new ArrayList<>();
	/**
	 * 	热门评论列表
	 */
	private List<UpdateComment> mHotCommentList = new ArrayList<>();
	/**
	 * 	最新评论列表
	 */
	private List<UpdateComment> mCommonCommntList = new ArrayList<>();
	/**
	 * 	评论id列表
	 */
	private Set<Long> mExistedCommentIds = new HashSet<>();
	/**
	 * 	评论原回复评论Id
	 */
	long mAnchorReplyCommentId;
	/**
	 * 	是否已经高亮过锚点回复
	 */
	private boolean hasHight;
	/**
	 *	是否需要进行高亮
	 */
	private boolean shouldHigh;
	/**
	 * 	回复的评论列表
	 */
	private List<UpdateComment> mCommentList = new ArrayList<>();
	/**
	 * Source of resources, inflation and the profile, clipboard and network calls made by the row
	 * handlers.
	 */
	private Context mContext;
	/**
	 * Used only to scroll to the anchor reply in addAnimation, so it must be set before a row that
	 * matches the anchor is bound.
	 */
	private ListView mListView;
	private DateTimeFormat mTimeFormat;
	private AppData mAppData;
	private SpipeData mSpipe;
	/**
	 * Captured in the constructor and re-read by checkAndRefreshTheme on each bind, so bindExtra's
	 * digg icon setup sees the current theme.
	 */
	private boolean mIsNightMode;
	/**
	 * Shared with mImageLoader; onDestroy marks it canceled before stopping the loader.
	 */
	final TaskInfo mTaskInfo;
	final BaseImageManager mImageManager;
	/**
	 * Loads the author badge icons bound in bindUserInfo; onResume, onStop and onDestroy resume,
	 * pause and stop it.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Pool of badge views that bindUserInfo recycles rows into and draws from, so a reused row
	 * does not build new badge views each time.
	 */
	private CardViewPools<View> mViewPool;
	/**
	 * Added to the index returned by addNewComment; it starts at 1 and nothing in this class
	 * changes it.
	 */
	private int mSesstionCount = 1;
	private ImpressionGroup mImpressionGroup;
	private ImpressionManager mImpressionManager;
	private CommentDetailListAdapter.OnCommentReplyClickListener mCommentReplyClickListener;
	/**
	 * Set by addNewComment and cleared by addAnimation once the row at the insertion index is
	 * bound. This makes the highlight play once for the new comment.
	 */
	private boolean mNewCommentAdded = false;
	private DiggAnimationView mDiggAnimationView;
	private String mGroupId;
	private String mFromPage;
	private String mCategory;
	/**
	 * Key of the item these replies belong to: bindExtra looks up its UpdateItem with it, and
	 * handleCommentDigg sends it and refuses to run while it is not positive.
	 */
	private long mCommentId;
	
	/**
	 * Builds the time formatter, an image loader sized to the screen and a badge view pool. It
	 * stores the impression manager and group, which every ViewHolder receives in initView.
	 */
	public CommentDetailListAdapterForBubble(Activity context, ImpressionManager impressionManager, ImpressionGroup impressionGroup) {
		mContext = context;
		mActivity = context;
		mTimeFormat = new DateTimeFormat(mContext);
		mAppData = AppData.inst();
		mSpipe = SpipeData.instance();
		mIsNightMode = mAppData.isNightModeToggled();
		mTaskInfo = new TaskInfo();
		mImageManager = new BaseImageManager(context);
		final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		mImageLoader = new ImageLoader(mContext, mTaskInfo, 16, 20, 2, mImageManager, 
									   metrics.widthPixels, metrics.heightPixels);
		mViewPool = new CardViewPools<View>(6);
		mImpressionManager = impressionManager;
		mImpressionGroup = impressionGroup;
	}
	
	@Override
	public void setListView(ListView listview) {
		mListView = listview;
	}
	
	@Override
	public void setAnchorReplyCommentId(long anchorReplyCommentId) {
		mAnchorReplyCommentId = anchorReplyCommentId;
	}

	@Override
	public void deleteComment(long id) {
		if (PatchProxy.isSupport(new Object[] { id }, this, changeQuickRedirect, false,  44364, new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { id }, this, changeQuickRedirect, false,  44364, new Class[] { long.class }, void.class);
            return;
        }
		// Ids of zero or below are ignored and nothing is refreshed.
		if (id <= 0) {
			return;
		}
		// Only the first match in each category list is removed; the loops stop after one removal
		// per list.
		for (Iterator iterator = mStickCommentList.iterator(); iterator.hasNext();) {
			UpdateComment c = (UpdateComment) iterator.next();
			if (id == c.id) {
				iterator.remove();
				break;
			}
		}
		for (Iterator iterator = mHotCommentList.iterator(); iterator.hasNext();) {
			UpdateComment c = (UpdateComment) iterator.next();
			if (id == c.id) {
				iterator.remove();
				break;
			}
		}
		for (Iterator iterator = mCommonCommntList.iterator(); iterator.hasNext();) {
			UpdateComment c = (UpdateComment) iterator.next();
			if (id == c.id) {
				iterator.remove();
				break;
			}
		}
		// Dropping the id from the seen set lets the same comment be loaded again later.
		mExistedCommentIds.remove(id);
		// Passing the adapter's own lists back in rebuilds mCommentList from the trimmed
		// categories and notifies the ListView. Remaining comments whose ids are in the seen set
		// are logged as duplicates and not appended a second time.
		loadMoreComment(mCommonCommntList, mHotCommentList, mStickCommentList, false);
	}

	@Override
	public void setDiggAnimationView(DiggAnimationView diggAnimationView) {
		mDiggAnimationView = diggAnimationView;
	}

	@Override
	public void setCommentId(long commentId) {
		mCommentId = commentId;
	}

	@Override
	public void setCategory(String category) {
		mCategory = category;
	}

	@Override
	public void setFromPage(String fromPage) {
		mFromPage = fromPage;
	}

	@Override
	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	@Override
	public void setOnReplyCommentClickListener(CommentDetailListAdapter.OnCommentReplyClickListener listener) {
		mCommentReplyClickListener = listener;
	}
	
	/** 判断当前item是否是置顶评论 */
	private boolean isStickComment(int position) {
	    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,
	            false, 44365,
	            new Class[]{int.class},boolean.class)) {
	            return (boolean) PatchProxy.accessDispatch(new Object[]{position},
	                    this, changeQuickRedirect, false, 44365,
	                    new Class[]{int.class},boolean.class);
	    }
		// The pinned comments occupy indices 0 up to mStickCommentList.size() - 1 of mCommentList.
		if (mStickCommentList == null || position < 0 || position >= mStickCommentList.size()) {
			return false;
		}
		return true;
	}
	/** 判断当前item是否是热门评论 */
	private boolean isHotComment(int position) {
	    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,
	            false, 44366,
	            new Class[]{int.class},boolean.class)) {
	            return (boolean) PatchProxy.accessDispatch(new Object[]{position},
	                    this, changeQuickRedirect, false, 44366,
	                    new Class[]{int.class},boolean.class);
	    }
		// Hot comments follow the pinned ones. With 2 pinned and 3 hot comments, positions 2, 3
		// and 4 are hot and position 5 is not.
		int stickStartPosition = CollectionUtils.isEmpty(mStickCommentList) ? 0 : mStickCommentList.size();
		if (mHotCommentList == null || position < stickStartPosition || position >= stickStartPosition + mHotCommentList.size()) {
			return false;
		}
		return true;
	}
	
	/** 判断当前item是否是最新评论 */
	private boolean isCommonComment(int position) {
	    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,
	            false, 44367,
	            new Class[]{int.class},boolean.class)) {
	            return (boolean) PatchProxy.accessDispatch(new Object[]{position},
	                    this, changeQuickRedirect, false, 44367,
	                    new Class[]{int.class},boolean.class);
	    }
		// Latest comments start after pinned plus hot. With 2 pinned, 3 hot and 5 latest,
		// positions 5 to 9 qualify.
		int commonStartPosition = 0;
		commonStartPosition += CollectionUtils.isEmpty(mStickCommentList) ? 0 : mStickCommentList.size();
		commonStartPosition += CollectionUtils.isEmpty(mHotCommentList) ? 0 : mHotCommentList.size();
		if (mCommonCommntList == null || position < commonStartPosition || position >= commonStartPosition + mCommonCommntList.size()) {
			return false;
		}
		return true;
	}
	
	/** 返回该item所属的评论类型 */
	private int getTypeOfComment(int position) {
	    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,
	            false, 44368,
	            new Class[]{int.class},int.class)) {
	            return (int) PatchProxy.accessDispatch(new Object[]{position},
	                    this, changeQuickRedirect, false, 44368,
	                    new Class[]{int.class},int.class);
	    }
	    // Returns 1 for pinned, 2 for hot and 3 for latest, following the index ranges of
	    // mCommentList. With 2 pinned, 3 hot and 5 latest, position 0 gives 1, position 4 gives 2,
	    // position 9 gives 3 and position 10 falls through.
	    if (isStickComment(position)) {
			return 1;
		} else if (isHotComment(position)) {
		    return 2;
		}
	    else if (isCommonComment(position)) {
			return 3;
		}
	    // A position outside every range is reported to ExceptionMonitor and gets the code 4.
	    ExceptionMonitor.ensureNotReachHere();
	    return 4;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    if (PatchProxy.isSupport(new Object[]{position,convertView,parent}, this, changeQuickRedirect,
	            false, 44369,
	            new Class[]{int.class,View.class,ViewGroup.class},View.class)) {
	            return (View) PatchProxy.accessDispatch(new Object[]{position,
	                    convertView,parent}, this, changeQuickRedirect, false, 44369,
	                    new Class[]{int.class,View.class,ViewGroup.class},View.class);
	    }
		// A new row is inflated and its ViewHolder stored as the tag; a recycled row reuses the
		// holder in its tag. If the tag holds no holder, the row is returned unbound.
		View rootView = convertView;
		ViewHolder vh;
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.comment_detail_list_item_newui, parent, false);
            vh = new ViewHolder();
            vh.initView(rootView, mIsNightMode, mImpressionGroup, mImpressionManager);
            rootView.setTag(vh);
        } else {
            vh = (ViewHolder) rootView.getTag();
        }
        if (vh == null) {
        	return rootView;
        }
        // Reads the merged list directly, so position must be below getCount().
        final UpdateComment comment = mCommentList.get(position);

		// The theme pass must run before the binders: bindUserInfo and bindExtra then override
		// some of its colors, such as the verified text and delete button.
		checkAndRefreshTheme(vh);
		checkAndRefreshCommentContainerTheme(vh);
		bindUserInfo(comment, vh);
		bindExtra(comment, vh, position);
		// Reply-to comments get an "@user" prefix built from mReferenceInfo; other comments show
		// their plain or rich content.
		if (comment.mHasRef && comment.mReferenceInfo != null) {
			bindReferenceContent(comment, vh);
		} else {
			bindCommentContent(comment, vh);
		}
		// Text size is applied after the content is set, using the entry of the comment font table
		// chosen from the user's font preference.
		vh.mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCommentFontSize(mAppData.getFontSizePref()));
		// Clears any view Animation left on a recycled row before addAnimation decides whether
		// this row should be highlighted.
		rootView.clearAnimation();
		// 动画
		addAnimation(comment, vh, position);
		// Registers the row with the impression manager for this comment.
		vh.bind(comment);
		// Handlers are rebuilt on each bind because they capture this comment and its position;
		// reusing the old ones on a recycled row would act on the wrong comment.
		initListener(comment, vh, position);
        return rootView;
	}
	
	/** 初始化评论的所有点击事件，比如评论下面点赞，回复等 */
	private void initListener(final UpdateComment comment, final ViewHolder holder, final int itemPos) {
	    if (PatchProxy.isSupport(new Object[]{comment,holder,itemPos}, this, changeQuickRedirect,
	            false, 44370,
	            new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class)) {
	            PatchProxy.accessDispatch(new Object[]{comment,holder,itemPos},
	                    this, changeQuickRedirect, false, 44370,
	                    new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class);
	            return;
	    }
		// Sets handlers on the name, avatar, verified text, reply count, row root, delete button
		// and digg layout.
		if (holder == null || comment == null) {
			return ;
		}
		
		// Shared by name, avatar and verified text; it logs which one was tapped and opens the
		// author's profile when profiles are enabled in the app settings.
		View.OnClickListener profileClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
				        false, 44393,
                        new Class[]{View.class},void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 44393,
                                new Class[]{View.class},void.class);
                        return;
                }
				if (comment == null || comment.user == null) {
					return ;
				}
				String buttonName = null;
				//打点
				if (v == holder.mName) {
					buttonName = "click_replier_name";
				} else if (v == holder.mAvatar) {
					buttonName = "click_replier_avatar";
				}
				onEvent(buttonName);
				UpdateUser user = comment.user;
				if (AppData.inst().getAppSettings().isEnableProfile()) {
					ProfileManager.getInstance().goToProfileActivity(mContext, user.userId, mFromPage, "", null, mGroupId, mCategory);
				}
			} 
		};
		holder.mVerifiedTxt.setOnClickListener(profileClickListener);
		holder.mName.setOnClickListener(profileClickListener);
		holder.mAvatar.setOnClickListener(profileClickListener);
		
		// Tapping the reply count or the row itself starts a reply, but only for a logged-in user.
		// Otherwise the login screen opens with extras that name the reply action.
		View.OnClickListener commentClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
				        false, 44394,
                        new Class[]{View.class},void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 44394,
                                new Class[]{View.class},void.class);
                        return;
                }
				if (comment.user == null) {
					return ;
				}
				// If a link movement method already consumed the tap on a TextView, the tap is not
				// treated as a reply click as well.
				if (v instanceof TextView) {
					MovementMethod method = ((TextView) v).getMovementMethod();
					if (method instanceof TouchLinkMovementMehtod) {
						return ;
					}
					if (method instanceof UpdateSpan.UpdateLinkMovementMethod) {
						if (((UpdateSpan.UpdateLinkMovementMethod) method).isHandledByMovementMethod()) {
							return ;
						}
					}
				}
				// A missing SpipeData skips the login check and goes on as if logged in.
				if (mSpipe != null && !mSpipe.isLogin()) {
					Bundle extras = AccountExtraHelper.makeExtras("title_post", "post_comment");
					SpipeData.instance().gotoLoginActivity(mActivity, extras);
					return;
				}
				if (v == holder.mCommentCount) {
					onEvent("reply_replier_button");
				} else {
					onEvent("reply_replier_content");
				}
				if (mCommentReplyClickListener != null) {
					// The listener also receives the row's category code from getTypeOfComment.
					mCommentReplyClickListener.onClick(v, comment, getTypeOfComment(itemPos));
				}
			}
		};
		holder.mCommentCount.setOnClickListener(commentClickListener);
		holder.mRootView.setOnClickListener(commentClickListener);
		
		// A long press offers copy and report for other users' comments but only copy for the
		// viewer's own, so the report branch can be reached only for others.
		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
                        false, 44395,
                        new Class[]{View.class},boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v},
                                this, changeQuickRedirect, false, 44395,
                                new Class[]{View.class},boolean.class);
                }
				onEvent("replier_longpress");
				AlertDialog.Builder dlgBuilder = mAppData.getThemedAlertDlgBuilder(mContext);
				dlgBuilder.setTitle(R.string.comment_dlg_op_title);
				// Ownership compares the author's userId with the logged-in user id; a null
				// comment or author counts as not owned.
				boolean isMy = comment != null && comment.user != null && comment.user.userId == SpipeData.instance().getUserId();
				String[] items = new String[] {
						mContext.getString(R.string.comment_dlg_op_cppy), 
						mContext.getString(R.string.action_report)
				};
				String[] myItems = new String[] {
						mContext.getString(R.string.comment_dlg_op_cppy)
				};
				dlgBuilder.setItems(isMy ? myItems : items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect,
						        false, 44396,
                                new Class[]{DialogInterface.class, int.class},void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this,
                                        changeQuickRedirect, false, 44396,
                                        new Class[]{DialogInterface.class, int.class},void.class);
                                return;
                        }
						// which is the index into the shown items, so 0 is copy and 1 is report.
						switch (which) {
						case 0:
							if (comment != null) {
								onEvent("replier_longpress_copy");
								// Copies the raw comment text with an empty clip label.
								ClipboardCompat.setText(mContext, "", comment.content);
							}
							break;
						case 1:
							onEvent("replier_longpress_report");
							if (mCommentReplyClickListener != null) {
								mCommentReplyClickListener.reportReplyComment(comment);
							}
							break;
						default:
							break;
						}
					}
				});
				dlgBuilder.setCancelable(true);
				dlgBuilder.show();
				return true;
			}
		};
		if (holder.mCommentContentContainer != null && CommentNewUiHelper.isNewUi()) {
			holder.mRootView.setOnLongClickListener(longClickListener);
		} else {
			holder.mRootView.setOnLongClickListener(longClickListener);
		}
		
		// Delete clicks go to the same listener as replies; the delete button is shown only when
		// bindExtra granted delete rights.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
				        false, 44397,
                        new Class[]{View.class},void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 44397,
                                new Class[]{View.class},void.class);
                        return;
                }
				if (comment.user == null) {
					return ;
				}
				if (mCommentReplyClickListener != null) {
					mCommentReplyClickListener.onClick(v, comment, getTypeOfComment(itemPos));
				}
			}
		});
		
		// Wrapped in DebouncingOnClickListener so quick repeated taps do not send several digg
		// toggles.
		holder.mDiggLayout.setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
				        false, 44398,
                        new Class[]{View.class},void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 44398,
                                new Class[]{View.class},void.class);
                        return;
                }
				if (comment == null || comment.user == null) {
					return ;
				}
				// The target state is the opposite of the current one and is computed before the
				// model changes.
				final boolean toBeUserDigg = !comment.userDigg;
				//点赞post
				BusProvider.post(new CommentDetailEvent(comment.id, 1, new Boolean[]{toBeUserDigg}));
				// The model and view change only after a request was started; with no network or
				// no item id the row stays as it was.
				if (!handleCommentDigg(comment)) {
					return ;
				}
				if (holder != null && holder.mDiggLayout != null) {
					onEvent("replier_digg_click");
					comment.userDigg = toBeUserDigg;
					comment.diggCount = DiggUtils.getSafeCount(toBeUserDigg, comment.diggCount);
					// DiggLayout toggles its own selection in onDiggClick, so it is called only
					// when that selection differs from the new state, which avoids flipping it
					// twice.
					if (holder.mDiggLayout.isDiggSelect() != toBeUserDigg) {
						holder.mDiggLayout.onDiggClick();
					}				
					holder.mDiggLayout.setText(ViewUtils.getDiggText(comment.diggCount));
				}
			}
		});
	}
	
	/**
	 * 	更改用户信息
	 */
	private void bindUserInfo(UpdateComment comment, ViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{comment,holder}, this, changeQuickRedirect,
                false, 44371,
                new Class[]{UpdateComment.class,ViewHolder.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment,holder},
                        this, changeQuickRedirect, false, 44371,
                        new Class[]{UpdateComment.class,ViewHolder.class},void.class);
                return;
        }
		// Beyond this check the code reads comment.user without testing it, so each bound comment
		// must carry a user.
		if (holder == null || comment == null) {
			return ;
		}
		//name
		holder.mName.setText(comment.user.name);
		// The user info model is created on first bind and updated in place on the comment's user
		// object.
		if (comment.user.mUserInfoModel == null) {
			comment.user.mUserInfoModel = new UserInfoModel();
		}
		comment.user.mUserInfoModel.setAvatarUrl(comment.user.avatarUrl);
		//verified_icon
		if (comment.user.mUserAuthModel != null && !TextUtils.isEmpty(comment.user.mUserAuthModel.authType)) {
			comment.user.mUserInfoModel.setVerifiedImageType(2);
			comment.user.mUserInfoModel.setUserAuthType(comment.user.mUserAuthModel.authType);
			comment.user.mUserInfoModel.setVerifiedViewVisible(true);
			holder.mAvatar.bindData(comment.user.avatarUrl, comment.user.mUserAuthModel.authType, comment.user.userId, comment.user.ornamentUrl, false);
		} else {
			comment.user.mUserInfoModel.setVerifiedViewVisible(false);
			holder.mAvatar.bindData(comment.user.avatarUrl, "", comment.user.userId, comment.user.ornamentUrl, false);
		}
		// authinfo
		if (comment.user.mUserAuthModel != null && !TextUtils.isEmpty(comment.user.mUserAuthModel.authInfo)) {
			holder.mVerifiedTxt.setVisibility(View.VISIBLE);
			holder.mVerifiedTxt.setText(comment.user.mUserAuthModel.authInfo);
		} else {
			holder.mVerifiedTxt.setVisibility(View.GONE);
		}
		// Overrides the verified text color set by checkAndRefreshTheme, choosing by whether the
		// new comment UI is active.
		holder.mVerifiedTxt.setTextColor(mContext.getResources().getColorStateList(CommentNewUiHelper.isNewUi() ? R.color.ssxinzi3 : R.color.ssxinzi13));
		holder.mName.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi5_selector));
		// Badge views from the previous binding go back to mViewPool first, so a recycled row does
		// not keep another user's badges. The new badges are then drawn at 13 dp.
		ViewUtils.recycleAuthorBadges(holder.mNameWrapper, 1, mImageLoader, mViewPool);
		ViewUtils.bindAuthorBadges(mContext, mImageLoader, comment.user.authorBadges,
								   (int)UIUtils.dip2Px(mContext, 13.0f), holder.mNameWrapper, mViewPool,
								   mContext.getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));
		// is_owner
		if (comment != null) {
			// The owner label shows only for a positive mIsOwner.
			if (comment.mIsOwner > 0) {
				holder.mUpdateOwner.setVisibility(View.VISIBLE);
			} else {
				holder.mUpdateOwner.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 	引用评论的绑定内容
	 */
	private void bindReferenceContent(UpdateComment comment, ViewHolder holder) {
	    if (PatchProxy.isSupport(new Object[]{comment,holder}, this, changeQuickRedirect,
                false, 44372,
                new Class[]{UpdateComment.class,ViewHolder.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment,holder},
                        this, changeQuickRedirect, false, 44372,
                        new Class[]{UpdateComment.class,ViewHolder.class},void.class);
                return;
        }
		if (comment == null || holder == null) {
			return ;
		}
		// Builds the text "回复@name: " followed by the comment. For a user named Ann, the prefix
		// "回复@Ann: " has 8 characters and "@Ann" spans characters 2 to 5.
		CommentReferenceItem item = comment.mReferenceInfo;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("回复");
		String prefix = "@" +item.mUserName;
		ssb.append(prefix + ": ");
		String superPrefix = ssb.toString();
		ssb.append(comment.content);
		String profileBaseOpenUrl = "sslocal://profile?uid=";
		String profileAddedContentOpenUrl = "&source=detcom";
		Link link = new Link();
		link.type = 1;
		// Starts at 2, the length of "回复", so the profile link covers just "@name" and carries the
		// referenced user's id.
		link.start = 2;
		link.length = prefix.length();
		link.link = profileBaseOpenUrl + item.mUserId + profileAddedContentOpenUrl;
		TTRichTextViewConfig config = new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2);
		// Without stored rich spans, the profile link is the only rich element.
		if (StringUtils.isEmpty(comment.mContentRichSpan)) {
			RichContent richContent = new RichContent();
			richContent.links.add(link);
			holder.mContent.setText(ssb.toString(), richContent, config);
		} else {
			RichContent content = GsonDependManager.inst().fromJson(comment.mContentRichSpan, RichContent.class);
			if (content != null) {
				// Parsed spans with neither links nor images get a new list holding just the
				// profile link, with no offsets to shift.
				if (content.links == null && content.images == null) {
					content.links = new ArrayList<>();
					content.links.add(link);
				} else {
					// 原有的链接和图片位置后移回复前缀的长度
					if (content.links != null) {
						for (Iterator<Link> iterator = content.links.iterator(); iterator.hasNext();) {
							Link l = iterator.next();
							// Positions were measured on the bare comment, so each moves right by
							// the prefix length. In the Ann example, a link at 0 moves to 8.
							l.start += superPrefix.length();
						}
					}
					if (content.images != null) {
						for (Iterator<Image> iterator = content.images.iterator(); iterator.hasNext();) {
							Image i = iterator.next();
							i.start += superPrefix.length();
						}
					}
					if (content.links == null) {
						content.links = new ArrayList<>();
					}
					// The profile link goes first because it precedes every shifted span in the
					// text.
					content.links.add(0, link);
				}
			}
			// If the JSON does not parse, content is null and the text is set with no rich
			// content.
			holder.mContent.setText(ssb.toString(), content, config);
		}
		// This movement method is what makes the reply-click handler ignore taps that land on a
		// link.
		holder.mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
	}
	
	/**
	 * 	设置评论内容
	 */
	private void bindCommentContent(UpdateComment comment, ViewHolder holder) {
	    if (PatchProxy.isSupport(new Object[]{comment,holder}, this, changeQuickRedirect,
                false, 44373,
                new Class[]{UpdateComment.class,ViewHolder.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment,holder},
                        this, changeQuickRedirect, false, 44373,
                        new Class[]{UpdateComment.class,ViewHolder.class},void.class);
                return;
        }
		if (comment == null || holder == null) {
			return ;
		}
		TTRichTextViewConfig config = new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2);
		// Plain comments get an empty RichContent; stored spans are parsed from JSON and applied
		// without offsets because no prefix is added.
		if (StringUtils.isEmpty(comment.mContentRichSpan)) {
			RichContent content = new RichContent();
			holder.mContent.setText(comment.content, content, config);
		} else {
			RichContent content = GsonDependManager.inst().fromJson(comment.mContentRichSpan, RichContent.class);
			holder.mContent.setText(comment.content, content, config);
		}
		holder.mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
	}

	/**
	 * 	增加高亮显示
	 */
	private void addAnimation(UpdateComment comment, ViewHolder holder, int position) {
	    if (PatchProxy.isSupport(new Object[]{comment,holder,position}, this, changeQuickRedirect,
                false, 44374,
                new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment,holder,position},
                        this, changeQuickRedirect, false, 44374,
                        new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class);
                return;
        }
		// Highlights a row by animating its background; otherwise it may scroll to the anchor
		// reply the screen was opened for.
		final View animatedView = holder.mRootView;
		boolean playAnimation = false;
		int stickSize = (mStickCommentList == null) ? 0 : mStickCommentList.size();
		int hotSize = (mHotCommentList == null) ? 0 : mHotCommentList.size();
		int stickHotSize = stickSize + hotSize;
		// Uses the same index rule as addNewComment: 0 when pinned comments exist, else right
		// after the hot comments and capped at the list size. With 3 hot comments and no pinned
		// ones, the new comment sits at index 3.
		int commonStartPos = stickSize > 0 ? 0 : Math.min(stickHotSize, mCommentList.size());
		
		// Only the first bind of that index after an insertion highlights, since the flag is
		// cleared here.
		if (mNewCommentAdded && commonStartPos == position) {
			playAnimation = true;
			mNewCommentAdded = false;
		}
		// Each pinned comment highlights once; the flag is kept in the comment's own item state,
		// so it survives row recycling.
		if (isStickComment(position) && !comment.getCommentItemState().isStickCommentAnimationPlayed()) {
			playAnimation = true;
			comment.getCommentItemState().markStickAnimation();
		}
		boolean showAnimation = false;
		// Whatever color each animation ends on, both background listeners restore the normal
		// drawables when the animation ends or is canceled.
		if (playAnimation && shouldShowAnimation()) {
			Animator animator = CommentUtils.getBackgroundColorAnimation(animatedView.getContext(),
																animatedView,
																animatedView.getContext().getResources().getColor(R.color.new_comment_highlight_bg_color),
																animatedView.getContext().getResources().getColor(R.color.new_comment_highlight_bg_color_end));
			if (animator != null) {
				animator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationCancel(Animator animation) {
						if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect,
                                false, 44399,
                                new Class[]{Animator.class},void.class)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this,
                                        changeQuickRedirect, false, 44399,
                                        new Class[]{Animator.class},void.class);
                                return;
                        }
						animatedView.setBackgroundResource(R.drawable.clickable_background);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect,
                                false, 44400,
                                new Class[]{Animator.class},void.class)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this,
                                        changeQuickRedirect, false, 44400,
                                        new Class[]{Animator.class},void.class);
                                return;
                        }
						animatedView.setBackgroundResource(R.drawable.clickable_background);
					}
				});
			}
			final View innerView = holder.mCommentContentContainer;
			// Below API 21 only the row animation runs, the inner bubble gets its normal
			// background right away, and the method returns without the anchor check.
			if (Build.VERSION.SDK_INT < 21) {  // 对于老版本的
				if (animator != null) {
					animator.start();
					if (innerView != null) {
						innerView.setBackgroundDrawable(innerView.getContext().getResources().getDrawable(R.drawable.new_comment_newui_bg));
					}
				}
				return;
			}
			// On API 21 and later the bubble fades from the highlight color into its own
			// background color while the row animates.
			Animator innerViewAnim = CommentUtils.getBackgroundColorAnimation(innerView.getContext(), 
																			  innerView, 
																			  innerView.getContext().getResources().getColor(R.color.new_comment_highlight_bg_color), 
																			  innerView.getContext().getResources().getColor(R.color.ssxinmian3));
			innerViewAnim.addListener(new AnimatorListenerAdapter() {
	
				@Override
				public void onAnimationCancel(Animator animation) {
					if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect,
                            false, 44401,
                            new Class[]{Animator.class},void.class)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this,
                                    changeQuickRedirect, false, 44401,
                                    new Class[]{Animator.class},void.class);
                            return;
                    }
					if (CommentNewUiHelper.isNewUi()) {
						innerView.setBackgroundDrawable(innerView.getContext().getResources().getDrawable(R.drawable.new_comment_newui_bg));
					} else {
						innerView.setBackgroundResource(R.drawable.clickable_background);
					}
				}
	
				@Override
				public void onAnimationEnd(Animator animation) {
					if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect,
                            false, 44402,
                            new Class[]{Animator.class},void.class)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this,
                                    changeQuickRedirect, false, 44402,
                                    new Class[]{Animator.class},void.class);
                            return;
                    }
					if (CommentNewUiHelper.isNewUi()) {
						innerView.setBackgroundDrawable(innerView.getContext().getResources().getDrawable(R.drawable.new_comment_newui_bg));
					} else {
						innerView.setBackgroundResource(R.drawable.clickable_background);
					}
				}
			});
			// Plays both animations together so the row and bubble highlight in step.
			AnimatorSet set = new AnimatorSet();
			set.play(animator).with(innerViewAnim);
			set.start();
			showAnimation = true;
		}
		// Anchor scrolling happens at most once per adapter, because hasHight is set when the
		// anchor is found, and only when no highlight played on this bind.
		if (!showAnimation && !hasHight && mAnchorReplyCommentId > 0) {
			// Searches only the first 20 comments and only at or after the row being bound. If the
			// anchor is at index 5, binding rows 0 to 5 can trigger the scroll, but row 6 cannot.
			for (int i = 0; i < mCommentList.size() && i < 20; i++) {
				if (mCommentList.get(i).id == mAnchorReplyCommentId && i >= position) {
						shouldHigh = true;
						hasHight = true;
						mListView.setSelection(i);
				}
			}
		}
	}
	/**
	 * 	设置其他信息
	 */
	private void bindExtra(UpdateComment comment, ViewHolder holder, int position) {
	    if (PatchProxy.isSupport(new Object[]{comment,holder,position}, this, changeQuickRedirect,
                false, 44375,
                new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment,holder,position},
                        this, changeQuickRedirect, false, 44375,
                        new Class[]{UpdateComment.class,ViewHolder.class,int.class},void.class);
                return;
        }
		// createTime is multiplied by 1000 before being formatted as the row's time text.
		holder.mTime.setText(mTimeFormat.format(comment.createTime * 1000l));
		holder.mCommentCount.setPadding(0, 0, 0, 0);
		holder.mCommentCount.setBackgroundDrawable(null);
		holder.mCommentCount.setText(mActivity.getResources().getString(R.string.comment_item_reply));
		// Overrides the delete color set by checkAndRefreshTheme with the bubble-specific
		// selector.
		holder.mDelete.setTextColor(mContext.getResources().getColor(R.color.delete_color_selector_for_bubble));
		
		UpdateItem item = null;
		// The parent item, looked up with mCommentId, decides whether the viewer owns the thread.
		UpdateItemMgr mgr = UpdateItemMgr.getInstance(mContext);
		if (mgr != null) {
			item = mgr.getUpdateItem(mCommentId);
		}
		
		// deleteType is 1 when the logged-in user wrote this reply and 2 when they own the parent
		// item. Otherwise it is 0 and the delete button is hidden; own replies take precedence.
		comment.deleteType = 0;
		if (mSpipe.isLogin() && mSpipe.getUserId() == comment.user.mUserId) {
			comment.deleteType = 1;
			holder.mDelete.setVisibility(View.VISIBLE);
		} else if (mSpipe.isLogin() && item !=null && item.user != null && item.user.userId == mSpipe.getUserId()) {
			comment.deleteType = 2;
			holder.mDelete.setVisibility(View.VISIBLE);
		} else {
			holder.mDelete.setVisibility(View.GONE);
		}		
		
		// Digg colors and icons are reapplied on each bind, replacing the ones set in initView,
		// and they use the night mode read just before in checkAndRefreshTheme.
		holder.mDiggLayout.setTextColor(R.color.ssxinzi4, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggTextColorRes() : R.color.ssxinzi13);
        holder.mDiggLayout.setResource(R.drawable.comment_item_digg_press_svg, 
						               CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggDrawableRes(true) : R.drawable.comment_item_digg_normal_svg, mIsNightMode);	
        holder.mDiggLayout.setDrawablePadding(AutoUtils.scaleValue(3));
		if (mDiggAnimationView != null) {
			holder.mDiggLayout.setDiggAnimationView(mDiggAnimationView);
		}
		holder.mDiggLayout.tryRefreshTheme(mIsNightMode);	
		holder.mDiggLayout.setText(ViewUtils.getDiggText(comment.diggCount));
		// Count and selection come from the model, so a digg that was only applied to the model
		// shows correctly when the row is rebound.
		holder.mDiggLayout.setSelected(comment.userDigg);
	}
	
	
	private boolean handleCommentDigg(UpdateComment comment) {
		if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect,
                false, 44377,
                new Class[]{UpdateComment.class},boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{comment},
                        this, changeQuickRedirect, false, 44377,
                        new Class[]{UpdateComment.class},boolean.class);
        }
		// Returns true only after an update request has been started. It needs a comment, a
		// context, a positive mCommentId and a network connection.
		boolean handled = false;
    	if (comment != null && mContext != null && mCommentId > 0) {
    		String action;
			// The action follows the state before the tap: a comment the user already dugg sends
			// "cancel_digg". The undigg analytics event is logged before the network check, so it
			// is recorded even when no request is sent.
			if (comment.userDigg) {
				action = "cancel_digg";
				onCancelDiggEvent(comment);
			} else {
				action = "digg";
			}
			 // 判断网络连接
            if(!NetworkUtils.isNetworkAvailable(mContext)) {
            	return false;
            }
			// The request carries both the parent id and the reply's id and runs on its own
			// thread, so the tap does not wait for it.
			UpdateActionData data = new UpdateActionData(4);
			data.setCommentId(mCommentId); 
			data.setReplyCommentId(comment.id);
			data.setAction(action);
			new UpdateActionV2Thread(mContext, data).start();
			handled = true;
		}
    	return handled;
	}

	@Override
	public long getLastCommentId() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44378,
                new Class[]{},long.class)) {
                return (long) PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44378,
                        new Class[]{},long.class);
        }
		// Returns the id only when the list holds exactly one comment; an empty list or a longer
		// one gives 0.
		if (mCommentList != null && mCommentList.size() == 1) {
			return mCommentList.get(0).id;
		}
		return 0;
	}

	@Override
	public List<UpdateComment> getCommentList() {
		// Returns the live merged list itself, so callers see later changes and any change they
		// make affects what the adapter shows.
		return mCommentList;
	}

	@Override
	public int getAllCommentCount() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44379,
                new Class[]{},int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44379,
                        new Class[]{},int.class);
        }
		if (mCommentList != null) {
			return mCommentList.size();
		}
		return 0;
	}
	@Override
	public int addNewComment(UpdateComment comment) {
	    if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect,
                false, 44380,
                new Class[]{UpdateComment.class},int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{comment},
                        this, changeQuickRedirect, false, 44380,
                        new Class[]{UpdateComment.class},int.class);
        }
		// Marks the insert so addAnimation highlights the row at the insertion index.
		mNewCommentAdded = true;
		int stickSize = (mStickCommentList == null) ? 0 : mStickCommentList.size();
		int hotSize = (mHotCommentList == null) ? 0 : mHotCommentList.size();
		int stickHotSize = stickSize + hotSize;
		int position = 0;
		// With pinned comments the new one goes to the top of both the pinned list and the merged
		// list, keeping the pinned-first order.
		if (stickSize > 0) {
			mStickCommentList.add(0, comment);
			mCommentList.add(0, comment);
		} else {
			// Otherwise it goes right after the hot comments: with 3 hot comments and 10 rows in
			// all, it lands at index 3 and the method returns 4.
			position = Math.min(stickHotSize, mCommentList.size());
			mCommonCommntList.add(0, comment);
			mCommentList.add(position, comment);
		}
		// The id is recorded even if it was already present; no duplicate check is made here.
		mExistedCommentIds.add(comment.id);
		notifyDataSetChanged();
		return position + mSesstionCount;
	}
	
	private void newInsertCommentId(long id) {
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect,
                false, 44381,
                new Class[]{long.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{id},
                        this, changeQuickRedirect, false, 44381,
                        new Class[]{long.class},void.class);
                return;
        }
		// The list is created the first time an id is recorded.
		if (mInsertCommentIds == null) {
			mInsertCommentIds = new ArrayList<Long>();
		}
		mInsertCommentIds.add(id);
	}

	private void checkAndRefreshCommentContainerTheme(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect,
                false, 44382,
                new Class[]{ViewHolder.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{holder},
                        this, changeQuickRedirect, false, 44382,
                        new Class[]{ViewHolder.class},void.class);
                return;
        }
		// Resets the bubble background, which a highlight animation on a recycled row may have
		// left changed.
		if (holder.mCommentContentContainer != null) {
			holder.mCommentContentContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.new_comment_newui_bg));
		}
	}

	private void checkAndRefreshTheme(ViewHolder holder) {
	    if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect,
                false, 44383,
                new Class[]{ViewHolder.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{holder},
                        this, changeQuickRedirect, false, 44383,
                        new Class[]{ViewHolder.class},void.class);
                return;
        }
		// Re-reading the night-mode setting here lets a theme change apply on the next bind.
		mIsNightMode = mAppData.isNightModeToggled();
		holder.mName.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi5_selector));
		holder.mVerifiedTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi13));
		holder.mRelationship.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi3));
		holder.mUpdateOwner.setImageResource(R.drawable.details_original_poster_label);
		holder.mDiggLayout.tryRefreshTheme(mIsNightMode);
		holder.mContent.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
		holder.mTime.setTextColor(mContext.getResources().getColorStateList(CommentNewUiHelper.isNewUi() ? R.color.ssxinzi13 : R.color.ssxinzi1));
		holder.mCommentDotTxt.setTextColor(mContext.getResources().getColor(CommentNewUiHelper.isNewUi() ? R.color.ssxinzi13 : R.color.ssxinzi1));
		holder.mCommentCount.setTextColor(mContext.getResources().getColor(CommentNewUiHelper.isNewUi() ? R.color.ssxinzi13 : R.color.ssxinzi1));
		holder.mAvatar.onNightModeChanged(mIsNightMode);
		holder.mDelete.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1_selector));
	}

	
	@Override
	public int getCount() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44384,
                new Class[]{},int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44384,
                        new Class[]{},int.class);
        }
		// The row count is the size of the merged list.
		if (mCommentList != null) {
			return mCommentList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
	    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,
                false, 44385,
                new Class[]{int.class},Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position},
                        this, changeQuickRedirect, false, 44385,
                        new Class[]{int.class},Object.class);
        }
		// Throws for a position outside the merged list, as the List contract requires.
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public boolean loadMoreComment(List<UpdateComment> comomList, List<UpdateComment> hotList, List<UpdateComment> stickList, boolean isLoadMore) {
	    if (PatchProxy.isSupport(new Object[]{comomList,hotList,stickList,isLoadMore}, this, changeQuickRedirect,
                false, 44386,
                new Class[]{List.class,List.class,List.class,boolean.class},boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{comomList,hotList,stickList,isLoadMore},
                        this, changeQuickRedirect, false, 44386,
                        new Class[]{List.class,List.class,List.class,boolean.class},boolean.class);
        }
		// The three input lists are read without null checks. Each comment is appended to its
		// category only if its id has not been seen in any category. An id already loaded as hot
		// is therefore skipped if it comes again as latest, and the skip is logged.
		for (Iterator itr = stickList.iterator(); itr.hasNext();) {
			UpdateComment c = (UpdateComment) itr.next();
			if (!mExistedCommentIds.contains(c.id)) {
				mExistedCommentIds.add(c.id);
				mStickCommentList.add(c);
			} else {
				Logger.d(TAG, "duplicate id --> " + c.id + ",content --> " + c.content);
			}
		}
		for (Iterator itr = hotList.iterator(); itr.hasNext();) {
			UpdateComment c = (UpdateComment) itr.next();
			if (!mExistedCommentIds.contains(c.id)) {
				mExistedCommentIds.add(c.id);
				mHotCommentList.add(c);
			} else {
				Logger.d(TAG, "duplicate id --> " + c.id + ",content --> " + c.content);					
			}
		}
		for (Iterator itr = comomList.iterator(); itr.hasNext();) {
			UpdateComment c = (UpdateComment) itr.next();
			if (!mExistedCommentIds.contains(c.id)) {
				mExistedCommentIds.add(c.id);
				mCommonCommntList.add(c);
			} else {
				Logger.d(TAG, "duplicate id --> " + c.id + ",content --> " + c.content);					
			}
		}
		// The merged list is rebuilt from scratch in pinned, hot, latest order, which the position
		// checks and getTypeOfComment depend on.
		mCommentList.clear();
		mCommentList.addAll(mStickCommentList);
		mCommentList.addAll(mHotCommentList);
		mCommentList.addAll(mCommonCommntList);
		
		notifyDataSetChanged();
		// Returns true when any input list was non-empty, even if all its comments turned out to
		// be duplicates.
		return !comomList.isEmpty() || !hotList.isEmpty() || !stickList.isEmpty();
	}
	
	private void onCancelDiggEvent(UpdateComment comment) {
		if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect,
                false, 44376,
                new Class[]{UpdateComment.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{comment},
                        this, changeQuickRedirect, false, 44376,
                        new Class[]{UpdateComment.class},void.class);
                return;
        }
		if (comment == null) {
			return ;
		}
		// Logs the undigg with the comment id and, when known, the author's user id.
		Bundle data = new Bundle();
    	data.putLong("comment_id", comment.id);
    	if (comment.user != null) {
    		data.putLong("user_id", comment.user.userId);
    	}
    	AppLogNewUtils.onEventV3Bundle("comment_undigg", data);
	}
	
	private void onEvent(String label) {
		if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect,
                false, 44387,
                new Class[]{String.class},void.class)) {
                PatchProxy.accessDispatch(new Object[]{label},
                        this, changeQuickRedirect, false, 44387,
                        new Class[]{String.class},void.class);
                return;
        }
		if (mActivity != null) {
			// Events are logged under "update_detail" with the given label; without an Activity
			// nothing is logged.
			MobClickCombiner.onEvent(mActivity, "update_detail", label);
		}
	}
	
	private boolean shouldShowAnimation() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44388,
                new Class[]{},boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44388,
                        new Class[]{},boolean.class);
        }
		// Highlights run on KitKat and later and, on older versions, only when
		// DeviceUtils.isMiui() is false.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !DeviceUtils.isMiui();
	}
	
	/**
	 * Get comment font size.
	 * @param fontSizePref 字号偏好的索引
	 * @return sp size.
	 */
	private int getCommentFontSize(int fontSizePref) {
		int fontSize = 0;
		// An index outside the font table falls back to entry 0, so a preference of -1 gives the
		// first size.
		if (fontSizePref >= 0 && fontSizePref < Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
			fontSize = Constants.NEW_DETAIL_COMMENT_FONT_SIZE[fontSizePref];
		} else {
			fontSize = Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0];
		}
		return fontSize;
	}

    /**
     * Holds the views of one row, found once in initView and reused when the row is recycled,
     * together with the impression objects used to report that the comment was seen.
     */
    private static class ViewHolder implements TouchableSpan.ITouchableSpanClick {
    	public static ChangeQuickRedirect changeQuickRedirect;
		public UserAvatarView mAvatar;
		public TextView mTime;
		public TextView mName;
		public TextView mVerifiedTxt;
		public View mRootView;
		public TextView mRelationship;
		public ImageView mUpdateOwner;
		public DiggLayout mDiggLayout;
		public TTRichTextView mContent;
		public TextView mCommentCount;
		public TextView mDelete;
		public TextView mCommentDotTxt;
		/** 评论内容的包裹层，方便实现圆角 */
	    public ClipLinearLayout mCommentContentContainer;
	    public PriorityLinearLayout mNameWrapper;
	    public ImpressionView mImpressionView;
	    public ImpressionManager mImpressionManager;
	    public ImpressionGroup mImpressionGroup;
	    public void initView(final View convertView, boolean nightMode, ImpressionGroup impressionGroup, ImpressionManager impressionManager) {
	        if (PatchProxy.isSupport(new Object[]{convertView,nightMode,impressionGroup,impressionManager}, this, changeQuickRedirect,
                    false, 44404,
                    new Class[]{View.class,boolean.class,ImpressionGroup.class,ImpressionManager.class},void.class)) {
                    PatchProxy.accessDispatch(new Object[]{convertView,nightMode,impressionGroup,impressionManager},
                            this, changeQuickRedirect, false, 44404,
                            new Class[]{View.class,boolean.class,ImpressionGroup.class,ImpressionManager.class},void.class);
                    return;
            }
			// Looked up from the inflated row; the layout must contain each of these ids or the
			// later setup calls will fail.
			mRootView = convertView.findViewById(R.id.layout_comment_detail_list_item);
			mAvatar = (UserAvatarView) convertView.findViewById(R.id.ss_avatar);
			mName = (TextView) convertView.findViewById(R.id.ss_user);
			mNameWrapper = (PriorityLinearLayout) convertView.findViewById(R.id.name_wrapper_container);
			mTime = (TextView) convertView.findViewById(R.id.description);
			mDiggLayout = (DiggLayout) convertView.findViewById(R.id.digg_layout);
			mCommentDotTxt = (TextView) convertView.findViewById(R.id.txt_comment_dot);
			mCommentCount = (TextView) convertView.findViewById(R.id.comment_count);
	        mContent = (TTRichTextView) convertView.findViewById(R.id.content);
	        mDelete = (TextView) convertView.findViewById(R.id.delete);
	        mCommentContentContainer = (ClipLinearLayout) convertView.findViewById(R.id.comment_new_ui_comment_content_container);
	        // Clipping with a 17 dp radius in all eight entries rounds every corner of the bubble
	        // equally.
	        mCommentContentContainer.setClip(true);
	        float radius = UIUtils.dip2Px(mRootView.getContext(), 17);
	        mCommentContentContainer.setmRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
	        mVerifiedTxt = (TextView) convertView.findViewById(R.id.toutiaohao_tag_and_verified_text);
	        mRelationship = (TextView) convertView.findViewById(R.id.relationship);
	        mUpdateOwner = (ImageView) convertView.findViewById(R.id.update_owner);

			// Initial digg styling; bindExtra replaces it with the svg icons on each bind.
			mDiggLayout.setTextColor(R.color.ssxinzi4, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggTextColorRes() : R.color.ssxinzi13);
			mDiggLayout.setResource(R.drawable.comment_like_icon_press, 
					                CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggDrawableRes(false) : R.drawable.comment_like_icon, nightMode);
			mDiggLayout.setDrawablePadding(0.0f);
			// Reclick is enabled so the same digg layout can be tapped again to undo.
			mDiggLayout.enableReclick(true);
			// Delegates touches for the delete button through the row root with 12.5, extending
			// the area that reaches the button.
			TouchDelegateHelper.getInstance(mDelete, mRootView).delegate(12.5f);
			
			mImpressionManager = impressionManager;
			mImpressionGroup = impressionGroup;
			// Impressions are bound only when the row root implements ImpressionView; otherwise
			// bind does nothing.
			if (mRootView != null && mRootView instanceof ImpressionView) {
				mImpressionView = (ImpressionView) mRootView;
			}

		}
	    public void bind(UpdateComment data) {
	        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect,
	                false, 44405,
	                new Class[]{UpdateComment.class},void.class)) {
	                PatchProxy.accessDispatch(new Object[]{data},
	                        this, changeQuickRedirect, false, 44405,
	                        new Class[]{UpdateComment.class},void.class);
	                return;
	        }
	        // Needs all three of manager, group and view; if one is missing, no impression is
	        // recorded.
	        if (mImpressionManager != null && mImpressionGroup != null && mImpressionView != null) {
	    	    mImpressionManager.bindImpression(mImpressionGroup, data, mImpressionView);
	        }
	    }
	    
		@Override
		public void onSpanClick(String url) {
		    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect,
	                false, 44406,
	                new Class[]{String.class},void.class)) {
	                PatchProxy.accessDispatch(new Object[]{url},
	                        this, changeQuickRedirect, false, 44406,
	                        new Class[]{String.class},void.class);
	                return;
	        }
			// Opens the span's URL from whichever activity is on top of the activity stack.
			AppUtil.startAdsAppActivity(ActivityStack.getTopActivity(), url);
		}
    }


	/**
	 * The adapter shows no pinned headers: no header view, zero headers and scroll position 0.
	 */
	@Override
	public View getPinnedHeaderView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void configurePinnedHeaders(PinnedHeaderListView listView) {
		
	}

	@Override
	public int getPinnedHeaderCount() {
		return 0;
	}

	@Override
	public int getScrollPositionForHeader(int viewIndex) {
		return 0;
	}
	
	/**
	 * Nothing to do here; image loading is paused in onStop instead.
	 */
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44389,
                new Class[]{},void.class)) {
                PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44389,
                        new Class[]{},void.class);
                return;
        }
		// Lets badge images resume loading when the screen comes back.
		if (mImageLoader != null){
			mImageLoader.resume();
		}
	}

	@Override
	public void onStop() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44390,
                new Class[]{},void.class)) {
                PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44390,
                        new Class[]{},void.class);
                return;
        }
		// Pauses badge image loading while the screen is not visible.
		if (mImageLoader != null){
			mImageLoader.pause();
		}
	}

	@Override
	public void onDestroy() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44391,
                new Class[]{},void.class)) {
                PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44391,
                        new Class[]{},void.class);
                return;
        }
		// Cancels the shared task and stops the loader so no image work continues after the screen
		// is gone.
		if (mTaskInfo != null) {
			mTaskInfo.setCanceled();
		}
		if (mImageLoader != null){
			mImageLoader.stop();
		}
	}

	/**
	 * Clickable span that opens the referenced user's profile with the "detcom" source.
	 */
	private static class CommentUserSpan extends ClickableSpan { 
    	public static ChangeQuickRedirect changeQuickRedirect;
		private CommentReferenceItem mRefComment;
		/**
		 * The context is held weakly so the span does not keep it alive; clicks after the context
		 * is collected do nothing.
		 */
		private WeakReference<Context> mContextRef;
		public CommentUserSpan(CommentReferenceItem ref, Context context) {
			super();
			mRefComment = ref;
			mContextRef = new WeakReference<>(context);
		}

		@Override
		public void onClick(View widget) {
		    if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect,
	                false, 44403,
	                new Class[]{View.class},void.class)) {
	                PatchProxy.accessDispatch(new Object[]{widget},
	                        this, changeQuickRedirect, false, 44403,
	                        new Class[]{View.class},void.class);
	                return;
	        }
			if (mRefComment != null && mContextRef != null && mContextRef.get() != null) {
				AppData.inst().startProfileActivity(mContextRef.get(), mRefComment.mUserId, mRefComment.mUserName, mRefComment.mAvatar, "detcom", true);
			}
		}

		/**
		 * Left empty, so the span does not apply ClickableSpan's default link color and underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {

		}
		
	}
	
	@Override
	public void notifyDataSetChanged() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, 44392,
                new Class[]{},void.class)) {
                PatchProxy.accessDispatch(new Object[]{},
                        this, changeQuickRedirect, false, 44392,
                        new Class[]{},void.class);
                return;
        }
		// Passes straight to BaseAdapter so the ListView re-reads getCount and rebinds the visible
		// rows.
		super.notifyDataSetChanged();
	}
}
