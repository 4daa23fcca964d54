/*
 * Path constants for the discussion and short-video endpoints. Most are relative paths; the forum
 * search path is passed through prependIbHost once, when the class loads.
 */
package com.ss.android.topic.http;

import com.ss.android.newmedia.AbsConstants;

public class Urls extends AbsConstants {

    public static final String TT_DISCUSS_COMMIT_THREADDIGG = "/ttdiscuss/v1/commit/threaddigg/";

    public static final String TT_DISCUSS_COMMIT_THREADDELETE = "/ttdiscuss/v1/commit/threaddelete/";

    public static final String TT_DISCUSS_COMMIT_OPTHREAD = "/ttdiscuss/v1/commit/opthread/";

    public static final String TT_DISCUSS_FORUM_SEARCH = prependIbHost("/ttdiscuss/v1/forum/search/");

    public static final String TT_AWEME_DIGG = "/ugc/video/v1/digg/digg/";

    public static final String TT_AWEME_CANCEL_DIGG = "/ugc/video/v1/digg/cancel/";
}
