/*
 * Sorts CellRef items newest first: descending by behotTime or by repinTime, chosen by the factor
 * given at construction. Ties are broken by descending cursor.
 */
package com.ss.android.article.base.feature.app.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.Comparator;

public class CellItemComparator implements Comparator<CellRef> {

    public CellItemComparator(int factor) {
        mFactor = factor;
    }

    private int mFactor;

    public final static int FACTOR_BEHOTTIME = 0;

    public final static int FACTOR_REPINTIME = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(CellRef item1, CellRef item2) {
        // behotTime is read up front, so a factor other than the two constants still sorts by
        // behotTime.
        long factor1 = item1.behotTime;
        long factor2 = item2.behotTime;
        long id1 = item1.cursor;
        long id2 = item2.cursor;


        switch (mFactor) {
            case FACTOR_BEHOTTIME:
                factor1 = item1.behotTime;
                factor2 = item2.behotTime;
                break;
            case FACTOR_REPINTIME:
                factor1 = item1.repinTime;
                factor2 = item2.repinTime;
                break;
            default:
                break;
        }

        // Larger values come first; for example, behotTime 200 against 100 returns -1, so the 200
        // item sorts ahead.
        if (factor1 > factor2) {
            return -1;
        } else if (factor1 == factor2) {
            // 如果factor相等，按照cursor的大小逆排
            if (id1 > id2) {
                return -1;
            } else if (id1 < id2) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }
}
