package com.ss.android.ui.presenter;

import android.view.View;

import com.ss.android.ui.ViewPresenter;

/**
 * A button of a card: bind shows the model's state, a tap acts on the model bound last.
 */
public abstract class ButtonPresenter extends ViewPresenter {

    private Object mModel;

    public abstract void resetState(Object model);

    public abstract void onClick(View view, Object model);

    @Override
    public void bind(Object model) {
        mModel = model;
        resetState(model);
        view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonPresenter.this.onClick(v, mModel);
            }
        });
    }
}
