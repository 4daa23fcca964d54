/*
 * Stand-in for the share-info server (the app registers it as its ShareInfoService): no server
 * resolves share tickets for this app, so every request fails as not available.
 */
package com.bytedance.bdp;

import org.json.JSONArray;

public class ShareInfoServiceImpl extends ShareInfoService {

    public ShareInfoServiceImpl(BaseTask context) {
        super(context);
    }

    @Override
    public void execute(String shareTicket, JSONArray shareTickets, Callback2 callback) {
        callback.onFail("share info is not available");
    }
}
