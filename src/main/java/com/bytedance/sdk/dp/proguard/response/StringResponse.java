/*
 * Response carrying a TrendingItem payload plus a plain text value; because it is a
 * StringResponse, its setCode calls skip Prefetcher.preload.
 */
package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.model.TrendingItem;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 带文本值的接口响应对象
 */
public class StringResponse extends BaseResponse<TrendingItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 响应数据
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
