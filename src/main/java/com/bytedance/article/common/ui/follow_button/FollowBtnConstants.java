package com.bytedance.article.common.ui.follow_button;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The follow button styles by family (see FollowBtnStyleHelper: 0 blue text, 1 and 2 bordered,
 * 101 and 103 red packet on the template background, 1000 feed video, 2000 picture group).
 */
public class FollowBtnConstants {
    public static final Set<Integer> FOLLOW_WITH_BG_STYLE = set(1, 2, 101, 103, 2000);
    public static final Set<Integer> FOLLOW_WITHOUT_BG_STYLE = set(0, 1000);
    public static final Set<Integer> FOLLOW_RED_PACKET_STYLE = set(101);
    public static final Set<Integer> FOLLOW_RED_PACKET_STYLE_NEW = set(103);

    private static Set<Integer> set(Integer... styles) {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(styles)));
    }
}
