package com.ss.android.ui;

import android.content.Context;
import android.view.View;

/**
 * Shows a model in one view of a card (a list row or a screen part): the card attaches it to its
 * view, and bind(model) fills the view.
 */
public class ViewPresenter {

    public View mView;
    private CardPresenter mCard;
    private ViewHelper mHelper;

    void attach(CardPresenter card, View view) {
        mCard = card;
        mView = view;
        mHelper = null;
    }

    public View view() {
        return mView;
    }

    public Context context() {
        return mView.getContext();
    }

    public CardPresenter card() {
        return mCard;
    }

    public ViewHelper helper() {
        if (mHelper == null) {
            mHelper = new ViewHelper(mView);
        }
        return mHelper;
    }

    public void bind(Object model) {
    }
}
