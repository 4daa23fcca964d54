/*
 * Routes mini-app schema strings to the registered app module that handles their tech type, and
 * passes preload requests to the same modules. open checks the schema, puts the callback and a
 * start time into the parameter map, sends two analytics events and parses the schema. It then
 * resolves a tech type through getTechType and hands off to the first BdpApp whose tech types
 * contain it. preloadApp groups preload entries by tech type and gives each module only the
 * entries for its own types. The class is a lazily built singleton whose constructor runs a
 * service check when the class resolver has it enabled.
 */
package com.bytedance.bdp.bdpplatform;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.bdp.AppInfoService;
import com.bytedance.bdp.BdpApp;
import com.bytedance.bdp.BdpError;
import com.bytedance.bdp.BdpHostInfoModel;
import com.bytedance.bdp.BdpService;
import com.bytedance.bdp.ClassResolver;
import com.bytedance.bdp.ContainerBase;
import com.bytedance.bdp.HostInfo;
import com.bytedance.bdp.MonitorInitializer;
import com.bytedance.bdp.OpenCallback;
import com.bytedance.bdp.OpenResult;
import com.bytedance.bdp.ParamMap;
import com.bytedance.bdp.PlatformEventBuilder;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.helper.LogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.miniapphost.entity.MicroSchemaEntity;
import com.tt.miniapphost.entity.PreloadAppEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every public method starts with a PatchProxy check: when changeQuickRedirect reports support for
 * that method's numeric id, the call is dispatched through it and the body below is skipped.
 */
public class Bdp {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private, so the only instance is the one SingletonHolder creates; the service check
     * therefore runs at most once, during that construction, and only when the ClassResolver
     * service enables it.
     */
    private Bdp() {
        if (BdpManager.getInst().getService(ClassResolver.class).isCheckServiceEnabled()) {
            checkServices();
        }
    }

    private void checkServices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2796, new Class[0], Void.TYPE);
            return;
        }
        List<BdpService> allBdpService = BdpManager.getInst().getAllBdpService();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // The services are not inspected here, so both lists stay empty.
        for (BdpService next : allBdpService) {
        }
        if (arrayList.size() != 0) {
            StringBuilder sb = new StringBuilder("The following services' implementation is null:");
            sb.append("\r\n");
            Iterator it = arrayList.iterator();
            if (!it.hasNext()) {
                throw new RuntimeException(sb.toString());
            } else if (((BdpService) it.next()) != null) {
                throw null;
            } else {
                throw null;
            }
        } else {
            Iterator it2 = arrayList2.iterator();
            if (it2.hasNext()) {
                if (((BdpService) it2.next()) != null) {
                    throw null;
                }
                throw null;
            }
        }
    }

    public static Bdp getInst() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on first access, so the instance is built lazily on the
     * first getInst call, and class initialization makes that creation thread-safe.
     */
    static class SingletonHolder {
        static Bdp instance = new Bdp();
    }

    public void checkHotfix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.TYPE);
        } else {
            BdpManager.getInst().checkHotfix();
        }
    }

    /**
     * Returns the container from the matching module, or null after calling the callback's onError
     * when the schema is empty (-1), cannot be parsed (-1) or no module lists its tech type
     * (-10101); with a null callback, failures are only logged.
     */
    public OpenResult open(String str, ParamMap paramMap, OpenCallback openCallback) {
        if (PatchProxy.isSupport(new Object[]{str, paramMap, openCallback}, this, changeQuickRedirect, false, 2798, new Class[]{String.class, ParamMap.class, OpenCallback.class}, OpenResult.class)) {
            return (OpenResult) PatchProxy.accessDispatch(new Object[]{str, paramMap, openCallback}, this, changeQuickRedirect, false, 2798, new Class[]{String.class, ParamMap.class, OpenCallback.class}, OpenResult.class);
        }
        if (TextUtils.isEmpty(str)) {
            LogHelper.logError("Bdp", "bdp openApplication error schema is null");
            if (openCallback != null) {
                openCallback.onError(new BdpError(-1, "schema is null", null));
            }
            return null;
        }
        LogHelper.logInfo("Bdp", "Bdp.open schema: " + str);
        // A fresh map is created so the listener and start time below always have a home; this
        // same map object goes to the module and is stored on the container.
        if (paramMap == null) {
            paramMap = new ParamMap();
        }
        // The callback is stored even when null, so a module can read it from the map under this
        // key as well as receive it as an argument.
        paramMap.put("key_app_status_listener", openCallback);
        long uptimeMillis = SystemClock.uptimeMillis();
        paramMap.put("bdp_open_start_time", uptimeMillis);
        // Monitoring is set up before the events below are sent.
        MonitorInitializer.initMonitor();
        // Each check result may be null, and then its event parameter is null. Both events are
        // sent before the schema is known to parse, so malformed schemas are reported too.
        com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.LaunchFromCheck checkLaunchFrom = com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.checkLaunchFrom(str);
        String name = checkLaunchFrom != null ? checkLaunchFrom.getName() : null;
        com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.TtidCheck checkTTid = com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.checkTTid(str);
        String name2 = checkTTid != null ? checkTTid.getName() : null;
        com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.SceneCheck checkScene = com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.checkScene(str);
        String name3 = checkScene != null ? checkScene.getName() : null;
        com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.BdpsumCheck checkBdpsum = com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.checkBdpsum(str);
        String name4 = checkBdpsum != null ? checkBdpsum.getName() : null;
        com.bytedance.bdp.bdpbase.util.MicroSchemaEntity parseFromSchema = com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.parseFromSchema(str);
        new PlatformEventBuilder("mp_schema_assess", parseFromSchema).putParam("launch_from_check", name).putParam("ttid_check", name2).putParam("scene_check", name3).putParam("bdpsum_check", name4).putParam("schema_string", str).send();
        HostInfo hostInfo = BdpManager.getInst().getService(AppInfoService.class).getHostInfo();
        PlatformEventBuilder sessionEvent = new PlatformEventBuilder("sdk_session_launch").putParam("sdk_aid", Integer.valueOf(2033)).putParam("sdk_version", "1.0");
        // Requires the AppInfoService to return a BdpHostInfoModel; any other HostInfo
        // implementation throws ClassCastException here.
        BdpHostInfoModel hostInfoModel = (BdpHostInfoModel) hostInfo;
        sessionEvent.putParam("app_version", hostInfoModel.hostVersionName).putParam("update_version_code", hostInfoModel.updateVersionCode).putParam("os_version", Build.VERSION.RELEASE).send();
        // The logged time is measured from the same uptime stamp stored in the map and covers the
        // checks and both event sends.
        LogHelper.logInfo("Bdp", "parse schema costTime: " + (SystemClock.uptimeMillis() - uptimeMillis));
        // This second parse, with the miniapphost entity type, decides failure and feeds
        // getTechType.
        MicroSchemaEntity parseFromSchema2 = MicroSchemaEntity.parseFromSchema(str);
        if (parseFromSchema2 == null) {
            LogHelper.logError("Bdp", "parse schema fail:" + str);
            if (openCallback != null) {
                openCallback.onError(new BdpError(-1, "parse schema fail:" + str, null));
            }
            return null;
        }
        String techType = getTechType(parseFromSchema2, paramMap);
        List allBdpApps = BdpManager.getInst().getAllBdpApps();
        if (allBdpApps != null) {
            Iterator it = allBdpApps.iterator();
            while (it.hasNext()) {
                BdpApp bdpApp = (BdpApp) it.next();
                String[] techTypes = bdpApp.getTechTypes();
                // binarySearch gives a defined answer only when techTypes is sorted in natural
                // String order, so each module's array must be sorted for its types to be found.
                // The first matching module wins and ends the search.
                if (techTypes != null && Arrays.binarySearch(techTypes, techType) >= 0) {
                    LogHelper.logInfo("Bdp", "bdp openApplication with:" + bdpApp.toString());
                    ContainerBase container = bdpApp.open(str, paramMap, openCallback);
                    if (container != null) {
                        // Schema and parameter map are filled in only when the module left them
                        // unset, so values the module set itself are kept.
                        if (container.getSchema() == null) {
                            container.setSchema(str);
                        }
                        if (container.getParamMap() == null) {
                            container.setParamMap(paramMap);
                        }
                    }
                    return container;
                }
            }
        }
        LogHelper.logError("Bdp", "bdpapp moudle not found,schema is" + str);
        if (openCallback != null) {
            openCallback.onError(new BdpError(-10101, "bdpapp moudle not found,schema is" + str, null));
        }
        return null;
    }

    /**
     * Shorthand with no parameters and no callback, so a failure shows only in the log and as a
     * null return.
     */
    public OpenResult open(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 2800, new Class[]{String.class}, OpenResult.class)) {
            return (OpenResult) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 2800, new Class[]{String.class}, OpenResult.class);
        }
        return open(str, null, null);
    }

    /**
     * Entries are bucketed by their tech type. Each module then collects the buckets for its
     * declared tech types and is called only if it collected at least one entry, with the shared
     * extras map and listener.
     */
    public void preloadApp(List<PreloadAppEntity> list, Map<String, String> map, MiniAppPreloadListCheckListener miniAppPreloadListCheckListener) {
        if (PatchProxy.isSupport(new Object[]{list, map, miniAppPreloadListCheckListener}, this, changeQuickRedirect, false, 2801, new Class[]{List.class, Map.class, MiniAppPreloadListCheckListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, map, miniAppPreloadListCheckListener}, this, changeQuickRedirect, false, 2801, new Class[]{List.class, Map.class, MiniAppPreloadListCheckListener.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        for (PreloadAppEntity next : list) {
            List list2 = (List) hashMap.get(next.getTechType());
            if (list2 == null) {
                list2 = new ArrayList();
                hashMap.put(next.getTechType(), list2);
            }
            list2.add(next);
        }
        List<BdpApp> allBdpApps = BdpManager.getInst().getAllBdpApps();
        if (allBdpApps != null) {
            for (BdpApp bdpApp : allBdpApps) {
                ArrayList arrayList = new ArrayList();
                int i = 0;
                // Module tech types are strings but buckets are looked up with an Integer key, so
                // each type is parsed first; an empty or non-numeric type falls back to 1. For
                // example, types {"7", "x"} look up buckets 7 and 1.
                for (String s : bdpApp.getTechTypes()) {
                    if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                        i = 1;
                    } else {
                        i = Integer.parseInt(s);
                    }
                    List list3 = (List) hashMap.get(i);
                    if (list3 != null) {
                        arrayList.addAll(list3);
                    }
                }
                LogHelper.logInfo("Bdp", "bdp preloadapp with:" + bdpApp.toString());
                if (arrayList.size() > 0) {
                    bdpApp.preloadApp(arrayList, map, miniAppPreloadListCheckListener);
                }
            }
        }
    }

    /**
     * Resolves the tech type in priority order: an explicit "key_assigned_tech_type" in the
     * parameter map, then the schema's "tech_type" custom field, then the fixed app id lists, then
     * a hex suffix of the app id. The result is never null and is empty when nothing applies.
     */
    public String getTechType(MicroSchemaEntity microSchemaEntity, ParamMap paramMap) {
        if (PatchProxy.isSupport(new Object[]{microSchemaEntity, paramMap}, this, changeQuickRedirect, false, 2799, new Class[]{MicroSchemaEntity.class, ParamMap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{microSchemaEntity, paramMap}, this, changeQuickRedirect, false, 2799, new Class[]{MicroSchemaEntity.class, ParamMap.class}, String.class);
        }
        Map<String, Object> customFields = microSchemaEntity.getCustomFields();
        String appId = microSchemaEntity.getAppId();
        String str = "";
        if (paramMap != null) {
            if (paramMap.containsKey("key_assigned_tech_type")) {
                Object obj = paramMap.get("key_assigned_tech_type");
                if (obj != null) {
                    str = obj.toString();
                }
            }
        }
        if (TextUtils.isEmpty(str) && customFields != null) {
            Object obj2 = customFields.get("tech_type");
            if (obj2 != null) {
                str = obj2.toString();
            }
        }
        // App ids in the first list map to "7" and the single id in the second list maps to "10";
        // an id in neither list leaves the string empty for the next fallback.
        if (TextUtils.isEmpty(str)) {
            if (Arrays.asList(new String[]{"YOUR_APP_ID_1", "YOUR_APP_ID_2", "YOUR_APP_ID_3",
                    "YOUR_APP_ID_4", "YOUR_APP_ID_5", "YOUR_APP_ID_6", "YOUR_APP_ID_7",
                    "YOUR_APP_ID_8", "YOUR_APP_ID_9", "YOUR_APP_ID_10", "YOUR_APP_ID_11",
                    "YOUR_APP_ID_12", "YOUR_APP_ID_13", "YOUR_APP_ID_14", "YOUR_APP_ID_15",
                    "YOUR_APP_ID_16", "YOUR_APP_ID_17", "YOUR_APP_ID_18", "YOUR_APP_ID_19",
                    "YOUR_APP_ID_20", "YOUR_APP_ID_9", "YOUR_APP_ID_10", "YOUR_APP_ID_21"}).contains(appId)) {
                str = "7";
            }
            if (Arrays.asList(new String[]{"YOUR_APP_ID_22"}).contains(appId)) {
                str = "10";
            }
        }
        // Last fallback: for a 20-character app id, the final two characters are read as hex, so
        // an id ending in "1a" gives "26". A non-hex suffix throws NumberFormatException and a
        // null app id throws NullPointerException; either is caught, logged and leaves the result
        // empty.
        if (TextUtils.isEmpty(str)) {
            try {
                if (appId.length() == 20) {
                    str = String.valueOf(Integer.parseInt(appId.substring(18), 16));
                }
            } catch (Throwable th) {
                LogHelper.logError("Bdp", th.toString());
            }
        }
        return str != null ? str : "";
    }
}
