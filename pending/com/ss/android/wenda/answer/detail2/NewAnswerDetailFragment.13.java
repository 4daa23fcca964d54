package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient,
		ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider, IWebClientCallback {
	public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
	public static ChangeQuickRedirect changeQuickRedirect;
	private ArticleDetailViewHolder mHolder;
	View mCustomView;

	WebChromeClient.CustomViewCallback mCustomViewCallback;
	FullscreenVideoFrame mCustomViewLayout;

	protected Context mContext;
	Article mArticle;

	HttpResponseData mWebData;
	long mAdId;

	long mGroupId;
	private ImpressionListAdapter mImpressionListAdapter;

	DetailTTAndroidObject mJsObject;
	ProgressBar mProgressBar;
	boolean mAllowVideo;
	private final WeakHandler mHandler;
	private final Map<String, ImpressionInfo> mWebImpressionMap;


	/**
	 * Scroll and screen figures kept per unified page URL. "index" is the order in which the URL
	 * was first seen.
	 */
	private static class ImpressionInfo
	{
		public static ChangeQuickRedirect changeQuickRedirect;
		public int index;
		public String url;
		public int screencount;
		public float percentage;
		public int maxscrollheight;

		public ImpressionInfo()
		{
			this.index = 0;
		}

		@Override
		public String toString()
		{
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class))
				return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
			return "url = " + this.url + ", screencount = " + this.screencount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
		}
	}


	@Override
	public void client_doUpdateVisitedHistory(WebView webview, String s, boolean flag, boolean flag1)
	{
		// When a Robust patch is active, the call is forwarded to it and the body below is
		// skipped. Booleans are passed boxed as Byte, and the arguments must match the order of
		// the Class array.
		if (PatchProxy.isSupport(new Object[] {
			webview, s, Byte.valueOf(flag ? (byte)1 : 0), Byte.valueOf(flag1 ? (byte)1 : 0)
		}, this, changeQuickRedirect, false, 58023, new Class[] {
			WebView.class, String.class, Boolean.TYPE, Boolean.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				webview, s, Byte.valueOf(flag ? (byte)1 : 0), Byte.valueOf(flag1 ? (byte)1 : 0)
			}, this, changeQuickRedirect, false, 58023, new Class[] {
				WebView.class, String.class, Boolean.TYPE, Boolean.TYPE
			}, Void.TYPE);
			return;
		}
		if (isFinishing() || webview == null || mHolder == null)
		{
			return;
		} else
		{
			// Ad clicks are counted only when an article is loaded and the ad id is positive.
			if (mArticle != null && mAdId > 0L)
			{
				mHolder.stat_helper.accumulateAdClickCount(webview, s, flag);
				return;
			}
		}
	}

	@Override
	public HttpResponseData client_interceptRequest(String s)
	{
		HttpResponseData httpresponsedata;
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58024, new Class[] {
			String.class
		}, HttpResponseData.class))
		{
			return (HttpResponseData)PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58024, new Class[] {
				String.class
			}, HttpResponseData.class);
		}
		httpresponsedata = mWebData;
		// Preloaded data is returned only for the URL it was fetched for. Null means there is no
		// preloaded response for this request.
		if (s == null || httpresponsedata == null || httpresponsedata.url == null || !AppUtil.isSameUrl(s, httpresponsedata.url))
		{
			return null;
		} else
		{
			return httpresponsedata;
		}
	}

	void updateProgress(int i)
	{
		if (PatchProxy.isSupport(new Object[] {
			Integer.valueOf(i)
		}, this, changeQuickRedirect, false, 58025, new Class[] {
			Integer.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				Integer.valueOf(i)
			}, this, changeQuickRedirect, false, 58025, new Class[] {
				Integer.TYPE
			}, Void.TYPE);
			return;
		}
		mProgressBar.setProgress(i);
		mHandler.removeMessages(14);
		try
		{
			// 0 and 8 are View.VISIBLE and View.GONE. The bar is faded in only when it is not
			// already visible, so repeated progress updates don't restart the animation.
			if (mProgressBar.getVisibility() != 0)
			{
				Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
				if (animation != null)
				{
					mProgressBar.startAnimation(animation);
					mProgressBar.setVisibility(0);
				}
			}
			return;
		}
		catch (Throwable throwable) { }
	}

	void hideProgressBar()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58026, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58026, new Class[0], Void.TYPE);
			return;
		}
		if (isFinishing())
		{
			return;
		}
		try
		{
			Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			if (mProgressBar.getVisibility() == 0)
			{
				mProgressBar.startAnimation(animation);
				mProgressBar.setVisibility(8);
			}
			return;
		}
		catch (Throwable throwable) { }
	}

	@Override
	public void client_onProgressChanged(WebView webview, int i)
	{
		if (PatchProxy.isSupport(new Object[] {
			webview, Integer.valueOf(i)
		}, this, changeQuickRedirect, false, 58027, new Class[] {
			WebView.class, Integer.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				webview, Integer.valueOf(i)
			}, this, changeQuickRedirect, false, 58027, new Class[] {
				WebView.class, Integer.TYPE
			}, Void.TYPE);
			return;
		}
		if (isFinishing())
		{
			return;
		}
		if (mHolder != null && mHolder.webview == webview)
		{
			// Only the holder's own web view drives the bar. At 100 or more it fades out.
			if (i >= 100)
			{
				hideProgressBar();
				return;
			} else
			{
				updateProgress(i);
				return;
			}
		} else
		{
			return;
		}
	}

	@Override
	public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback)
	{
		if (PatchProxy.isSupport(new Object[] {
			view, customviewcallback
		}, this, changeQuickRedirect, false, 58028, new Class[] {
			View.class, WebChromeClient.CustomViewCallback.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				view, customviewcallback
			}, this, changeQuickRedirect, false, 58028, new Class[] {
				View.class, WebChromeClient.CustomViewCallback.class
			}, Void.TYPE);
			return;
		}
		if (!mAllowVideo)
		{
			return;
		}
		try
		{
			// Only one custom view is shown at a time. A second request is dismissed at once
			// through its own callback.
			if (mCustomView != null)
			{
				customviewcallback.onCustomViewHidden();
				return;
			}
			mCustomViewCallback = customviewcallback;
			mCustomViewLayout.addView(view);
			UIUtils.requestOrienation(getDetailActivity(), true);
			// mCustomView is set only after addView and the orientation request succeed. If either
			// throws, the next show request is still accepted.
			mCustomView = view;
			mCustomViewLayout.setVisibility(0);
			mCustomViewLayout.requestFocus();
			return;
		}
		catch (Throwable throwable)
		{
			Logger.e(TAG, (new StringBuilder()).append("exception in : client_onHideCustomView : ").append(throwable.toString()).toString());
		}
	}

	@Override
	public void client_onHideCustomView()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58029, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58029, new Class[0], Void.TYPE);
			return;
		}
		if (mCustomView == null)
		{
			// With nothing shown, a stale callback is just dropped and not invoked.
			mCustomViewCallback = null;
			return;
		}
		try
		{
			mCustomViewLayout.setVisibility(8);
			mCustomViewLayout.removeView(mCustomView);
			UIUtils.requestOrienation(getActivity(), false);
			mCustomView = null;
			// The callback is told last, after the view is removed and the field cleared.
			mCustomViewCallback.onCustomViewHidden();
			return;
		}
		catch (Throwable throwable)
		{
			Logger.e(TAG, (new StringBuilder()).append("exception in : client_onHideCustomView : ").append(throwable.toString()).toString());
		}
	}

	@Override
	public TTAndroidObject getJsObject()
	{
		return mJsObject;
	}

	private void handleAdImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58030, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58030, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		if (articledetailviewholder == null || articledetailviewholder.sent_enter_ad)
		{
			return;
		}
		if (articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mAdLayout == null || articledetailviewholder.info_holder.mAdLayout.getVisibility() != 0 || articledetailviewholder.info_holder.mInfo == null || !articledetailviewholder.info_holder.hasAd())
		{
			return;
		}
		// The ad counts as shown once its top edge is on screen, at or above the bottom of the web
		// view layout. The bottom is the layout's screen top plus its height.
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mAdLayout.getLocationOnScreen(ai);
		if (ai[1] >= 0 && ai[1] <= i)
		{
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.bannerAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.imageAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.taobaoAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.appAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.mixBannerAd);
			// The flag makes the five ad events fire at most once per holder, however often this
			// runs on scroll.
			articledetailviewholder.sent_enter_ad = true;
		}
	}

	private void handleTagImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58031, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58031, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		if (articledetailviewholder == null || articledetailviewholder.send_enter_tag || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mTagLayout == null || articledetailviewholder.info_holder.mInfo == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mTagLayout.getLocationOnScreen(ai);
		// Unlike the ad check, the bottom edge is exclusive here and in the like/share and
		// related-news checks.
		if (ai[1] >= 0 && ai[1] < i)
		{
			articledetailviewholder.send_enter_tag = true;
			onEventWithItemId("concern_words_show");
			return;
		}
	}

	private void handleLikeShareImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58032, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58032, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		if (articledetailviewholder == null || articledetailviewholder.send_enter_like_share || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mEmotionLayout == null || articledetailviewholder.info_holder.mInfo == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mEmotionLayout.getLocationOnScreen(ai);
		if (ai[1] >= 0 && ai[1] < i)
		{
			articledetailviewholder.send_enter_like_share = true;
			JSONObject jsonobject = new JSONObject();
			try
			{
				jsonobject.put("item_id", mArticle.mItemId);
				// has_rewards is sent as 1 or 0, not as a JSON boolean.
				jsonobject.put("has_rewards", articledetailviewholder.info_holder.mHasRewards ? 1 : 0);
			}
			catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
			onEventWithIds("like_and_rewards_show", jsonobject);
			return;
		}
	}

	private void handleRelatedNewsImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58033, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58033, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		if (articledetailviewholder == null || articledetailviewholder.send_enter_related_news || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mInfo == null || articledetailviewholder.info_holder.mRelatedNewsView == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		if (articledetailviewholder.info_holder.mRelatedNewsView != null)
		{
			articledetailviewholder.info_holder.mRelatedNewsView.getLocationOnScreen(ai);
			if (ai[1] >= 0 && ai[1] < i)
			{
				// The flag is set before the per-item events. The article-level event therefore
				// fires once even if the loop below stops early.
				articledetailviewholder.send_enter_related_news = true;
				MobClickCombiner.onEvent(mContext, "detail", "related_article_show", mGroupId, 0L);
				List<ArticleInfo.RelatedNews> list = articledetailviewholder.info_holder.mInfo.mRelatedNews;
				if (list != null)
				{
					try
					{
						for (ArticleInfo.RelatedNews relatednews : list)
						{
							if (relatednews == null || StringUtils.isEmpty(relatednews.openPageUrl))
							{
								continue;
							}
							// Only "forum" and "concern" hosts are logged. Items that are null,
							// have an empty URL or have any other host are skipped.
							Uri uri = Uri.parse(AdsAppBaseActivity.tryConvertScheme(relatednews.openPageUrl));
							String s = uri.getHost();
							if ("forum".equals(s))
							{
								long l1;
								String s1 = uri.getQueryParameter("fid");
								if (StringUtils.isEmpty(s1))
								{
									l1 = -1L;
								} else
								{
									l1 = Long.valueOf(s1).longValue();
								}
								// A missing "fid" falls back to "id". A missing or non-numeric
								// "id" throws here; the catch below then ends the loop, so later
								// items get no event.
								if (l1 == -1L)
								{
									l1 = Long.valueOf(uri.getQueryParameter("id")).longValue();
								}
								MobClickCombiner.onEvent(mContext, "forum_detail", "show_related", l1, mGroupId);
								continue;
							}
							if (!"concern".equals(s))
							{
								continue;
							}
							long l;
							String s2 = uri.getQueryParameter("cid");
							if (StringUtils.isEmpty(s2))
							{
								// A missing "cid" is logged as -1 rather than skipping the item.
								l = -1L;
							} else
							{
								l = Long.valueOf(s2).longValue();
							}
							MobClickCombiner.onEvent(mContext, "concern_page", "show_related", l, mGroupId);
						}
					}
					catch (Exception exception) { }
					return;
				}
			}
		}
		return;
	}

	private void setWebUrl(String s)
	{
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58034, new Class[] {
			String.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58034, new Class[] {
				String.class
			}, Void.TYPE);
			return;
		}
		s = unifyUrlForImpression(s);
		if (s == null)
		{
			return;
		}
		pauseOtherImpressionLists(ensureImpressionListAdapter(s));
		ImpressionListAdapter impressionlistadapter = mImpressionListAdapter;
		if (impressionlistadapter != null)
		{
			impressionlistadapter.onResume();
		}
		ImpressionInfo impressioninfo = mWebImpressionMap.get(s);
		if (impressioninfo != null)
		{
			impressioninfo.maxscrollheight = 0;
			return;
		} else
		{
			ImpressionInfo newinfo = new ImpressionInfo();
			newinfo.url = s;
			// The index is the map size at insertion, so entries are numbered 0, 1, 2 in
			// first-seen order as long as nothing is removed.
			newinfo.index = mWebImpressionMap.size();
			mWebImpressionMap.put(s, newinfo);
			return;
		}
	}

	public String unifyUrlForImpression(String s)
	{
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58035, new Class[] {
			String.class
		}, String.class))
		{
			return (String)PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58035, new Class[] {
				String.class
			}, String.class);
		}
		// Null or empty input gives null, and callers treat that as "don't track".
		if (StringUtils.isEmpty(s))
		{
			return null;
		}
		// strip the font parameter from the fragment so that font changes map to the same page
		int i = s.indexOf('#');
		if (i > 0)
		{
			int j = s.indexOf("tt_font=", i);
			if (j == i + 1)
			{
				s = s.substring(0, i);
			} else
			if (j > i)
			{
				j = s.indexOf("&tt_font=", i);
				if (j > i)
				{
					s = s.substring(0, j);
				}
			}
		}
		// Local article pages carry a token. Everything from the first "&token=" onward is
		// dropped, so reloads with a new token share one key.
		if (s.startsWith("file:///android_asset/article/"))
		{
			i = s.indexOf("&token=");
			if (i > 0)
			{
				return s.substring(0, i);
			}
		}
		return s;
	}

	private ImpressionInfo getCurrentImpressionInfo()
	{
		ImpressionInfo impressioninfo;
		String s;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58036, new Class[0], ImpressionInfo.class))
		{
			return (ImpressionInfo)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58036, new Class[0], ImpressionInfo.class);
		}
		s = getCurrentUnifyUrl();
		if (s == null)
		{
			return null;
		}
		impressioninfo = mWebImpressionMap.get(s);
		if (impressioninfo != null)
		{
			return impressioninfo;
		}
		// Same lazy creation as in setWebUrl, so the current page always has an entry once a real
		// URL is loaded.
		impressioninfo = new ImpressionInfo();
		impressioninfo.url = s;
		impressioninfo.index = mWebImpressionMap.size();
		mWebImpressionMap.put(s, impressioninfo);
		return impressioninfo;
	}

	private String getCurrentUnifyUrl()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58037, new Class[0], String.class))
		{
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58037, new Class[0], String.class);
		}
		if (mHolder == null || mHolder.webview == null)
		{
			return null;
		}
		String s = mHolder.webview.getOriginalUrl();
		// Empty and "about:blank" pages are not tracked and give null.
		if (StringUtils.isEmpty(s) || s.equals("about:blank"))
		{
			return null;
		}
		return unifyUrlForImpression(s);
	}

	private int getPageCount()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58038, new Class[0], Integer.TYPE))
		{
			return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58038, new Class[0], Integer.TYPE)).intValue();
		}
		int i = getWebWindowHeight();
		int j = getPageHeight();
		if (i == 0 || j == 0)
		{
			return 0;
		} else
		{
			// Ceiling division of page height by window height. A page of 2500 in a window of 1000
			// gives 2 + 1 = 3 pages. The zero check before it avoids dividing by zero and yields 0
			// when either height is unknown.
			return j / i + (j % i == 0 ? 0 : 1);
		}
	}
}
