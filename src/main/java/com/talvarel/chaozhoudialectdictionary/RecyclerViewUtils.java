/*
 * Installs vertical layout managers on a RecyclerView, one method per layout kind, each subclassed
 * so that an IndexOutOfBoundsException raised while laying out children is logged and dropped
 * instead of propagating. Each call replaces whatever layout manager the view had. The override
 * changes only onLayoutChildren and keeps the rest of the stock manager's behaviour.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

class RecyclerViewUtils {

    /**
     * 复写布局方法，捕获RecyclerView布局时抛出的IndexOutOfBoundsException
     */
    public static void useLinearLayout(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {

                    // When the exception is caught, that layout pass ends early and is not retried
                    // here; only an error log records it.
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("RecyclerViewUtils", "meet an IndexOutOfBoundsException in RecyclerView");
                }
            }
        });
    }


    /**
     * 复写布局方法，捕获RecyclerView布局时抛出的IndexOutOfBoundsException
     */
    public static void useGridLayout(RecyclerView mRecyclerView, int spanCount) {
        // spanCount is the number of columns and is passed straight through;
        // LinearLayoutManager.VERTICAL fits because GridLayoutManager extends LinearLayoutManager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(),
                spanCount, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("RecyclerViewUtils", "meet an IndexOutOfBoundsException in RecyclerView");
                }
            }
        });
    }

    /**
     * 复写布局方法，捕获RecyclerView布局时抛出的IndexOutOfBoundsException
     */
    public static void useStaggeredLayout(RecyclerView mRecyclerView, int spanCount) {
        // Unlike the other two, this manager takes no context, only the span count and
        // orientation; LinearLayoutManager.VERTICAL has the same value as the staggered manager's
        // own VERTICAL constant.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                spanCount, LinearLayoutManager.VERTICAL) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("RecyclerViewUtils", "meet an IndexOutOfBoundsException in RecyclerView");
                }
            }
        });
    }
}
