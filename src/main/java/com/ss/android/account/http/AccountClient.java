package com.ss.android.account.http;

import com.bytedance.ttnet.utils.RetrofitUtils;

/**
 * Builds the account API services: Retrofit over the app's HTTP engine with JSON answers.
 */
public class AccountClient {
    public static <S> S createOkService(String baseUrl, Class<S> service) {
        return RetrofitUtils.createOkService(baseUrl, service);
    }
}
