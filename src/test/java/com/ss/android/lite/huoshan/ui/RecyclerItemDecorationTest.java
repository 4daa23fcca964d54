package com.ss.android.lite.huoshan.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.recyclerview.MotionRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerItemDecorationTest {

    @Test
    public void staggeredSpansShareTheGapAndItemsPastTheHeadersGetTheirRowOffsets() {
        RecyclerItemDecoration decoration = new RecyclerItemDecoration.Builder()
                .setLeft(4).setRight(10).setTop(3).setBottom(8).create();
        MotionRecyclerView parent = new MotionRecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        parent.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                View item = new View(group.getContext());
                item.setMinimumHeight(50);
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        parent.addItemDecoration(decoration);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        Rect first = new Rect();
        Rect second = new Rect();

        decoration.getItemOffsets(first, parent.getChildAt(0), parent, new RecyclerView.State());
        decoration.getItemOffsets(second, parent.getChildAt(1), parent, new RecyclerView.State());

        // Span 0 takes half the gap on its right, span 1 on its left; position 0 gets bottom 1,
        // later rows bottom + 1 and top -1.
        assertEquals(new Rect(4, 3, 5, 1), first);
        assertEquals(new Rect(5, -1, 0, 9), second);
    }
}
