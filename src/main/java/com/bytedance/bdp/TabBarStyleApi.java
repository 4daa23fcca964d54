/*
 * Base for an API handler that reads tab bar style arguments and hands them to a subclass.
 * handleApi wraps the invocation in StyleParams, which pulls the color, selectedColor,
 * backgroundColor and borderStyle strings. If StyleParams carries a ready ApiResult, that result
 * is reported through callbackResult instead; otherwise apply receives the parsed parameters.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

public abstract class TabBarStyleApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclasses do the actual styling; it is only called when StyleParams has no result of its
     * own.
     */
    public abstract void apply(StyleParams styleParams, ApiInvokeInfo invokeInfo);

    public TabBarStyleApi(AppApiRuntime apiRuntime2, ApiInfoEntity contextService) {
        super(apiRuntime2, contextService);
    }

    @Override
    public final void handleApi(ApiInvokeInfo contextService) {
        if (PatchProxy.isSupport(new Object[]{contextService}, this, changeQuickRedirect, false, 8217, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contextService}, this, changeQuickRedirect, false, 8217, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        StyleParams params = new StyleParams(contextService);
        if (params.entity != null) {
            callbackResult(params.entity);
        } else {
            apply(params, contextService);
        }
    }

    public final class StyleParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A preset result that, when non-null, makes handleApi report it and skip apply.
         */
        private ApiResult entity;
        public final String backgroundColor;
        public final String borderStyle;
        public final String color;
        public final String selectedColor;

        public StyleParams(ApiInvokeInfo contextService) {
            contextService.getParams();
            // A missing or non-string value leaves the field null, so subclasses must treat each
            // of the four values as optional.
            Object opt = contextService.getParam("color", String.class);
            this.color = opt instanceof String ? (String) opt : null;
            Object opt2 = contextService.getParam("selectedColor", String.class);
            this.selectedColor = opt2 instanceof String ? (String) opt2 : null;
            Object opt3 = contextService.getParam("backgroundColor", String.class);
            this.backgroundColor = opt3 instanceof String ? (String) opt3 : null;
            Object opt4 = contextService.getParam("borderStyle", String.class);
            this.borderStyle = opt4 instanceof String ? (String) opt4 : null;
        }
    }
}
