package com.ss.android.article.base.feature.fold_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fold-comment list: headers come first, then the comments, then footers; comments bind by their own index. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewWithHeadersAndFootersAdapterTest {

    @Test
    public void headersThenItemsThenFootersAndItemsBindByOuterPosition() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> bound = new ArrayList<>();
        RecyclerViewWithHeadersAndFootersAdapter<RecyclerView.ViewHolder> adapter =
                new RecyclerViewWithHeadersAndFootersAdapter<RecyclerView.ViewHolder>(context) {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        bound.add(position);
                    }

                    @Override
                    public int getItemCount() {
                        return 3;
                    }
                };
        View header1 = new View(context);
        View header2 = new View(context);
        View footer = new View(context);
        adapter.addHeader(header1);
        adapter.addHeader(header2);
        adapter.addFooter(footer);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindRecyclerView(recyclerView);

        RecyclerView.Adapter inner = recyclerView.getAdapter();
        assertEquals(6, inner.getItemCount());
        ViewGroup parent = new FrameLayout(context);
        assertSame(header2, inner.onCreateViewHolder(parent, inner.getItemViewType(1)).itemView);
        assertSame(footer, inner.onCreateViewHolder(parent, inner.getItemViewType(5)).itemView);
        assertEquals(0, inner.getItemViewType(2));

        for (int i = 0; i < inner.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = inner.onCreateViewHolder(parent, inner.getItemViewType(i));
            inner.onBindViewHolder(holder, i);
        }
        assertEquals(java.util.Arrays.asList(0, 1, 2), bound);
    }
}
