/*
 * Applies every span described by a RichContent onto a Spannable through one shared factory.
 * dealSpans scans the fields RichContent declares and looks for those marked with @SpanAnnotation
 * whose type is a List. It reads each such list and hands every element to a dealer of the
 * annotation's parserType class. Dealers are built on first need with the no-argument constructor
 * and cached by element class in mDealerMap, so later calls reuse the same instances. Callers get
 * the factory through inst().
 */
package com.bytedance.article.common.ui.richtext.spandealer;

import android.text.Spannable;
import android.text.TextUtils;

import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.model.RichContentOptions;
import com.bytedance.article.common.ui.richtext.model.SpanAnnotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.Singleton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class SpanDealerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the factory through Singleton; the private constructor leaves this as the only
     * source of instances outside the class.
     */
    private static Singleton<SpanDealerFactory> sInstance = new Singleton<SpanDealerFactory>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SpanDealerFactory create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], SpanDealerFactory.class)) {
                return (SpanDealerFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], SpanDealerFactory.class);
            }
            return new SpanDealerFactory();
        }
    };
    /**
     * Maps a model element's class to its dealer, filled by dealSpans. A class keeps one dealer,
     * the one built for the first element of that class met.
     */
    private HashMap<Class<?>, ISpandealer> mDealerMap;

    private SpanDealerFactory() {
        this.mDealerMap = new HashMap<>();
    }

    public static SpanDealerFactory inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1539, new Class[0], SpanDealerFactory.class)) {
            return (SpanDealerFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1539, new Class[0], SpanDealerFactory.class);
        }
        return sInstance.get();
    }

    /**
     * 加工所有的Span
     *
     * @param spannable 要加工的Spannable
     * @param richContent 加工的RichContent
     */
    public void dealSpans(Spannable spannable, RichContent richContent) {
        if (PatchProxy.isSupport(new Object[]{spannable, richContent}, this, changeQuickRedirect, false, 1540, new Class[]{Spannable.class, RichContent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{spannable, richContent}, this, changeQuickRedirect, false, 1540, new Class[]{Spannable.class, RichContent.class}, void.class);
            return;
        }
        // With no options, every dealer receives null options.
        dealSpans(spannable, richContent, null);
    }

    /**
     * 加工所有的Span
     *
     * @param spannable 要加工的Spannable
     * @param richContent 要加工的RichContent
     */
    public void dealSpans(Spannable spannable, RichContent richContent, RichContentOptions options) {
        if (PatchProxy.isSupport(new Object[]{spannable, richContent, options}, this, changeQuickRedirect, false, 1541, new Class[]{Spannable.class, RichContent.class, RichContentOptions.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{spannable, richContent, options}, this, changeQuickRedirect, false, 1541, new Class[]{Spannable.class, RichContent.class, RichContentOptions.class}, void.class);
            return;
        }
        // Empty text or missing content returns before any reflection runs.
        if (TextUtils.isEmpty(spannable) || richContent == null) {
            return;
        }
        //从RichContent中查询到所有被注解为@SpanAnnotation的Field
        Field[] fields = RichContent.class.getDeclaredFields();
        for (Field f : fields) {
            SpanAnnotation annotation = f.getAnnotation(SpanAnnotation.class);
            if (annotation != null) {
                //查询到@SpanAnnotation对应的SpanDealerClass
                Class<?> spanDealerClass = annotation.parserType();
                // Needed so Field.get can read private fields.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                // Annotated fields that are not Lists are skipped.
                if (List.class.isAssignableFrom(f.getType())) {
                    try {
                        //如果当前被注解的字段是一个List，则遍历所有的元素
                        List l = (List) f.get(richContent);
                        if (l != null) {
                            for (int i = 0, length = l.size(); i < length; i++) {
                                Object obj = l.get(i);
                                // If parserType does not implement ISpandealer, the elements are
                                // skipped without error.
                                if (ISpandealer.class.isAssignableFrom(spanDealerClass)) {
                                    // Lookup uses the element's runtime class, so every Link
                                    // element, in every call, shares one dealer instance.
                                    ISpandealer dealer = mDealerMap.get(obj.getClass());
                                    if (dealer == null) {
                                        // newInstance needs an accessible no-argument constructor;
                                        // a failure goes to the catch below.
                                        dealer = (ISpandealer) spanDealerClass.newInstance();
                                        mDealerMap.put(obj.getClass(), dealer);
                                    }
                                    // Always the options form of deal, with options possibly null.
                                    dealer.deal(spannable, obj, options);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a null element failing at getClass or a failed
                        // newInstance, ends the rest of that list. The remaining fields are still
                        // processed.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
