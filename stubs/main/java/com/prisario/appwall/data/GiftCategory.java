// Stand-in for the app wall SDK (com.prisario.appwall, not available here): GiftCategory, a filtered view of the gifts in memory.
package com.prisario.appwall.data;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class GiftCategory {

    public interface GiftFilter {
        boolean filter(GiftEntity entity);
    }

    private final GiftStore store;

    /**
     * Reads the same gifts as store.
     */
    public GiftCategory(GiftStore store) {
        this.store = store;
    }

    /**
     * Same as GiftStore.getGifts: ordered by level ascending, without the gifts for which the
     * filter returns true.
     */
    public List<GiftEntity> getGifts(final GiftFilter filter) {
        return store.getGifts(new GiftStore.Filter() {
            @Override
            public boolean matches(GiftEntity giftEntity) {
                return filter != null && filter.filter(giftEntity);
            }
        });
    }
}
