package com.tt.miniapp.subscribe;

import com.bytedance.bdp.SubscribeMessageStorage;
import com.bytedance.bdp.TemplateMsgInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;

/**
 * The running mini app's subscription messages: the templates it knows, the user's main switch
 * and the switch of each template, as the app's subscription store keeps them.
 */
public class SubscribeMsgService extends AppbrandServiceManager.ServiceBase {
    private final SubscribeMessageStorage storage = new SubscribeMessageStorage();

    SubscribeMsgService(AppbrandApplicationImpl app) {
        super(app);
    }

    /** The template of this id, or null when the app has none stored. */
    public TemplateMsgInfo getTemplateMsgInfo(String templateId) {
        return storage.getTemplate(templateId);
    }

    /** Whether the user lets the app send subscription messages at all (on until turned off). */
    public boolean isMainSwitchOn() {
        return storage.getMainSwitch();
    }

    /** Whether the user lets this template through (on until turned off). */
    public boolean isTemplateMsgSwitchOn(String templateId) {
        return storage.getTemplateSwitch(templateId);
    }
}
