/*
 * Tries a head banner loader first and then the weighted list, moving to the next loader only when
 * the current one reports onFailed.
 */
package com.prisario.ads.loader;

import android.view.ViewGroup;

import com.prisario.ads2.AdListener2;
import com.prisario.ads2.WeightedSorter;
import com.prisario.ads2.WeightedSorter.WeightedItem;

import java.util.List;

public class CompositeBannerLoader implements BannerAdLoader {
    private BannerAdLoader head;
    private final List<WeightedItem<BannerAdLoader>> loaders;
    private boolean sequential;
    private WeightedSorter<BannerAdLoader> sorter;

    public CompositeBannerLoader(BannerAdLoader head, List<WeightedItem<BannerAdLoader>> loaders, boolean sequential) {
        this.head = head;
        this.loaders = loaders;
        this.sequential = sequential;
        this.sorter = new WeightedSorter<>();
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Consumes chain from the front. The list is built fresh for each loadBanner call, so removal
     * leaves loaders untouched. Each failure is still forwarded to listener, which can therefore
     * see several onFailed calls. An empty chain ends silently, and a loader that returns without
     * any callback, as DefaultBannerLoader does when disabled, stops the chain.
     */
    private void loadChain(final List<BannerAdLoader> chain, final ViewGroup container, final AdListener2 listener) {
        if (chain.isEmpty()) {
            return;
        }
        final BannerAdLoader loader = chain.remove(0);
        loader.loadBanner(container, new AdListener2(listener) {
            @Override
            public void onFailed(String s) {
                super.onFailed(s);
                loadChain(chain, container, listener);
            }
        });
    }

    @Override
    public void loadBanner(ViewGroup container, AdListener2 listener) {
        // sequential true gives a weighted random order; false keeps list order.
        List<BannerAdLoader> list = sorter.sort(loaders, sequential);
        if (head != null) {
            list.add(0, head);
        }
        loadChain(list, container, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (head != null) {
            head.setEnabled(enabled);
        }
        for (WeightedItem<BannerAdLoader> item : loaders) {
            item.value.setEnabled(enabled);
        }
    }
}
