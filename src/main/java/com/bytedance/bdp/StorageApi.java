/*
 * Base for storage API calls. buildResult parses the raw call into StorageParams, returns the
 * recorded validation error directly if there is one, and otherwise returns whatever the
 * subclass's handle produces. Only type is required and must be one of get, set, clear, remove or
 * getInfo; key, data and dataType are optional. StorageInfoBuilder packs size, key and data fields
 * into a ParamMap2 for a result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class StorageApi extends ContextApiBase {

  public StorageApi(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  public final class StorageParams {
    private ApiResult error;

    public final String key;
    public final String data;
    public final String type;
    public final String dataType;

    public StorageParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      Object typeObj = apiInvokeInfo.getParam("type", String.class);
      if (typeObj instanceof String)
        type = (String) typeObj;
      else {
        if (typeObj == null) error = ApiErrors.ErrorFactory.missingParam(apiName, "type");
        else error = ApiErrors.ErrorFactory.invalidParamType(apiName, "type", "String");

        type = null;
      }
      // This check runs even after a missing or wrongly typed type, so in those cases its
      // invalidParam error replaces the earlier one and is what the caller sees; an unknown value
      // such as "put" also ends here.
      boolean typeIsOk = type != null && (type.equals("get")
          || type.equals("set")
          || type.equals("clear")
          || type.equals("remove")
          || type.equals("getInfo"));
      if (!typeIsOk) error = ApiErrors.ErrorFactory.invalidParam(apiName, "type");

      // The three optional fields become null when absent or not a String; handle must null-check
      // whichever its type needs, as nothing here ties them to the type.
      Object keyObj = apiInvokeInfo.getParam("key", String.class);
      if (keyObj instanceof String) this.key = (String) keyObj;
      else this.key = null;

      Object dataObj = apiInvokeInfo.getParam("data", String.class);
      if (dataObj instanceof String) this.data = (String) dataObj;
      else this.data = null;

      Object dataTypeObj = apiInvokeInfo.getParam("dataType", String.class);
      if (dataTypeObj instanceof String) this.dataType = (String) dataTypeObj;
      else this.dataType = null;
    }
  }

  public abstract ApiResult handle(StorageParams params, ApiInvokeInfo apiInvokeInfo);

  @Override
  public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
    StorageParams params = new StorageParams(apiInvokeInfo);
    // A validation error short-circuits, so handle only sees a recognised type.
    if (params.error != null) return params.error;
    else return handle(params, apiInvokeInfo);
  }

  public static final class StorageInfoBuilder {
    private Long currentSize;
    private Long limitSize;
    private JSONArray keys;
    private String data;
    private String dataType;

    private StorageInfoBuilder() {
    }

    public static StorageInfoBuilder create() {
      return new StorageInfoBuilder();
    }

    public StorageInfoBuilder setCurrentSize(Long currentSize) {
      this.currentSize = currentSize;
      return this;
    }

    public StorageInfoBuilder setLimitSize(Long limitSize) {
      this.limitSize = limitSize;
      return this;
    }

    public StorageInfoBuilder setKeys(JSONArray keys) {
      this.keys = keys;
      return this;
    }

    public StorageInfoBuilder setData(String data) {
      this.data = data;
      return this;
    }

    public StorageInfoBuilder setDataType(String dataType) {
      this.dataType = dataType;
      return this;
    }

    /**
     * Every field is put whether set or not, so all five keys are always passed to put.
     */
    public ParamMap2 build() {
      ParamMap2 map = new ParamMap2();
      map.put("currentSize", currentSize);
      map.put("limitSize", limitSize);
      map.put("keys", keys);
      map.put("data", data);
      map.put("dataType", dataType);
      return map;
    }
  }
}
