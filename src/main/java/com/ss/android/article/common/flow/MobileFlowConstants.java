/*
 * Handler message codes and SharedPreferences keys for carrier flow tracking. The keys cover
 * cached bean JSON, local send and receive counters, and limits on the tip dialogs.
 */
package com.ss.android.article.common.flow;

public interface MobileFlowConstants {

    /*  消息 */
    int MSG_UPDATE_FLOW_SERVER = 1;     // 发送同步服务器流量数据

    int MSG_UPDATE_FLOW_SYSTEM = 2;     // 刷新屏幕流量显示

    /**
     * Sent only after a server reply, so local usage is measured against fresh server data.
     */
    int MSG_SYNC_FLOW_SYSTEM = 3;   // 在服务器返回数据之后，同步系统流量数据

    /* sp data */
    // 缓存的流量数据，用于同步系统流量，格式为@MobileFlowBean
    String KEY_SP_FLOW_DATA = "key_sp_flow_data";

    // 本地记录上一次收到的总流量
    String KEY_SP_FLOW_RECEIVE = "key_sp_flow_local_receive";

    // 本地记录上一次发送的总流量
    String KEY_SP_FLOW_SEND = "key_sp_flow_local_send";

    // 运营商流量阈值提示弹窗限制
    String KEY_SP_SHOW_THRESHOLD_TIPS = "key_sp_flow_show_threshold_tips";

    String KEY_SP_SHOW_ALL_TIPS = "key_sp_flow_show_all_tips";
}
