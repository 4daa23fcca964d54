/*
 * Supplies the item delegates for the horizontal video card adapter. getItemTypes creates four
 * delegates and returns them in a fixed order. The constructor passes the recycler view, card
 * parameters, card style, removal listener and ad request builder to two of those delegates. The
 * delegate fields are assigned only inside getItemTypes, so the constructor's setup reaches a
 * delegate only if getItemTypes has already run when its null check executes.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.adapter.BaseMultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 横版视频卡片
 */
public class VideoCardAdapter extends BaseMultiTypeAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private VideoItemDelegate headProvider;
    private FooterItemDelegate tailProvider;
    private AdItemDelegate cardProvider;
    private HeaderItemDelegate footerProvider;


    public VideoCardAdapter(Context context, DPWidgetVideoCardParams params, AdRequestBuilder builder, ItemRemoveListener listener, RecyclerView recyclerView, int cardStyle) {
        super(context);
        // cardProvider takes the card style through setCardWidth and the remove listener through
        // setAdSource; headProvider takes the same style through setVariant.
        if (cardProvider != null) {
            cardProvider.setRecyclerView(recyclerView);
            cardProvider.setParams(params);
            cardProvider.setCardWidth(cardStyle);
            cardProvider.setAdSource(listener);
            cardProvider.setAdRequestBuilder(builder);
        }
        if (headProvider != null) {
            headProvider.setRecyclerView(recyclerView);
            headProvider.setVariant(cardStyle);
        }

    }

    @Override
    public List<ItemDelegate> getItemTypes() {
        // When PatchProxy reports a patch for this method, the patch's list is returned and no
        // delegate fields are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22320, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22320, new Class[0], List.class);
        }
        headProvider = new VideoItemDelegate();
        cardProvider = new AdItemDelegate();
        tailProvider = new FooterItemDelegate();
        footerProvider = new HeaderItemDelegate();
        List<ItemDelegate> list = new ArrayList<>(2);
        list.add(headProvider);
        list.add(cardProvider);
        list.add(tailProvider);
        list.add(footerProvider);
        return list;
    }

    public interface ItemRemoveListener {
        void onItemRemoved(View view, int position);
    }
}
