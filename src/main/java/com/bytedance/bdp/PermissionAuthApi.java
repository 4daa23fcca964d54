/*
 * Base for API handlers that take a scopes object. dispatch first validates the scopes parameter,
 * then either reports the error through handleError or passes the parsed value to the subclass's
 * handle. AuthorizeResultBuilder assembles the ticket and granted permissions into a ParamMap2 for
 * the reply.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PermissionAuthApi extends ApiHandlerBase {

  public PermissionAuthApi(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  public final class ScopesParams {
    private ApiResult error;

    public final JSONObject scopes;

    /**
     * When scopes is absent the error is missingParam, and when present but not a JSONObject it is
     * invalidParamType; scopes stays null in both cases.
     */
    public ScopesParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      Object scopesObj = apiInvokeInfo.getParam("scopes", JSONObject.class);
      if (scopesObj instanceof JSONObject) scopes = (JSONObject) scopesObj;
      else {
        if (scopesObj == null) error = ApiErrors.ErrorFactory.missingParam(apiName, "scopes");
        else error = ApiErrors.ErrorFactory.invalidParamType(apiName, "scopes", "JSONObject");

        scopes = null;
      }
    }
  }

  public abstract void handle(ScopesParams params, ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    // handle is only reached with a non-null scopes object, since every other case sets error.
    ScopesParams params = new ScopesParams(apiInvokeInfo);
    if (params.error != null) handleError(params.error);
    else handle(params, apiInvokeInfo);
  }

  public static final class AuthorizeResultBuilder {
    private String ticket;
    private JSONArray grantPermissions;

    private AuthorizeResultBuilder() {
    }

    public static AuthorizeResultBuilder create() {
      return new AuthorizeResultBuilder();
    }

    public AuthorizeResultBuilder setTicket(String ticket) {
      this.ticket = ticket;
      return this;
    }

    public AuthorizeResultBuilder setGrantPermissions(JSONArray grantPermissions) {
      this.grantPermissions = grantPermissions;
      return this;
    }

    /**
     * Both keys are put whether or not their setters were called.
     */
    public ParamMap2 build() {
      ParamMap2 map = new ParamMap2();
      map.put("ticket", ticket);
      map.put("grantPermissions", grantPermissions);
      return map;
    }
  }
}
