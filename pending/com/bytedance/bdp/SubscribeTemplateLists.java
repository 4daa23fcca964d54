/*
 * Holds the subscribe and switch template lists, fetched once from
 * SubscribeTemplateConfig.INSTANCE when this class is initialised. The getters then return those
 * same list references.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class SubscribeTemplateLists
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SubscribeTemplateLists INSTANCE;
    private static final List<String> subscribeTemplates;
    private static final List<String> switchTemplates;
    
    private SubscribeTemplateLists() {
    }
    
    /**
     * This getter is static, while getSwitchTemplates needs an instance. INSTANCE is the only
     * instance because the constructor is private.
     */
    public static final List<String> getSubscribeTemplates() {
        return SubscribeTemplateLists.subscribeTemplates;
    }
    
    public final List<String> getSwitchTemplates() {
        return SubscribeTemplateLists.switchTemplates;
    }
    
    static {
        INSTANCE = new SubscribeTemplateLists();
        subscribeTemplates = SubscribeTemplateConfig.INSTANCE.getSubscribeTemplates();
        switchTemplates = SubscribeTemplateConfig.INSTANCE.getSwitchTemplates();
    }
}
