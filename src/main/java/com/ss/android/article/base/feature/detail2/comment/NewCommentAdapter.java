/*
 * Serves as the ListView adapter for the comment section of the article, picture-group and video
 * detail pages. mList holds CommentCell rows: comment cells (cellType 1) that get bound through
 * NewCommentItemHolder subclasses, and ad cells (cellType 121) that mergeAd splices in and
 * CommentAdManager renders. Clicks from the holders come back through one callback, which routes
 * them to profiles, the comment detail page, the report page or the delete listener. Digg and
 * reply counts, deleted replies and the logged-in user's name and avatar are kept in sync through
 * a CallbackCenter callback, message-bus events and a user-update listener. All three are
 * registered in the constructor and dropped in onDestroy. setList replaces the rows but does not
 * refresh the list itself.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bytedance.article.common.comment.CommentNewUiHelper;
import com.bytedance.article.common.comment.CommentUtils;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnUserUpdateListener;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.ad.wangmeng.WangMengCommentAdHelper;
import com.ss.android.ad.wangmeng.WangmengCommentNativeExpressAdHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail2.comment.ad.CommentAdBaseHolder;
import com.ss.android.article.base.feature.detail2.comment.ad.CommentAdManager;
import com.ss.android.article.base.feature.detail2.picgroup.NewPicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.v2.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.video.NewVideoDetailFragment;
import com.ss.android.article.base.feature.detail2.video.VideoDetailCommentFragment;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.activity.UpdateDetailBuilder;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentDetailEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ForumLink;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 新详情页评论适配器
 */
public class NewCommentAdapter extends BaseAdapter implements AbsListView.RecyclerListener, OnUserUpdateListener,
        CommentAdBaseHolder.CommentAdCallback, LifeCycleMonitor {

    private static final String TAG = "NewCommentAdapter";
    /**
     * View-type codes returned by getItemViewType. ListView requires every code to be below
     * getViewTypeCount, so values 0 to 4 all fit under TYPE_TOTAL_COUNT.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_LARGE_IMG = 2;
    private static final int TYPE_MULTI_IMG = 3;
    private static final int TYPE_NULL = 0;
    private static final int TYPE_RIGHT_IMG = 4;
    /**
     * Returned by getViewTypeCount and also used to size mViewPool, so one constant governs both
     * the type range and the pool.
     */
    private static final int TYPE_TOTAL_COUNT = 6;

    /**
     * Static hook passed to every PatchProxy.isSupport check at the top of the methods below. When
     * PatchProxy reports support, the call goes to PatchProxy.accessDispatch with the same
     * arguments and the method's own body is skipped. Otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ArticleCommentListener mArticleCommentListener;

    /**
     * Shared by mImageLoader. onDestroy marks it cancelled, so image work tied to this adapter is
     * flagged as cancelled once the page goes away.
     */
    final TaskInfo mTaskInfo;
    final BaseImageManager mImageManager;
    private ImageLoader mImageLoader;
    /**
     * Backing rows for the ListView, holding both comment cells and ad cells after mergeAd. The
     * field is public, so outside code can read or mutate it directly. Only getCount and getItem
     * guard against it being null.
     */
    public List<CommentCell> mList = new ArrayList<>();
    private SpipeData spipeData = SpipeData.instance();
    public Context mContext;
    public Fragment mFragment;
    protected boolean mShouldGoTopicDetail;
    Article mArticle;
    private SpipeItem mSpipeItem;
    private long mNewCommentId;//新发评论的id

    /**
     * 展开状态是依据列表中当前页的位置的，所以这里无需记录屏幕中有多少展开状态，正常和列表item复用规则是一样的
     */
    private boolean expendCommentInCurrentPage;// 是否每页列表中只展开一个评论

    private boolean mIsAuthor;
    public AppData mAppData;
    private WeakReference<ListView> mListViewRef;//listView的弱引用，如果不需要判断就是为空
    private boolean mShowCommentCount = true;//默认显示评论的数目
    private boolean needShowStickComments; //是否需要显示置顶评论
    private DiggAnimationView mDiggAnimationView; //点赞动画动画

    private String mCategory; //详情页所属category
    private String mFromPage;//大类型
    private JSONObject mLogJsonExtra; //event_v3带下过的额外参数

    /**
     * Ids queued by setNewCommentId whose highlight animation has not yet finished. addAnimation
     * matches them against cell.cellId, and the animation's end or cancel listener removes the
     * entry so the row is not highlighted again on the next bind.
     */
    private List<Long> mNewInsertCommentIds;

    private ImpressionGroup mImpressionGroup;
    private ImpressionManager mImpressionManager;

    private boolean mNewCommentAdded = false;

    /**
     * Pool shared with every comment holder created in getCommentView. It is sized with one slot
     * per view type.
     */
    private CardViewPools<View> mViewPool;

    /**
     * Set only when the Context handed to the constructor implements ICommentContext. When it is
     * null, bindCommentCell always passes true for the show-action flag.
     */
    private ICommentContext mCommentContext;

    private boolean mIsDisableGoCommentDetail;

    private boolean isContentAllClick = false;//判断是点击了全文按钮还是点击了评论区域

    //广告相关字段
    private CommentAdManager mCommentAdManager;
    /**
     * Forwarded as the ad id to the comment detail page and the video comment fragment opened from
     * a comment click.
     */
    public long mAdId; //广告id，用来上报

    /**
     * Wires shared services for the adapter's lifetime. The CallbackCenter callback, the SpipeData
     * user listener and the message-bus registration made here stay in place until onDestroy
     * removes them, so onDestroy must be called when the page is torn down. The constructor reads
     * the field initializers mCommentExtraInfoChangedCallback and spipeData, which Java has
     * already run before this body.
     */
    public NewCommentAdapter(Context context, Fragment fragment, DiggAnimationView diggAnimationView,
                          ImpressionManager impressionManager, ImpressionGroup impressionGroup) {
        this.mContext = context;
        this.mFragment = fragment;
        this.mDiggAnimationView = diggAnimationView;
        // The host activity optionally tracks which cells have already reported a show action. See
        // bindCommentCell for how the flag is derived.
        if (context instanceof ICommentContext) {
            this.mCommentContext = (ICommentContext) context;
        }
        mImpressionManager = impressionManager;
        this.mImpressionGroup = impressionGroup;
        mAppData = AppData.inst();
        mTaskInfo = new TaskInfo();
        mImageManager = BaseImageManager.getInstance(AbsApplication.getInst());
        CallbackCenter.addCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentExtraInfoChangedCallback);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The loader is sized to the screen's width and height in pixels. onResume, onStop and
        // onDestroy resume, pause and stop it.
        mImageLoader = new ImageLoader(mContext, mTaskInfo, 16, 20, 2,
                mImageManager, metrics.widthPixels, metrics.heightPixels);
        mIsDisableGoCommentDetail = false;
        mViewPool = new CardViewPools<View>(TYPE_TOTAL_COUNT);
        spipeData.addUserUpdateListener(this);
        BusProvider.register(this);

        //广告
        mCommentAdManager = new CommentAdManager(mContext, getFrom(fragment), this);
    }

    /**
     * Only the extra-info callback uses this reference, to find and rebind visible rows. A weak
     * reference lets the ListView be collected independently of this adapter. Without a call to
     * this method, count changes update the data but not the rows already on screen.
     */
    public void setListView(ListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 35466, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 35466, new Class[]{ListView.class}, Void.TYPE);
            return;
        }
        mListViewRef = new WeakReference<>(listView);
    }

    public void setNewCommentAdded() {
        mNewCommentAdded = true;
    }

    /**
     * Each call appends the id, and duplicates are kept. The end or cancel listener removes a
     * single occurrence, so an id queued twice still matches on the next bind and animates once
     * more.
     */
    public void setNewCommentId(long newCommentId) {
        if (PatchProxy.isSupport(new Object[]{newCommentId}, this, changeQuickRedirect, false, 35467, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newCommentId}, this, changeQuickRedirect, false, 35467, new Class[]{long.class}, Void.TYPE);
            return;
        }
        this.mNewCommentId = newCommentId;
        newInsertCommentId(newCommentId);
    }

    public void setmDiggAnimationView(DiggAnimationView diggAnimationView) {
        this.mDiggAnimationView = diggAnimationView;
    }

    /**
     * 是否当前页自动展开评论
     */
    public void setExpendCommentInCurrentPage(boolean expendCommentInCurrentPage) {
        this.expendCommentInCurrentPage = expendCommentInCurrentPage;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setFromPage(String fromPage) {
        this.mFromPage = fromPage;
    }

    public void setNeedShowStickComments(boolean needShowStickComments) {
        this.needShowStickComments = needShowStickComments;
    }

    public void setArticleCommentListener(ArticleCommentListener articleCommentListener) {
        this.mArticleCommentListener = articleCommentListener;
    }

    /**
     * The Article doubles as the SpipeItem passed to every bind. It is also published to
     * ParamsTransHelper under "article_detail_info". isShowCommentAd needs it non-null, and
     * comment clicks copy its image and title into the opened detail item.
     */
    public void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35468, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35468, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        this.mArticle = article;
        setSpipeItem(article);
        ParamsTransHelper.getInstance().putParams("article_detail_info", mArticle);
    }

    public void setIsAuthor(boolean isAuthor) {
        this.mIsAuthor = isAuthor;
    }

    public void setSpipeItem(SpipeItem spipeItem) {
        this.mSpipeItem = spipeItem;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35469, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35469, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts ad cells as well as comments, because mergeAd inserts ad rows straight into
        // mList.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CommentCell getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 35470, new Class[]{Integer.TYPE}, CommentCell.class)) {
            return (CommentCell) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 35470, new Class[]{Integer.TYPE}, CommentCell.class);
        }
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isAllSectionEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35471, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35471, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mList.isEmpty();
    }

    /**
     * Creates the list lazily, so mNewInsertCommentIds stays null until the first new comment is
     * queued. Readers of the field check for null first.
     */
    private void newInsertCommentId(long newCommentId) {
        if (PatchProxy.isSupport(new Object[]{newCommentId}, this, changeQuickRedirect, false, 35472, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newCommentId}, this, changeQuickRedirect, false, 35472, new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (mNewInsertCommentIds == null) {
            mNewInsertCommentIds = new ArrayList<>();
        }
        mNewInsertCommentIds.add(newCommentId);
    }

    /**
     * 检查并刷新新发评论的背景
     */
    private void checkAndRefreshInsertCommentTheme(BubbleCommentItemHolder holder, CommentCell commentCell) {
        if (PatchProxy.isSupport(new Object[]{holder, commentCell}, this, changeQuickRedirect, false, 35473, new Class[]{BubbleCommentItemHolder.class, CommentCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, commentCell}, this, changeQuickRedirect, false, 35473, new Class[]{BubbleCommentItemHolder.class, CommentCell.class}, Void.TYPE);
            return;
        }
        // Quietly does nothing on a missing holder, cell or comment. The container theme is the
        // stick variant when either the cell or its comment is flagged as stick.
        if (holder == null || commentCell == null || commentCell.comment == null) {
            return;
        }
        long id = commentCell.comment.mId;
        if (holder.mCommentContentContainer != null) {
            if (commentCell.isStick || commentCell.comment.isStick) {
                holder.checkAndRefreshCommentContainerTheme(true);
            } else {
                holder.checkAndRefreshCommentContainerTheme(false);
            }
        }
    }

    /**
     * Dispatches on cell type. Type 1 becomes a comment row, with a possible highlight animation.
     * Type 121 becomes an ad row built by CommentAdManager. A null cell or any other type gets a
     * plain empty View, so the list never receives null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 35474, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 35474, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        CommentCell commentCell = mList.get(position);
        if (commentCell != null && commentCell.cellType == 1) {
            return addAnimation(commentCell, position, convertView, parent);
        } else if (commentCell != null && mCommentAdManager != null && commentCell.cellType == 121) {
            return mCommentAdManager.getCommentAdView(commentCell, position, convertView, parent);
        } else {
            return getEmptyView(convertView);
        }


    }

    /**
     * 给新发评论加动画
     */
    private View addAnimation(final CommentCell cell, final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cell, new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35475, new Class[]{CommentCell.class, Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{cell, new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35475, new Class[]{CommentCell.class, Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Binding happens first, so the animation code below can read the holder that
        // getCommentView set as the view's tag.
        final View itemView = getCommentView(cell, position, convertView, parent);
        boolean isNewComment = false;
        // A recycled view may still carry an animation from the row that used it before, so it is
        // cleared before a new one can start.
        itemView.clearAnimation();
        //为每一个新插入的item加动画
        long animationDuration = 1000;
        // A stick comment animates only the first time it is shown and for 1500 ms instead of
        // 1000. markStickAnimation records this on the cell's state, so scrolling back to it does
        // not replay the animation.
        boolean isStickComment = cell.isStick && !cell.getCommentItemState().isStickCommentAnimationPlayed();
        if (isStickComment) {
            cell.getCommentItemState().markStickAnimation();
            animationDuration = 1500;
        }

        if (mNewInsertCommentIds != null) {
            boolean contains = mNewInsertCommentIds.contains(cell.cellId);
            isNewComment = contains;
        }

        final BubbleCommentItemHolder holder;
        // Only the new-UI bubble holder has the content container used for the theme and the
        // background-colour animation. For classic holders, holder stays null.
        if (CommentNewUiHelper.isNewUi() && itemView.getTag() != null && itemView.getTag() instanceof BubbleCommentItemHolder) {
            holder = (BubbleCommentItemHolder) itemView.getTag();
            checkAndRefreshInsertCommentTheme(holder, cell);
        } else {
            holder = null;
        }

        // Nothing animates unless the row is a queued new comment or a first-shown stick comment,
        // and shouldShowAnimation allows it.
        if ((isNewComment || isStickComment) && shouldShowAnimation()) {
            Animator animator = CommentUtils.getNewCommentAnimation(mContext, itemView, animationDuration);
            if (animator != null) {
                // End and cancel do the same thing: restore the normal row background (a colour in
                // the new UI, the clickable drawable otherwise) and dequeue the id, so a rebind
                // after cancellation does not restart the highlight.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35504, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35504, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        if (CommentNewUiHelper.isNewUi()) {
                            if (mContext != null) {
                                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
                            }
                        } else {
                            itemView.setBackgroundResource(R.drawable.clickable_background);
                        }
                        if (mNewInsertCommentIds != null) {
                            // Long.valueOf makes this call List.remove(Object), which removes the
                            // id value, rather than List.remove(int), which would remove by index.
                            mNewInsertCommentIds.remove(Long.valueOf(cell.cellId));
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35503, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35503, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        if (CommentNewUiHelper.isNewUi()) {
                            if (mContext != null) {
                                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
                            }
                        } else {
                            itemView.setBackgroundResource(R.drawable.clickable_background);
                        }
                        if (mNewInsertCommentIds != null) {
                            mNewInsertCommentIds.remove(Long.valueOf(cell.cellId));
                        }
                    }

                });
            }

            //新ui评论背景变色动画
            if (CommentNewUiHelper.isNewUi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Runs only in the new UI on Lollipop or later. The container's background is
                // tweened from the highlight colour to the normal colour, and the container
                // drawable is restored when the tween ends or is cancelled.
                Animator backgrondAnimation = null;
                if (CommentNewUiHelper.isNewUi() && holder != null && holder.mCommentContentContainer != null) {
                    backgrondAnimation = CommentUtils.getBackgroundColorAnimation(mContext, holder.mCommentContentContainer,
                            mContext.getResources().getColor(R.color.new_comment_highlight_bg_color),
                            mContext.getResources().getColor(R.color.ssxinmian3));
                    final BubbleCommentItemHolder finalHolder = holder;
                    backgrondAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35505, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35505, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            finalHolder.mCommentContentContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.new_comment_newui_bg));
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35506, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35506, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            finalHolder.mCommentContentContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.new_comment_newui_bg));
                        }
                    });
                }


                // Both animations run together in one AnimatorSet. If either is missing on this
                // branch, nothing is started.
                if (animator != null && backgrondAnimation != null) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator).with(backgrondAnimation);
                    animatorSet.start();
                }
            } else {
                // Classic UI or pre-Lollipop devices: only the row animation from CommentUtils
                // runs.
                if (animator != null) {
                    animator.start();
                }
            }
        }
        return itemView;
    }

    /**
     * 根据新ui开关获取评论view
     */
    private View getCommentView(CommentCell cell, int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cell, new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35476, new Class[]{CommentCell.class, Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{cell, new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35476, new Class[]{CommentCell.class, Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        NewCommentItemHolder holder;
        // Only views tagged with a NewCommentItemHolder are reused. Ad views and empty placeholder
        // views that come in as convertView are dropped, and a new holder is built.
        convertView = convertView != null && convertView.getTag() instanceof NewCommentItemHolder ? convertView : null;
        if (convertView == null) {
            // The UI switch is read only when a holder is created. A recycled holder keeps
            // whatever class it was built with.
            if (CommentNewUiHelper.isNewUi()) {
                holder = new BubbleCommentItemHolder(mContext, mDiggAnimationView, mViewPool, mImpressionManager, mImpressionGroup, mFromPage, mCategory, mLogJsonExtra);
            } else {
                holder = new ClassicCommentItemHolder(mContext, mDiggAnimationView, mViewPool, mImpressionManager, mImpressionGroup, mFromPage, mCategory, mLogJsonExtra);
            }
            // Order matters: initView inflates under parent before the image loader and the click
            // callback are attached to the new holder.
            holder.initView(parent);
            holder.setImageLoader(mImageLoader);
            holder.setOnClickCallback(mCommentItemCallback);
        } else {
            holder = (NewCommentItemHolder) convertView.getTag();
        }
        return bindCommentCell(holder, cell);
    }

    /**
     * Binds the cell and returns the holder's root view. The show-action flag passed to the holder
     * is false while ICommentContext says the list is off screen. Otherwise it is true only the
     * first time a given cell is bound, and that first bind also records the cell as sent.
     * Example: the first bind on screen passes true, and every later rebind of that cell passes
     * false.
     */
    private View bindCommentCell(NewCommentItemHolder holder, CommentCell cell) {
        if (PatchProxy.isSupport(new Object[]{holder, cell}, this, changeQuickRedirect, false, 35477, new Class[]{NewCommentItemHolder.class, CommentCell.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{holder, cell}, this, changeQuickRedirect, false, 35477, new Class[]{NewCommentItemHolder.class, CommentCell.class}, View.class);
        }
        if (mCommentContext != null) {//上报impression相关字段
            boolean result = true;
            if (!mCommentContext.isCommentListAdapterInScreen()) {
                result = false;
            } else {
                boolean hasSend = mCommentContext.hasSendShowAction(cell);
                result = !hasSend;
                if (!hasSend) {
                    mCommentContext.setHasSendShowAction(cell, true);
                }
            }
            holder.bindCommentCell(mSpipeItem, cell, expendCommentInCurrentPage,
                    mShowCommentCount, result, mIsAuthor);
        } else {
            holder.bindCommentCell(mSpipeItem, cell, expendCommentInCurrentPage,
                    mShowCommentCount, true, mIsAuthor);
        }
        return holder.mRoot;
    }

    public boolean shouldShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35478, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35478, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Animations are off only when the device is below KitKat and DeviceUtils.isMiui() is
        // true. Every other device gets them.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !DeviceUtils.isMiui();
    }

    /**
     * Handed to each holder in getCommentView. Every item click arrives here and is passed
     * straight on to onCommentItemClickCallback.
     */
    private SSCallback mCommentItemCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35501, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35501, new Class[]{Object[].class}, Object.class);
            }
            return onCommentItemClickCallback(params);
        }
    };

    /**
     * Expects at least three params: an int action code, the clicked View and the holder. Codes
     * 12, 16, 18, 19 and 20 also read params[3], and 18 and 20 read params[4]. A bad cast or a
     * missing index is caught at the end and handed to Logger.throwException, and the method
     * always returns null.
     */
    private Object onCommentItemClickCallback(Object... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35479, new Class[]{Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35479, new Class[]{Object[].class}, Object.class);
        }
        if (params == null || params.length < 3) {
            return null;
        }

        try {
            // The flag is reset on every click, so only code 17 carries true into
            // onCommentItemRootViewClick.
            isContentAllClick = false;
            int t = (int) params[0];
            View view = (View) params[1];
            NewCommentItemHolder holder = (NewCommentItemHolder) params[2];
            CommentCell commentCell = holder.mCommentCell;
            switch (t) {
                // Codes 1 and 7 open the comment author's profile. Only code 1 is logged as an
                // avatar click.
                case 1:
                case 7:
                    handleUserClick(commentCell.comment, t == 1);
                    return null;
                // Code 3 opens the comment detail through onCommentCountClick with source 3.
                case 3: {
                    JSONObject countJson = new JSONObject();
                    countJson.put("source", 3);
                    onCommentCountClick(commentCell.comment, 3, countJson.toString());
                    return null;
                }
                // Code 4 opens the comment's forum scheme, if it has one, and logs the article's
                // group id. This path reads mArticle without a null check.
                case 4: {
                    ForumLink forumLink = holder.mCommentCell.comment.mForumLink;
                    if (forumLink != null && !StringUtils.isEmpty(forumLink.scheme)) {
                        AppUtil.startAdsAppActivity(mContext, forumLink.scheme);
                        Uri.parse(forumLink.scheme);
                        MobClickCombiner.onEvent(mContext, "forum_detail", "click_detail_comment", 0L, mArticle.mGroupId);
                    }
                    return null;
                }
                // These codes, plus 17 after it sets the full-content flag, leave the switch and
                // share the root-click handling below.
                case 5:
                case 6:
                case 8:
                case 10:
                case 11:
                case 15:
                case 19:
                    break;
                // Code 9 asks the listener to delete, but only when deleteType is non-zero.
                // deleteType 1 is passed on as true.
                case 9:
                    if (mArticleCommentListener != null && commentCell.comment.deleteType != 0) {
                        mArticleCommentListener.onClickDeleteBtn(commentCell, commentCell.comment.deleteType == 1);
                    }
                    return null;
                case 12:
                    handleUserClick((CommentItem) params[3], false);
                    return null;
                case 14:
                    report(commentCell.comment);
                    return null;
                case 16:
                    handleRefUserClick((CommentReferenceItem) params[3], false);
                    return null;
                case 17:
                    isContentAllClick = true;
                    break;
                case 18:
                    handleUserClick((CommentItem) params[3], true, (Bundle) params[4]);
                    return null;
                case 20:
                    handleUserClick((CommentItem) params[3], false, (Bundle) params[4]);
                    return null;
                default:
                    return null;
            }
            // Source tag by code: 5, 6 and 15 give 1. 10 and 11 give 2. 8 gives 4. 17 and 19 add
            // no source.
            final JSONObject extraJson = new JSONObject();
            if (6 == t || 5 == t || 15 == t) {
                extraJson.put("source", 1);
            } else if (11 == t || 10 == t) {
                extraJson.put("source", 2);
            } else if (8 == t) {
                extraJson.put("source", 4);
            }
            // Code 19 with exactly four params carries the id of the clicked reply, which is sent
            // as from_reply_comment_id.
            if (19 == t && params.length == 4) {
                // 点击回复的评论
                long replyId = (long) params[3];
                extraJson.put("from_reply_comment_id", replyId);
            }
            // A comment's own open URL takes priority over the comment detail page.
            if (!StringUtils.isEmpty(commentCell.comment.mOpenUrl)) {
                AppUtil.startAdsAppActivity(mContext, commentCell.comment.mOpenUrl);
            } else {
                onCommentItemRootViewClick(holder, commentCell.comment, 3, extraJson.toString());
            }
            // The event name depends only on the code: 11 gives click_outcomment, 8 gives
            // click_allcontent, and the rest give click_comment. It is logged on both the open-URL
            // path and the detail path.
            String eventName = "click_comment";
            if (11 == t) {
                eventName = "click_outcomment";
            } else if (8 == t) {
                eventName = "click_allcontent";
            }

            MobClickCombiner.onEvent(mContext, "comment", eventName);

        } catch (Exception e) {
            Logger.throwException(e);
        }

        return null;
    }

    private View getEmptyView(View emptyView) {
        if (PatchProxy.isSupport(new Object[]{emptyView}, this, changeQuickRedirect, false, 35480, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{emptyView}, this, changeQuickRedirect, false, 35480, new Class[]{View.class}, View.class);
        }
        // Reuses any convertView without checking its tag, and builds a bare View only when none
        // is given.
        emptyView = emptyView != null ? emptyView : new View(mContext);
        return emptyView;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35481, new Class[0], Void.TYPE);
            return;
        }
        // Resumes the image loader that onStop paused. onPause leaves it running.
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35482, new Class[0], Void.TYPE);
            return;
        }
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35483, new Class[0], Void.TYPE);
            return;
        }
        // Cancels the shared task info, stops the image loader, then undoes each registration made
        // in the constructor. After this the adapter no longer receives count, user or bus
        // updates.
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentExtraInfoChangedCallback);
        spipeData.removeUserUpdateListener(this);
        BusProvider.unregister(this);
    }

    /**
     * Replaces all rows and clears the expanded state of each incoming cell. setList does not call
     * notifyDataSetChanged itself. Any ad cells from an earlier call are dropped with the clear,
     * and mergeAd adds them again.
     */
    public void setList(List<CommentCell> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 35484, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 35484, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Without stick comments, the data is copied as is, including null cells, which getView
        // renders as empty views.
        if (!needShowStickComments) {
            mList.clear();
            if (data != null) {
                for (CommentCell commentCell : data) {
                    if (commentCell != null) {
                        commentCell.hasExpend = false;
                    }
                }
                mList.addAll(data);
            }
        } else {
            mList.clear();
            // With stick comments, null cells are skipped and only the first cell for each cellId
            // is kept. Example: ids 7, 3, 7 become 7, 3, so a stick comment that is also in the
            // regular page shows once.
            Set<Long> set = new HashSet<>();
            if (data != null) {
                for (CommentCell commentCell : data) {
                    if (commentCell != null) {
                        commentCell.hasExpend = false;
                        if (!set.contains(commentCell.cellId)) {
                            set.add(commentCell.cellId);
                            commentCell.hasExpend = false;
                            mList.add(commentCell);
                        }
                    }
                }
            }
        }
        // Ads are considered only after the rows are in place, because mergeAd positions them by
        // index in mList.
        if (isShowCommentAd()) {
            mergeAd();
        }

    }

    public List<CommentCell> getList() {
        return mList;
    }

    public void setShouldGoTopicDetail(boolean shouldGoTopicDetail) {
        this.mShouldGoTopicDetail = shouldGoTopicDetail;
    }

    /**
     * Public entry with no holder, so the view-all check in the private overload never applies.
     * The full-content flag is whatever the last item click left it as.
     */
    public void onCommentItemRootViewClick(CommentItem commentItem, long actionLogSource, String actionLogExtra) {
        if (PatchProxy.isSupport(new Object[]{commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35485, new Class[]{CommentItem.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35485, new Class[]{CommentItem.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        onCommentItemRootViewClick(null, commentItem, actionLogSource, actionLogExtra);
    }

    /**
     * Opens the comment's detail. A video fragment with the comment cover enabled uses its in-page
     * fragment, and everything else uses UpdateDetailBuilder. showCommentDialog asks the detail
     * page to open its reply box. Example: a non-stick comment with 0 replies and no view-all
     * shown gives true, and one with 5 replies gives false.
     */
    private void onCommentItemRootViewClick(NewCommentItemHolder holder, CommentItem commentItem, long actionLogSource, String actionLogExtra) {
        if (PatchProxy.isSupport(new Object[]{holder, commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35486, new Class[]{NewCommentItemHolder.class, CommentItem.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35486, new Class[]{NewCommentItemHolder.class, CommentItem.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // When opening the comment detail is disabled, the click goes to the listener as a
        // comment-button click and nothing else happens.
        if (mIsDisableGoCommentDetail) {
            if (mArticleCommentListener != null) {
                mArticleCommentListener.onClickCommentBtn(commentItem);
            }
            return;
        }

        // Nothing opens unless mShouldGoTopicDetail was set through setShouldGoTopicDetail.
        if (commentItem == null || !mShouldGoTopicDetail) {
            return;
        }
        UpdateItem item = UpdateItem.forCommentItem(commentItem);
        if (item == null) {
            return;
        }
        // The group shown on the detail page borrows the article's shared image and title.
        if (mArticle != null && item.group != null) {
            item.group.thumbUrl = mArticle.getSharedImageUrl();
            item.group.title = mArticle.mTitle;
        }
        UpdateItemRef<UpdateItem> itemRef = new UpdateItemRef<UpdateItem>(item);
        boolean updateCommentDialog = commentItem.mCommentCount <= 0;
        // A visible view-all control means the click was on the comment body, so the reply box is
        // not opened.
        if (holder != null && holder.mViewAll != null && holder.mViewAll.isShown()) {//如果view全部现在，那么点击view的时候默认就是在点评论
            updateCommentDialog = false;
        }

        if (isContentAllClick) {
            updateCommentDialog = false;
        }

        ParamsTransHelper.getInstance().putParams("comment_item_from_article_detail", commentItem);
        int showStickCmtMsg = commentItem.isStick ? 1 : 0;
        // Stick comments always open with the reply dialog, whatever their reply count.
        boolean showCommentDialog = updateCommentDialog || commentItem.isStick;
        // This branch returns before the mId check below. Comments with replies open
        // VideoDetailCommentFragment, and those without go to commentForPerson.
        if ((mFragment instanceof NewVideoDetailFragment) && AppData.inst().isShowVideoCommentCover()) {
            if (commentItem.mCommentCount > 0) {
                VideoDetailCommentFragment fragment = VideoDetailCommentFragment.createFragment(mContext, commentItem.mId, itemRef, 0,
                        5, null, showCommentDialog, mAdId, mCategory, mFromPage,
                        String.valueOf(commentItem.mGroupId), !TextUtils.isEmpty(commentItem.mMediaId), actionLogSource, actionLogExtra, showStickCmtMsg);
                ((NewVideoDetailFragment) mFragment).showCommentFragment(fragment);
            } else {
                ((NewVideoDetailFragment) mFragment).commentForPerson(commentItem);
            }
            return;
        }

        // Only comments with a positive id can open the detail page.
        if (commentItem.mId <= 0) {
            return;
        }
        if (mContext != null) {
            UpdateItemMgr.getInstance(mContext).setUpdateItemRef(itemRef);
            // Enter form and log_pb come from mLogJsonExtra when it is set. Otherwise they fall
            // back to "bottom" and an empty string.
            UpdateDetailBuilder detailBuilder = UpdateDetailBuilder.create(mContext)
                    .withUpdateItemSource(5)
                    .withUpdateExplicitDesc(null)
                    .withUpdateItemType(0)
                    .withUpdateAdId(mAdId)
                    .withEnterPosition("detail")
                    .withEnterForm(mLogJsonExtra == null ? "bottom" :
                            mLogJsonExtra.optString("enter_from"))
                    .withUpdateCommentDialog(showCommentDialog)
                    .withReplayZZComment(!TextUtils.isEmpty(commentItem.mMediaId))
                    .withEnterFromPage(200)
                    .withUpdateExtValue(actionLogSource)
                    .withUpdateExtJson(actionLogExtra)
                    .withCommentId(commentItem.mId)
                    .withMessage(showStickCmtMsg)
                    .withFromPage(mFromPage)
                    .withCategory(mCategory)
                    .withGroupId("" + commentItem.mGroupId)
                    .withLogPb(mLogJsonExtra == null ? "" :
                            mLogJsonExtra.optString("log_pb"));
            // Starting from the fragment uses request code 100, so the result goes back to that
            // fragment.
            if (mFragment != null) {
                detailBuilder.startActivityForResult(mFragment, 100);
            } else {
                detailBuilder.startActivity();
            }
        }

    }

    public void handleUserClick(CommentItem commentItem, boolean fromAvatar) {
        if (PatchProxy.isSupport(new Object[]{commentItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35487, new Class[]{CommentItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35487, new Class[]{CommentItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        handleUserClick(commentItem, fromAvatar, null);
    }

    /**
     * Logs the avatar or name click. Users with a positive id get a profile intent only when
     * profiles are enabled in the settings. With a bundle, the group id comes from its group_id
     * (default 0) and the source is "detail_article_comment". Without one, mFromPage and the
     * comment's group id are used.
     */
    public void handleUserClick(CommentItem commentItem, boolean fromAvatar, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{commentItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0), bundle}, this, changeQuickRedirect, false, 35488, new Class[]{CommentItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0), bundle}, this, changeQuickRedirect, false, 35488, new Class[]{CommentItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        if (commentItem == null) {
            return;
        }
        Intent intent = null;
        String eventName = fromAvatar ? "click_avatar" : "click_name";
        MobClickCombiner.onEvent(mContext, "comment", eventName);

        if (commentItem.mUserId > 0) {
            if (bundle != null) {
                long groupId = bundle.getLong("group_id", 0);
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    intent = ProfileManager.getInstance().getProfileIntentWithCommentExtra(mContext,
                            commentItem.mUserId, "detail_article_comment", null, null,
                            String.valueOf(groupId), mCategory, bundle);
                }
            } else {
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    intent = ProfileManager.getInstance().getProfileIntent(mContext,
                            commentItem.mUserId, mFromPage, null, null,
                            String.valueOf(commentItem.mGroupId), mCategory);
                }
            }
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else if (!StringUtils.isEmpty(commentItem.mUserProfileUrl)) {
            String url = commentItem.mUserProfileUrl;
            if (TTUtils.isHttpUrl(url.toLowerCase())) {
                try {
                    intent = new Intent(mContext, BrowserActivity.class);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    public JSONObject getLogJsonExtra() {
        return mLogJsonExtra;
    }

    /**
     * Same logging as handleUserClick. A referenced user opens a profile only when their id is
     * positive, with the intent built by AppData.
     */
    public void handleRefUserClick(CommentReferenceItem commentRefItem, boolean fromAvatar) {
        if (PatchProxy.isSupport(new Object[]{commentRefItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35489, new Class[]{CommentReferenceItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentRefItem, new Byte(fromAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35489, new Class[]{CommentReferenceItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (commentRefItem == null) {
            return;
        }
        Intent intent = null;
        String eventName = fromAvatar ? "click_avatar" : "click_name";
        MobClickCombiner.onEvent(mContext, "comment", eventName);

        if (commentRefItem.mUserId > 0) {
            intent = mAppData.getUserProfileIntent(mContext, commentRefItem.mUserId, commentRefItem.mUserName, commentRefItem.mAvatar, "");
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 点击了"全部评论"或者"更多评论"  进入指定位置的comment list detail
     */
    private void onCommentCountClick(CommentItem commentItem, long actionLogSource, String actionLogExtra) {

        if (PatchProxy.isSupport(new Object[]{commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35490, new Class[]{CommentItem.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem, new Long(actionLogSource), actionLogExtra}, this, changeQuickRedirect, false, 35490, new Class[]{CommentItem.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Sends the comment detail open down a simpler path than a root click: no group image or
        // title, fixed "bottom" enter form, no view-all override, and a null item reference for
        // the video fragment.
        if (commentItem == null) {
            return;
        }
        // A logged-in user with a block relation to the author gets a toast instead of the detail
        // page. The message is "has blocking" if the current user blocks the author, "has blocked"
        // if the author blocks them, otherwise string id 0.
        if (spipeData != null && spipeData.isLogin() && commentItem.hasBlockRelation()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, commentItem.mUser.isBlocking() ? R.string.user_toast_has_blocking : commentItem.mUser.isBlocked() ? R.string.user_toast_has_blocked : 0);
            return;
        }
        if (mShouldGoTopicDetail) {
            AppData inst = AppData.inst();
            boolean updateCommentDialog = commentItem.mCommentCount <= 0;
            ParamsTransHelper.getInstance().putParams("comment_item_from_article_detail", commentItem);
            int showStickCmtMsg = commentItem.isStick ? 1 : 0;

            // Example: a comment with 0 replies, or a stick comment, opens with the reply dialog.
            // A non-stick comment with replies does not.
            boolean showCommentDialog = updateCommentDialog || commentItem.isStick;
            if ((mFragment instanceof NewVideoDetailFragment) && AppData.inst().isShowVideoCommentCover()) {
                if (commentItem.mCommentCount > 0) {
                    VideoDetailCommentFragment fragment = VideoDetailCommentFragment.createFragment(mContext, commentItem.mId, null, 0,
                            5, null, showCommentDialog, mAdId, mCategory, mFromPage,
                            String.valueOf(commentItem.mGroupId), !TextUtils.isEmpty(commentItem.mMediaId), actionLogSource, actionLogExtra, showStickCmtMsg);
                    ((NewVideoDetailFragment) mFragment).showCommentFragment(fragment);
                } else {
                    ((NewVideoDetailFragment) mFragment).commentForPerson(commentItem);
                }
                return;
            }

            UpdateItem item = UpdateItem.forCommentItem(commentItem);
            if (item == null) {
                return;
            }
            UpdateItemRef<UpdateItem> itemRef = new UpdateItemRef<UpdateItem>(item);
            // Like the root click, the activity route needs a positive comment id. The video
            // branch above does not check it.
            if (commentItem.mId <= 0) {
                return;
            }
            if (mContext != null) {
                UpdateItemMgr.getInstance(mContext).setUpdateItemRef(itemRef);
                UpdateDetailBuilder detailBuilder = UpdateDetailBuilder.create(mContext)
                        .withUpdateItemSource(5)
                        .withUpdateItemType(0)
                        .withUpdateAdId(mAdId)
                        .withEnterPosition("detail")
                        .withEnterForm("bottom")
                        .withUpdateCommentDialog(showCommentDialog)
                        .withReplayZZComment(!TextUtils.isEmpty(commentItem.mMediaId))
                        .withEnterFromPage(200)
                        .withUpdateExtValue(actionLogSource)
                        .withUpdateExtJson(actionLogExtra)
                        .withCommentId(commentItem.mId)
                        .withMessage(showStickCmtMsg)
                        .withFromPage(mFromPage)
                        .withCategory(mCategory)
                        .withGroupId("" + commentItem.mGroupId);
                if (mFragment != null) {
                    detailBuilder.startActivityForResult(mFragment, 100);
                } else {
                    detailBuilder.startActivity();
                }
            }
        } else {
            // When topic detail is off, the click goes to the listener as a comment-button click.
            if (mArticleCommentListener != null) {
                mArticleCommentListener.onClickCommentBtn(commentItem);
            }
        }
    }

    private void report(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 35491, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 35491, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (commentItem == null) {
            return;
        }
        // The report page opens only when user, group and comment ids are all positive. It is
        // built from REPORT_PERSON_WAP_URL with those ids and source 1.
        if (commentItem.mUserId > 0 && commentItem.mGroupId > 0 && commentItem.mId > 0) {
            UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
            builder.addParam("user_id", commentItem.mUserId);
            builder.addParam("group_id", commentItem.mGroupId);
            builder.addParam("comment_id", commentItem.mId);
            builder.addParam("source", 1);
            String url = builder.build();
            ReportActivity.startBrowserReportActivity(mContext, url);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35492, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35492, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Lets holders that implement RecyclableHolder release their state when the ListView moves
        // their view to the scrap heap.
        Object tag = view != null ? view.getTag() : null;
        if (tag instanceof RecyclableHolder) {
            ((RecyclableHolder) tag).onMovedToRecycle();
        }
    }

    @Override
    public void onUserUpdate(boolean login, int event, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(event), errorMsg}, this, changeQuickRedirect, false, 35493, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(event), errorMsg}, this, changeQuickRedirect, false, 35493, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Logouts are ignored. After a login, comments by the current user pick up the account's
        // current avatar and screen name, then the whole list redraws.
        if (login) {
            for (CommentCell cell : mList) {
                if (cell != null && cell.comment != null && cell.comment.mUserId == SpipeData.instance().getUserId()) {
                    cell.comment.mAvatar = SpipeData.instance().getAvatarUrl();
                    cell.comment.mUserName = SpipeData.instance().getScreenName();
                }
            }
            notifyDataSetChanged();
        }
    }

    private SSCallback mCommentExtraInfoChangedCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35502, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35502, new Class[]{Object[].class}, Object.class);
            }
            // Expects five params: the type, comment id, reply count, digg count and digg state.
            // Calls with fewer params or another type are ignored.
            if (params == null || params.length < 5)
                return null;
            CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
            if (!BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED.equals(type))
                return null;
            long commentId = (long) params[1];
            int commentCount = (int) params[2];
            int diggCount = (int) params[3];
            boolean userDigg = (boolean) params[4];
            for (CommentCell cell : mList) {
                if (cell != null && cell.comment != null && cell.comment.mId == commentId) {
                    // A negative digg count or reply count means that value did not change, so it
                    // is left as is.
                    if (diggCount >= 0) {
                        cell.comment.mDiggCount = diggCount;
                        cell.comment.mUserDigg = userDigg;
                    }
                    if (commentCount >= 0) {
                        cell.comment.mCommentCount = commentCount;
                    }
                }
            }
            // Visible rows are rebound in place instead of through notifyDataSetChanged. That
            // needs setListView, so without a live ListView only the data changes.
            ListView listView = null;
            if (mListViewRef != null) {
                listView = mListViewRef.get();
            }
            if (listView == null) {
                return null;
            }
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = listView.getChildAt(i).getTag();
                if (tag instanceof NewCommentItemHolder) {
                    NewCommentItemHolder holder = (NewCommentItemHolder) tag;
                    // Rebinding goes through bindCommentCell, so the show-action logic runs again.
                    // A cell already marked as sent passes false.
                    if (holder.mCommentCell.comment.mId == commentId) {
                        bindCommentCell(holder, holder.mCommentCell);
                    }
                }
            }

            return null;
        }
    };

    /**
     * Receives CommentDetailEvent from the message bus thanks to BusProvider.register in the
     * constructor. Any opt type other than 1 and 2 is ignored.
     */
    @Subscriber
    public void onCommentDetailDigg(CommentDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 35494, new Class[]{CommentDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 35494, new Class[]{CommentDetailEvent.class}, Void.TYPE);
            return;
        }
        // 1: 点赞，2: 删除回复
        switch (event.getOptType()) {
            case 1:
                onDetailDigg(event);
                break;
            case 2:
                onDetailDeleteComment(event);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the top-level comment whose id matches the event and removes the reply whose id is the
     * first element of the event's extras list. The first match removed triggers a redraw and ends
     * the search. If the extras are not a List, the reply id stays 0.
     */
    private void onDetailDeleteComment(CommentDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 35495, new Class[]{CommentDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 35495, new Class[]{CommentDetailEvent.class}, Void.TYPE);
            return;
        }
        if (event == null) {
            return;
        }
        long commentId = event.getCommentId();
        if (mList == null || mList.isEmpty()) {
            return;
        }
        loop:
        for (CommentCell cell : mList) {
            if (cell.comment != null && cell.comment.mId == commentId) {
                CommentItem item = cell.comment;
                if (item.mReplyList != null && !item.mReplyList.isEmpty()) {
                    Iterator<CommentItem> iterator = item.mReplyList.iterator();
                    Long replyId = 0L;
                    if (List.class.isInstance(event.getExtras())) {
                        replyId = (Long) ((List) event.getExtras()).get(0);
                    }
                    while (iterator.hasNext()) {
                        CommentItem commentItem = iterator.next();
                        if (commentItem.mId == replyId.longValue()) {
                            iterator.remove();
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
                // When no reply of this comment matched, the scan goes on to later cells with the
                // same comment id.
                continue loop;
            }
        }
    }

    public void setLogJsonExtra(JSONObject logJsonExtra) {
        this.mLogJsonExtra = logJsonExtra;
    }

    /**
     * The event's comment id here names a reply, not a top-level comment. Every cell's reply list
     * is searched, and the first match takes the new digg state and steps its count by one.
     * Example: a count of 4 with new state true becomes 5, and with false becomes 3.
     */
    private void onDetailDigg(CommentDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 35496, new Class[]{CommentDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 35496, new Class[]{CommentDetailEvent.class}, Void.TYPE);
            return;
        }
        if (event == null) {
            return;
        }
        long commentId = event.getCommentId();
        Object extras = event.getExtras();
        // Extras must be a non-empty Boolean array. Its first element is the new digg state.
        if (!Boolean[].class.isInstance(extras)) {
            return;
        }
        Boolean[] values = (Boolean[]) extras;
        if (values.length <= 0) {
            return;
        }
        boolean newState = values[0];
        if (mList == null || mList.isEmpty()) {
            return;
        }
        loop:
        for (CommentCell cell : mList) {
            if (cell.comment != null && cell.comment.mReplyList != null && !cell.comment.mReplyList.isEmpty()) {
                Iterator<CommentItem> iterator = cell.comment.mReplyList.iterator();
                while (iterator.hasNext()) {
                    CommentItem commentItem = iterator.next();
                    if (commentItem.mId == commentId) {
                        commentItem.mUserDigg = newState;
                        if (commentItem.mUserDigg) {
                            commentItem.mDiggCount++;
                        } else {
                            commentItem.mDiggCount--;
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
                continue loop;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 35497, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 35497, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Ad cells are split by their TTFeedAd image mode: 4 gives multi-image, 2 gives right
        // image, 3 gives large image. Any other mode, an ad cell without a ttFeedAd (express ads
        // carry ttExpressFeedAd instead), and any other cell type all map to TYPE_NULL.
        CommentCell commentCell = mList.get(position);
        if (commentCell == null) {
            return TYPE_NULL;
        } else if (commentCell.cellType == 1) {
            return TYPE_COMMENT;
        } else if (commentCell.cellType == 121) {
            if (commentCell.ttFeedAd == null) {
                return TYPE_NULL;
            }
            if (commentCell.ttFeedAd.getImageMode() == 4) {
                return TYPE_MULTI_IMG;
            } else if (commentCell.ttFeedAd.getImageMode() == 2) {
                return TYPE_RIGHT_IMG;
            } else if (commentCell.ttFeedAd.getImageMode() == 3) {
                return TYPE_LARGE_IMG;
            } else {
                return TYPE_NULL;
            }
        } else {
            return TYPE_NULL;
        }
    }


    @Override
    public int getViewTypeCount() {
        // Must stay above the largest view-type code. Here the codes run 0 to 4 against a count of
        // 6.
        return TYPE_TOTAL_COUNT;
    }


    /**
     * 判断是否需要插入评论广告
     */
    private boolean isShowCommentAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35500, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35500, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Ads need an article, the global comment-ad switch and the switch for this fragment's
        // type. Fragments that are not article, picture-group or video detail pages never get ads.
        if (mArticle != null && AppData.inst().getAppSettings().isShowWangMengCommentAd()) {
            if ((mFragment instanceof NewArticleDetailFragment)) {
                if (!AppData.inst().getAppSettings().isShowArticleWangMengCommentAd()) {
                    return false;
                }
            } else if ((mFragment instanceof NewPicGroupDetailFragment)) {
                if (!AppData.inst().getAppSettings().isShowPicWangMengCommentAd()) {
                    return false;
                }
            } else if ((mFragment instanceof NewVideoDetailFragment)) {
                if (!AppData.inst().getAppSettings().isShowVideoWangMengCommengAd()) {
                    return false;
                }
            } else {
                return false;
            }

            // The read-count gate applies only when the article has a positive read count and the
            // gate is enabled. Example: with a threshold of 1000, 500 reads block ads, while 0
            // reads skips the gate.
            boolean hasEnoughReadCount = true;
            //判断阅读是否达标。阅读考核指标和评论指标需要同时满足才可以在评论区插入评论广告
            if (mArticle.mReadCount > 0 && AppData.inst().getAppSettings().isOpenWangMengCommentAdReadCount()
                    && mArticle.mReadCount < AppData.inst().getAppSettings().getWangMengCommentAdShowNeedArticleReadCount()) {
                hasEnoughReadCount = false;
            }

            // The comment-count threshold always applies. Both counts must pass for ads to show.
            boolean hasEnoughCommentCount = mArticle.mCommentCount >= AppData.inst().getAppSettings().getWangMengCommentAdShowNeedCommentCount();
            return hasEnoughCommentCount && hasEnoughReadCount;
        }
        return false;
    }

    /**
     * 评论区插入广告
     */
    private void mergeAd() {
        // Splices ad cells into mList at positions taken from the settings. Ad objects are taken
        // in order from CommentAdManager's cache, and only slots past the cache fetch a new ad and
        // append it there. This lets a later setList reuse the ads it already showed.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35498, new Class[0], Void.TYPE);
            return;
        }
        if (mList == null || mList.size() == 0 || mCommentAdManager == null) {
            return;
        }
        // The setting is one-based, so a first position of 3 becomes index 2. A setting of 0 or
        // below never matches any index, and no ad is inserted.
        int index = AppData.inst().getAppSettings().getWangMengCommentAdFirstAdPosition() - 1;
        boolean showExpressAd = AppData.inst().getAppSettings().isEnableShowDetailCommentExpressAd();
        Logger.d(TAG, "mergeAd() showExpressAd:" + showExpressAd);

        int adNum = 0;
        // The loop bound is re-read as cells are inserted, so later slots count positions in the
        // list that already contains earlier ads. A slot at or beyond the list's current size gets
        // no ad. Example: first position 3 and interval 5 insert ads at indexes 2 and 7.
        for (int i = 0; i < mList.size(); i++){
            if (i == index) {
                if (showExpressAd) { //模板化广告
                    ArrayList<TTNativeExpressAd> expressAdList = mCommentAdManager.getExpressAdList();
                    TTNativeExpressAd ttNativeExpressAd = null;
                    if (adNum < expressAdList.size()) {
                        ttNativeExpressAd = expressAdList.get(adNum);
                    } else {
                        ttNativeExpressAd = WangmengCommentNativeExpressAdHelper.inst().getAd(mContext);
                        mCommentAdManager.addExpressAd(ttNativeExpressAd);
                    }

                    if (ttNativeExpressAd != null) {
                        CommentCell cell = new CommentCell();
                        cell.cellType = 121;
                        cell.ttExpressFeedAd = ttNativeExpressAd;
                        cell.supExpressAd = true;
                        // The inserted ad takes index i, and the comment that was there moves to i
                        // + 1.
                        mList.add(i, cell);
                    }
                } else { //自渲染广告
                    ArrayList<TTFeedAd> adList = mCommentAdManager.getAdList();
                    TTFeedAd ttFeedAd = null;
                    if (adNum < adList.size()) {
                        ttFeedAd = adList.get(adNum);
                    } else {
                        ttFeedAd = WangMengCommentAdHelper.inst().getAd(mContext);
                        mCommentAdManager.addAd(ttFeedAd);
                    }
                    if (ttFeedAd != null) {
                        CommentCell cell = new CommentCell();
                        cell.cellType = 121;
                        cell.ttFeedAd = ttFeedAd;
                        mList.add(i, cell);
                    }
                }
                // With the interval disabled, only the first ad is placed.
                if (!AppData.inst().getAppSettings().isEnableWangMengCommnetAdPositionInterval()) {
                    break;
                }
                index += AppData.inst().getAppSettings().getWangMengCommentAdPositionInterval();
                // The slot counter advances even when no ad was available, so a missing ad leaves
                // its slot empty and does not shift later ads into it.
                adNum++;
            }
        }
    }

    @Override
    public void onClickDislike(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35499, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35499, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only an ad cell within range is removed, so a stale or wrong position cannot drop a
        // comment.
        if (mList != null && mList.size() > position && mList.get(position).cellType == 121) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Tells CommentAdManager which page type the ads are for. Any other fragment, or none at all,
     * gives an empty string.
     */
    private String getFrom(Fragment fragment) {
        if (fragment instanceof NewArticleDetailFragment) {
            return "article";
        } else if (fragment instanceof NewPicGroupDetailFragment) {
            return "picture";
        } else if (fragment instanceof NewVideoDetailFragment) {
            return "video";
        } else {
            return "";
        }
    }

    /**
     * Implemented by the host Context, when it chooses to, so the adapter can report each
     * comment's show action only once and only while the comment list is on screen.
     */
    public interface ICommentContext {

        /**
         * Whether a show action was already reported for this cell. bindCommentCell asks this only
         * while the list is on screen.
         */
        boolean hasSendShowAction(CommentCell commentCell);

        void setHasSendShowAction(CommentCell commentCell, boolean value);

        /**
         * While this returns false, every bind passes false for the show action and nothing is
         * recorded.
         */
        boolean isCommentListAdapterInScreen();

        NewCommentAdapter getCommentAdapter();
    }
}
