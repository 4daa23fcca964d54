package com.bytedance.article.common.ui.richtext.spandealer;

import android.text.Spannable;

import com.bytedance.article.common.ui.richtext.model.RichContentOptions;

/**
 * SpanDealer 接口定义
 * 此接口的实现类，可以对一个特定的Span进行增加UI、增加事件等特定的加工
 */
public interface ISpandealer<T> {
    /**
     * 加工Spannable
     *
     * @param spannable 要加工的Spannable
     */
    void deal(Spannable spannable, T spanObj);

    /**
     * 加工Spannable，并给定配置
     *
     * @param spannable 要加工的Spannable
     */
    void deal(Spannable spannable, T spanObj, RichContentOptions options);
}
