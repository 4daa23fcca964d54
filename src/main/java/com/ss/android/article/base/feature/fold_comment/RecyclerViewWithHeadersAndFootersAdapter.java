/*
 * Wraps a subclass's data adapter in an inner RecyclerView.Adapter that puts registered header
 * views before the data items and footer views after them. The RecyclerView talks only to
 * mInnerAdapter, whose four callbacks route to the private Inner methods. Those methods turn inner
 * positions into data positions by subtracting the header count. Header and footer view types get
 * their stored views, and every other type goes to the abstract onCreateViewHolder,
 * onBindViewHolder, getItemCount and getItemViewType. bindRecyclerView, which may succeed only
 * once, installs that adapter and a scroll listener that tracks the last visible position, fires
 * pull-up listeners at the end of the list and reports whether headers are on screen.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供支持增加header view和footer view的RecyclerView.Adapter组件。
 */
public abstract class RecyclerViewWithHeadersAndFootersAdapter<V extends RecyclerView.ViewHolder> {
	/**
	 * Set once by bindRecyclerView and null until then, so getLayoutManager and getHost return
	 * null before binding.
	 */
	private RecyclerView mHostView;

	//item type < 100000归属于真实数据，走正常ViewHolder流程
	private static final int BASE_ITEM_TYPE_HEADER = 100000;
	/**
	 * Footer view types start here and header types at BASE_ITEM_TYPE_HEADER, and each added view
	 * takes its base plus the count at insertion. A subclass view type equal to one of these keys
	 * would be served the header or footer view instead, which is why data types stay below
	 * 100000.
	 */
	private static final int BASE_ITEM_TYPE_FOOTER = 200000;
	/**
	 * Read by every PatchProxy.isSupport check in this class; when that check reports true, the
	 * call goes through PatchProxy.accessDispatch and the local body is skipped. The anonymous
	 * adapter and scroll listener each declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public abstract V onCreateViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(V holder, int position);

	public abstract int getItemCount();

	/**
	 * The default gives every data item type 0. Overrides receive data positions with the header
	 * count already subtracted.
	 */
	public int getItemViewType(int position) {
		return 0;
	}


	/**
	 * Keyed by view type. SparseArrayCompat keeps keys sorted, and keys grow with each add, so
	 * keyAt(i) returns the i-th header added.
	 */
	private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
	private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

	/**
	 * Equals whether pullUpRefreshListeners is non-empty after every call to
	 * addPullUpRefreshListener or removePullUpRefreshListener.
	 */
	private boolean enablePullUpRefresh = false;
	//由于header和footer position的存在，以下记录的lastVisiblePosition与adapter的position无关。
	private int mLastVisiblePosition = -1;

	private List<PullUpRefreshListener> pullUpRefreshListeners = new ArrayList<>();

	/**
	 * The adapter actually set on the RecyclerView. It sees inner positions counting headers, data
	 * and footers, and unless PatchProxy takes over, each callback only delegates to the matching
	 * Inner method of the outer class.
	 */
	private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter =
			new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39113, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
						return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39113, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
					} else {
						return onCreateViewHolderInner(parent, viewType);
					}
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39114, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39114, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
					} else {
						onBindViewHolderInner(holder, position);
					}
				}

				@Override
				public int getItemViewType(int position) {
					if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39115, new Class[]{Integer.TYPE}, Integer.TYPE)) {
						return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39115, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
					} else {
						return getItemViewTypeInner(position);
					}
				}

				@Override
				public int getItemCount() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39116, new Class[0], Integer.TYPE)) {
						return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39116, new Class[0], Integer.TYPE)).intValue();
					} else {
						return getItemCountInner();
					}
				}
			};


	private final Context mContext;

	/**
	 * addHeader, addFooter and changes to the data do not notify the RecyclerView on their own.
	 * This method forwards a full refresh to the inner adapter that the RecyclerView holds.
	 */
	public void notifyDataSetChanged() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39095, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39095, new Class[0], Void.TYPE);
		} else {
			mInnerAdapter.notifyDataSetChanged();
		}
	}

	Context getContext() {
		return mContext;
	}


	/**
	 * The view type is looked up first among header keys, then among footer keys, and a match gets
	 * a holder around that stored View. Any other type goes to the subclass. Example: with two
	 * headers, type 100001 returns a holder for the second header view.
	 */
	private RecyclerView.ViewHolder onCreateViewHolderInner(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39096, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 39096, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		} else if (mHeaderViews.get(viewType) != null) {
			return new HeaderFooterViewHolder(mHeaderViews.get(viewType));
		} else if (mFootViews.get(viewType) != null) {
			return new HeaderFooterViewHolder(mFootViews.get(viewType));
		} else {
			return onCreateViewHolder(parent, viewType);
		}
	}

	/**
	 * Marker type that lets onBindViewHolderInner recognise header and footer rows and skip
	 * binding them.
	 */
	private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
		HeaderFooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Only holders created by the subclass reach the cast to V. The position passed on is the data
	 * position: with 2 headers, inner position 5 binds data item 3.
	 */
	private void onBindViewHolderInner(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39097, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 39097, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
		} else if (!(holder instanceof HeaderFooterViewHolder)) {
			onBindViewHolder((V) holder, convertInnerPositionToOuterPosition(position));
		}
	}

	/**
	 * Maps an inner RecyclerView position to a data position by subtracting the header count.
	 * Results are negative for header rows and reach getItemCount() or more for footers, so
	 * callers use it only for data rows.
	 */
	private int convertInnerPositionToOuterPosition(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39098, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39098, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		} else {
			return position - mHeaderViews.size();
		}
	}

	/**
	 * Inverse of convertInnerPositionToOuterPosition: with 3 headers, data position 0 maps to
	 * inner position 3.
	 */
	private int convertOuterPositionToInnerPosition(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39099, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39099, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		} else {
			return position + mHeaderViews.size();
		}
	}

	/**
	 * Total row count the RecyclerView sees. Example: 2 headers, 5 items and 1 footer give 8 rows,
	 * with inner positions 0-1 as headers, 2-6 as data and 7 as the footer.
	 */
	private int getItemCountInner() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39100, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39100, new Class[0], Integer.TYPE)).intValue();
		} else {
			return mHeaderViews.size() + mFootViews.size() + getItemCount();
		}
	}

	/**
	 * The header range is checked first, then the footer range, and anything else is data. With
	 * the 2/5/1 example, position 1 gives keyAt(1) = 100001. Position 7 gives the footer key
	 * keyAt(7 - 2 - 5 = 0) = 200000. Position 4 asks the subclass for the type of data item 2.
	 */
	private int getItemViewTypeInner(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39101, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39101, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
		} else if (isHeader(position)) {
			return mHeaderViews.keyAt(position);
		} else if (isFooter(position)) {
			return mFootViews.keyAt(position - getHeadersCount() - getItemCount());
		} else {
			return getItemViewType(convertInnerPositionToOuterPosition(position));
		}
	}

	public int getHeadersCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39102, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39102, new Class[0], Integer.TYPE)).intValue();
		} else {
			return mHeaderViews.size();
		}
	}

	public int getFootersCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39103, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39103, new Class[0], Integer.TYPE)).intValue();
		} else {
			return mFootViews.size();
		}
	}

	/**
	 * Inner positions 0 through getHeadersCount() - 1 are headers.
	 */
	private boolean isHeader(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39104, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39104, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
		} else {
			return position < getHeadersCount();
		}
	}

	/**
	 * Footers start at the header count plus the data count. getItemCount() is read again on each
	 * call, so the boundary follows changes to the data.
	 */
	private boolean isFooter(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39105, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39105, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
		} else {
			return position >= getHeadersCount() + getItemCount();
		}
	}

	/**
	 * The key is BASE_ITEM_TYPE_HEADER plus the current count, so a new header sorts last and
	 * appears below earlier ones. The same View added twice gets two keys.
	 */
	public void addHeader(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39106, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39106, new Class[]{View.class}, Void.TYPE);
		} else {
			mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), view);
		}
	}

	/**
	 * Footers follow the header scheme: key BASE_ITEM_TYPE_FOOTER plus the current footer count,
	 * so each new footer is placed last.
	 */
	public void addFooter(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39107, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39107, new Class[]{View.class}, Void.TYPE);
		} else {
			mFootViews.put(BASE_ITEM_TYPE_FOOTER + mFootViews.size(), view);
		}
	}

	/**
	 * Only stores the context, which getContext exposes. Nothing is attached until
	 * bindRecyclerView is called.
	 */
	public RecyclerViewWithHeadersAndFootersAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A second call after a successful bind throws IllegalStateException. A null argument is
	 * ignored and leaves the adapter unbound, so a later call may still bind.
	 */
	public void bindRecyclerView(RecyclerView recyclerView) {
		if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 39108, new Class[]{RecyclerView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 39108, new Class[]{RecyclerView.class}, Void.TYPE);
			return;
		}
		if (mHostView != null) {
			throw new IllegalStateException("can not rebind recycler view");
		}
		if (recyclerView != null) {
			mHostView = recyclerView;
			// The RecyclerView is given mInnerAdapter, since this class is not itself a
			// RecyclerView.Adapter.
			mHostView.setAdapter(mInnerAdapter);
			mHostView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 39117, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 39117, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					super.onScrollStateChanged(recyclerView, newState);
					// Fires only when scrolling stops, at least one listener exists, and the last
					// visible inner position has reached the last data row or a footer. Example:
					// with 2 headers and 10 items, inner 11 is the last data row, and 11 + 1 >= 12
					// calls each listener in the order added.
					if (newState == RecyclerView.SCROLL_STATE_IDLE && enablePullUpRefresh && mLastVisiblePosition + 1 >= getItemCount() + mHeaderViews.size()) {
						for (PullUpRefreshListener listener : pullUpRefreshListeners) {
							listener.onPullUp();
						}
					}

                    // Runs on every scroll state change, not only on idle, and only for
                    // LinearLayoutManager or a subclass such as GridLayoutManager. A first visible
                    // position at or past the header count means every header has scrolled off.
                    if (headerVisibilityChangeListener != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        if (index >= mHeaderViews.size()) {
                            headerVisibilityChangeListener.onHeaderHide();
                        } else {
                            headerVisibilityChangeListener.onHeaderVisible();
                        }
                    }
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 39118, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 39118, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					} else {
						super.onScrolled(recyclerView, dx, dy);
						// Keeps mLastVisiblePosition current on each scroll, so the idle check in
						// onScrollStateChanged reads a fresh value.
						refreshLastVisiblePosition();
					}
				}
			});
		}
	}

	/**
	 * Returns null until bindRecyclerView has set mHostView.
	 */
	private RecyclerView.LayoutManager getLayoutManager() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39109, new Class[0], RecyclerView.LayoutManager.class)) {
			return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39109, new Class[0], RecyclerView.LayoutManager.class);
		} else if (mHostView != null) {
			return mHostView.getLayoutManager();
		} else {
			return null;
		}
	}

	/**
	 * Stores the layout manager's last visible position as an inner position, headers included.
	 * Any other layout manager makes this throw IllegalStateException from inside the scroll
	 * callback.
	 */
	private void refreshLastVisiblePosition() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39110, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39110, new Class[0], Void.TYPE);
			return;
		}
		int lastVisiblePosition;
		if (getLayoutManager() instanceof LinearLayoutManager) {
			lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		} else if (getLayoutManager() instanceof GridLayoutManager) {
			lastVisiblePosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		} else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
			// Each span reports its own last visible item and the loop keeps the largest: spans
			// reporting 14, 16 and 15 give 16.
			int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			//取各列最后可见位置中的最大值
			lastVisiblePosition = Integer.MIN_VALUE;
			for (int position : lastPositions) {
				lastVisiblePosition = Math.max(lastVisiblePosition, position);
			}
		} else {
			throw new IllegalStateException("support only LinearLayoutManager,GridLayoutManager,StaggeredGridLayoutManager");
		}
		mLastVisiblePosition = lastVisiblePosition;
	}

	/**
	 * A null listener is not added, but the flag is still recomputed. The same listener can be
	 * added twice and is then called twice.
	 */
	public void addPullUpRefreshListener(PullUpRefreshListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 39111, new Class[]{PullUpRefreshListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 39111, new Class[]{PullUpRefreshListener.class}, Void.TYPE);
			return;
		}
		if (listener != null) {
			pullUpRefreshListeners.add(listener);
		}
		if (!pullUpRefreshListeners.isEmpty()) {
			enablePullUpRefresh = true;
		}
	}

	/**
	 * List.remove drops only the first matching entry, so a listener added twice stays until it is
	 * removed again. Pull-up is switched off once the list is empty.
	 */
	public void removePullUpRefreshListener(PullUpRefreshListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 39112, new Class[]{PullUpRefreshListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 39112, new Class[]{PullUpRefreshListener.class}, Void.TYPE);
			return;
		}
		pullUpRefreshListeners.remove(listener);
		if (pullUpRefreshListeners.isEmpty()) {
			enablePullUpRefresh = false;
		}
	}

    /**
     * Optional; while it is null, the scroll listener skips the header visibility check.
     */
    private HeaderVisibilityChangeListener headerVisibilityChangeListener;

    public void setHeaderVisibilityChangeListener(HeaderVisibilityChangeListener listener) {
        headerVisibilityChangeListener = listener;
    }

	/**
	 * Returns null until bindRecyclerView succeeds.
	 */
	public RecyclerView getHost() {
		return mHostView;
	}

}
