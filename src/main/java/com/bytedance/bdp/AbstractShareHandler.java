/*
 * Turns a share API invocation into a typed set of share parameters and hands them to a subclass.
 * dispatch builds ShareParams from the invocation. If the params carry a ready result, it answers
 * early through callback; otherwise it calls onShare with both the params and the original
 * invocation. ShareParams reads every field by one rule: a missing value or one of the wrong type
 * becomes null, except withShareTicket, which falls back to false.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class AbstractShareHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractShareHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    /**
     * Snapshot of the share arguments, built once per dispatch. Subclasses read its public final
     * fields directly.
     */
    public final class ShareParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Never assigned here; when set, dispatch answers with it instead of sharing.
        private ApiResult entity;

        public final String channel;
        public final String title;
        public final String desc;
        public final String imageUrl;
        public final String templateId;
        public final String query;
        public final String path;
        public final String entryPath;
        public final String linkTitle;
        public final Boolean withShareTicket;
        public final JSONObject extra;

        /**
         * Each field is fetched with getParam and kept only if it has the expected type. A title
         * that getParam returns as some other object is stored as null.
         */
        public ShareParams(ApiInvokeInfo handler) {
            handler.getParams();
            Object channelObj = handler.getParam("channel", String.class);
            if (channelObj instanceof String) {
                channel = (String) channelObj;
            } else {
                channel = null;
            }

            Object titleObj = handler.getParam("title", String.class);
            if (titleObj instanceof String) {
                title = (String) titleObj;
            } else {
                title = null;
            }

            Object descObj = handler.getParam("desc", String.class);
            if (descObj instanceof String) {
                desc = (String) descObj;
            } else {
                desc = null;
            }

            Object imageUrlObj = handler.getParam("imageUrl", String.class);
            if (imageUrlObj instanceof String) {
                imageUrl = (String) imageUrlObj;
            } else {
                imageUrl = null;
            }

            Object templateIdObj = handler.getParam("templateId", String.class);
            if (templateIdObj instanceof String) {
                templateId = (String) templateIdObj;
            } else {
                templateId = null;
            }

            Object queryObj = handler.getParam("query", String.class);
            if (queryObj instanceof String) {
                query = (String) queryObj;
            } else {
                query = null;
            }

            Object pathObj = handler.getParam("path", String.class);
            if (pathObj instanceof String) {
                path = (String) pathObj;
            } else {
                path = null;
            }

            Object entryPathObj = handler.getParam("entryPath", String.class);
            if (entryPathObj instanceof String) {
                entryPath = (String) entryPathObj;
            } else {
                entryPath = null;
            }

            Object linkTitleObj = handler.getParam("linkTitle", String.class);
            if (linkTitleObj instanceof String) {
                linkTitle = (String) linkTitleObj;
            } else {
                linkTitle = null;
            }

            // Unlike the string fields, a missing or non-Boolean value yields false, so
            // withShareTicket is never null.
            Object withShareTicketObj = handler.getParam("withShareTicket", Boolean.class);
            if (withShareTicketObj instanceof Boolean) {
                withShareTicket = (Boolean) withShareTicketObj;
            } else {
                withShareTicket = false;
            }

            // extra is kept only when it is a JSONObject; anything else leaves it null.
            Object extraObj = handler.getParam("extra", JSONObject.class);
            if (extraObj instanceof JSONObject) {
                extra = (JSONObject) extraObj;
            } else {
                extra = null;
            }

        }
    }

    /**
     * Subclass hook that performs the share. It also receives the invocation, so it can read
     * anything beyond the parsed fields.
     */
    public abstract void onShare(ShareParams shareParams, ApiInvokeInfo handler);

    /**
     * Final, so every subclass goes through the same parse-then-share order. When a patch handles
     * the call, nothing below runs.
     */
    @Override
    public final void dispatch(ApiInvokeInfo handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 2336, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 2336, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AbstractShareHandler.ShareParams shareParams = new AbstractShareHandler.ShareParams(handler);
        // Early exit: the stored result is reported through callback, and onShare is skipped.
        if (shareParams.entity != null) {
            callback(shareParams.entity);
            return;
        }

        onShare(shareParams, handler);
    }
}
