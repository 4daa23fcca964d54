package com.ss.android.ugc.detail.detail.presenter;

/**
 * The screen a DeletePresenter reports to: the deleted media's group id on success, else an error.
 */
public interface IDeleteView {
    void onDeleteSuccess(long groupId);

    void onDeleteError();
}
