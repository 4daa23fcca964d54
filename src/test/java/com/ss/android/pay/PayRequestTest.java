package com.ss.android.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pay request's validate string: sign and trade fields, keys lower-cased and sorted, tt_sign left out. */
public class PayRequestTest {

    @Test
    public void validateStringSortsTradeFieldsWithTheSign() {
        String json = "{\"data\":{\"sdk_info\":{\"sign\":\"S1\",\"appid\":\"wx1\",\"prepayid\":\"p9\"},"
                + "\"trade_info\":{\"tt_sign\":\"T\",\"tt_sign_type\":\"MD5\",\"Way\":\"2\",\"amount\":\"100\","
                + "\"call_back_url\":\"cb\"}}}";
        PayRequest request = PayRequest.parse(json);
        assertEquals("wx1", request.appId);
        assertEquals("T", request.ttSign);
        assertEquals("amount=100&call_back_url=cb&sign=S1&way=2", request.validateStr);
    }
}
