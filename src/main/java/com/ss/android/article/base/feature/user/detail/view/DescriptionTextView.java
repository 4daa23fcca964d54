/*
 * Shows a profile description that collapses to a fixed number of lines with a tappable tail
 * appended. setText first hard-wraps the text with autoSplitText against the screen width minus 30
 * dp; while the view is not opened, it then keeps only mMaxLineNum lines, trims the last one to
 * leave room for EXTENSION and makes its final two characters a TouchableSpan. Tapping the span
 * sets the text again with no line limit and marks the view open, after which text is shown whole.
 * setRealText records the full text, which getText returns in place of the shortened display.
 */
package com.ss.android.article.base.feature.user.detail.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.mine.R;

public class DescriptionTextView extends TextView {
    /**
     * The span covers only the final two characters of this suffix, so the dots are not tappable.
     */
    private static final String EXTENSION = "...展开";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Horizontal space in dp subtracted from the screen width to get the usable line width, in
     * both setText and autoSplitText.
     */
    private float widthOffset = 30f;
    /**
     * Must be at least 1 before any text with more lines than this is set, since setText reads
     * lines[mMaxLineNum - 1].
     */
    private int mMaxLineNum;
    private StaticLayout mLayout;
    private int mLineCount;
    /**
     * Once true, setText no longer truncates for the life of the view.
     */
    private boolean isOpen = false;
    /**
     * Full text from setRealText; it becomes the span's first argument and is what getText
     * returns.
     */
    private String originString;
    private long userId;

    public void setMaxLineNum(int num) {
        mMaxLineNum = num;
    }

    public void setMyUserId(long userId){
        this.userId = userId;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(PatchProxy.isSupport(new Object[]{text,type},this,changeQuickRedirect,false,40629,new Class[]{CharSequence.class,BufferType.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{text,type},this,changeQuickRedirect,false,40629,new Class[]{CharSequence.class,BufferType.class},Void.TYPE);
            return;
        }
        // Empty or null text hides the view instead of showing an empty line.
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            boolean hasTouchMovement = false;
            if (getMovementMethod() != null && (getMovementMethod() instanceof TouchLinkMovementMehtod)) {
                hasTouchMovement = true;
            }
            String autoSplitText = autoSplitText(text);
            String rawText = autoSplitText.replaceAll("\r", "");
            String[] lines = rawText.split("\n");
            Paint mTextPaint = getPaint();
            float extensionWidth = mTextPaint.measureText(EXTENSION);
            float validTextViewWidth = UIUtils.getScreenWidth(getContext()) - UIUtils.dip2Px(getContext(), widthOffset);
            StringBuilder sb = new StringBuilder();
            if (lines.length > mMaxLineNum && !isOpen) {
                String lastLine = lines[mMaxLineNum - 1];
                for (int pi = 0; pi < mMaxLineNum - 1; pi++) {
                    sb.append(lines[pi] + "\n");
                }
                float currentWidth = 0;
                // Widths are summed one character at a time, and the loop stops at the first
                // character that would overflow.
                for (int i = 0; i != lastLine.length(); i++) {
                    char ch = lastLine.charAt(i);
                    currentWidth += mTextPaint.measureText(String.valueOf(ch));
                    if (currentWidth <= validTextViewWidth - extensionWidth) {
                        sb.append(ch);
                    } else {
                        break;
                    }
                }
                sb.append(EXTENSION);
            } else {
                sb.append(autoSplitText);
            }
            String targetText = sb.toString();
            // The span is added only when the suffix is present, the view is not open, and either
            // the text was actually shortened or a TouchLinkMovementMehtod was already installed.
            if (targetText.endsWith(EXTENSION) && (!targetText.equals(autoSplitText) || hasTouchMovement) && !isOpen) {
                SpannableString ss = new SpannableString(targetText);
                TouchableSpan span = new TouchableSpan(originString,
                        null,
                        getResources().getColor(R.color.ssxinzi5),
                        getResources().getColor(R.color.ssxinzi5_press));
                span.addSpanClickListener(listener);
                ss.setSpan(span, targetText.length() - 2, targetText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                super.setText(ss, type);
                setMovementMethod(new TouchLinkMovementMehtod());
            } else {
                super.setText(targetText, type);
            }
        }
    }

    TouchableSpan.ITouchableSpanClick listener = new TouchableSpan.ITouchableSpanClick() {
        @Override
        public void onSpanClick(String url) {
            if(PatchProxy.isSupport(new Object[]{url},this,changeQuickRedirect,false,40633,new Class[]{String.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{url},this,changeQuickRedirect,false,40633,new Class[]{String.class},Void.TYPE);
                return;
            }
            // The line limit is lifted only for this setText call and then restored; isOpen is set
            // afterwards so later setText calls also skip truncation. The text shown is the url
            // the span reports.
            int bkNum = mMaxLineNum;
            mMaxLineNum = Integer.MAX_VALUE;
            setText(url);
            MobClickCombiner.onEvent(mContext,"profile","signature_detail",userId,0L);
            mMaxLineNum = bkNum;
            isOpen = true;
        }
    };

    /**
     * originString is stored before setText so the span built there carries the full text; an
     * empty source updates the stored value but leaves the displayed text untouched.
     */
    public void setRealText(String src) {
        if(PatchProxy.isSupport(new Object[]{src},this,changeQuickRedirect,false,40630,new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{src},this,changeQuickRedirect,false,40630,new Class[]{String.class},Void.TYPE);
            return;
        }
        this.originString = src;
        if (!TextUtils.isEmpty(src)) {
            setText(src);
        }
    }

    /**
     * Returns the full description while one is stored, so callers do not get the shortened
     * display with its suffix.
     */
    @Override
    public CharSequence getText() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,40631,new Class[0],CharSequence.class)){
            return (CharSequence) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,40631,new Class[0],CharSequence.class);
        }
        if (!TextUtils.isEmpty(originString)) {
            return originString;
        }
        return super.getText();
    }

    /**
     * Hard-wraps each line at the character that would exceed the usable width, so the line count
     * in setText matches what is drawn; carriage returns are dropped.
     */
    private String autoSplitText(final CharSequence str) {
        if(PatchProxy.isSupport(new Object[]{str},this,changeQuickRedirect,false,40632,new Class[]{CharSequence.class},String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{str},this,changeQuickRedirect,false,40632,new Class[]{CharSequence.class},String.class);
        }
        final String rawText = str.toString(); //原始文本

        Paint tvPaint = getPaint(); //paint，包含字体等信息
        float tvWidth = UIUtils.getScreenWidth(getContext()) - UIUtils.dip2Px(getContext(), widthOffset); //控件可用宽度

        //分行
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example with usable width 100 and every character 30 wide: abcd measures a 30, b
                // 60, c 90, d 120, so a newline goes in before d, giving abc then d.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back re-reads the character that overflowed, so it starts the
                        // new line instead of being lost.
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        // A newline follows every line and the last one is removed unless the raw text ended in a
        // newline; since split drops trailing empty strings, ab newline cd comes back unchanged,
        // and ab newline keeps its trailing newline.
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Each constructor keeps the context for the analytics event sent when the description is
     * expanded.
     */
    public DescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DescriptionTextView(Context context) {
        super(context);
        mContext = context;
    }
}
