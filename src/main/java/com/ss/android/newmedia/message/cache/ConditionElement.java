/*
 * Holds one numeric comparison read from rule JSON, an operator such as $gt with an int threshold,
 * and tests values against it. MessageCacheRule builds one per condition key and calls isMath with
 * the message's value for that key.
 */
package com.ss.android.newmedia.message.cache;

import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

import org.json.JSONObject;

public class ConditionElement {



    /**
     * Source-only marker that limits the first constructor's operator to these strings; it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            EQ,GT,LT,GE,LE,OTHER
    })
    public @interface Operator{

    }
    private static final String EQ = "$eq";
    private static final String GT = "$gt";
    private static final String LT = "$lt";
    private static final String GE = "$ge";
    private static final String LE = "$le";
    private static final String OTHER = "other";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as OTHER, so a JSON object with no recognized key leaves an operator that isMath
     * answers false for.
     */
    private String mOperator = OTHER;
    private int mValue;



    public ConditionElement(@Operator String mOperator, int mValue) {
        this.mOperator = mOperator;
        this.mValue = mValue;
    }

    /**
     * Reads an object such as {"$ge": 3}. Keys are visited in iteration order, and after each one
     * the threshold is read under the operator currently set, so with several keys the last
     * recognized one decides both. Unrecognized keys leave the operator unchanged; if none is
     * recognized the threshold is read under "other", giving 0 when that key is absent.
     */
    public ConditionElement(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            switch (key){
                case EQ:
                    mOperator = EQ;
                    break;
                case GT:
                    mOperator = GT;
                    break;
                case LT:
                    mOperator = LT;
                    break;
                case GE:
                    mOperator = GE;
                    break;
                case LE:
                    mOperator = LE;
                    break;
            }
            mValue = jsonObject.optInt(mOperator);
        }

    }

    /**
     * The given value goes on the left and the stored threshold on the right: operator $gt with
     * threshold 3 gives true for 4 and false for 3. OTHER, or any string outside the five
     * operators, falls through to false.
     */
    public boolean isMath(int value){
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 50083, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 50083, new Class[]{int.class}, boolean.class);
        }
        switch (mOperator){
            case EQ:{
                return value == mValue;
            }
            case GT:{
                return value > mValue;
            }
            case LT:{
                return value < mValue;
            }
            case GE:{
                return value >= mValue;
            }
            case LE:{
                return value <= mValue;
            }
        }
        return false;
    }
}
