/*
 * Turns the container's children tagged "rate" into stars numbered 0, 1, 2 in layout order. A tap
 * selects that star and every star before it, then reports the star's index to the listener.
 */
package com.prisario.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RateStarController implements View.OnClickListener {
    private final List<View> stars;
    private ViewGroup container;

    private RateListener listener;

    public RateStarController(ViewGroup container) {
        this.container = container;
        stars = new ArrayList<View>(5);
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if ("rate".equals(view.getTag())) {
                // The view id is replaced with the star's index, which onClick reads back as the
                // rating, so any id set in the layout is lost.
                view.setId(stars.size());
                view.setOnClickListener(this);
                stars.add(view);
            }
        }
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        for (int i = 0; i < stars.size(); i++) {
            View child = stars.get(i);
            child.setSelected(i <= id);
        }
        if (listener != null)
            listener.onRate(id);
    }

    public interface RateListener {
        void onRate(int rating);
    }

}
