/*
 * Returns the first non-null AdAgent from a head rect loader followed by the other loaders, in
 * weighted random order when sequential is true or in list order otherwise.
 */
package com.prisario.ads.loader;

import com.prisario.ads2.WeightedSorter;
import com.prisario.ads2.WeightedSorter.WeightedItem;
import com.prisario.ads.agent.AdAgent;

import java.util.List;

public class CompositeRectLoader implements RectLoader {
    private RectLoader head;
    private final List<WeightedItem<RectLoader>> loaders;
    private boolean sequential;
    private WeightedSorter<RectLoader> sorter;

    public CompositeRectLoader(RectLoader head, List<WeightedItem<RectLoader>> loaders, boolean sequential) {
        this.head = head;
        this.loaders = loaders;
        this.sequential = sequential;
        this.sorter = new WeightedSorter<>();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (head != null) {
            head.setEnabled(enabled);
        }
        for (WeightedItem<RectLoader> item : loaders) {
            item.value.setEnabled(enabled);
        }
    }

    @Override
    public AdAgent getRectAd() {
        List<RectLoader> list = sorter.sort(loaders, sequential);
        if (head != null) {
            list.add(0, head);
        }
        // Null means every loader declined. Asking a DefaultRectLoader can start a new load even
        // when it returns null, so one call may start loads on several loaders before one answers.
        for (RectLoader loader : list) {
            AdAgent agent = loader.getRectAd();
            if (agent != null) {
                return agent;
            }
        }
        return null;
    }

}
