/*
 * Parses the server's JSON payment order into a flat PayRequest. data.sdk_info supplies the fields
 * sent to the payment SDK, while data.trade_info supplies tt_sign, the callback URL and the
 * payment way. When both objects exist, it also rebuilds the exact string that
 * BasePaySession.validateRequest checks tt_sign against. Parse errors are printed, not thrown,
 * which can leave a partly filled request.
 */
package com.ss.android.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class PayRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sign;
    public String pkg;
    public String timestamp;
    public String partnerId;
    public String appId;
    public String prepayId;
    public String nonceStr;
    public String signType;
    public String orderInfo;
    public String ttSign;
    public String callbackUrl;
    /**
     * Payment way from trade_info.way, defaulting to 1; SSPayManager accepts only 1 and 2.
     */
    public int type;
    public String ttSignType;
    /**
     * Canonical signed string; null unless both sdk_info and trade_info were present.
     */
    public String validateStr;

    /**
     * Returns a new PayRequest even when requestInfo is null or not JSON, because every Throwable
     * is caught. Keys missing from a present object come back from optString as empty strings, not
     * null.
     */
    public static PayRequest parse(String requestInfo) {
        if (PatchProxy.isSupport(new Object[]{requestInfo}, null, changeQuickRedirect, true, 50714, new Class[]{String.class}, PayRequest.class)) {
            return (PayRequest) PatchProxy.accessDispatch(new Object[]{requestInfo}, null, changeQuickRedirect, true, 50714, new Class[]{String.class}, PayRequest.class);
        } else {
            PayRequest request = new PayRequest();

            try {
                JSONObject root = new JSONObject(requestInfo);
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    JSONObject sdkInfo = data.optJSONObject("sdk_info");
                    JSONObject tradeInfo = data.optJSONObject("trade_info");
                    JSONObject jsonObject;
                    if (sdkInfo != null) {
                        request.sign = sdkInfo.optString("sign");
                        request.pkg = sdkInfo.optString("package");
                        request.timestamp = sdkInfo.optString("timestamp");
                        request.partnerId = sdkInfo.optString("partnerid");
                        request.appId = sdkInfo.optString("appid");
                        request.prepayId = sdkInfo.optString("prepayid");
                        request.nonceStr = sdkInfo.optString("noncestr");
                        request.signType = sdkInfo.optString("sign_type");
                        request.orderInfo = sdkInfo.optString("order_info");
                    }

                    if (tradeInfo != null) {
                        request.ttSign = tradeInfo.optString("tt_sign");
                        request.callbackUrl = tradeInfo.optString("call_back_url");
                        request.type = tradeInfo.optInt("way", 1);
                        request.ttSignType = tradeInfo.optString("tt_sign_type");
                    }

                    if (sdkInfo != null && tradeInfo != null) {
                        // Build the sorted "name=value&..." string that the tt_sign signature covers
                        ArrayList pairs = new ArrayList();
                        // Works on a copy so that removing the two signature fields leaves
                        // tradeInfo unchanged; every other trade_info key, including way, is
                        // signed.
                        jsonObject = new JSONObject(tradeInfo.toString());
                        // The sdk_info sign is signed as well. If trade_info also has a key that
                        // lowercases to sign, both pairs are kept, and the stable sort leaves this
                        // one first.
                        pairs.add(new BasicNameValuePair("sign", request.sign));
                        jsonObject.remove("tt_sign");
                        jsonObject.remove("tt_sign_type");
                        Iterator iterator = jsonObject.keys();

                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Names are lowercased, but values are appended as their plain string
                            // form without any encoding; a nested object becomes its JSON text.
                            pairs.add(new BasicNameValuePair(key.toLowerCase(), jsonObject.optString(key, "")));
                        }

                        // Sorts by String.compareTo on names, a case-sensitive code-unit order
                        // applied to the already lowercased names. Example: trade_info
                        // {"tt_sign":"q","way":1,"Amount":"5"} with sign abc gives
                        // amount=5&sign=abc&way=1.
                        Collections.sort(pairs, new Comparator<NameValuePair>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public int compare(NameValuePair o1, NameValuePair o2) {
                                return PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, 50715, new Class[]{NameValuePair.class, NameValuePair.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, 50715, new Class[]{NameValuePair.class, NameValuePair.class}, Integer.TYPE)).intValue() : o1.getName().compareTo(o2.getName());
                            }
                        });
                        StringBuilder builder = new StringBuilder();
                        boolean isFirst = true;

                        // isFirst turns false after each pass, so "&" goes only between pairs,
                        // never at either end.
                        for (Iterator pairIterator = pairs.iterator(); pairIterator.hasNext(); isFirst = false) {
                            NameValuePair card = (NameValuePair) pairIterator.next();
                            if (!isFirst) {
                                builder.append("&");
                            }

                            builder.append(card.getName());
                            builder.append("=");
                            builder.append(card.getValue());
                        }

                        request.validateStr = builder.toString();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return request;
        }
    }
}
