/*
 * Splits the sorted emoji list from EmojiManager into pages of EMOJI_PER_PAGE_COUNT, each shown as
 * a GridView backed by an EmojiAdapter with a trailing delete key. Page views are pooled:
 * destroyItem parks a ViewHolder in mViewHolders and instantiateItem reuses it before inflating a
 * new one. setEmojiBoardHeight derives the grid spacing from the board height and, when the height
 * changes, forces every page to be rebuilt with it. The listener is copied into each page adapter
 * at instantiation, so it should be set before pages are created.
 */
package com.ss.android.emoji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.emoji.EmojiManager;
import com.ss.android.emoji.R;
import com.ss.android.emoji.listener.OnEmojiItemClickListener;
import com.ss.android.emoji.model.EmojiModel;

import java.util.ArrayList;
import java.util.List;

import static com.ss.android.emoji.constant.Constants.EMOJI_PER_PAGE_COUNT;

public class EmojiPagerAdapter extends PagerAdapter {
  public static ChangeQuickRedirect changeQuickRedirect;

  private List<EmojiModel> mLists;
  /**
   * Pool of detached page holders, filled by destroyItem and drained from the front by
   * instantiateItem.
   */
  private List<ViewHolder> mViewHolders = new ArrayList<>();
  private Context mContext;
  private LayoutInflater mInflate;
  private OnEmojiItemClickListener mListener;
  /**
   * Spacing and margins in pixels, filled in by setEmojiBoardHeight; they stay 0 until it is
   * called.
   */
  private int mEmojiVerticalSpacing = 0;
  private int mEmojiMarginTop = 0;
  private int mEmojiMarginBottom = 0;
  private int mEmojiBoardHeight = 0;
  /**
   * Number of pending getItemPosition calls that must still answer POSITION_NONE.
   */
  private int mCount = 0;

  public EmojiPagerAdapter(Context context) {
    this.mContext = context;
    mInflate = LayoutInflater.from(context);
    mLists = EmojiManager.getInstance(context).getDrawableIdSortList();
  }

  @Override
  public int getCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46898, new Class[0], Integer.TYPE)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46898, new Class[0], Integer.TYPE);
    }
    // Ceiling division: 45 emoji at 20 per page is 2 remainder 5, so 3 pages. A null or empty list
    // gives 0.
    int count = 0;
    if (mLists != null && mLists.size() != 0) {
      if (mLists.size() % EMOJI_PER_PAGE_COUNT == 0) {
        count = mLists.size() / EMOJI_PER_PAGE_COUNT;
      } else {
        count = mLists.size() / EMOJI_PER_PAGE_COUNT + 1;
      }
    }
    return count;
  }

  @Override
  public int getItemPosition(Object object) {
    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 46899, new Class[]{Object.class}, Integer.TYPE)) {
      return (int) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 46899, new Class[]{Object.class}, Integer.TYPE);
    }
    // Each of the first mCount calls after setEmojiBoardHeight reports the page as gone, so the
    // pager destroys it and builds it again with the new spacing; later calls use the default.
    if (mCount > 0) {
      mCount--;
      return POSITION_NONE;
    } else {
      return super.getItemPosition(object);
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 46900, new Class[]{View.class, Object.class}, Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, 46900, new Class[]{View.class, Object.class}, Boolean.TYPE);
    }
    // instantiateItem returns the ViewHolder rather than the view, so the page view is matched
    // through the holder's itemView.
    if (object instanceof ViewHolder) {
      return view.equals(((ViewHolder) object).itemView);
    }
    return false;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 46901, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
      return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 46901, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
    }
    ViewHolder holder;
    if (mViewHolders != null && mViewHolders.size() > 0) {
      holder = mViewHolders.get(0);
      mViewHolders.remove(0);
    } else {
      View view = mInflate.inflate(R.layout.emoji_page, container, false);
      holder = new ViewHolder(view);
    }
    List<EmojiModel> emojiModelList = new ArrayList<>();
    // The last page takes whatever is left: with 45 emoji, page 2 gets indices 40 to 44. Every
    // other page takes exactly 20, from position*20 up to (position+1)*20.
    if (position + 1 == this.getCount()) {
      for (int i = position * EMOJI_PER_PAGE_COUNT; i < mLists.size(); i++) {
        emojiModelList.add(mLists.get(i));
      }
    } else {
      for (int i = position * EMOJI_PER_PAGE_COUNT; i < (position + 1) * EMOJI_PER_PAGE_COUNT; i++) {
        emojiModelList.add(mLists.get(i));
      }
    }
    // Short pages are padded with blank models to a full 20, so the delete key is always the 21st
    // cell.
    if (emojiModelList.size() < EMOJI_PER_PAGE_COUNT) {
      for (int i = emojiModelList.size(); i < EMOJI_PER_PAGE_COUNT; i++) {
        emojiModelList.add(new EmojiModel());
      }
    }
    emojiModelList.add(EmojiModel.createDeleteEmojiModel(mContext));
    holder.emojiAdapter = new EmojiAdapter(mContext, position, emojiModelList);
    holder.emojiGridView.setAdapter(holder.emojiAdapter);
    holder.emojiAdapter.setOnEmojiItemClickListener(mListener);
    holder.emojiGridView.setVerticalSpacing(mEmojiVerticalSpacing);
    // Top padding is the row spacing plus the top margin, giving space above the first row as well
    // as between rows.
    holder.emojiGridView.setPadding(0, mEmojiVerticalSpacing + mEmojiMarginTop, 0, mEmojiMarginBottom);
    container.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, null);
    return holder;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 46902, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 46902, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
      return;
    }
    // The view is detached and its adapter dropped, then the holder is pooled for the next
    // instantiateItem.
    if (object instanceof ViewHolder) {
      ViewHolder holder = (ViewHolder) object;
      holder.emojiModelList = null;
      holder.emojiAdapter = null;
      container.removeView(holder.itemView);
      mViewHolders.add(holder);
    }
  }

  public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
    this.mListener = listener;
  }

  public void setEmojiBoardHeight(int emojiBoardHeight) {
    if (PatchProxy.isSupport(new Object[]{emojiBoardHeight}, this, changeQuickRedirect, false, 46903, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{emojiBoardHeight}, this, changeQuickRedirect, false, 46903, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    int emojiSize = mContext.getResources().getDimensionPixelOffset(R.dimen.emoji_size);
    mEmojiMarginTop = mContext.getResources().getDimensionPixelOffset(R.dimen.emoji_margin_top);
    mEmojiMarginBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.emoji_margin_bottom);
    int indicatorHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.emoji_board_indicator_height);
    int tabHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.emoji_board_bottom_tab_height);
    // Board height minus three emoji rows, four times the top and bottom margins, the indicator
    // and the tab, split into four gaps with integer division; with size 100, margins 10 and 10,
    // indicator 20 and tab 60, a board of 800 leaves 340, so 85 per gap.
    mEmojiVerticalSpacing = (emojiBoardHeight - emojiSize * 3 - (mEmojiMarginTop + mEmojiMarginBottom) * 4 - indicatorHeight - tabHeight) / 4;
    // Arms getItemPosition to return POSITION_NONE once for each current page.
    mCount = getCount();
    // Only a changed height triggers a rebuild; the new height is stored after the notification.
    if (emojiBoardHeight != mEmojiBoardHeight) {
      notifyDataSetChanged();
      mEmojiBoardHeight = emojiBoardHeight;
    }
  }

  private static class ViewHolder {
    View itemView;
    EmojiAdapter emojiAdapter;
    GridView emojiGridView;
    List<EmojiModel> emojiModelList;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
      this.emojiGridView = (GridView) itemView.findViewById(R.id.gv_emoji);
    }
  }

}
