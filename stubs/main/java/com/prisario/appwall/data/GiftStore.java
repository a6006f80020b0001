// Stand-in for the app wall SDK (com.prisario.appwall, not available here): GiftStore, a filtered view of the gifts in memory.
package com.prisario.appwall.data;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftStore {

    public interface Filter {
        boolean matches(GiftEntity giftEntity);
    }

    private final List<GiftEntity> gifts;

    /**
     * gifts is the list AppWallManager holds; it is read on every call, never copied here.
     */
    public GiftStore(List<GiftEntity> gifts) {
        this.gifts = gifts;
    }

    /**
     * Returns a new list ordered by level ascending (equal levels keep their order), without the
     * gifts the filter matches.
     */
    public List<GiftEntity> getGifts(Filter filter) {
        List<GiftEntity> result = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if (filter == null || !filter.matches(gift)) {
                result.add(gift);
            }
        }
        // Collections.sort is stable.
        Collections.sort(result, new Comparator<GiftEntity>() {
            @Override
            public int compare(GiftEntity a, GiftEntity b) {
                return Integer.compare(a.getLevel(), b.getLevel());
            }
        });
        return result;
    }
}
