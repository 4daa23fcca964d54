/*
 * Layout whose press feedback is an alpha change driven through a Handler, so a short tap shows
 * none and release or detach always restores full alpha.
 */
package com.ss.android.article.common.article;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConcernUserLayout extends RelativeLayout{

    public ConcernUserLayout(Context context) {
        super(context);
    }

    public ConcernUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcernUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConcernUserLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. what 0 restores alpha, and any other value dims it.
     */
    Handler pressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                setRealPress(false);
            }else{
                setRealPress(true);
            }
        }
    };

    @Override
    public void setPressed(final boolean pressed){
        super.setPressed(pressed);
        if(pressed){
            //按下100ms后才触发按下效果
            pressHandler.sendEmptyMessageDelayed(1, 100);
        }else{
            // Dropping the pending dim first means a tap released before 100 ms never dims at all.
            pressHandler.removeCallbacksAndMessages(null);
            pressHandler.sendEmptyMessage(0);
        }
    }

    private void setRealPress(boolean pressed){
        if(pressed){
            setAlpha(0.5f);
        }else{
            setAlpha(1.0f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any pending dim so it cannot fire after detach, then resets alpha.
        pressHandler.removeCallbacksAndMessages(null);
        setRealPress(false);
    }
}
