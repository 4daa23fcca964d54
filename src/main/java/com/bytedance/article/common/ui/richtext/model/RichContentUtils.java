/*
 * Static helpers that build and combine link data for reposted rich text. generateContentRichSpan
 * appends each reposter as //@name:content and records an at-link JSON entry for it.
 * addUserBeforeRichContent prepends an @name: link, shifts a parsed RichContent past that prefix
 * with adjustRichContentByOffset, and joins both with mergeRichContent. mergeContentRichSpan joins
 * the JSON forms, and getPrefixBlankNum counts leading blanks.
 */
package com.bytedance.article.common.ui.richtext.model;

import android.support.v4.util.Pair;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转发类富文本特殊处理
 */

public class RichContentUtils {

    public static final String PROFILE_SCHEMA_PREFIX = "sslocal://profile?uid=";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 将转发信息转成 link Json 串
    public static Pair<String, String> generateContentRichSpan(List<RichItem> list, String contentText) {

        if(PatchProxy.isSupport(new Object[]{list,contentText}, null, changeQuickRedirect, true, 1529, new Class[]{List.class,String.class}, Pair.class)){
            return (Pair)PatchProxy.accessDispatch(new Object[]{list,contentText}, null, changeQuickRedirect, true, 1529, new Class[]{List.class,String.class}, Pair.class);
        }
        // Null inputs become an empty list and an empty text, so the method always returns a pair.
        List<RichItem> richs = list == null ? new ArrayList<RichItem>() : list;
        String str = contentText == null ? "" : contentText;

        JSONObject json = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            for(RichItem item : richs) {
                JSONObject jo = new JSONObject();
                String userName = item.user_name == null ? "" : item.user_name;
                // start is the current text length plus 2, the index of @ after //, and length
                // covers the @ and the name. Example: text hi and an item named bob with content
                // ok give start 4 and length 4, then the text becomes hi//@bob:ok; the next item
                // starts at 13.
                jo.put("start", str.length() + 2)  // 指向 //@ 中的 @
                        .put("link", PROFILE_SCHEMA_PREFIX + item.user_id)
                        .put("length", userName.length() + 1);
                ja.put(jo);
                str += "//@" + userName + ":" + item.content;
            }
            json.put("links", ja);
        } catch (Exception e) {
            // A JSON failure is only logged, and the pair still returns the text built so far with
            // whatever JSON was assembled.
            e.printStackTrace();
        }
        return new Pair<>(str, json.toString());
    }

    // 在富文本前加上 @用户 链接
    public static RichContent addUserBeforeRichContent(String userName, long userID, String richSpan) {
        if(PatchProxy.isSupport(new Object[]{userName,new Long(userID),richSpan}, null, changeQuickRedirect, true, 1531, new Class[]{String.class,long.class,String.class}, RichContent.class)){
            return (RichContent)PatchProxy.accessDispatch(new Object[]{userName,new Long(userID),richSpan}, null, changeQuickRedirect, true, 1531, new Class[]{String.class,long.class,String.class}, RichContent.class);
        }
        // The prefix link covers the whole prefix, colon included; for user amy the prefix @amy:
        // gives a link at 0 of length 5.
        String prefixText = "@" + userName + ":";
        RichContent retContent = new RichContent();

        Link link = new Link();

        link.start = 0;
        link.length = prefixText.length();
        link.link = PROFILE_SCHEMA_PREFIX + userID;
        link.type = Link.TYPE_AT;
        retContent.links.add(link);


        // Parsed entries are shifted by the prefix length so they sit after it; the merge lists
        // them first and the prefix link last. Without richSpan, images stays null.
        if (!StringUtils.isEmpty(richSpan)) {
            RichContent content = GsonDependManager.inst().fromJson(richSpan, RichContent.class);
            adjustRichContentByOffset(content, prefixText.length());
            retContent = mergeRichContent(content, retContent);
        }
        return retContent;
    }

    /**
     * Moves every link and image start by offset in place; originalStart is not touched, and a
     * null content is ignored.
     */
    public static void adjustRichContentByOffset(RichContent content, int offset) {

        if(PatchProxy.isSupport(new Object[]{content,new Integer(offset)}, null, changeQuickRedirect, true, 1530, new Class[]{RichContent.class,int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{content,new Integer(offset)}, null, changeQuickRedirect, true, 1530, new Class[]{RichContent.class,int.class}, Void.TYPE);
            return;
        }
        if (content == null) {
            return;
        }
        if (content.links != null && content.links.size() > 0) {
            for (Link link : content.links) {
                link.start += offset;
            }
        }

        if (content.images != null && content.images.size() > 0) {
            for (Image image : content.images) {
                image.start += offset;
            }
        }
    }

    /**
     * Concatenates links and images in argument order into new lists that share the entries; null
     * contents and null lists are skipped, and the result always has non-null, possibly empty,
     * lists.
     */
    public static RichContent mergeRichContent(RichContent... contents) {
        if(PatchProxy.isSupport(new Object[]{contents}, null, changeQuickRedirect, true, 1532, new Class[]{RichContent[].class}, RichContent.class)){
            return (RichContent)PatchProxy.accessDispatch(new Object[]{contents}, null, changeQuickRedirect, true, 1532, new Class[]{RichContent[].class}, RichContent.class);
        }
        RichContent retContent = new RichContent();
        retContent.links = new ArrayList<>();
        retContent.images = new ArrayList<>();
        if (contents != null && contents.length > 0) {
            for (RichContent richContent : contents) {
                if (richContent != null && richContent.links != null) {
                    retContent.links.addAll(richContent.links);
                }
                if (richContent != null && richContent.images != null) {
                    retContent.images.addAll(richContent.images);
                }
            }
        }
        return retContent;
    }

    /**
     * Parses each JSON string into a RichContent, concatenates their links and images in order,
     * and serializes the result, which always carries both lists.
     */
    public static String mergeContentRichSpan(String... richSpans) {
        if(PatchProxy.isSupport(new Object[]{richSpans}, null, changeQuickRedirect, true, 1533, new Class[]{String[].class}, String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{richSpans}, null, changeQuickRedirect, true, 1533, new Class[]{String[].class}, String.class);
        }
        RichContent retContent = new RichContent();
        retContent.links = new ArrayList<>();
        retContent.images = new ArrayList<>();
        if (richSpans != null && richSpans.length > 0) {
            for (String richSpan : richSpans) {
                RichContent content = GsonDependManager.inst().fromJson(richSpan, RichContent.class);
                if (content != null && content.links != null) {
                    retContent.links.addAll(content.links);
                }
                if (content != null && content.images != null) {
                    retContent.images.addAll(content.images);
                }
            }
        }

        // 不转义 html 字符
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // HTML escaping is off, so characters such as = and & in link targets are written as-is
        // rather than as unicode escapes.
        return gson.toJson(retContent);
    }

    /** 返回字符串开头空格和换行的个数 **/
    public static int getPrefixBlankNum(String str) {

        if(PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 1534, new Class[]{String.class}, Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 1534, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        if(str == null) {
            return 0;
        }
        // Counts only spaces and newlines up to the first other character; tabs and carriage
        // returns stop the count. Example: two spaces, a newline, then ab gives 3; null gives 0.
        int i = 0;
        char[] rawChars = str.toCharArray();
        for(char c : rawChars) {
            if (c == ' ' || c == '\n') {
                i++;
            } else {
                break;
            }
        }
        return i;
    }
}
