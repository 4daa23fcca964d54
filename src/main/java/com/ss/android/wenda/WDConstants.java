/*
 * Shared constants for the Q&A network code: a request length limit, regex anchors for leading and
 * trailing whitespace, an error code, and the API paths.
 */
package com.ss.android.wenda;

import com.ss.android.newmedia.AbsConstants;

public class WDConstants extends AbsConstants{

    public final static int REQUEST_MAX_LENGTH = 20480;

    /**
     * Matches a run of whitespace, possibly empty, anchored at the start of the input; the next
     * constant does the same at the end.
     */
    public final static String START_SPACE_REGULAR_EXPR = "^\\s*";
    public final static String END_SPACE_REGULAR_EXPR = "\\s*$";

    public final static int JSONError = 3;

    /**
     * Only some paths are passed through prependIbHost from AbsConstants, once at class load; the
     * others stay relative. %1$s is a positional String.format slot for the action type.
     */
    public final static String WENDA_WAP = prependIbHost("/wenda/v1/wapfeed/nativebrow/?action_type=%1$s");

    public final static String WENDA_QUESTION_BROW = "/wenda/v1/question/brow/";
    public final static String WENDA_QUESTION_LOADMORE = "/wenda/v1/question/loadmore/";
    public final static String WENDA_QUESTION_ASSOCIATION = prependIbHost("/wenda/v1/question/association/");

    public final static String WENDA_QUESTION_FOLLOW = "/wenda/v1/commit/followquestion/";

    public final static String WENDA_QUESTIONOTHER_BROW = "/wenda/v1/questionother/brow/";
    public final static String WENDA_QUESTIONOTHER_LOADMORE = "/wenda/v1/questionother/loadmore/";


    public final static String WENDA_OPANSWER_COMMENT = "/wenda/v1/opanswer/comment/";

    public final static String WENDA_COMMIT_DIGGANSWER = "/wenda/v1/commit/digganswer/";


    public final static String WENDA_COMMIT_BURYANSWER = "/wenda/v1/commit/buryanswer/";
    public final static String WENDA_COMMIT_DELETEANSWER = "/wenda/v1/commit/deleteanswer/";

    public final static String WENDA_USER_ASK_PRIVILEGE = "/wenda/v1/user/askprivilege/";
}
