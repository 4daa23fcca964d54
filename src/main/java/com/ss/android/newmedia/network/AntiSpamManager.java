/*
 * Signs outgoing request URLs with anti-spam query parameters, and serves as the client through
 * which an anticheat component reads, stores and refreshes the estr value. init runs only in the
 * main process: it sets the global context, obtains the security SDK and registers this instance
 * with the anticheat component. tryGetSafeUrl and getEstrFromAPI do nothing until init has
 * succeeded and the anti-spam switch is on. tryGetSafeUrl appends ts, as and mas, and moves any cp
 * parameter to the end; it uses a server-aligned clock, an MD5 of the request body and the common
 * parameters. getEstrFromAPI fetches estr asynchronously and records the server's "now", which
 * later ts values follow.
 */
package com.ss.android.newmedia.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.ExpandCallback;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.NetUtil;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.applog.EstrBean;
import com.ss.android.common.applog.GlobalContext;
import com.ss.android.common.applog.IClient;
import com.ss.android.common.applog.UserInfo;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.sys.ces.out.ISdk;
import com.ss.sys.ces.out.StcSDKFactory;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * everything for anti-spam
 */
public class AntiSpamManager implements IClient {

    public static final String API_URL_PREFIX_I = "https://api.host.example";

    public static final String API_HOST_HS = "api.host.example";

    /**
     * Volatile so the double-checked locking in inst publishes a fully built instance.
     */
    private static volatile AntiSpamManager sInstance;

    /**
     * Only the context from the first inst call is kept; contexts passed later are ignored.
     */
    private Context mContext;

    private static final String KEY_SP_NAME = "spname";

    private static final String VALUE_SP_NAME = "mainapp";

    private static final String GET_ESTR = "/app/sp/";

    /**
     * Both times start at -1 and are written and read together under the class lock; getServerTime
     * falls back to the local clock while mServerTime is not positive.
     */
    private long mServerTime = -1;

    private long mLocalTime = -1;

    private static final String ANTISPAM_ESTR = "antispam_estr";

    /**
     * Returned when the preference is missing or cannot be read, and used when a successful
     * response's data has no estr.
     */
    private static final String DEFAULT_ESTR = "2a35c29661d45a80fdf0e73ba5015be19f919081b023e952c7928006fa7a11b3";

    /**
     * Gate for tryGetSafeUrl and getEstrFromAPI; stays false outside the main process and after
     * any throwable in init.
     */
    private volatile boolean mInitSuccess = false;

    /**
     * The GET target is a path resolved against the base URL given to Retrofit; the query map is
     * passed already encoded.
     */
    interface AntiSpamApi {
        @GET
        Call<String> getEstr(@AddCommonParam boolean addCommonParams, @Url String url, @QueryMap(encode = true) Map<String, String> params);
    }

    private AntiSpamManager(Context context) {
        mContext = context;
    }

    /**
     * The context argument only matters on the call that creates the instance.
     */
    public static AntiSpamManager inst(Context context) {
        if (sInstance == null) {
            synchronized (AntiSpamManager.class) {
                if (sInstance == null) {
                    sInstance = new AntiSpamManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化！！！无比重要
     */
    public void init() {
        try {
            //只在主进程做初始化操作
            if (!ToolUtils.isMainProcess(mContext)) {
                return;
            }
            GlobalContext.setContext(mContext);
            // Obtains the SDK before the anticheat component starts; if this throws, the catch
            // leaves signing disabled.
            getSDK();
            // Registers this object as the IClient that the anticheat component calls for estr
            // storage and refresh.
            ToutiaoAnticheat.inst().init(this);
            mInitSuccess = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            mInitSuccess = false;
        }
    }

    /**
     * Returns the URL unchanged when init failed, the URL is empty, the switch is off, or the URL
     * already carries ts, as or mas; only requestData[0] is looked at, as the request body.
     */
    public String tryGetSafeUrl(String urlSource, boolean addCommonParams, Object... requestData) {
        if (!mInitSuccess) {
            return urlSource;
        }
        if (TextUtils.isEmpty(urlSource)) {
            return urlSource;
        }
        
        if(!BaseAppData.inst().isAntiSpamOpen()){
            return urlSource;
        }
        
        String pureURL = urlSource;
        String sourceUrl = urlSource;
        try {
            //如果url已自行处理，不再处理
            if (urlSource.matches(".*[?&]ts=.*")
                    || urlSource.matches(".*[?&]as=.*")
                    || urlSource.matches(".*[?&]mas=.*")) {
                return urlSource;
            }

            // Stays empty unless the URL contains "cp=", in which case it holds the parsed query.
            Map<String, String> params = new LinkedHashMap<String, String>();
            if (urlSource.contains("cp=")) {
                //如果有自行计算的Url加密参数 cp =，那么加密部分计算时移除这些ParamString
                try {
                    // pureURL is rebuilt from the two parts of the returned pair; if parsing
                    // throws, pureURL stays the full URL.
                    Pair result = UrlUtils.parseUrl(urlSource, params);
                    pureURL = result.first + (String) result.second;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            if (!addCommonParams) {
                //URL 中已带通用参数时，也按通用参数处理
                if (pureURL.contains("version_name=") && pureURL.contains("device_type=") && pureURL.contains("app_name=")) {
                    addCommonParams = true;
                }
            }

            // Seconds, not milliseconds; a negative result is clamped to 0.
            int ts = getServerTime();
            if (ts < 0) {
                ts = 0;
            }

            UrlBuilder urlBuilder = new UrlBuilder(pureURL);

            Map<String, String> tt1 = new LinkedHashMap<String, String>();
            Map<String, String> params2 = new LinkedHashMap<String, String>();

            // cp is held back in tt1 while every other parsed parameter goes back on the builder,
            // so cp is left out of the URL passed to getUserInfo and is appended after as and mas.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                if ("cp".equals(entry.getKey())) {
                    tt1.put(entry.getKey(), entry.getValue());
                } else {
                    urlBuilder.addParam(entry.getKey(), entry.getValue());
                }
            }

            // Added before the intermediate build at 238, so ts is part of the URL passed to
            // getUserInfo.
            urlBuilder.addParam("ts", ts);

            Map<String, String> paramsFromBody = new LinkedHashMap<String, String>();
            // A TypedOutput is written fully into memory to hash it; a body of any other type adds
            // no "d" entry.
            if (requestData != null && requestData.length > 0 && requestData[0] != null) {
                Object body = requestData[0];
                if (body instanceof TypedOutput) {
                    TypedOutput typedOutput = (TypedOutput) body;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    typedOutput.writeTo(out);
                    byte[] datas = out.toByteArray();
                    String digest = DigestUtils.md5Hex(datas);
                    paramsFromBody.put("d", digest);
                } else if (body instanceof byte[]) {
                    byte[] datas = (byte[]) body;
                    String digest = DigestUtils.md5Hex(datas);
                    paramsFromBody.put("d", digest);
                }
            }

            // Common parameters go only into the tt5 array passed to getUserInfo, never onto the
            // URL here.
            if (addCommonParams) {
                //必须拼接 common params
                NetUtil.putCommonParams(params2, true);
                //去掉 _rticket
                if (params2.containsKey("_rticket")) {
                    params2.remove("_rticket");
                }
            }

            // Flat key/value array with body pairs first, then common parameters; one "d" plus
            // three common params gives 8 slots: d, hash, k1, v1, k2, v2, k3, v3. Null keys or
            // values become "".
            String[] tt5 = new String[(params2.size() + paramsFromBody.size()) * 2];
            {
                //为下一个 keyValues for 循环准备循环数组偏移量
                int index = 0;
                Iterator<String> iterator = paramsFromBody.keySet().iterator();
                while (iterator.hasNext()) {
                    String key5 = "";
                    String value5 = "";

                    String key = iterator.next();
                    String value = paramsFromBody.get(key);
                    if (key != null) {
                        key5 = key;

                    }

                    if (value != null) {
                        value5 = value;
                    }

                    tt5[index++] = key5;
                    tt5[index++] = value5;
                }

                for (String key :
                        params2.keySet()) {
                    String value = params2.get(key);
                    if (key == null) {
                        key = "";
                    }
                    if (value == null) {
                        value = "";
                    }
                    tt5[index++] = key;
                    tt5[index++] = value;
                }
            }

            // Intermediate URL: the stripped URL, its non-cp parameters and ts, without as or mas.
            urlSource = urlBuilder.build();

            // The device id is passed as "" when empty or missing.
            String tt3 = AppLogNewUtils.getDid();
            String tt4;
            if (!StringUtils.isEmpty(tt3)) {
                tt4 = UserInfo.getUserInfo(ts, urlSource, tt5, tt3);
            } else {
                tt4 = UserInfo.getUserInfo(ts, urlSource, tt5, "");
            }
            // Used as they stand when tt4 is empty.
            String as = "a1iosdfgh";
            String mas = "123";

            if (!TextUtils.isEmpty(tt4)) {
                int length = tt4.length();
                // For an even length, as is the first half, e.g. 40 characters give as = the first
                // 20; mas is the hex of the SDK's encoding of those bytes. For an odd length, as
                // gets another constant and mas stays "123".
                if (0 == (length % 2)) {
                    as = tt4.substring(0, (length >> 1));

                    //使用 Stc 加密
                    ISdk SDK = getSDK();

                    try {
                        // An empty device id is still set as the session; a failure here is
                        // ignored and encoding goes on.
                        if (tt3 != null) {
                            SDK.setSession(tt3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte[] encrypted;
                    // An exception from encode reaches the outer catch, and the unsigned sourceUrl
                    // is returned.
                    encrypted = SDK.encode(as.getBytes());
                    mas = DigestUtils.toHexString(encrypted);
                } else {
                    as = "a1qwert123";
                }
            }

            urlBuilder.addParam("as", as);
            urlBuilder.addParam("mas", mas);
            // Appended last, so the order is original params, ts, as, mas, then cp.
            if (tt1.size() > 0) {
                for (Map.Entry<String, String> entry : tt1.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    urlBuilder.addParam(entry.getKey(), entry.getValue());
                }
            }
            urlSource = urlBuilder.build();
            return urlSource;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // On failure the URL goes out unsigned. It keeps its original query.
        return sourceUrl;
    }

    @Override
    public String readEstrFromSharedPreference() {
        try {
            // Returns DEFAULT_ESTR when the key is missing or the provider throws.
            return MultiProcessSharedProvider.getMultiprocessShared(mContext).getString(ANTISPAM_ESTR, DEFAULT_ESTR);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return DEFAULT_ESTR;
        }
    }

    private ISdk getSDK() {
        // Looked up from the factory on every call, keyed by the application and its app id.
        return StcSDKFactory.getSDK(AbsApplication.getInst(), BaseAppData.inst().getAppContext().getAid());
    }

    @Override
    public void writeEstrToSharedPreference(String estr) {
        // Failures are only printed, so the caller cannot tell whether estr was stored.
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(mContext);
            editor.putString(ANTISPAM_ESTR, estr);
            editor.apply();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void getEstrFromAPI() {
        // Same gates as tryGetSafeUrl; when either blocks, no request is made and the anticheat
        // component gets no callback.
        if (!mInitSuccess) {
            return;
        }
        
        if(!BaseAppData.inst().isAntiSpamOpen()){
            return;
        }
        
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put(KEY_SP_NAME, VALUE_SP_NAME);
            AntiSpamApi api = RetrofitUtils.getOkRetrofit(API_URL_PREFIX_I).create(AntiSpamApi.class);
            // Sent with common parameters plus spname=mainapp; the result arrives in
            // onAsyncResponse.
            Call<String> call = api.getEstr(true, GET_ESTR, params);
            call.enqueue(new ExpandCallback<String>() {
                @Override
                public void onAsyncResponse(Call<String> call, SsResponse<String> response) {
                    // A null response or an empty body is reported as a failed update.
                    if (response == null) {
                        ToutiaoAnticheat.inst().onUpdateEstrFromApiFail(new IllegalArgumentException("estr is illegal"));
                        return;
                    }
                    String body = response.body();
                    if (StringUtils.isEmpty(body)) {
                        ToutiaoAnticheat.inst().onUpdateEstrFromApiFail(new IllegalArgumentException("estr is illegal"));
                        return;
                    }

                    try {
                        JSONObject json = new JSONObject(body);
                        // Only status_code 0 counts as success; a missing data object throws,
                        // which the catch reports as a failure. next_heartbeat defaults to 250.
                        if (json.has("status_code") && json.optInt("status_code") == 0) {
                            JSONObject data = json.optJSONObject("data");
                            EstrBean bean = new EstrBean();
                            bean.setEstr(data.optString("estr", DEFAULT_ESTR));
                            bean.setNext_heartbeat(data.optInt("next_heartbeat", 250));
                            ToutiaoAnticheat.inst().onUpdateEstrFromApiSuccess(bean);
                        } else {
                            ToutiaoAnticheat.inst().onUpdateEstrFromApiFail(new Exception("err response = " + body));
                        }
                        // Runs on error statuses too, as long as the body parsed as JSON.
                        handleTimeStampFromResponse(json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToutiaoAnticheat.inst().onUpdateEstrFromApiFail(new Exception(e.getMessage()));
                    }
                }

                @Override
                public void onAsyncPreRequest(RequestBuilder builder) {
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // Transport failures are reported with the throwable's message only.
                    ToutiaoAnticheat.inst().onUpdateEstrFromApiFail(new Exception(throwable.getMessage()));
                }

                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Stores extra.now, plus the local time it arrived, only when it is present and non-negative.
     */
    private void handleTimeStampFromResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject extra = json.optJSONObject("extra");
            if (extra == null) {
                return;
            }
            long now = extra.optLong("now", -1);
            Logger.d("NetworkUtils", "now = " + now);
            if (now >= 0) {
                synchronized (AntiSpamManager.class) {
                    mServerTime = now;
                    mLocalTime = System.currentTimeMillis();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Adds the local time elapsed since the last server reading to that reading: server 1,000,000
     * ms seen at local 400,000, local now 410,000, gives 1,010,000 ms and so returns 1010.
     */
    private int getServerTime() {
        long local = System.currentTimeMillis();
        long serverTime;
        long localTime;
        synchronized (AntiSpamManager.class) {
            serverTime = mServerTime;
            localTime = mLocalTime;
        }
        long now = local;
        // A stored server time of 0 is treated like none, and the local clock is used.
        if (serverTime > 0) {
            now = serverTime + System.currentTimeMillis() - localTime;
        }
        return (int) (now / 1000);
    }
}
