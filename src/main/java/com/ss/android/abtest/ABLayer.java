/*
 * Holds one experiment layer's assignment (name, experiment, a random number and an end timestamp)
 * and converts it to and from JSON. toJson writes the four fields under the same keys that extract
 * reads. A layer written by toJson and read back by extract therefore keeps its values, provided
 * it passes extract's checks.
 */
package com.ss.android.abtest;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ABLayer {

    public static ChangeQuickRedirect changeQuickRedirect;

    String name;
    String experiment;
    int randomNum;

    /**
     * Set to -1 when extract finds no endTimeStamp in the JSON; a missing timestamp does not cause
     * rejection.
     */
    long endTimeStamp;

    public ABLayer(String name, String experiment, int randomNum, long endTimeStamp) {
        this.name = name;
        this.experiment = experiment;
        this.randomNum = randomNum;
        this.endTimeStamp = endTimeStamp;
    }


    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32097, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32097, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ABLayer{");
        sb.append("name='").append(name).append('\'');
        sb.append(", experiment='").append(experiment).append('\'');
        sb.append(", randomNum=").append(randomNum);
        sb.append(", endTimeStamp=").append(endTimeStamp);
        sb.append('}');
        return sb.toString();
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32098, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32098, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        JsonUtils.optPut(jsonObject, "name", name);
        JsonUtils.optPut(jsonObject, "experiment", experiment);
        JsonUtils.optPut(jsonObject, "randomNum", randomNum);
        JsonUtils.optPut(jsonObject, "endTimeStamp", endTimeStamp);
        return jsonObject;
    }

    /**
     * Returns null for a null object, or when name or experiment is empty or randomNum is
     * negative. A missing randomNum defaults to -1 and is therefore rejected. For example,
     * {"name":"a","experiment":"b","randomNum":3} yields a layer whose endTimeStamp is -1.
     */
    public static ABLayer extract(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 32099, new Class[]{JSONObject.class}, ABLayer.class)) {
            return (ABLayer) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 32099, new Class[]{JSONObject.class}, ABLayer.class);
        }
        if (jsonObject == null)
            return null;

        String name = jsonObject.optString("name");
        String experiment = jsonObject.optString("experiment");
        int randomNum = jsonObject.optInt("randomNum", -1);
        long endTimeStamp = jsonObject.optLong("endTimeStamp", -1);

        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(experiment) && randomNum >= 0)
            return new ABLayer(name, experiment, randomNum, endTimeStamp);
        return null;
    }
}
