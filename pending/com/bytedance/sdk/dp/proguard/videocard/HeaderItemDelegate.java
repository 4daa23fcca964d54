/*
 * Matches HeadCard items and supplies the header layout resource for them. bind leaves the view
 * untouched, so the header shows its layout as inflated, whatever the item or position.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.model.HeadCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeaderItemDelegate extends ItemDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;

    HeaderItemDelegate() {
    }

    @Override
    public Object getLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22327, new Class[0], Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22327, new Class[0], Object.class);
        }
        return R.layout.ttdp_video_card_item_header;
    }

    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof HeadCard;
    }

    @Override
    public void bind(CommonViewHolder holder, Object item, int position) {

    }

}
