package u.aly;

import android.content.Context;

import com.ss.android.calendar.applog.MobClickCombiner;
import com.umeng.VersonUtil;

/* 自定义的MobClick
 */
public class UmengAgent implements MobClickCombiner.IUmengAgent {
    /**
     * This callback and the lifecycle and event callbacks below have empty bodies, so this agent
     * only records the version and channel values.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void setCustomVersion(String versionName) {
        // The name goes into a static field of VersonUtil, so it is shared process-wide and the
        // last call wins.
        VersonUtil.sVersionName = versionName;
    }

    @Override
    public void setCustomVersionCode(int versionCode) {
        try {
            // The code is stored as its decimal string, for example 120 becomes "120".
            VersonUtil.sVersionCode = String.valueOf(versionCode);
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public void setUmengChannel(String channel) {
        // The channel is kept in a shared static field, not on this instance.
        VersonUtil.sUmengChannel = channel;
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onEvent(Context context, String event) {

    }

    @Override
    public void onEvent(Context context, String eventId, String arg) {

    }
}
