/*
 * Maps each module interface to the fully qualified name of its implementation class, filled once
 * when this class is initialized; ModuleManager reads it to build a module by reflection when
 * ServiceManager has none registered.
 */
package com.ss.android.article.common.module.config;

import com.ss.android.article.common.dex.ITopicDepend;
import com.ss.android.article.common.module.IChargeLockScreenDepend;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.IWeatherDepend;
import com.ss.android.module.depend.ICommentDepend;
import com.ss.android.module.depend.IUpdateDetailDepend;

import java.util.HashMap;

public class ModuleConstants {

    /**
     * Keys are interface Class objects and values are names handed to Class.forName, so a name
     * that does not resolve only shows up when loading is attempted, where ModuleManager catches
     * the failure and returns null; an interface missing here makes ModuleManager log and give up.
     */
    public static HashMap<Class, String> sModuleConfig = new HashMap<>();
    static {
        sModuleConfig.put(IVideoDepend.class, "com.ss.android.article.common.module.VideoDependManager");
        sModuleConfig.put(ICommentDepend.class, "com.ss.android.comment.CommentDependImpl");
        sModuleConfig.put(IChargeLockScreenDepend.class, "com.ss.android.charge_lockscreen.ChargeLockScreenDependImpl");
        sModuleConfig.put(IUpdateDetailDepend.class, "com.ss.android.article.base.feature.update.UpdateDetailDependImpl");
        sModuleConfig.put(IWeatherDepend.class, "com.ss.android.calendar.WeatherDependImpl");
        sModuleConfig.put(ITopicDepend.class, "com.ss.android.topic.TopicDependAdapter");
    }
}
