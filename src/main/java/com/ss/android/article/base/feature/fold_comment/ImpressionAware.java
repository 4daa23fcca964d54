/*
 * Lets an implementer hand out its ImpressionGroup and TTImpressionManager so others can record
 * impressions against them.
 */
package com.ss.android.article.base.feature.fold_comment;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.ss.android.article.base.feature.impression.TTImpressionManager;

public interface ImpressionAware {

    public ImpressionGroup getImpressionGroup();
    public TTImpressionManager getImpressionManager();

}
