package com.tt.miniapp.service.suffixmeta;

import java.util.List;

/**
 * The suffix meta of one mini app, as SuffixMetaUtils.parseEntity reads it from the meta JSON.
 */
public class SuffixMetaEntity {
    /** is_new: 1 when the app shows the box "more games" entry. */
    public int isNew;
    /** shield_page */
    public String b;
    /** shareChannelBlackList */
    public List<String> c;
    /** nativeOrH5 */
    public int d;
    /** liveNativeOrH5 */
    public int e;
    /** aweme_user_id */
    public String f;
    /** aweme_sec_user_id */
    public String g;
    /** aweme_allow_follow_callback */
    public boolean h;
    /** use_web_video_when_render_in_browser */
    public int i;
    /** launch_app_scene_config */
    public LaunchSceneConfig j;

    public static class LaunchSceneConfig {
        /** launch_allow_list */
        public List<String> a;
        /** launch_gray_list */
        public List<String> b;
        /** download_allow_list */
        public List<String> c;
        /** download_gray_list */
        public List<String> d;
    }
}
