/*
 * Shares an article's HTML body through the system share chooser as an email-style message. The
 * body is first rewritten with regexes that remove the collapsed-image toggle, the source block
 * and style blocks. They also add a divider after the time span, bold the title and turn
 * large-image links into img tags followed by their address. An app download link goes before the
 * body, plus source and comment links after it when an item URL exists. The markup is converted
 * with Html.fromHtml and sent under a formatted subject.
 */
package com.ss.android.article.base.feature.detail2.helper;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;

public class ShareContentHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void shareContent(Context context, String title,
            String textContent, String itemUrl,
            int commentCount) {
        // If a Robust patch covers this method, the patched version runs and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, title, textContent, itemUrl, new Integer(commentCount)}, null, changeQuickRedirect, true, 35677, new Class[]{Context.class, String.class, String.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, textContent, itemUrl, new Integer(commentCount)}, null, changeQuickRedirect, true, 35677, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Empty or null content means the article has not loaded; a toast is shown and nothing is
        // logged or shared.
        if (StringUtils.isEmpty(textContent)) {
            ToastUtils.showToast(context, R.string.toast_article_content_not_loaded, R.drawable.close_popup_textpage);
            return;
        }

        MobClickCombiner.onEvent(context, "xiangping", "system_share_content");

        try {
            // Each rewrite is a regex over raw HTML; replaceFirst touches only the first match, so
            // only the first toggle block is removed and only the first time span gets a divider.
            textContent = textContent.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");//折叠后无图模式
            textContent = textContent.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>", "$0 <br/>"
                    + "-----------------------------"
                    + "<br/>");//在时间后添加分隔线
            // $1 captures the title text, so <div class="title">Trip</div> becomes
            // <b>Trip</b><br/>.
            textContent = textContent.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>", "<b>$1</b><br/>");//去掉图集标题div 换成加粗
            // 大图链接换成img标签并附上图片地址
            textContent = textContent.replaceAll(
                    "<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+"
                            + "origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>\\s*"
                            + "<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>",
                    "<img src=\"$1\" /> $1 ");

            // The whole source block becomes a single space; its captured groups are not used in
            // the replacement.
            textContent = textContent.replaceFirst("<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>", " ");//去掉来源
            // [^<>]+ cannot cross a tag boundary, so a style block containing < or > is left in
            // place.
            textContent = textContent.replaceAll("<style>[^<>]+</style>", " ");//去掉正文样式
        } catch (Exception e) {
            // A regex failure is only printed; rewrites that already finished are kept and sharing
            // continues.
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final String appLink = context.getString(R.string.app_download_content_link);

        final String linkName = context.getString(R.string.app_name);
        StringBuilder sb = new StringBuilder();

        String textTitle = context.getString(R.string.html_share_text);
        // The header reads "(text <a href=link>name</a> link)", so the download link appears both
        // as a link and as plain text.
        sb.append("<p>(")
                .append(textTitle)
                .append(" <a href=\"")
                .append(appLink)
                .append("\">")
                .append(linkName)
                .append("</a> ")
                .append(appLink)
                .append(")</p>");

        sb.append(textContent);
        // With no item URL, both the source and comment links are left out.
        if (!StringUtils.isEmpty(itemUrl)) {
            String urlTitle = context.getString(R.string.html_share_view_src);
            sb.append("<br/><a href=\"")
                    .append(itemUrl)
                    .append("\">")
                    .append(urlTitle)
                    .append("</a> ")
                    .append(itemUrl);

            // Both links point to the same itemUrl; only the label differs, with commentCount
            // formatted into the comment label.
            String urlCommentTitle = String.format(
                    context.getString(R.string.html_share_view_comment), commentCount
            );
            sb.append("<br/><a href=\"")
                    .append(itemUrl)
                    .append("\">")
                    .append(urlCommentTitle)
                    .append("</a> ")
                    .append(itemUrl);
        }
        sb.append("<p> </p>-----------------------------<br/>")
        ;
        // fromHtml turns the markup into styled text, so the tags are not sent literally.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
        String subjectTitle = String.format(context.getString(R.string.share_subject_fmt), title);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectTitle);
        // message/rfc822 is the email MIME type, so the chooser lists apps registered for it.
        intent.setType("message/rfc822");
        Intent cIntent = Intent.createChooser(intent, context.getString(R.string.action_html_share));
        // NEW_TASK is required when starting an activity from a non-Activity context; it is set on
        // both the intent and the chooser.
        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to launch the chooser is swallowed, so the method then returns without
        // sharing.
        try {
            context.startActivity(cIntent);
        } catch (Exception e2) {
        }
    }
}
