/*
 * Tracks how much data remains in a carrier data package for this app. A lazily created singleton
 * first loads the cached package from the app_setting preferences. A WeakHandler then runs three
 * messages: 1 polls the server for package data, 2 repeatedly samples this app's byte counters
 * through TrafficStats while on a mobile network and subtracts the usage, and 3 takes a first
 * sample as a baseline. Network changes reported by MobileFlowMonitor start or stop this sampling.
 * The shared MobileFlowBean is saved back as JSON after updates, and drops past the low-flow
 * threshold are posted on the message bus.
 */
package com.ss.android.article.common.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.CommonConstants;
import com.ss.android.messagebus.BusProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p/>
 * 管理运营商流量包具体逻辑类
 */
public class MobileFlowManager implements WeakHandler.IHandler, MobileFlowMonitor.OnNetworkChangeListener {
    /**
     * Hot-patch hook: when PatchProxy finds a patch registered for a method's index here, the
     * patch runs instead of the method body, as at the top of most methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = MobileFlowManager.class.getSimpleName();
    /**
     * Shared by every caller through the static setMobileFlowConfig; the interval fields hold
     * seconds and are multiplied by 1000 wherever they become handler delays.
     */
    private static final MobileFlowConfig config = new MobileFlowConfig();
    private static MobileFlowManager instance;
    /**
     * Stays -1 until queryFlowDataFromSystem resolves the app uid, and a negative value blocks all
     * local sampling.
     */
    private int currentUid = -1;
    private final String WAP_ORDER_PAGE = CommonConstants.prependIbHost("/activity/carrier_flow/redirect/");
    private Context mContext;
    private IMobileFlowApi mFlowApi;
    private MobileFlowMonitor mFlowMonitor;
    private MobileFlowBean mFlowBean;
    private WeakHandler mHandler;
    /**
     * Bytes used between the last two local samples; the server path reads it to correct fresh
     * server data, then resets it to 0.
     */
    private long mFlowVariety = 0;
    /**
     * Receive and send byte totals from the previous sample; while null, the next sample only
     * records a baseline and subtracts nothing.
     */
    private Pair<Long, Long> lastTrafficData;
    /**
     * Marks that polling has started, so initData ignores repeat calls unless they come from a
     * configuration change.
     */
    private volatile boolean isInit = false;
    /**
     * Per-month tip flags, read back from preference keys suffixed with monthStr.
     */
    private boolean mShowThresholdTips;
    private boolean mShowFlowUseAllTips;
    private NetworkUtils.NetworkType mCurrentType;
    private SharedPreferences mPreferences;
    /**
     * Suffix that makes the tip keys monthly; it stays empty until initMonth accepts a positive
     * time.
     */
    private String monthStr = "";
    /**
     * Day index (time / 86400000) last seen by initMonth, so the month and tip flags are
     * recomputed at most once per day.
     */
    private long currentDay = 0;
    /**
     * Exponent for the retry backoff; it is reset only when the server returns a non-null body.
     */
    private int retryCount = 0;

    /**
     * Lazily creates the one instance under the class lock; the second null check stops two
     * threads that both saw null from each building a manager.
     */
    public static MobileFlowManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42745, new Class[0], MobileFlowManager.class)) {
            return (MobileFlowManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42745, new Class[0], MobileFlowManager.class);
        }
        if (instance == null) {
            synchronized (MobileFlowManager.class) {
                if (instance == null) {
                    instance = new MobileFlowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reflects the cached bean until the first server response replaces or merges it.
     */
    public boolean isOrderFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42746, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42746, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mFlowBean.isOrderFlow();
    }

    public boolean isSupportFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42747, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42747, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mFlowBean.isSupport();
    }

    /**
     * The default bean is made first, so it remains in use when no cached data can be parsed.
     * mCurrentType records the starting network, which onNetworkTypeChange compares against later.
     */
    private MobileFlowManager() {
        mContext = AbsApplication.getAppContext();
        mFlowBean = new MobileFlowBean();
        mFlowMonitor = new MobileFlowMonitor(mContext);
        mFlowMonitor.setOnNetworkChangeListener(this);
        mCurrentType = mFlowMonitor.getNetworkType();
        initFlowData();
        mHandler = new WeakHandler(this);
    }

    // 初始化本地流量包数据，包括数据数据，提示数据以及变量的赋值
    private void initFlowData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42748, new Class[0], Void.TYPE);
            return;
        }
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        // An empty string is passed when nothing is cached; when init returns null, the default
        // bean from the constructor is kept.
        MobileFlowBean bean = MobileFlowBean.init(mPreferences.getString("key_sp_flow_data", ""));
        if (bean != null) {
            mFlowBean = bean;
        }
        // Tip flags are reloaded only when the stored time falls on a new day.
        if (initMonth(mFlowBean.getCurrentTime())) {
            initSHowTipsSp();
        }
    }

    /**
     * 获取当前月份字符串，初始化提示存储sp
     *
     * @param time
     * @return 是否已经变更数据时间
     */
    private boolean initMonth(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 42749, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 42749, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Example: a time of 172800000 gives day 2. If currentDay is already 2, the method returns
        // false at once. Times below 86400000, including 0, give day 0 and return false while
        // currentDay is still 0.
        long day = time / 86400000L;
        if (day == currentDay) {
            return false;
        }
        if (time > 0) {
            Date date = new Date(time);
            // getYear counts years since 1900 and getMonth is zero-based, hence the +1. The result
            // looks like "_<year-1900>_<month 1..12>", and it changes only when the time is
            // positive.
            monthStr = "_" + date.getYear() + "_" + (date.getMonth() + 1);
            currentDay = day;
            return true;
        }
        return false;
    }

    private void initSHowTipsSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42750, new Class[0], Void.TYPE);
            return;
        }
        if (monthStr != null) {
            // A month with no stored key reads false for both flags, so each new month starts from
            // false.
            mShowThresholdTips = mPreferences.getBoolean("key_sp_flow_show_threshold_tips" + monthStr, false);
            mShowFlowUseAllTips = mPreferences.getBoolean("key_sp_flow_show_all_tips" + monthStr, false);
        }
    }

    /**
     * 开始流量包数据的更新
     *
     * @param isConfigChange 是否为配置改变后的主动更新，此时即使已经有初始化过，也会继续执行更新流量包数据操作
     */
    public void initData(boolean isConfigChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isConfigChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42751, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isConfigChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42751, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // While settings leave the feature disabled, neither polling nor sampling ever starts.
        if (!isEnable()) {
            return;
        }
        // 重复数据更新请求会进行拦截，数据配置改变后会主动更新流量包数据
        if (!isConfigChange && isInit) {
            return;
        }
        // Message 1 polls the server at once. Message 3 records a baseline, but only when the
        // cached bean already has a package.
        isInit = true;
        mHandler.sendEmptyMessage(1);
        if (isOrderFlow()) // 有流量包时，开始计算消耗的流量
            mHandler.sendEmptyMessage(3);
    }

    //接受来自setting配置的数据，修改请求流量包相关的参数
    public static void setMobileFlowConfig(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 42752, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 42752, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves the whole config unchanged. Non-positive intervals fall back to
        // their defaults, so 0 for server_request_interval becomes 900 seconds.
        if (data != null) {
            config.isEnable = data.optInt("is_enable", 0) == 1;
            config.isShowOrderTips = data.optInt("is_show_order_tips", 0) == 1;
            config.requestInterval = data.optInt("server_request_interval", 15 * 60);
            if (config.requestInterval <= 0) {
                config.requestInterval = 15 * 60;
            }
            // No lower bound is applied here; the default 300 * 1024 = 307200 is compared directly
            // against the bean's flow value.
            config.remainFlowThreshold = data.optInt("remain_flow_thold", 300 * 1024);
            // Default 120 seconds between local traffic samples (message 2).
            config.localQueryInterval = data.optInt("local_query_interval", 2 * 60);
            if (config.localQueryInterval <= 0) {
                config.localQueryInterval = 2 * 60;
            }
            // Default 3600 seconds. A server update within this gap of the previous one is merged
            // into the local bean rather than replacing it.
            config.lastRequestUpdateInterval = data.optInt("last_request_interval", 60 * 60);
            if (config.lastRequestUpdateInterval <= 0) {
                config.lastRequestUpdateInterval = 60 * 60;
            }
            // Default 120 seconds. Server data younger than this counts as fresh and is corrected
            // for local usage.
            config.serverDataInterval = data.optInt("server_update_interval", 2 * 60);
            if (config.serverDataInterval <= 0) {
                config.serverDataInterval = 2 * 60;
            }
        }
    }

    public int getFlowThreshold() {
        return config.remainFlowThreshold;
    }

    // 去服务端获取流量包的剩余数据，更新本地流量包数据，同时进行剩余流量监听通知和更新流量数据
    private boolean queryFlowDataFromServer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42753, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42753, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Without a network nothing is enqueued and false is returned, so the poll loop stops
        // until onNetworkTypeChange sees the network come back.
        if (mFlowMonitor.getNetworkType() == NetworkUtils.NetworkType.NONE) {
            return false;
        }
        if (mFlowApi == null) {
            mFlowApi = RetrofitUtils.createOkService("https://ib.example", IMobileFlowApi.class);
        }
        String carrier = SimUtils.getMobileImsi(mContext);
        // Sends the first five characters of the IMSI, or an empty string when the IMSI is missing
        // or shorter than five.
        String operatorFlag = TextUtils.isEmpty(carrier) || carrier.length() < 5 ? "" : carrier.substring(0, 5);
        Call<MobileFlowBean> call = mFlowApi.getCarrierFlow(operatorFlag);
        call.enqueue(new Callback<MobileFlowBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Call<MobileFlowBean> call, SsResponse<MobileFlowBean> response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 42769, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 42769, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                    return;
                }
                MobileFlowBean bean = response.body();
                if (bean != null) {
                    // A usable response ends the backoff, so the next failure waits 6 seconds
                    // again.
                    retryCount = 0;
                    if (bean.isOrderFlow()) {
                        // The change from having no package to having one starts the periodic
                        // local sampling loop.
                        if (!mFlowBean.isOrderFlow()) {
                            mHandler.sendEmptyMessage(2);
                        }
                        // The flow before this update, so checkRemainFlow can detect a threshold
                        // crossing.
                        long lastFlow = mFlowBean.getFlow();
                        // Example with the default 120 seconds: a server current time 60000 ms
                        // after its update time is fresh, and 120000 ms is not.
                        boolean isServerDataRecent = bean.getCurrentTime() - bean.getUpdateTime() < config.serverDataInterval * 1000;
                        // 更新数据时，需要考虑两方面逻辑
                        if (mFlowBean.isInit()  // 数据初始化后，使用时间上更新的数据
                                && (bean.getUpdateTime() - mFlowBean.getUpdateTime()) < config.lastRequestUpdateInterval * 1000 // 最近一次和本次请求的时间差，即流量数据更新的间隔，（默认一小时更新一次）防止缓存数据和服务端推送数据的冲突。
                                && !isServerDataRecent// 如果是服务端推送的最新数据，则采用最新数据。因为服务端推送的数据的时效性更强，所以优先考虑。
                                ) {
                            // Merge path: an initialized bean, an update within
                            // lastRequestUpdateInterval of the previous one, and no fresh server
                            // data.
                            mFlowBean.update(bean);
                        } else {
                            mFlowBean = bean;
                            if (isServerDataRecent) { // 服务端推送的最新数据需要根据时间比例，扣除一定流量
                                // 根据请求服务端流量的间隔和客户端流量滑动值获取取值系数， 即 请求时间间隔 / 客户端查询流量的时间间隔 * 客户端滑动值
                                // 并且通过取值系数*服务端返回时间和上次更新时间差 获取最终更新的流量差
                                long diff = ((config.serverDataInterval / config.localQueryInterval * mFlowVariety) * (bean.getCurrentTime() - bean.getUpdateTime())) / (config.serverDataInterval * 1000);
                                mFlowBean.decreaseFlow(diff);
                            }
                            // The last sample's usage has now been applied, so it is cleared so it
                            // cannot be applied to the next server response too.
                            mFlowVariety = 0;
                        }
                        mFlowBean.setInitFlag(true);
                        // Both times are stored as server time divided by 1000. A slow client
                        // clock therefore cannot leave the local update time ahead of the
                        // server's.
                        mFlowBean.setUpdateTime(bean.getCurrentTime() / 1000);
                        // 可能客户端时间比较慢，导致请求流量的更新时间小于本地记录数据的更新时间，因此需要将本地客户端的更新时间也修改为系统返回时间
                        mFlowBean.setCurrentTime(bean.getCurrentTime() / 1000);
                        if (initMonth(mFlowBean.getCurrentTime())) {
                            initSHowTipsSp();
                        }
                        // Compares against the flow from before this response, so an update that
                        // crosses the threshold posts the reminder event.
                        checkRemainFlow(lastFlow);
                    } else {
                        // No package: the server bean is taken as it is, and both the poll loop
                        // (1) and the sampling loop (2) are cancelled. Polling resumes through
                        // initData(true) or a return from no network.
                        mFlowBean = bean;
                        mFlowBean.setInitFlag(true);
                        mHandler.removeMessages(1);
                        mHandler.removeMessages(2);
                    }
                    // Persists the bean after both the package and the no-package outcomes, so the
                    // next start loads this state.
                    updateLocalFlowData();
                } else {
                    // A response with no body is retried with backoff, just like a failed request.
                    retryRequest();
                }
            }

            @Override
            public void onFailure(Call<MobileFlowBean> call, Throwable t) {
                if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 42770, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 42770, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                    return;
                }
                retryRequest();
            }
        });
        return true;
    }

    private void retryRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42754, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeMessages(1);
        // The delay is 6000 * 2^retryCount ms: 6 s, then 12 s, then 24 s. It replaces any pending
        // regular poll.
        mHandler.sendEmptyMessageDelayed(1, (long) (6000 * Math.pow(2, retryCount)));
        retryCount++;
    }

    /**
     * With whetherCheck false, only the byte baseline is refreshed and no usage is subtracted.
     */
    private void queryFlowDataFromSystem(boolean whetherCheck) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(whetherCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42755, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(whetherCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42755, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // 获取应用当前的uid，TrafficStats是使用uid来获取对应流量
            currentUid = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (currentUid >= 0) {
            long lastFlow = mFlowBean.getFlow();
            // 当前下载总字节数
            long currentReceiveBytes = TrafficStats.getUidRxBytes(currentUid);
            // 当前上传总字节数
            long currentSendBytes = TrafficStats.getUidTxBytes(currentUid);
            // 上一次查询系统流量数据，这里需要主要如果是需要滑动值的时候。
            if (lastTrafficData != null && whetherCheck) {
                // Example: receive 10000 to 13000 and send 2000 to 2500 give 3500. A negative
                // total, as after a counter reset, is still stored in mFlowVariety but is not
                // subtracted.
                long diff = (currentReceiveBytes - lastTrafficData.first + (currentSendBytes - lastTrafficData.second));
                mFlowVariety = diff;
                if (diff >= 0) {
                    mFlowBean.decreaseFlow(diff);
                    updateLocalFlowData();
                }
            }
            // The baseline is refreshed on every call, including baseline-only calls, so later
            // deltas cover only the time since this sample.
            lastTrafficData = Pair.create(currentReceiveBytes, currentSendBytes);
            checkRemainFlow(lastFlow);
            if (Logger.debug()) {
                Logger.d(TAG, "local current receive:" + currentReceiveBytes + ", send:" + currentSendBytes + ", flow:" + mFlowBean.getFlow());
            }
        }
    }

    // 检查已经使用的流量数据，对剩余流量提醒进行监听和通知。从非提醒状态切换为提醒状态(或者为第一次检测到在剩余流量不足状态时)进行提醒
    private void checkRemainFlow(long lastFlow) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastFlow)}, this, changeQuickRedirect, false, 42756, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastFlow)}, this, changeQuickRedirect, false, 42756, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Posts event 1 only on a crossing. With the threshold at 307200, a fall from 310000 to
        // 300000 fires, but 300000 to 290000 does not. A separate crossing from positive to zero
        // or below also fires.
        if (lastFlow > config.remainFlowThreshold && mFlowBean.getFlow() <= config.remainFlowThreshold) {
            BusProvider.post(new MobileFlowChangeEvent(1, mFlowBean));
        } else if (lastFlow > 0 && mFlowBean.getFlow() <= 0) {
            BusProvider.post(new MobileFlowChangeEvent(1, mFlowBean));
        }
    }

    /**
     * 通知已订购运营商流量包，更新本地流量包数据
     *
     * @param isConnectedOrder 是否为当前网络能够连接上流量包
     * @param carrierFlow 流量包的流量
     */
    public void notifyMobileFlowOrder(boolean isConnectedOrder, long carrierFlow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isConnectedOrder ? (byte) 1 : (byte) 0), new Long(carrierFlow)}, this, changeQuickRedirect, false, 42757, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isConnectedOrder ? (byte) 1 : (byte) 0), new Long(carrierFlow)}, this, changeQuickRedirect, false, 42757, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // 不能连上本地客户端数据还是按照普通方式进行计算
        if (isConnectedOrder) {
            mFlowBean.setSupport(true);
            mFlowBean.updateFlow(carrierFlow);
            mFlowBean.setOrderFlow(isConnectedOrder);
            // Event 0 announces the new package. initData(true) then bypasses the isInit guard, so
            // the server is polled at once.
            BusProvider.post(new MobileFlowChangeEvent(0, mFlowBean));
            // 获取到新的流量包后，重新请求最新流量包数据
            initData(true);
        }
    }

    /**
     * 向服务端上报当前剩余流量数据
     */
    public void updateMobileFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42758, new Class[0], Void.TYPE);
            return;
        }
        // Reports only when a network exists and a package is active.
        if (mFlowMonitor.getNetworkType() == NetworkUtils.NetworkType.NONE
                || !mFlowBean.isOrderFlow()) {
            return;
        }
        if (mFlowApi == null) {
            mFlowApi = RetrofitUtils.createOkService("https://ib.example", IMobileFlowApi.class);
        }
        // On mobile, a fresh sample runs first so the reported flow includes recent use. The
        // sampling timer then restarts from now.
        if (mFlowMonitor.isMobile()) {
            // 移动网络下先更新本地流量数据，再重新开始定时查询
            mHandler.removeMessages(2);
            queryFlowDataFromSystem(true);
            mHandler.sendEmptyMessageDelayed(2, config.localQueryInterval * 1000);
        }
        Map<String, String> parames = new HashMap<>();
        parames.put("source", "newsapp");
        parames.put("flow", "" + mFlowBean.getFlow());
        // The sign is the MD5 hex of the flow value joined to a fixed suffix, and it accompanies
        // the same flow value sent in "flow".
        parames.put("sign", DigestUtils.md5Hex(mFlowBean.getFlow() + "_SIGN_SALT_PLACEHOLDER"));
        Call<String> call = mFlowApi.updateCarrierFlow(parames);
        // The response and any failure are ignored, so no retry happens here.
        call.enqueue(new Callback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Call<String> call, SsResponse<String> arg1) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable arg1) {

            }
        });
    }

    @Override
    public void onNetworkTypeChange(NetworkUtils.NetworkType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 42759, new Class[]{NetworkUtils.NetworkType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 42759, new Class[]{NetworkUtils.NetworkType.class}, Void.TYPE);
            return;
        }
        // 网络变化从流量包返回非流量包时进行最后的流量数据更新
        switch (type) {
            case NONE:
            case WIFI:
                // Leaving mobile for Wi-Fi or no network counts the last mobile usage, then stops
                // the sampling loop.
                if (MobileFlowMonitor.isMobile(mCurrentType) && isOrderFlow()) {
                    queryFlowDataFromSystem(true);
                    mHandler.removeMessages(2);
                }
                break;
            default:
                // Entering mobile from a non-mobile network sends message 3, which resets the
                // baseline so that bytes counted off mobile are never subtracted from the package.
                if (!MobileFlowMonitor.isMobile(mCurrentType) && isOrderFlow()) {
                    mHandler.sendEmptyMessage(3);
                }
                break;
        }
        // A previous type of NONE means the poll loop stopped when queryFlowDataFromServer
        // returned false, so it is restarted here.
        if (mCurrentType == NetworkUtils.NetworkType.NONE && mFlowMonitor.isNetworkOn() && isEnable())
            mHandler.sendEmptyMessage(1);
        // The monitor is read again instead of using the parameter, and the result is the
        // reference for the next change.
        mCurrentType = mFlowMonitor.getNetworkType();
    }

    // 将流量实体类转换为json字符串进行本地存储
    private void updateLocalFlowData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42760, new Class[0], Void.TYPE);
            return;
        }
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        // apply writes the preferences asynchronously, so callers do not block on disk.
        mPreferences.edit().putString("key_sp_flow_data", mFlowBean.toJson()).apply();
    }

    /**
     * 获取运营商业务办理或者退订页面
     */
    public String getWapOrderPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42761, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42761, new Class[0], String.class);
        }
        String carrier = SimUtils.getMobileImsi(mContext);
        // Adds the common app parameters and then, when an IMSI is known, its first five
        // characters as carrier.
        String url = AppLogNewUtils.addCommonParams(WAP_ORDER_PAGE, true);
        if (!TextUtils.isEmpty(carrier)) {
            url += "&carrier=" + carrier.substring(0, 5);
        }
        return url;
    }

    /**
     * 获取剩余流量
     */
    public long getRemainFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42762, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42762, new Class[0], Long.TYPE)).longValue();
        }
        return mFlowBean.getFlow();
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 42763, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 42763, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // 根据本地查询系统流量时间间隔更新流量数据和流量差值
        if (msg.what == 2) {
            mHandler.removeMessages(2);
            // Sampling stops without rescheduling once the package ends or the network is no
            // longer mobile.
            if (mFlowBean.isOrderFlow() && mFlowMonitor.isMobile()) {
                queryFlowDataFromSystem(true);
                mHandler.sendEmptyMessageDelayed(2, config.localQueryInterval * 1000);
            }
        }
        // 轮询向服务端获取最新流量包数据
        if (msg.what == 1) {
            mHandler.removeMessages(1);
            // The next poll follows requestInterval seconds after a successful enqueue. If the
            // request fails, retryRequest replaces it with a backoff delay.
            if (queryFlowDataFromServer()) {
                mHandler.sendEmptyMessageDelayed(1, config.requestInterval * 1000);
            }
        }
        if (msg.what == 3) {
            mHandler.removeMessages(2);
            // 在流量包使用中需要更新流量包数据
            if (mFlowMonitor.isMobile()) {
                // Baseline only, then the regular loop takes over after localQueryInterval
                // seconds.
                queryFlowDataFromSystem(false);
                mHandler.sendEmptyMessageDelayed(2, config.localQueryInterval * 1000);
            }
        }
    }

    public static boolean isEnable() {
        return config.isEnable;
    }

    public boolean isRemainFlowLess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42764, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42764, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns true at or below the threshold; a flow equal to 307200 under the default counts
        // as low.
        return mFlowBean.getFlow() > config.remainFlowThreshold ? false : true;
    }

    public void setShowThresholdTips(boolean showThresholdTip) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showThresholdTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42765, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showThresholdTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42765, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mShowThresholdTips = showThresholdTip;
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        // Stored under this month's key, so a new month reads false again until it is set.
        mPreferences.edit().putBoolean("key_sp_flow_show_threshold_tips" + monthStr, showThresholdTip).apply();
    }

    public void setShowFlowUseAllTips(boolean showFlowUseAllTips) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showFlowUseAllTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42766, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showFlowUseAllTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42766, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mShowFlowUseAllTips = showFlowUseAllTips;
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        mPreferences.edit().putBoolean("key_sp_flow_show_all_tips" + monthStr, showFlowUseAllTips).apply();
    }

    public boolean isShowFlowUseAllTips() {
        return mShowFlowUseAllTips;
    }

    public boolean isShowThresholdTips() {
        return mShowThresholdTips;
    }

    public String getFlowReminderMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42767, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42767, new Class[0], String.class);
        }
        return mFlowBean.getFlowReminderMsg();
    }

    public String getOrderFlowButtonTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42768, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42768, new Class[0], String.class);
        }
        return mFlowBean.getOrderFlowButtonTips();
    }

    public interface OnMobileFlowCallBack {
        void onResult(boolean isOK, MobileFlowBean data);
    }
}
