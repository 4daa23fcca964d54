/*
 * Holds the settings of one HTTP request as an immutable value that Android's Parcel can carry
 * across component or process boundaries. HttpRequestTaskBuilder collects the url, the method and
 * the optional parts, then passes them to the seven-argument constructor. ExtraParamBuilder does
 * the same for the seven boolean flags of ExtraParam. For both classes, writeToParcel and the
 * Parcel constructor must handle fields in exactly the same order. Several methods first ask
 * PatchProxy.isSupport about changeQuickRedirect; when it reports a redirect, they return
 * PatchProxy.accessDispatch's result and skip their own body.
 */
package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData;
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求任务实体类，传递请求所需的数据
 */
public final class HttpRequestTask implements Parcelable {
    /**
     * Static hook consulted by the PatchProxy checks in toString and writeToParcel; it is shared
     * by every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //请求参数属性

    public final String url;
    public final String method;
    public final RequestHeaders headers;
    public final String responseType;
    public final RequestData data;
    /**
     * Identifies the task to callers; a task made by HttpRequestTaskBuilder carries 0 unless
     * setTaskId was called.
     */
    public final int taskId;
    //额外的请求参数
    private final ExtraParam extraParam;

    /**
     * Stores the arguments as given, except that a null headers is replaced by new
     * RequestHeaders(""), so a task built here always has non-null headers. url, method,
     * responseType, data and extraParam may all stay null, and getExtraParam covers a null
     * extraParam.
     */
    public HttpRequestTask(int taskId, String url, String method, String responseType,RequestHeaders headers,
                           RequestData data, ExtraParam extraParam) {
        this.taskId = taskId;
        this.url = url;
        this.method = method;
        this.responseType = responseType;
        // ensure not null
        if (headers == null) {
            this.headers = new RequestHeaders("");
        } else {
            this.headers = headers;
        }
        this.data = data;
        this.extraParam = extraParam;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: one int, three strings, then three
     * parcelables. A null url or method comes back as an empty string. responseType, headers, data
     * and extraParam keep whatever was written, including null.
     */
    public HttpRequestTask(Parcel in) {
        taskId = in.readInt();
        String _url = in.readString();
        url = _url == null ? "" : _url;
        String _method = in.readString();
        method = _method == null ? "" : _method;
        responseType = in.readString();
        // Each parcelable is read with its own class's loader so readParcelable can resolve the
        // class recorded in the stream.
        headers = in.readParcelable(RequestHeaders.class.getClassLoader());
        data = in.readParcelable(RequestData.class.getClassLoader());
        extraParam = in.readParcelable(ExtraParam.class.getClassLoader());
    }
    /**
     * Callers get a usable ExtraParam without a null check; for a task with no extra parameters,
     * every flag on the result reads false.
     */
    public final ExtraParam getExtraParam() {
        return extraParam == null ? ExtraParam.DEFAULT : extraParam;
    }
    /**
     * Android finds this factory through the static field named CREATOR; createFromParcel hands
     * the parcel to the Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<HttpRequestTask> CREATOR = new Creator<HttpRequestTask>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpRequestTask createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 2138, new Class[]{Parcel.class}, Object.class)) {
                return (HttpRequestTask) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 2138, new Class[]{Parcel.class}, Object.class);
            }
            return new HttpRequestTask(in);
        }

        @Override
        public HttpRequestTask[] newArray(int size) {
            return new HttpRequestTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], String.class);
        }
        // extraParam is not included, so two tasks that differ only in their flags print the same
        // string.
        return "{taskId: " + taskId + ", url: " + url + ", method: " + method + ", data: " + data + ", header: " + headers + ", responseType: " + responseType + "}";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2132, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2132, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This sequence is the wire format: changing, adding or reordering a write needs the same
        // change in HttpRequestTask(Parcel), or later fields are read from the wrong bytes.
        dest.writeInt(taskId);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(responseType);
        dest.writeParcelable(headers, flags);
        dest.writeParcelable(data, flags);
        // writeParcelable accepts null, so a task without extraParam is read back with a null
        // extraParam, and getExtraParam then falls back to DEFAULT.
        dest.writeParcelable(extraParam, flags);
    }

    /**
     * 额外参数的封装类
     */
    public static final class ExtraParam implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared instance with all seven flags false, which getExtraParam returns whenever a task
         * carries no ExtraParam of its own.
         */
        public static final ExtraParam DEFAULT = new ExtraParam(
                false,
                false,
                false,
                false,
                false,
                false,
                false
        );
        //是否为开发者请求
        public final boolean isDeveloperRequest;
        //是否使用预请求
        public final boolean usePrefetchCache;
        public final boolean useCloud;
        //是否发送宿主的cookie
        public final boolean withHostNetParamAndLoginCookie;
        //是否发送公参
        public final boolean withCommonParams;
        //是否使用HttpDns
        public final boolean withHttpDns;
        //是否请求内部URL
        public final boolean isRequestInnerUrl;


        public ExtraParam(boolean isDeveloperRequest, boolean usePrefetchCache, boolean useCloud, boolean withHostNetParamAndLoginCookie, boolean withCommonParams, boolean withHttpDns, boolean isRequestInnerUrl) {
            this.isDeveloperRequest = isDeveloperRequest;
            this.usePrefetchCache = usePrefetchCache;
            this.useCloud = useCloud;
            this.withHostNetParamAndLoginCookie = withHostNetParamAndLoginCookie;
            this.withCommonParams = withCommonParams;
            this.withHttpDns = withHttpDns;
            this.isRequestInnerUrl = isRequestInnerUrl;
        }

        /**
         * Each flag takes one byte, and any nonzero value counts as true; the seven reads follow
         * the order used in writeToParcel below.
         */
        public ExtraParam(Parcel in) {
            isDeveloperRequest = in.readByte() != 0;
            usePrefetchCache = in.readByte() != 0;
            useCloud = in.readByte() != 0;
            withHostNetParamAndLoginCookie = in.readByte() != 0;
            withCommonParams = in.readByte() != 0;
            withHttpDns = in.readByte() != 0;
            isRequestInnerUrl = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], String.class);
            }
            return "{isDeveloperRequest: " + isDeveloperRequest + ", usePrefetchCache: " + usePrefetchCache + ", useCloud: " + useCloud + ", withHostNetParamAndLoginCookie: " + withHostNetParamAndLoginCookie + ", withCommonParams: " + withCommonParams + ", withHttpDns: " + withHttpDns + ", isRequestInnerUrl: " + isRequestInnerUrl + "}";
        }

        public static final Creator<ExtraParam> CREATOR = new Creator<ExtraParam>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ExtraParam createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 2136, new Class[]{Parcel.class}, Object.class)) {
                    return (ExtraParam) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 2136, new Class[]{Parcel.class}, Object.class);
                }
                return new ExtraParam(in);
            }

            @Override
            public ExtraParam[] newArray(int size) {
                return new ExtraParam[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2134, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2134, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Each boolean is written as a byte of 1 or 0; keep this order identical to
            // ExtraParam(Parcel), since the bytes carry no names.
            dest.writeByte((byte) (isDeveloperRequest ? 1 : 0));
            dest.writeByte((byte) (usePrefetchCache ? 1 : 0));
            dest.writeByte((byte) (useCloud ? 1 : 0));
            dest.writeByte((byte) (withHostNetParamAndLoginCookie ? 1 : 0));
            dest.writeByte((byte) (withCommonParams ? 1 : 0));
            dest.writeByte((byte) (withHttpDns ? 1 : 0));
            dest.writeByte((byte) (isRequestInnerUrl ? 1 : 0));
        }

        /**
         * Flags that are never set keep Java's default of false, so a builder with no setter calls
         * produces the same values as DEFAULT.
         */
        public static final class ExtraParamBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private boolean isDeveloperRequest = false;
            private boolean usePrefetchCache;
            private boolean useCloud;
            private boolean withHostNetParamAndLoginCookie;
            private boolean withCommonParams;
            private boolean isRequestInnerUrl;

            public ExtraParamBuilder setDeveloperRequest(boolean developerRequest) {
                isDeveloperRequest = developerRequest;
                return this;
            }

            public ExtraParamBuilder setWithCommonParams(boolean withCommonParams) {
                this.withCommonParams = withCommonParams;
                return this;
            }

            public ExtraParamBuilder setUseCloud(boolean useCloud) {
                this.useCloud = useCloud;
                return this;
            }

            public ExtraParamBuilder setWithHostNetParamAndLoginCookie(boolean withHostNetParamAndLoginCookie) {
                this.withHostNetParamAndLoginCookie = withHostNetParamAndLoginCookie;
                return this;
            }

            public ExtraParamBuilder setUsePrefetchCache(boolean usePrefetchCache) {
                this.usePrefetchCache = usePrefetchCache;
                return this;
            }

            //参数缺乏withHttpDns
            public ExtraParamBuilder setRequestInnerUrl(boolean requestInnerUrl) {
                this.isRequestInnerUrl = requestInnerUrl;
                return this;
            }

            public ExtraParam build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2137, new Class[0], ExtraParam.class)) {
                    return (ExtraParam) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2137, new Class[0], ExtraParam.class);
                }
                // The sixth constructor argument is withHttpDns, passed here as a literal false,
                // so every ExtraParam from this builder has it off. For example, new
                // ExtraParamBuilder().setDeveloperRequest(true).setUseCloud(true).build() gives
                // isDeveloperRequest and useCloud true and the other five false.
                return new ExtraParam(isDeveloperRequest, usePrefetchCache, useCloud, withHostNetParamAndLoginCookie, withCommonParams, false, isRequestInnerUrl);
            }
        }
    }

    /**
     * 实用建造者模式的构造类，确保各种参数的分离
     */
    public static final class HttpRequestTaskBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Passed unchanged to the task, so tasks that never call setTaskId all share id 0.
         */
        private int taskId = 0;

        private final String url;
        private final String method;
        private String responseType;
        private RequestHeaders headers;
        private RequestData data;
        /**
         * Has no setter and is assigned directly by callers; if left null, the built task returns
         * ExtraParam.DEFAULT from getExtraParam.
         */
        public ExtraParam extraParam;

        /**
         * url and method are fixed here and cannot change; every other field is optional and is
         * null when not set, apart from taskId.
         */
        public HttpRequestTaskBuilder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public HttpRequestTaskBuilder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public HttpRequestTaskBuilder setData(RequestData data) {
            this.data = data;
            return this;
        }

        public HttpRequestTaskBuilder setHeaders(RequestHeaders header) {
            this.headers = header;
            return this;
        }

        public HttpRequestTaskBuilder setResponseType(String responseType) {
            this.responseType = responseType;
            return this;
        }

        public HttpRequestTask build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2139, new Class[0], HttpRequestTask.class)) {
                return (HttpRequestTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2139, new Class[0], HttpRequestTask.class);
            }
            // responseType comes before headers in the constructor's parameter order; a null
            // headers from this builder becomes an empty RequestHeaders inside that constructor.
            return new HttpRequestTask(taskId, url, method, responseType, headers, data, extraParam);
        }

    }
}
