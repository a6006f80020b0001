/*
 * Abstract base for an ad slot that can load itself into a container and expose its view.
 */
package com.prisario.ads.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdAgent implements AdSlot {

    public AdAgent(Context context) {
    }

    public abstract void loadInto(ViewGroup container);

    /**
     * @return view to show
     */
    public abstract View getView();
}
