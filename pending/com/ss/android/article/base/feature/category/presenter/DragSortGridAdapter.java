/*
 * Backs a two-section category grid with sticky headers, where the top section (mMyList) holds
 * subscribed items and the bottom section (mMoreList) holds the rest. mAllList is what the grid
 * reads, and it is rebuilt as top followed by bottom whenever the data is refreshed. initDataList
 * splits the manager's edit list into the two sections, and getView and getHeaderView render cells
 * and headers according to edit mode. reorderItems, onItemClick and setHideItem change the lists
 * during drags and taps, and onItemClick also builds padded before/after snapshots so the grid can
 * animate moved items. Edit mode is toggled from the top header's button and reported to an
 * optional listener.
 */
package com.ss.android.article.base.feature.category.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.ui.VerticalImageSpan;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.DragSortGridView.DragGridBaseAdapter;
import com.ss.android.DragSortGridView.StickyGridHeadersSimpleAdapter;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.activity.DragGridView;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.helper.RedDotEventHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DragSortGridAdapter extends BaseAdapter implements DragGridBaseAdapter,
		StickyGridHeadersSimpleAdapter {

	/**
	 * These build the names of placeholder items in fillListForGridview: the top header row gets
	 * "-10" to "-13", the bottom header row gets "-20" to "-23", and every row-padding filler gets
	 * "-3".
	 */
	private static final int DRAG_GRIDVIEW_HEADER_TOP_PREFIX = -10;
	private static final int DRAG_GRIDVIEW_HEADER_BOTTOM_PREFIX = -20;
	private static final int DRAG_GRIDVIEW_HEADER_SUFFIX = -3;
	/**
	 * The grid column count; fillListForGridview also uses a literal 4 for the row remainder,
	 * which matches this value.
	 */
	public static final int COLUMS_NUMBER = 4;
	/**
	 * Returned by getHeaderId and passed to the grid's prepareAnimation to tell the two sections
	 * apart.
	 */
	public static final int HEADER_ID_SECTION_TOP = 1;
	public static final int HEADER_ID_SECTION_BOTTOM = 2;
	public static final int HEADER_TYPE_COUNT = 2;

	/**
	 * Concatenation of mMyList and mMoreList; positions in this list are the grid positions used
	 * by every adapter method.
	 */
	private final List<CategoryItem> mAllList = new ArrayList<>();
	private final List<CategoryItem> mMyList = new ArrayList<>();
	private final List<CategoryItem> mMoreList = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;
	private DragGridView mGridView;
	private Resources mResources;
	/**
	 * Grid position drawn INVISIBLE while it is being dragged; -1 matches no position.
	 */
	private int mHidePosition = -1;
	private boolean mIsNight;
	private OnEditModeChangedListener mEditModeChangedListener;
	private boolean mIsEdit;
	private AppData mAppData;
	private CategoryManager mCategoryManager;
	/**
	 * Makes the open_list event fire only on the first successful load, even when refreshAdapter
	 * reloads the data later.
	 */
	private boolean mIsFirstInit = true;
	private ImageSpan mAddImageSpan;
	private ImageSpan mSmallAddImageSpan;
	private String mCurrentCategory;

	/**
	 * Name of the category most recently moved into the top section by a tap; cleared when that
	 * same item is removed again.
	 */
	private String mLastAddCategory;
	// outer container used for the fly-out animation
	private FrameLayout mScrollFrame;
	/**
	 * Set only by reorderItems after a valid move; nothing in this class resets it.
	 */
	public boolean isNeedSave = false;

	/**
	 * Name length at which an unselected item switches to the smaller add icon and shrunken text;
	 * it is 3 on screens at most 480 px wide.
	 */
	private int mDefaultLength = 4;

	/**
	 * If any argument is null, the constructor returns before setting any field, so the lists stay
	 * empty and getCount is 0.
	 */
	public DragSortGridAdapter(Context context, DragGridView gridView, boolean isNight, AppData appData) {
		if (context == null || gridView == null || appData == null) {
			return;
		}
		mContext = context;
		mGridView = gridView;
		mIsNight = isNight;
		mResources = mContext.getResources();
		mInflater = LayoutInflater.from(context);
		mAppData= appData;
		mCategoryManager = CategoryManager.getInstance(mContext);
		// The category open in the main activity, or "__all__" when there is none; getView colours
		// that cell differently outside edit mode.
		mCurrentCategory = mAppData.getMainActivity() != null ? mAppData.getIMainActivity().getCategory() : "__all__";
		// Compares raw pixels, not dp.
		if(mContext!=null&&mContext.getResources().getDisplayMetrics().widthPixels<=480){
			mDefaultLength = 3;
		}
		initDataList();
	}

	/**
	 * Acts only on an actual change; the listener is called before the refresh, so it sees the new
	 * mode ahead of the re-render.
	 */
	public void setIsEdit(boolean isEdit) {
		if (mIsEdit != isEdit) {
			mIsEdit = isEdit;
			if (mEditModeChangedListener != null)
				mEditModeChangedListener.onEditModeChanged(isEdit);
			notifyDataSetChanged();
		}
	}

	public boolean isEdit() {
		return mIsEdit;
	}

	@Override
	public void notifyDataSetChanged() {
		mAllList.clear();
		mAllList.addAll(mMyList);
		mAllList.addAll(mMoreList);
		super.notifyDataSetChanged();
	}

	private CategoryItem mCategoryAll;
	/**
	 * When the manager returns null or an empty list, the existing lists are left untouched and
	 * only the init_empty event is sent.
	 */
	private void initDataList() {
		List<CategoryItem> list = mCategoryManager.getSubscribeEditList();
		if(list!=null&&list.size()>=1){
			mMyList.clear();
			mMoreList.clear();

			// put the "all" category in front when the list lacks it
			boolean hadCategoryAll = false;
			// An "__all__" item is always built but is put at index 0 of the top section only when
			// the source list lacks one; its selected flag is false, so getView shows no remove
			// icon for it.
			mCategoryAll = new CategoryItem("__all__",mContext.getString(R.string.category_all));
			for(CategoryItem item : list){
				if(item!=null&&"__all__".equals(item.categoryName)){
					hadCategoryAll = true;
					break;
				}
			}
			if(!hadCategoryAll&&mCategoryAll!=null){
				mCategoryAll.selected = false;
				mMyList.add(0,mCategoryAll);
			}
			// Null items are skipped, and the rest go to the top or bottom section by their
			// selected flag, keeping source order. One fixed category name is dropped from both
			// sections while the follow-tab setting is on.
			for (CategoryItem item : list) {
				if (item == null) {
					continue;
				} else if (!item.selected) {
					//“关注”不显示在更多列表中
					if("\u5173\u6ce8".equals(item.categoryName) && AppData.inst().isFollowCategoryTab()){
						continue;
					}
					mMoreList.add(item);
				} else {
					//“关注”不显示在我的频道中
					if(AppData.inst().isFollowCategoryTab() && "\u5173\u6ce8".equals(item.categoryName)){
						continue;
					}
					mMyList.add(item);
				}
			}
			// The "__more__" entry comes after the real unselected items and before the
			// placeholders.
			if(ConcernTypeConfig.getArchitecture() == 0){
				CategoryItem categoryMore = new CategoryItem("__more__", mContext.getString(R.string.category_more));
				mMoreList.add(categoryMore);
			}
			// placeholder items that pad the grid
			for(int i=0;i< COLUMS_NUMBER *2;i++){
				// Adds eight empty-named placeholders (two rows of four). getView hides them, and
				// getHeaderView treats a bottom list of eight or fewer as having no real items;
				// for example, 3 unselected items plus "__more__" give 12 entries and the header
				// is shown.
				CategoryItem fakeItem = new CategoryItem("","");
				mMoreList.add(fakeItem);
			}

			// Rebuilt directly because the constructor calls this before the grid has used the
			// adapter; refreshAdapter still calls notifyDataSetChanged afterwards.
			mAllList.clear();
			mAllList.addAll(mMyList);
			mAllList.addAll(mMoreList);

			// send mobclick
			if (mIsFirstInit) {
				// The subscribed names go into a JSON array that is stored as a string under
				// "subcribed_list"; any exception skips the event but still clears mIsFirstInit.
				try {
					JSONObject extJson = new JSONObject();
					JSONArray favorList = new JSONArray();
					for (CategoryItem item : mMyList) {
						favorList.put(item!=null ? item.categoryName : null);
					}
					String favorListStr = favorList.toString();
					extJson.put("subcribed_list",favorListStr);
					MobClickCombiner.onEvent(mContext, "channel_manage", "open_list", 0L, 0L, extJson);
				} catch (Exception e) {
				}
				mIsFirstInit = false;
			}
			return;
		}
		// send mobclick
		onEvent("init_empty");
	}

	@Override
	public int getCount() {
		return mAllList.size();
	}

	@Override
	public CategoryItem getItem(int position) {
		if (position >= 0 && position < mAllList.size()) {
			return mAllList.get(position);
		}
		return null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions and null items produce a null view.
		if (position < 0 || position >= mAllList.size()) {
			return null;
		}

		final CategoryItem item = mAllList.get(position);
		if (item == null) {
			return null;
		}
		// Section membership, not item.selected, decides the styling, so the inserted "__all__"
		// item is styled as subscribed.
		final boolean selected = mMyList.contains(item);

		final View view;
		final ViewHolder holder; // to reduce calls to findViewById()
		if (convertView == null) {
			view = mInflater.inflate(R.layout.subscribe_category_item, parent, false);
			holder = new ViewHolder();
			holder.rootView = view.findViewById(R.id.root_view);
			holder.newFlag = (TextView) view.findViewById(R.id.new_flag);
			holder.dot = (ImageView) view.findViewById(R.id.category_dot);
			holder.text = (TextView) view.findViewById(R.id.text_item);
			holder.removeIcon = (ImageView) view.findViewById(R.id.icon_remove);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The new-badge shows when the item carries the tip flag or when the manager's subNewMap
		// contains its name; edit mode may hide it again further down.
		holder.newFlag.setVisibility(item.tip_new || mCategoryManager.subNewMap.containsKey(item.categoryName)?View.VISIBLE:View.GONE);
		holder.removeIcon.setVisibility(View.GONE);
		// The remove icon and its drawable are reset on every bind because recycled views keep the
		// state of earlier items.
		holder.removeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.deleteicon_channel));
		// "__all__" takes its label from the server setting "stream_category_all" and falls back
		// to screenName when that value is empty or reading it throws.
		if("__all__".equals(item.categoryName)){
			String categoryAllName = "";
			try {
				JSONObject categoryObj = mAppData.getAppSettings().getCategoryNameConfig();
				if(categoryObj!=null){
					categoryAllName = categoryObj.optString("stream_category_all", "");
				}
			} catch (Throwable e) {
				categoryAllName = "";
			}
			// 如果服务器下发的名字是空，那么使用默认的名字
			setCategoryItemText(holder.text, TextUtils.isEmpty(categoryAllName)? item.screenName : categoryAllName, selected);
		}else{
			setCategoryItemText(holder.text, item.screenName, selected);
		}

		// A recycled view may have been hidden for a drag or disabled in edit mode, so both states
		// are restored before the item-specific rules run.
		view.setVisibility(View.VISIBLE);
		view.setEnabled(true);
		// shadow background for unselected items in day mode
		if(!mIsNight && !selected){
			view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.category_item_bg_shadow));
		}else{
			view.setBackgroundDrawable(null);
		}
		if("__more__".equals(item.categoryName)){
			holder.text.setBackgroundDrawable(mResources.getDrawable(
					R.drawable.category_edit_item_more_bg));
		}else if(selected){
			holder.text.setBackgroundDrawable(mResources.getDrawable(
					R.drawable.category_edit_item_bg));
		}else{
			holder.text.setBackgroundDrawable(mResources.getDrawable(
					R.drawable.category_edit_item_bg_white));
		}
		
		// Items at or before the manager's "all" position, and items with stick == 1, count as
		// fixed.
		boolean canDrag = itemCanDrag(position);
		// In edit mode, "__more__" and fixed items are disabled. Draggable items whose selected
		// flag is set swap the dot and badge for the remove icon; bottom-section items have the
		// flag false, so they keep their badges.
		if (mIsEdit) {
			if("__more__".equals(item.categoryName)){
				view.setEnabled(false);
				holder.text.setTextColor(mResources.getColorStateList(
						R.color.ssxinzi4));
			}else if(!canDrag){
				view.setEnabled(false);
				holder.text.setTextColor(mResources.getColorStateList(
						R.color.ssxinzi3));
			}else{
				if (item.selected) {
					holder.dot.setVisibility(View.INVISIBLE);
					holder.newFlag.setVisibility(View.INVISIBLE);
					holder.removeIcon.setVisibility(View.VISIBLE);
				}
				holder.text.setTextColor(mResources.getColorStateList(
						R.color.ssxinzi1));
			}
		} else {
			// Outside edit mode, the current category shares the "__more__" text colour, but only
			// while it is in the top section.
			if("__more__".equals(item.categoryName) || (TextUtils.equals(item.categoryName, mCurrentCategory) && selected)){
				holder.text.setTextColor(
						mResources.getColorStateList(R.color.ssxinzi4));
			}else if(!canDrag){
				holder.text.setTextColor(
						mResources.getColorStateList(R.color.ssxinzi3));
			}else{
				holder.text.setTextColor(
						mResources.getColorStateList(R.color.ssxinzi1));
			}
		}

		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		// hide placeholder items
		if(item.categoryName.equals("")){
			// Only the inner root view is hidden, so a placeholder still occupies its grid cell
			// and the rows stay aligned.
			holder.rootView.setVisibility(View.GONE);
		} else {
			holder.rootView.setVisibility(View.VISIBLE);
		}
		// Reports -1 to the red-dot model when the badge or dot is visible and 0 otherwise, and
		// only outside edit mode, because edit mode hides the badges.
		if(!mIsEdit){
			if(holder.newFlag.getVisibility() == View.VISIBLE || holder.dot.getVisibility() == View.VISIBLE){
				RedDotEventHelper.updateCategoryModel("channel_edit", item.categoryName, -1);
			} else{
				RedDotEventHelper.updateCategoryModel("channel_edit", item.categoryName, 0);
			}
		}
		return view;
	}

	private static class ViewHolder {
		View rootView;
		ImageView dot;
		TextView text;
		TextView newFlag;
		ImageView removeIcon;
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		if (originalPosition < 0 || newPosition < 0 || originalPosition >= mMyList.size() ||
				newPosition >= mMyList.size()) {
			notifyDataSetChanged();
			return;
		}
		isNeedSave = true;
		mMyList.add(newPosition, mMyList.remove(originalPosition));
		notifyDataSetChanged();
	}

	@Override
	public boolean itemCanDrag(int position) {
		if (position < 0) {
			return false;
		} else if(position <= mCategoryManager.getCategoryAllPosition()){
			return false;
		}
		final CategoryItem item = getItem(position);
		if (item != null  && item.stick == 1) {
			return false;
		}
		return true;
	}

	@Override
	public void setHideItem(int hidePosition) {
		mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.category_grid_header, parent, false);
		} else {
			view = convertView;
		}
		TextView header = (TextView) view.findViewById(R.id.category_header_text);
		header.setTextColor(mResources.getColorStateList(
				R.color.ssxinzi1));
		final TextView hintHeader = (TextView) view.findViewById(R.id.my_category_hint);
		// edit / finish button
		final TextView editText = (TextView) view.findViewById(R.id.edit_btn);
		final View editClickArea = view.findViewById(R.id.edit_btn_click_area);
		// Sections are told apart by position, which depends on mAllList keeping the top section
		// first.
		long headerId = getHeaderId(position);
		if (headerId == HEADER_ID_SECTION_TOP) {
			view.setPadding(0, 0, 0, (int)UIUtils.dip2Px(mContext, 9));
			header.setText(R.string.subscribe_my_category);

			hintHeader.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
			editClickArea.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so it always reads the current mIsEdit.
			editClickArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mIsEdit) {
						onEvent("finish");
					} else {
						onEvent("edit");
					}
					// setIsEdit refreshes the grid, which rebinds this header with the new button
					// text and hint.
					setIsEdit(!mIsEdit);
				}
			});

			if (mIsEdit){
				editText.setText(R.string.complete);
				hintHeader.setText(R.string.subscribe_manager_category_info_2);
			}else{
				editText.setText(R.string.edit_order);
				hintHeader.setText(R.string.subscribe_manager_category_info_enter);
			}

			view.setVisibility(View.VISIBLE);
		} else if (headerId == HEADER_ID_SECTION_BOTTOM) {
			view.setPadding(0,
					(int)UIUtils.dip2Px(mContext, 11),
					0,
					(int)UIUtils.dip2Px(mContext, 9));
			header.setText(R.string.subscribe_more_category);
			editText.setVisibility(View.INVISIBLE);
			editClickArea.setVisibility(View.INVISIBLE);
			hintHeader.setText(R.string.subscribe_manager_category_info_add);


			// The header hides when only the eight placeholders remain, for example when
			// everything is subscribed and no "__more__" entry was added.
			if(mMoreList.size()<= COLUMS_NUMBER*2){
				// only placeholder items left: hide the header
				view.setVisibility(View.INVISIBLE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// For example, with 6 subscribed items, positions 0 to 5 map to the top section and every
		// later position maps to the bottom.
		if (position < mMyList.size()) {
			return HEADER_ID_SECTION_TOP;
		}
		return HEADER_ID_SECTION_BOTTOM;
	}

	/**
	 * Returns 0 for an unknown id; the bottom count includes placeholders and "__more__".
	 */
	public int getCountByHeader(long headerId) {
		if (headerId == HEADER_ID_SECTION_TOP) {
			return mMyList.size();
		} else if (headerId == HEADER_ID_SECTION_BOTTOM) {
			return mMoreList.size();
		}
		return 0;
	}

	/**
	 * Returns a copy, so callers cannot change the sections; an unknown id returns null.
	 */
	public List<CategoryItem> getListbyHeaderId(long headerId) {
		List<CategoryItem> tempList = null;
		if (headerId == HEADER_ID_SECTION_TOP) {
			tempList = new ArrayList<CategoryItem>(mMyList);
		} else if (headerId == HEADER_ID_SECTION_BOTTOM) {
			tempList = new ArrayList<CategoryItem>(mMoreList);
		}
		return tempList;
	}

	/**
	 * 获得手动最后加入的item
	 * @return
	 */
	public CategoryItem getLastAddItem(){
		// Looks the stored name up in the manager and returns null when no tap has recorded one.
		return StringUtils.isEmpty(mLastAddCategory) ? null : mCategoryManager.getCategoryItem(mLastAddCategory);
	}

	public void setScrollFrame(FrameLayout frame){
		mScrollFrame = frame;
	}

	/**
	 * 本函数处理点击动作，进行当前动作的判断、更新操作以及飞起来的动画实现
	 * @param i
	 * @param view
     */
	public void onItemClick(int i,final View view){
		// i is a position in mAllList. Tapping a bottom item appends it to the top section, while
		// tapping a top item removes it only in edit mode and only when it is draggable.
		if(i<0||i>= mAllList.size())
			return;
		boolean needNotity = false;
		// keep old data lists
		List<CategoryItem> oldMyList = new ArrayList<>(mMyList);
		List<CategoryItem> oldMoreList = new ArrayList<>(mMoreList);

		CategoryItem currentItem = mAllList.get(i);
		if (currentItem == null)
			return;
		if(i>=mMyList.size()){
				currentItem.selected = true;
				// The bottom index is the grid position minus the top-section size; for example,
				// with 6 subscribed items, position 8 removes mMoreList index 2.
				mMoreList.remove(i - mMyList.size());
				mMyList.add(currentItem);
				mGridView.setOrderDesc(true);

				// send mobclick
				onEvent("click_more", currentItem.categoryName);
				needNotity = true;
				// 手动记录最后加入项的信息
				mLastAddCategory = currentItem.categoryName;
				// Compares the row after the new last top item with the first visible row. For
				// example, with 9 subscribed items (9-1)/4+1 = 3, and first visible position 16
				// gives row 4, so the fly-out animation runs because the destination is above the
				// view.
				if((mMyList.size()-1)/COLUMS_NUMBER+1<mGridView.getFirstVisiblePosition()/COLUMS_NUMBER)
					mGridView.animateFlyOut(mScrollFrame, view,mMyList.size()-1);
			} else if (itemCanDrag(i) && mIsEdit) {
				currentItem.selected = false;
				mMyList.remove(i);
				mMoreList.add(0, currentItem);
				mGridView.setOrderDesc(false);

				// send mobclick
				onEvent("remove", currentItem.categoryName);
				needNotity = true;
				//清除最后添加项的记录
				if(!StringUtils.isEmpty(currentItem.categoryName)&&currentItem.categoryName.equals(mLastAddCategory))
					mLastAddCategory = null;
			}

		if(needNotity){
			// The padded lists line up with grid positions that include header rows. For example,
			// 6 subscribed items give 4+6+2 = 12 entries, so indices below 16 (after the bottom
			// header row) are animated as top-section moves.
			List<CategoryItem> fromList = fillListForGridview(oldMyList,HEADER_ID_SECTION_TOP);
			fromList.addAll(fillListForGridview(oldMoreList,HEADER_ID_SECTION_BOTTOM));

			List<CategoryItem> toList = fillListForGridview(mMyList,HEADER_ID_SECTION_TOP);
			int rawMyListSize = toList.size();
			toList.addAll(fillListForGridview(mMoreList, HEADER_ID_SECTION_BOTTOM));

			prepareListExchangeAnimation(fromList,toList,rawMyListSize+COLUMS_NUMBER);
			// Animations are prepared from the snapshots first; only then are the sections merged
			// and the grid refreshed.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Copies the list and pads it with placeholder items for the header row
	 * and, in the top section, for the last incomplete row.
	 * */
	private List<CategoryItem> fillListForGridview(List<CategoryItem> rawList,int list_id){
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		if(rawList==null||rawList.size()<1)
			return list;
		
		list.addAll(rawList);
		if(list_id == HEADER_ID_SECTION_TOP){
			for(int k=0;k<COLUMS_NUMBER;k++){
				CategoryItem fakeItem = new CategoryItem(String.valueOf(DRAG_GRIDVIEW_HEADER_TOP_PREFIX-k), "");
				list.add(0,fakeItem);
			}
			if(rawList.size()%4>0){
				for(int k=rawList.size()%4;k<COLUMS_NUMBER;k++){
					CategoryItem fakeItem = new CategoryItem(String.valueOf(DRAG_GRIDVIEW_HEADER_SUFFIX), "");
					list.add(fakeItem);
				}
			}
		}else if(list_id == HEADER_ID_SECTION_BOTTOM){
			for(int k=0;k<COLUMS_NUMBER;k++){
				CategoryItem fakeItem = new CategoryItem(String.valueOf(DRAG_GRIDVIEW_HEADER_BOTTOM_PREFIX-k), "");
				list.add(0,fakeItem);
			}
		}
		return list;
	}
	
    /**
     * 切换动画准备：
     * */
	private void prepareListExchangeAnimation(List<CategoryItem> oldList,List<CategoryItem> newList,int startIndexBOthHeader){
		if(oldList==null||newList==null)
			return;
		if(mGridView==null)
			return;
		
		// When the grid cannot move children right now, its current animation is cleared before
		// new moves are queued.
		if(!mGridView.canChangeChildPos()){
			mGridView.clearAnimation();
		}
		
		// Every entry whose index differs between the old and new lists (found with indexOf, so
		// CategoryItem equality applies) is handed to the grid with its section. The "-3" fillers
		// all share one name, so they are skipped.
		for(int i=0;i<newList.size();i++){
			CategoryItem item = newList.get(i);
			if(item == null)
				continue;
			// skip the row padding placeholders
			if(String.valueOf(DRAG_GRIDVIEW_HEADER_SUFFIX).equals(item.categoryName))
				continue;
			int from = oldList.indexOf(item);
			if(from<=-1||from==i)
				continue;
			
			if(mGridView!=null)
				mGridView.prepareAnimation(from, i, i<startIndexBOthHeader?HEADER_ID_SECTION_TOP:HEADER_ID_SECTION_BOTTOM);
		}
	}

	/**
	 * changeSize is true for subscribed cells. Names of five or more characters are sized so that
	 * their first five characters fit, while the full name is still set; for example, "ABCDEFG" is
	 * measured as "ABCDE".
	 */
	private void setCategoryItemText(final TextView tv, String text, boolean changeSize) {
		if (null == tv || StringUtils.isEmpty(text)) return;
		if (changeSize) {
			if (text.length() >= 5) {
				final String finalText = text.substring(0, 5);
				// An unmeasured TextView has width 0, so sizing is deferred with post until after
				// layout.
				if (tv.getWidth() == 0) {
					tv.post(new Runnable() {
						@Override
						public void run() {
							adjustTextSize(tv, finalText, 14, 0);
						}
					});
				} else {
					adjustTextSize(tv, finalText, 14, 0);
				}
			} else {
				tv.setTextSize(14);
			}
			tv.setText(text);
		} else {
			// selected用图标表示
			if (null == mAddImageSpan) {
				Drawable drawable = mContext
						.getResources().getDrawable(R.drawable.addicon_channel);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mAddImageSpan = new VerticalImageSpan(drawable);
			}
			// smaller icon for longer names
			ImageSpan addImageSpan;
			if (null == mSmallAddImageSpan) {
				Drawable drawable = mContext
						.getResources().getDrawable(R.drawable.addicon_channel);
				// The small icon is five sixths of full size using integer division; for example,
				// an intrinsic width of 36 gives 30.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/6*5, drawable.getIntrinsicHeight()/6*5);
				mSmallAddImageSpan = new VerticalImageSpan(drawable);
			}
			// Long names measure their first five characters plus a space and reserve the small
			// icon's width.
			if (text.length() >= mDefaultLength) {
				addImageSpan = mSmallAddImageSpan;
				final String finalText = (text.length() > 5 ? text.substring(0, 5) : text) + " ";
				if (tv.getWidth() == 0) {
					tv.post(new Runnable() {
						@Override
						public void run() {
							adjustTextSize(tv, finalText, 14, mSmallAddImageSpan.getDrawable().getBounds().right);
						}
					});
				} else {
					adjustTextSize(tv, finalText, 14, mSmallAddImageSpan.getDrawable().getBounds().right);
				}
			} else {
				addImageSpan = mAddImageSpan;
                tv.setTextSize(14);
			}
			// The span covers indices 0 to 5, which is exactly "[add]", so the icon replaces that
			// tag and the following space separates it from the name.
			SpannableString spannableString = new SpannableString("[add] " + text);
			spannableString.setSpan(addImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv.setText(spannableString);
		}
	}

	/**
	 * Sets the size in sp, then reads it back in pixels and lowers it 1 px at a time until the
	 * text fits within width minus padding minus the reserved icon width, stopping if the size
	 * reaches 0. The result is applied one pixel smaller; for example, 14sp at density 3 is 42 px,
	 * and if the text fits at 38 px it is set to 37 px.
	 */
	private void adjustTextSize(final TextView tv, final String text, float textSize, int addImageSpanSize) {
		tv.setTextSize(textSize);
		TextPaint tp = tv.getPaint();
		float size = tp.getTextSize();
		while (true) {
			// addImageSpanSize reserves room for the add icon
			if (tp.measureText(text) > tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight() - addImageSpanSize) {
				size -= 1;
				if (size <= 0) {
					break;
				}
				tp.setTextSize(size);
			} else {
				break;
			}
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size-1);
	}

	private void onEvent(String label) {
		// Empty labels send nothing.
		if (mContext == null || StringUtils.isEmpty(label))
			return;
		MobClickCombiner.onEvent(mContext, "channel_manage", label);
	}

	private void onEvent(String label, String category) {
		// Empty labels or category names send nothing; an exception while building the JSON drops
		// the event.
		if (mContext == null || StringUtils.isEmpty(label) || StringUtils.isEmpty(category))
			return;
		try {
			JSONObject extJson = new JSONObject();
			extJson.put("channel_name",category);
			MobClickCombiner.onEvent(mContext, "channel_manage", label, 0L, 0L, extJson);
		} catch (Exception e) {
		}
	}

	/**
	 * Reloads the category lists and refreshes the grid.
	 */
	public void refreshAdapter() {
		if (mContext == null)
			return;
		initDataList();
		notifyDataSetChanged();
	}

	public void setOnEditModeChangedListener(OnEditModeChangedListener onEditModeChangedListener) {
		mEditModeChangedListener = onEditModeChangedListener;
	}

	/**
	 * Called by setIsEdit only when the mode actually changes.
	 */
	public interface OnEditModeChangedListener {

		public void onEditModeChanged(boolean isEditMode);
	}
}
