/*
 * Contract that DetailDependManager forwards to: building a detail mediator and asking to save a
 * reading record.
 */
package com.ss.android.article.common.module;

import com.ss.android.article.base.feature.detail2.IDetailMediator;

public interface IDetailDepend {

    IDetailMediator newDetailMediatorImpl();

    void ArticleReadingRecorderTrySaveRecord(boolean isRelease);

}
