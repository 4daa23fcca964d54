/*
 * Checks the itemList parameter of an action-sheet API call and passes the parsed array to a
 * subclass. handle builds an ItemListParser from the call. If the parser recorded an error, handle
 * sends it back through callbackError and the subclass is never reached; otherwise handleItemList
 * gets both the parser and the original call. replyError lets subclasses report a failure with a
 * fixed message prefix, and ActionSheetResultBuilder builds the success payload holding the tapped
 * index. Each method first asks PatchProxy whether changeQuickRedirect supplies a replacement and,
 * if so, runs that instead of its own body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

public abstract class ActionSheetHandler extends ApiHandlerBase
{
    /**
     * Builder for the result payload; create is the only way to get one because the constructor is
     * private.
     */
    public static final class ActionSheetResultBuilder
    {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null until setTapIndex is called, and toResult puts whatever it holds under the
         * key tapIndex.
         */
        private Integer tapIndex;

        public static ActionSheetResultBuilder create()
        {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 0x210E, new Class[0], ActionSheetResultBuilder.class))
            {
                return (ActionSheetResultBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 0x210E, new Class[0], ActionSheetResultBuilder.class);
            } else
            {
                return new ActionSheetResultBuilder();
            }
        }

        public JsonDataWrapper toResult()
        {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 0x210F, new Class[0], JsonDataWrapper.class))
            {
                return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 0x210F, new Class[0], JsonDataWrapper.class);
            } else
            {
                JsonDataWrapper jsondatawrapper = new JsonDataWrapper();
                jsondatawrapper.put("tapIndex", tapIndex);
                return jsondatawrapper;
            }
        }

        /**
         * Returns the same builder so calls chain: create().setTapIndex(2).toResult() yields a
         * wrapper with tapIndex 2.
         */
        public ActionSheetResultBuilder setTapIndex(Integer integer)
        {
            tapIndex = integer;
            return this;
        }

        private ActionSheetResultBuilder()
        {
        }
    }

    /**
     * As a non-static inner class it needs an enclosing handler instance, which handle supplies
     * when it builds one.
     */
    public final class ItemListParser
    {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null when itemList was parsed, and handle checks it to choose between
         * callbackError and handleItemList.
         */
        private ApiResult error;
        /**
         * Null exactly when error is set, so code reached through handleItemList always sees a
         * non-null array.
         */
        public final JSONArray itemList;

        // Records a parameter error when itemList is missing or not an array.
        public ItemListParser(ApiInvokeInfo apicallinfo)
            throws JSONException
        {
            String apiName = apicallinfo.getApiName();
            Object param = apicallinfo.getParam("itemList", JSONArray.class);
            if (param instanceof JSONArray)
            {
                itemList = (JSONArray)param;
            } else
            {
                ApiResult apierrorentity;
                // A null value counts as missing; any other non-array value, such as a string,
                // gets a type error that names JSONArray.
                if (param == null)
                {
                    apierrorentity = ApiErrors.ParamErrorFactory.missingParam(apiName, "itemList");
                } else
                {
                    apierrorentity = ApiErrors.ParamErrorFactory.paramTypeError(apiName, "itemList", "JSONArray");
                }
                error = apierrorentity;
                itemList = null;
            }
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;

    public final void replyError(String reason)
    {
        String apiName;
        if (PatchProxy.isSupport(new Object[] {
    reason
}, this, changeQuickRedirect, false, 0x210D, new Class[] {
    String.class
}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
    reason
}, this, changeQuickRedirect, false, 0x210D, new Class[] {
    String.class
}, Void.TYPE);
            return;
        }
        apiName = getApiName();
        // For the reason "cancel" the message is "create actionSheet fail:cancel"; a null reason
        // is printed as "null" by String.format.
        String message = String.format("create actionSheet fail:%s", new Object[] {
    reason
});
        callbackError(ApiResult.Builder.create(apiName, message, 0).build());
        return;
    }

    public ActionSheetHandler(AppApiRuntime apicontext, ApiInfoEntity apiinfoentity)
    {
        super(apicontext, apiinfoentity);
    }

    public abstract void handleItemList(ItemListParser itemlistparser, ApiInvokeInfo apicallinfo)
        throws JSONException;

    @Override
    public final void handle(ApiInvokeInfo apicallinfo)
        throws JSONException
    {
        if (PatchProxy.isSupport(new Object[] {
    apicallinfo
}, this, changeQuickRedirect, false, 0x210C, new Class[] {
    ApiInvokeInfo.class
}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
    apicallinfo
}, this, changeQuickRedirect, false, 0x210C, new Class[] {
    ApiInvokeInfo.class
}, Void.TYPE);
            return;
        }
        ItemListParser itemlistparser = new ItemListParser(apicallinfo);
        // Returning right after callbackError means handleItemList is only called when itemList is
        // a JSONArray.
        if (itemlistparser.error != null)
        {
            callbackError(itemlistparser.error);
            return;
        } else
        {
            handleItemList(itemlistparser, apicallinfo);
            return;
        }
    }
}
