/*
 * Keeps the link ranges of a holder's RichContent in step with edits to an EditText.
 * processContentRich compares after with count to treat an edit as an insert, a delete or a
 * same-length replace. It then walks the holder's links once: links the edit touches are dropped
 * and their TouchableSpans cleared through removeSpan, and links after the edit shift by the net
 * change. A delete that ends exactly at a link's end also deletes that link's remaining text.
 */
package com.bytedance.article.common.ui.richtext.helper;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.textwatcher.IRichContentHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.link.TouchableSpan;

import java.util.Iterator;

/**
 * 维护 RichContent，当 EditText 内容发生 add、delete、replace
 * 时通过根据 offset 和 length 增量计算调整 Link
 */

public class RichTextWatcherUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mEditText;
    private IRichContentHolder mContentHolder;
    private RichContent mRichContent;

    private Link mExemptedLink;

    private Context mContext;

    public RichTextWatcherUtil(EditText editText, IRichContentHolder contentHolder) {
        mEditText = editText;
        mContentHolder = contentHolder;
    }

    public void processContentRich(int start, int count, int after) {

        // When changeQuickRedirect is set, PatchProxy takes the call and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{start, count, after}, this, changeQuickRedirect, false, 1525, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{start, count, after}, this, changeQuickRedirect, false, 1525, new Class[]{int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        //没有链接时直接忽略
        if (mContentHolder == null || mContentHolder.getRichContent() == null ||
                mContentHolder.getRichContent().links == null ||
                mContentHolder.getRichContent().links.size() == 0) {
            return;
        }

        // -1 means there is no leftover text to delete; a delete ending exactly at a link's end
        // sets it to that link's start.
        int finalIndex = -1;

        // Removal goes through the iterator, since removing from the list while iterating it would
        // throw ConcurrentModificationException.
        Iterator<Link> iterator = mContentHolder.getRichContent().links.iterator();

        if (after > count) {
            /**
             * case 1 - 输入内容
             * 修改点：
             * 遍历所有热点，找到start所在的区间
             * 累加start以后的热点的start值
             */

            while (iterator.hasNext()) {
                Link link = iterator.next();
                // Only the insert branch skips the exempted link.
                if (link == mContentHolder.getExemptedLink()) {
                    continue;
                }

                int linkStart = link.start;
                int linkEnd = linkStart + link.length;

                if (start > linkStart && start < linkEnd) {
                    //如果 start 在一个热点内，则去掉该热点
                    iterator.remove();
                    removeSpan(mEditText, start, start + after);
                } else if (start < linkStart) {
                    // 如果修改段的结束位置超过了热点的start，则去掉该热点
                    if (start + count > linkStart) {
                        iterator.remove();
                        removeSpan(mEditText, start, start + after);
                    } else {
                        //否则累加该热点start
                        link.start += after - count;
                        // Example: for a link at 5 of length 3 with two characters typed at 2
                        // (count 0, after 2), start and originalStart both grow by 2, so start
                        // becomes 7.
                        link.originalStart += after - count;
                    }
                } else if (start == linkStart) {
                    // 如果 start 等于热点 start
                    if (count > 0) {
                        //如果有删除内容，说明替换了热点，则去掉该热点
                        iterator.remove();
                        removeSpan(mEditText, start, start + after);
                    } else {
                        //否则累加该热点start
                        link.start += after - count;
                        link.originalStart += after - count;
                    }
                }
            }
        } else if (after < count) {
            /**
             * case 2 - 删除内容
             * 修改点：
             * 遍历所有热点，去掉与删除区间相交的热点
             * 删除区间之后的热点前移
             */
            int deleteEnd = start + count;

            while (iterator.hasNext()) {
                Link link = iterator.next();

                int linkStart = link.start;
                int linkEnd = linkStart + link.length;

                if ((start > linkStart && start < linkEnd) ||
                        (start <= linkStart && deleteEnd > linkStart)) {
                    //如果 start 在一个热点内 或者 包括一个热点的 start，则取消热点
                    iterator.remove();
                    // Clears spans from the earlier of the edit start and the link start, up to
                    // the link end mapped into the shortened text. Example: a link at 4 of length
                    // 5 with one character deleted at 8 (count 1, after 0) gives min(8, 4) = 4 and
                    // max(8, 9 - 1 + 0) = 8, so spans in 4..8 go.
                    removeSpan(mEditText, Math.min(start, linkStart), Math.max(start, linkEnd - count + after));

                    // 如果删除到热点末尾，则记录热点起点，随后删除该热点剩余部分
                    if (deleteEnd == linkEnd && link.type <= 3) {
                        // Types up to 3 include the at, topic and external link constants; in the
                        // example, deleteEnd 9 equals linkEnd, so finalIndex becomes 4.
                        finalIndex = deleteEnd - link.length;
                    }
                } else if (deleteEnd <= linkStart) {
                    link.start -= count - after;
                    link.originalStart -= count - after;
                }
            }
        } else if (count == after) {
            /**
             * case 3 - 替换内容
             * 修改点：
             * 遍历所有热点，找到start所在的区间
             * 如果修改区间覆盖了目标热点区间，则去掉
             */
            int deleteEnd = start + count;

            while (iterator.hasNext()) {
                Link link = iterator.next();

                int linkStart = link.start;
                // The extra 1 makes a replacement that starts right at a link's end count as
                // hitting that link.
                int linkEnd = linkStart + link.length + 1;

                if ((start > linkStart && start < linkEnd) ||
                        (start <= linkStart && deleteEnd > linkStart)) {
                    iterator.remove();
                    removeSpan(mEditText, start, start + after);
                }
            }
        }

        // The exemption is cleared after every edit that finds links.
        mContentHolder.setExemptedLink(null);

        // The finalIndex < start test skips a delete that began at the link's start; in the
        // example, text 4..8 is deleted so the cut link disappears whole.
        if (finalIndex >= 0 && finalIndex < start) {
            mEditText.getText().delete(finalIndex, start);
        }
    }

    /**
     * Removes every TouchableSpan that getSpans reports for s..e; an empty or reversed range, or
     * missing editable text, does nothing.
     */
    private void removeSpan(EditText editText, int s, int e) {

        if (PatchProxy.isSupport(new Object[]{editText, s, e}, this, changeQuickRedirect, false, 1526, new Class[]{EditText.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, s, e}, this, changeQuickRedirect, false, 1526, new Class[]{EditText.class, int.class, int.class}, Void.TYPE);
            return;
        }
        if (s >= e) {
            return;
        }

        Editable editable = editText.getEditableText();
        if (editable == null) {
            return;
        }

        TouchableSpan[] set = editable.getSpans(s, e, TouchableSpan.class);
        for (TouchableSpan span : set) {
            editable.removeSpan(span);
        }
    }
}
