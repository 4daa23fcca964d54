package com.bytedance.bdp;

import org.json.JSONObject;

/** The launch route an app context reports (LaunchRouteService.getLaunchRoute): path, query, scene and the rest. */
public class RouteParams {
    public final String scene;
    public final String path;
    public final String query;
    public final String subScene;
    public final String shareTicket;
    public final String groupId;
    public final JSONObject refererInfo;
    public final boolean sticky;

    public RouteParams(String scene, String path, String query, String subScene, String shareTicket,
                       String groupId, JSONObject refererInfo, boolean sticky) {
        this.scene = scene;
        this.path = path;
        this.query = query;
        this.subScene = subScene;
        this.shareTicket = shareTicket;
        this.groupId = groupId;
        this.refererInfo = refererInfo;
        this.sticky = sticky;
    }
}
