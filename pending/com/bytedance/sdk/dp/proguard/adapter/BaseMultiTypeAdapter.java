/*
 * Adapts a list of mixed objects to RecyclerView by handing type lookup, view creation and binding
 * to a DelegateManager filled from getItemTypes(). getItemViewType lets the manager pick a type
 * from the item and its position. createItemViewHolder builds a CommonViewHolder from that type's
 * View or layout id and attaches the click handlers, and binding passes the item back to the
 * manager. The items list is the one source for counts, binding and clicks, so changes must go
 * through addItems, removeItem or clearItems to keep RecyclerView's notifications in step.
 */
package com.bytedance.sdk.dp.proguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.DelegateManager;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.click.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装RecyclerView在多类型展示的通用Adapter.
 */
public abstract class BaseMultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * Backing data; getItems hands out this same list, so edits made through it skip the notify
     * calls below.
     */
    private List<Object> items = new ArrayList<>();
    // Context
    private Context context;
    private DelegateManager typeManager;

    private OnItemEventListener itemEventListener;

    /**
     * getItemTypes is called here, before subclass field initializers run, so an override must not
     * rely on subclass fields.
     */
    public BaseMultiTypeAdapter(Context context) {
        this.context = context;
        typeManager = new DelegateManager();
        typeManager.registerAll(getItemTypes());
    }

    /**
     * 返回所有的ItemType.
     *
     * @return ItemType列表
     */
    public abstract List<ItemDelegate> getItemTypes();

    @Override
    public int getItemViewType(int position) {
        // The manager chooses the view type from the item and its position; the same number later
        // selects the delegate in createItemViewHolder and setItemListeners.
        return typeManager.findViewType(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * ViewHolder的创建，如果ItemType当中View已实例化，则使用前者构建ViewHolder，否则通过布局ID构建.
     *
     * @param parent   父ViewGroup
     * @param viewType ItemView的type
     * @return 构建的ViewHolder
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A view type of -1 is looked up as type 1.
        if (viewType == -1) viewType = 1;

        CommonViewHolder holder;
        // The delegate's data type is either a ready View or a layout id; anything else fails the
        // Integer cast below.
        Object dataType = typeManager.getDelegate(viewType).getDataType();
        if (dataType instanceof View) {
            holder = CommonViewHolder.create(context, (View) dataType);
        } else {
            holder = CommonViewHolder.create(context, parent, (Integer) dataType);
        }

        setItemListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * ViewHolder的绑定.
     *
     * @param holder   待绑定的holder
     * @param position 列表位置
     */
    public void bindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    private void bindItem(CommonViewHolder holder, Object item) {
        // Dispatch uses the holder's current adapter position rather than the position argument
        // bindViewHolder received.
        typeManager.dispatchBindViewHolder(holder, item, holder.getAdapterPosition());
    }


    /**
     * 获取列表项.
     *
     * @return 原始列表
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * 传入数组加入到列表项后.
     *
     * @param data 列表延伸项
     */
    public void addItems(List<Object> data) {
        // Null or empty input returns without notifying.
        if (data == null || data.size() == 0) {
            return;
        }

        items.addAll(data);
        // The inserted range starts at the old size: with 3 items and 2 added, size becomes 5 and
        // positions 3 and 4 are announced.
        notifyItemRangeInserted(items.size() - data.size(), data.size());
    }


    /**
     * 移除某一个列表项.
     *
     * @param index 列表项对应位置
     */
    public void removeItem(int index) {
        // An index outside 0..size-1 throws from List.remove before any notification.
        items.remove(index);
        notifyItemRemoved(index);
        // Items after the removed one shift up and rebind to refresh their positions: removing
        // index 1 of 5 leaves 4 and rebinds positions 1 to 3, while removing the last item needs
        // no range change.
        if (index != items.size()) {
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    /**
     * 清空所有的列表项.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItemListeners(ViewGroup parent, final CommonViewHolder holder,
                                 int viewType) {
        // A disabled type or a null holder gets no click or long-click handlers at all.
        if (!isItemEnabled(viewType) || holder == null) {
            return;
        }

        final ItemDelegate delegate = typeManager.getDelegate(viewType);
        holder.getItemView().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The adapter position can be -1 (RecyclerView.NO_POSITION) for a holder no longer
                // in the data set, so it is checked against the items range before use.
                int viewPosition = holder.getAdapterPosition();
                if (viewPosition >= items.size() || viewPosition < 0) return;

                Object data = items.get(viewPosition);
                // Order per click: the external listener first, then the onItemClick override,
                // then the delegate's and the holder's onBindPayload hooks with the same data and
                // position.
                if (itemEventListener != null) {
                    itemEventListener.onItemClick(v, data, holder, viewPosition);
                }
                onItemClick(v, data, holder, viewPosition);

                delegate.onBindPayload(holder, data, viewPosition);
                holder.onBindPayload(viewPosition, data);
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int viewPosition = holder.getAdapterPosition();
                if (viewPosition >= items.size() || viewPosition < 0) return false;

                Object data = items.get(viewPosition);

                // Long clicks pass along a chain of four handlers; each runs only while every
                // earlier one returned false, and the first true is returned to the view so the
                // event counts as consumed.
                boolean consume = false;
                if (itemEventListener != null) {
                    consume = itemEventListener.onItemLongClick(v, data, holder, viewPosition);
                }

                if (!consume) {
                    consume = onItemLongClick(v, data, holder, viewPosition);
                }

                if (!consume) {
                    consume = delegate.onViewRecycled(holder, data, viewPosition);
                }

                if (!consume) {
                    consume = holder.onPayloadCheck(viewPosition, data);
                }

                return consume;
            }
        });
    }


    /**
     * ItemView是否需要响应点击事件.
     *
     * @param viewType ItemView的type
     * @return true为可点击，false反之
     */
    public boolean isItemEnabled(int viewType) {
        // The default enables every type; override to return false for types that should not react
        // to taps.
        return true;
    }

    /**
     * 列表项被点击事件回调，如果设置全局{@link OnItemEventListener},则该回调将在OnItemEventListener.onItemClick()调用后被调用.
     *
     * @param v          点击的ItemView
     * @param data       列表项数据
     * @param holder     ViewHolder
     * @param position   列表项的位置
     */
    public void onItemClick(View v, Object data, CommonViewHolder holder, int position) {

    }

    /**
     * 列表项被长点击事件回调，true为该事件被消费，反之则事件将被继续传递，
     * 如果设置了全局{@link OnItemEventListener},则该回调在OnItemEventListener.onItemLongClick()之后被调用.
     *
     * @param v          点击的ItemView
     * @param data       列表项数据
     * @param holder     ViewHolder
     * @param position   列表项的位置
     * @return true则事件终止传递，需要自行处理， false则放行事件传递
     */
    public boolean onItemLongClick(View v, Object data, CommonViewHolder holder, int position) {
        // The default leaves the long click unconsumed so the delegate and holder still get it.
        return false;
    }

    /**
     * 设置列表项被点击/长点击事件监听.
     */
    public interface OnItemEventListener {

        /**
         * 列表项被点击事件，优先级比onItemClick高.
         *
         * @param v        点击的ItemView
         * @param data     ItemView对应数据项
         * @param holder   ItemView对应的holder
         * @param position ItemView对应的数据项位置
         */
        void onItemClick(View v, Object data, CommonViewHolder holder, int position);

        /**
         * 列表项单长击事件，优先级比onItemLongClick高.
         *
         * @param v        点击的ItemView
         * @param data     ItemView对应数据项
         * @param holder   ItemView对应的holder
         * @param position ItemView对应的数据项位置
         * @return true为该事件被消费，该事件不再传递，反之false，事件继续逐级传递
         */
        boolean onItemLongClick(View v, Object data, CommonViewHolder holder, int position);
    }

    /**
     * 设置Item的点击事件.
     *
     * @param eventListener 点击事件监听
     */
    public void setOnItemEventListener(OnItemEventListener eventListener) {
        // Passing null removes the listener; both handlers check for null.
        this.itemEventListener = eventListener;
    }
}
