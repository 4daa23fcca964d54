package com.bytedance.frameworks.base.mvp;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter: holds the context and the view, and the interactors added to it, which get the
 * same view on attach and detach and the presenter's onCreate.
 */
public abstract class AbsMvpPresenter<V extends com.ss.android.account.mvp.MvpView> extends Interactor<V> {
    private final List<Interactor> mInteractors = new ArrayList<>();

    public AbsMvpPresenter(android.content.Context context) {
        super(context);
    }

    public void addInteractor(Interactor interactor) {
        if (interactor != null && !mInteractors.contains(interactor)) {
            mInteractors.add(interactor);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        super.attachView(view);
        for (Interactor interactor : mInteractors) {
            interactor.attachView(view);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        for (Interactor interactor : mInteractors) {
            interactor.detachView();
        }
    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        for (Interactor interactor : mInteractors) {
            interactor.onCreate(arguments, savedInstanceState);
        }
    }
}
