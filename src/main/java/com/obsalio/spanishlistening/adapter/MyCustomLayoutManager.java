/*
 * A vertical LinearLayoutManager whose smooth scroll moves slowly and brings the target item's top
 * edge to the top of the list, shifted by extraOffset pixels.
 */
package com.obsalio.spanishlistening.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class MyCustomLayoutManager extends LinearLayoutManager {

    /**
     * Added to every alignment distance; it is 0 and is not changed in this class.
     */
    private int extraOffset = 0;
    private Context context;


    public MyCustomLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {


                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return MyCustomLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at 480 dpi this gives 0.625 ms, so a
                        // 1000-pixel scroll takes about 625 ms.
                        return 300f/displayMetrics.densityDpi;

                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                                int boxEnd, int snapPreference) {
                        // Ignores the view end, the box end and the snap preference; for an item
                        // whose top is at 500 px in a list starting at 0, the result is -500,
                        // which moves the item up to the top.
                        return (boxStart - viewStart) + extraOffset;
                    }

                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
