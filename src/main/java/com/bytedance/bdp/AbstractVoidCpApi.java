/*
 * Base for asynchronous view APIs. invoke builds a ViewParamParser from the call and sends its
 * result if one is set; otherwise it passes the parsed path, style, url and hide values to
 * doHandle. IdResultBuilder builds a reply holding a single id field.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class AbstractVoidCpApi extends ApiHandlerBase {

    public AbstractVoidCpApi(AppApiRuntime context, ApiInfoEntity entity) {
        super(context, entity);
    }

    public abstract void doHandle(ViewParamParser paramParser, ApiInvokeInfo invokeInfo);

    @Override
    public final void invoke(ApiInvokeInfo invokeInfo) {
        ViewParamParser paramParser = new ViewParamParser(invokeInfo);
        if (paramParser.result != null) {
            sendResult(paramParser.result);
            return;
        }
        doHandle(paramParser, invokeInfo);
    }

    public final class ViewParamParser {

        private ApiResult result;

        public final String path;

        public final JSONObject style;

        public final String url;

        public final Integer hide;

        /**
         * All four parameters are optional. A value that is absent or of another type ends up
         * null, with no error, so doHandle has to null-check each field before use.
         */
        public ViewParamParser(ApiInvokeInfo invokeInfo) {
            invokeInfo.getApiName();
            Object path = invokeInfo.getParam("path", String.class);
            java.lang.String _path_ = null;
            if (path instanceof String) {
                _path_ = (String) path;
            }
            Object style = invokeInfo.getParam("style", JSONObject.class);
            org.json.JSONObject _style_ = null;
            if (style instanceof JSONObject) {
                _style_ = (JSONObject) style;
            }
            Object url = invokeInfo.getParam("url", String.class);
            java.lang.String _url_ = null;
            if (url instanceof String) {
                _url_ = (String) url;
            }
            // Only a value that arrives as an Integer is kept; e.g. hide given as the string "1"
            // leaves hide null.
            Object hide = invokeInfo.getParam("hide", Integer.class);
            java.lang.Integer _hide_ = null;
            if (hide instanceof Integer) {
                _hide_ = (Integer) hide;
            }
            this.path = _path_;
            this.style = _style_;
            this.url = _url_;
            this.hide = _hide_;
        }
    }

    public static final class IdResultBuilder {

        private String id;

        private IdResultBuilder() {

        }

        public static IdResultBuilder obtain() {
            return new IdResultBuilder();
        }

        /**
         * If setId was never called, id is put with a null value.
         */
        public JsonDataWrapper toJson() {
            JsonDataWrapper jsonBuilder = new JsonDataWrapper();
            jsonBuilder.put("id", id);
            return jsonBuilder;
        }

        public IdResultBuilder setId(String id) {
            this.id = id;
            return this;
        }
    }
}
