/*
 * Fetches one page of feed items for the native data API and hands them to the caller's listener
 * as IDPNativeData wrappers. requestNativeData checks its inputs, sets the loading flag and sends
 * a DpApi.fetchFeedRaw request tagged with the channel category and scene. The anonymous callback
 * clears the flag on every outcome before it notifies the listener. A successful but empty page is
 * reported as error -3. A non-empty page is delivered as a list of NewsNativeData, each carrying
 * the channel category so that its extra string can later restore it.
 */
package com.bytedance.sdk.dp.proguard.news;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.proguard.api.DpApi;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.api2.DiggParams;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NativePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True from the moment a request is sent until its callback runs. A second call on the same
     * presenter while it is set is dropped silently, with no callback to the listener.
     */
    private boolean loading = false;

    NativePresenter() {
    }

    public void requestNativeData(final IDPNativeData.DPNativeDataListener listener, final DPWidgetNewsParams params) {
        if (PatchProxy.isSupport(new Object[]{listener, params}, this, changeQuickRedirect, false, 25596, new Class[]{IDPNativeData.DPNativeDataListener.class, DPWidgetNewsParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, params}, this, changeQuickRedirect, false, 25596, new Class[]{IDPNativeData.DPNativeDataListener.class, DPWidgetNewsParams.class}, Void.TYPE);
            return;
        }
        // Both are required: the listener receives every outcome, and params supply the channel
        // category and scene. If either is null, nothing is sent and no callback fires.
        if (listener == null || params == null) {
            DPLog.debug("NativePresenter", "NativeDataListener is null or params is null");
            return;
        }
        if (loading) return;
        loading = true;
        DpApi.getInstance().fetchFeedRaw(new ResponseCallback<ListResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ListResponse2 data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 25598, new Class[]{ListResponse2.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 25598, new Class[]{ListResponse2.class}, Void.TYPE);
                    return;
                }
                final List<NewsItem> items = data.getItemList();
                DPLog.debug("NativePresenter", "native data response: " + items.size());
                // An empty page counts as a failure. The listener gets onDPError with code -3 and
                // its message from ErrorMessages, never an empty list.
                if (items.size() == 0) {
                    loading = false;
                    listener.onDPError(-3, ErrorMessages.getErrorMessage(-3));
                    return;
                }
                loading = false;
                List<IDPNativeData> result = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    NewsItem item = items.get(i);
                    // Order is preserved, so result[i] wraps items.get(i), and every item gets the
                    // same channel category from params.
                    IDPNativeData ad = wrapNewsItem(item, params.mChannelCategory);
                    result.add(ad);
                }
                listener.onDPNativeDataLoad(result);
            }

            @Override
            public void onError(int code, String msg, ListResponse2 data) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, data}, this, changeQuickRedirect, false, 25599, new Class[]{Integer.TYPE, String.class, ListResponse2.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, data}, this, changeQuickRedirect, false, 25599, new Class[]{Integer.TYPE, String.class, ListResponse2.class}, Void.TYPE);
                    return;
                }
                DPLog.debug("NativePresenter", "native data error: " + code + ", " + msg);
                // Failures pass the server's code and message through unchanged once the flag is
                // cleared.
                loading = false;
                listener.onDPError(code, msg);
            }
        }, DiggParams.create()
                .setType(params.mChannelCategory)
                .setKey("sdk_api")
                .setValue(params.mScene)
        );
    }

    /**
     * Wraps the item without copying it. The wrapper reads the item's fields on each getter call,
     * and category is kept so that getDataExtra can store it.
     */
    private IDPNativeData wrapNewsItem(NewsItem item, String category) {
        if (PatchProxy.isSupport(new Object[]{item, category}, this, changeQuickRedirect, false, 25597, new Class[]{NewsItem.class, String.class}, IDPNativeData.class)) {
            return (IDPNativeData) PatchProxy.accessDispatch(new Object[]{item, category}, this, changeQuickRedirect, false, 25597, new Class[]{NewsItem.class, String.class}, IDPNativeData.class);
        } else {
            return new NewsNativeData(item, category);
        }
    }
}
