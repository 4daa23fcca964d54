/*
 * Builds a vertical list of menu rows from groups of MineItem and keeps each row's description,
 * badge and click data in step with later updates. setItems compares the new groups with the
 * current ones by key. When every key matches in order, updateData rewrites text, badges and row
 * tags in place; otherwise every cached view is dropped and bindItems inflates rows, dividers and
 * gray gaps again. The maps keyed by item key hold the per-row views that updateData and clearTip
 * reach. After either path a posted runnable reports red-dot show events for the rows that are on
 * screen.
 */
package com.ss.android.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.MineTagView;
import com.ss.android.article.common.helper.RedDotEventHelper;
import com.ss.android.mine.menu.MineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineItemLayout extends LinearLayout {

  /**
   * Badge kinds passed as tip to MsgItemLayoutUtils.setTip: 0 hides both badge views, 1 shows only
   * the dot, and 2 shows only the tag with the text NEW.
   */
  public static final int NONE_TYPE = 0;
  public static final int DOT_TYPE = 1;
  public static final int NEW_TYPE = 2;
  /**
   * Robust patch hook: each method below first asks PatchProxy whether a patch replaces it, and if
   * so forwards the call and returns without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;
  private LayoutInflater mInflater;

  /**
   * Current groups; each inner list is one block of rows, and blocks are separated by a gray gap
   * view.
   */
  private List<List<MineItem>> mItems;

  /**
   * These view lists are filled by addItem, bindItems and addDividerLine, and are emptied in
   * setItems before a rebuild.
   */
  private List<TextView> mTitles = new ArrayList<>();
  private List<ImageView> mArrows = new ArrayList<>();
  private List<View> mDividers = new ArrayList<>();
  private List<View> mSpaces = new ArrayList<>();

  /**
   * Row root views by item key. A later item with a duplicate key replaces the earlier entry, so
   * only the last such row is reached by updateData, sendShowEvent and clearTip.
   */
  private Map<String, View> mItemLayouts = new HashMap<>();

  private Map<String, MineTagView> mTagViews = new HashMap<>();
  private Map<String, View> mDotViews = new HashMap<>();
  /**
   * Description views by item key; addItem leaves out the row keyed mine_notification, so
   * updateData never rewrites that description.
   */
  private Map<String, TextView> mDescTxtViews = new HashMap<>();

  private OnItemClickListener mOnItemClickListener;
  private Rect mTempRect = new Rect();
  private AppData mAppData;

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48776, new Class[]{View.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48776, new Class[]{View.class}, void.class);
        return;
      }
      // The tag holds the MineItem that updateData last stored, so the listener gets current data
      // rather than the item from the first bind.
      MineItem item = (MineItem) v.getTag();
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(item);
      }
      // Only keys that map to a red-dot position report a click, e.g. feedback maps to
      // mine_tab_feed_back.
      String key = MsgItemLayoutUtils.getRedDotPosition(item.key);
      if (!StringUtils.isEmpty(key)) {
        RedDotEventHelper.sendClickEvent(mContext, key);
      }
      // The notification row keeps its badge after a click; every other row has its dot and tag
      // hidden and its red-dot model reset to 0.
      if (!"mine_notification".equals(item.key)) {
        clearTip(item.key);
      }
    }
  };

  private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48777, new Class[]{View.class}, boolean.class)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48777, new Class[]{View.class}, boolean.class);
      }
      MineItem item = (MineItem) view.getTag();
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemLongClick(item);
      }
      // Returning true consumes the long press, so the normal click does not follow it.
      return true;
    }
  };

  /**
   * Posted from setItems so that sendShowEvent runs on a later turn of the message queue, not
   * while the new rows are still being added.
   */
  private Runnable mSendRedDotEventRunnable = new Runnable() {
    @Override
    public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48778, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48778, new Class[0], void.class);
        return;
      }
      sendShowEvent();
    }
  };

  public MineItemLayout(Context context) {
    this(context, null);
  }

  public MineItemLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MineItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mAppData = AppData.inst();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public void setItems(List<List<MineItem>> items) {
    if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 48769, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 48769, new Class[]{List.class}, void.class);
      return;
    }
    //条目未变时只更新数据，不重建视图
    if (MsgItemLayoutUtils.isSameList(mItems, items)) {
      mItems = items;
      // Example: [[a,b],[c]] followed by [[a,b],[c]] with new descriptions takes this path, while
      // [[a,b]] or [[b,a],[c]] rebuild.
      updateData(items);
    } else {
      mItems = items;
      // All caches are cleared before removeAllViews and bindItems; otherwise the maps would keep
      // views no longer in the layout and updateData would write to them.
      mTitles.clear();
      mArrows.clear();
      mDividers.clear();
      mSpaces.clear();
      mItemLayouts.clear();
      mTagViews.clear();
      mDotViews.clear();
      mDescTxtViews.clear();
      removeAllViews();
      bindItems();
    }
    // Runs on both paths, so show events are sent again on every call, even when nothing changed.
    post(mSendRedDotEventRunnable);
  }

  /**
   * Finds each item's views by key, so items whose key was never bound are ignored; it depends on
   * setItems having built the rows first.
   */
  public void updateData(List<List<MineItem>> list) {
    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 48770, new Class[]{List.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 48770, new Class[]{List.class}, void.class);
      return;
    }
    for (List<MineItem> itemList : list) {
      for (MineItem item : itemList) {

        if (mDescTxtViews.containsKey(item.key)) {

          // The settings row has its description blanked here, although addItem shows
          // item.description on the first bind.
          if (StringUtils.equal(item.key, "mine_settings")) {
            mDescTxtViews.get(item.key).setText("");
          } else {
            mDescTxtViews.get(item.key).setText(item.description);
            // An empty descColor keeps the previous color; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(item.descColor)) {
              mDescTxtViews.get(item.key).setTextColor(Color.parseColor(item.descColor));
            }
          }
        }
        //更新条目的提示（小红点/NEW）
        if (mTagViews.containsKey(item.key) && mDotViews.containsKey(item.key)) {
          MsgItemLayoutUtils.setTip(item, mTagViews.get(item.key), mDotViews.get(item.key), item.tip_new);
        }
        //更新itemlayout中tag的item，确保监听点击事件的时候能拿到最新的数据
        if (mItemLayouts.containsKey(item.key)) {
          mItemLayouts.get(item.key).setTag(item);
        }
      }
    }

  }

  /**
   * Adds children in order: each group's rows with a divider between neighbors, a 10dp gap view
   * between groups, then one closing divider. Example: [[a,b],[c]] gives a, divider, b, gap, c,
   * divider; an empty list gives only the divider.
   */
  private void bindItems() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48771, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48771, new Class[0], void.class);
      return;
    }
    for (int i = 0; i < mItems.size(); i++) {
      List<MineItem> itemList = mItems.get(i);
      for (int j = 0; j < itemList.size(); j++) {
        addItem(itemList.get(j));
        if (j != itemList.size() - 1) {
          addDividerLine();
        }
      }
      if (i != mItems.size() - 1) {
        View view = new View(mContext);
        view.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) UIUtils.dip2Px(mContext, 10)));
        mSpaces.add(view);
      }
    }
    addDividerLine();
  }

  /**
   * A 0.5dp line inset 15dp on each side; the int cast truncates the pixel value, e.g. 0.5dp at
   * density 3 gives 1.5 and becomes 1 px.
   */
  private void addDividerLine() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48772, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48772, new Class[0], void.class);
      return;
    }
    View view = new View(mContext);
    mDividers.add(view);
    view.setBackgroundColor(getResources().getColor(R.color.ssxinxian1));
    LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) UIUtils.dip2Px(mContext, .5f));
    params.leftMargin = (int) UIUtils.dip2Px(mContext, 15);
    params.rightMargin = (int) UIUtils.dip2Px(mContext, 15);
    addView(view, params);
  }

  /**
   * Inflates one row without attaching it, so the addView call at the end appends it after earlier
   * children, and records its views by key.
   */
  private void addItem(MineItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 48773, new Class[]{MineItem.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 48773, new Class[]{MineItem.class}, void.class);
      return;
    }
    View view = mInflater.inflate(R.layout.mine_item_layout_2, this, false);
    view.setTag(item);
    view.setOnClickListener(mOnClickListener);
    view.setOnLongClickListener(mOnLongClickListener);
    mItemLayouts.put(item.key, view);

    TextView titleTxt = (TextView) view.findViewById(R.id.mine_item_title);
    titleTxt.setText(item.text);
    mTitles.add(titleTxt);

    ImageView arrow = (ImageView) view.findViewById(R.id.mine_item_arrow);
    mArrows.add(arrow);

    TextView tv_desc = (TextView) view.findViewById(R.id.mine_item_desc);
    tv_desc.setText(item.description);
    if (!TextUtils.isEmpty(item.descColor)) {
      tv_desc.setTextColor(Color.parseColor(item.descColor));
    }
    if (!"mine_notification".equals(item.key)) {
      mDescTxtViews.put(item.key, tv_desc);
    }
    MineTagView tagTxt = (MineTagView) view.findViewById(R.id.mine_item_tag);
    View dot = view.findViewById(R.id.mine_item_dot);
    // Badge views are stored for every key, including the notification row, so updateData and
    // clearTip still reach its badge.
    mTagViews.put(item.key, tagTxt);
    mDotViews.put(item.key, dot);
    // Besides setting visibility, setTip also updates the red-dot model for this key.
    MsgItemLayoutUtils.setTip(item, tagTxt, dot, item.tip_new);

    addView(view);
  }

  /**
   * Reports a show event for each row whose key maps to a red-dot position and that has some part
   * visible on screen. mTempRect is reused as the output of getGlobalVisibleRect, which returns
   * false for rows that are off screen or hidden.
   */
  public void sendShowEvent() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48774, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48774, new Class[0], void.class);
      return;
    }
    Set<String> keys = mItemLayouts.keySet();
    for (String key : keys) {
      View view = mItemLayouts.get(key);
      String itemKey = MsgItemLayoutUtils.getRedDotPosition(key);

      if (!StringUtils.isEmpty(itemKey)) {
        if (view.getGlobalVisibleRect(mTempRect)) {
          RedDotEventHelper.sendShowEvent(mContext, itemKey);
        }
      }
    }
  }

  /**
   * Resets the model for the key to 0 when it has a red-dot position, then hides both badge views
   * if the key was bound.
   */
  public void clearTip(String itemKey) {
    if (PatchProxy.isSupport(new Object[]{itemKey}, this, changeQuickRedirect, false, 48775, new Class[]{String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{itemKey}, this, changeQuickRedirect, false, 48775, new Class[]{String.class}, void.class);
      return;
    }
    if (!StringUtils.isEmpty(MsgItemLayoutUtils.getRedDotPosition(itemKey))) {
      RedDotEventHelper.updateModel(MsgItemLayoutUtils.getRedDotPosition(itemKey), 0);
    }
    if (mDotViews.containsKey(itemKey) && mTagViews.containsKey(itemKey)) {
      mDotViews.get(itemKey).setVisibility(GONE);
      mTagViews.get(itemKey).setVisibility(GONE);
    }
  }

  /**
   * Both callbacks receive the MineItem stored on the tapped row's tag.
   */
  public interface OnItemClickListener {
    void onItemClick(MineItem item);

    void onItemLongClick(MineItem item);
  }
}
