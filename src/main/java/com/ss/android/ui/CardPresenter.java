package com.ss.android.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * The presenter of a whole card view: it holds one presenter per child view id (or for the card
 * view itself, id 0) and binds the same model to all of them.
 */
public class CardPresenter extends ViewPresenter {

    private final SparseArray<ViewPresenter> mPresenters = new SparseArray<>();

    public CardPresenter(View view) {
        attach(this, view);
    }

    /** A presenter for the child view with this id. */
    public CardPresenter add(int id, ViewPresenter presenter) {
        presenter.attach(this, id == 0 ? mView : mView.findViewById(id));
        mPresenters.put(id, presenter);
        return this;
    }

    /** A presenter for the card view itself. */
    public CardPresenter add(ViewPresenter presenter) {
        return add(0, presenter);
    }

    public ViewPresenter getPresenterById(int id) {
        return mPresenters.get(id);
    }

    @Override
    public void bind(Object model) {
        for (int i = 0; i < mPresenters.size(); i++) {
            mPresenters.valueAt(i).bind(model);
        }
    }
}
