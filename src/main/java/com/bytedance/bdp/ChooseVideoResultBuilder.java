/*
 * Builds the result payload of a video-choosing call. The chained setters fill state and errMsg,
 * and toResult writes them into a JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChooseVideoResultBuilder
{

    public static ChangeQuickRedirect changeQuickRedirect;
    private String errMsg;
    private String state;

    /**
     * Only entry point; both fields stay null until the setters run, and toResult passes them on
     * as they are.
     */
    public static ChooseVideoResultBuilder create()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 0x2113, new Class[0], ChooseVideoResultBuilder.class))
        {
            return (ChooseVideoResultBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 0x2113, new Class[0], ChooseVideoResultBuilder.class);
        } else
        {
            return new ChooseVideoResultBuilder();
        }
    }

    public EmptyDataStore toResult()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 0x2114, new Class[0], EmptyDataStore.class))
        {
            return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 0x2114, new Class[0], EmptyDataStore.class);
        } else
        {
            JsonDataWrapper jsondatawrapper = new JsonDataWrapper();
            jsondatawrapper.put("state", state);
            // progress, videoPath and videoDuration are always given null, since this builder has
            // no setters for them.
            jsondatawrapper.put("progress", null);
            jsondatawrapper.put("videoPath", null);
            jsondatawrapper.put("videoDuration", null);
            jsondatawrapper.put("errMsg", errMsg);
            return new EmptyDataStore(jsondatawrapper);
        }
    }

    public ChooseVideoResultBuilder setErrMsg(String message)
    {
        errMsg = message;
        return this;
    }

    public ChooseVideoResultBuilder setState(String value)
    {
        state = value;
        return this;
    }

    private ChooseVideoResultBuilder()
    {
    }
}
