/*
 * A plain View subclass offering only the standard constructors for code and XML inflation.
 */
package com.ss.android.common.pendant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PendantView extends View {

    public PendantView(Context context) {
        super(context);
    }

    public PendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
