package com.ss.android.account.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.ss.android.account.model.AccountExtraEditResponse;
import com.ss.android.account.model.AccountResponseModel;
import com.ss.android.account.model.UserAuditModel;

import java.util.Map;

/**
 * The profile edit API: save name, description and avatar (answered with the audit state), save
 * the extra attributes (area, birthday, gender ...), and read the audit state.
 */
public interface IAccountApi {
    @FormUrlEncoded
    @POST("/2/user/update/v2/")
    Call<AccountResponseModel<UserAuditModel>> saveUserInfo(@Field("name") String name,
                                                            @Field("description") String description,
                                                            @Field("avatar") String avatarUri);

    @FormUrlEncoded
    @POST("/2/user/update_extra/")
    Call<AccountExtraEditResponse> saveExtraUserInfo(@FieldMap Map<String, String> attrs);

    @GET("/2/user/audit_info/")
    Call<AccountResponseModel<UserAuditModel>> getUserAuditInfo();
}
