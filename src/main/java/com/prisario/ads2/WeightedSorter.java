/*
 * Orders weighted items either by weighted random draw or in list order, returning a new list of
 * bare values that callers may modify.
 */
package com.prisario.ads2;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class WeightedSorter<T> {

    /**
     * Draws without replacement: each round picks an item with chance equal to its weight over the
     * remaining total. Example: weights 3 and 1 give a target from 0 to 3, where 0 to 2 pick the
     * first item and 3 picks the second. Once the remaining weights sum to 0, the rest are dropped
     * from the result.
     */
    private List<T> weightedShuffle(List<WeightedItem<T>> items) {
        items = new LinkedList<>(items);
        List<T> ans = new LinkedList<>();
        Random random = new Random();
        int weightSum;
        int target;
        int cumulative;
        while (!items.isEmpty()) {
            weightSum = 0;
            for (WeightedItem<T> item : items) {
                weightSum += item.weight;
            }
            if (weightSum == 0)
                break;
            target = random.nextInt(weightSum);
            cumulative = 0;
            int idx = 0;
            for (; idx < items.size(); idx++) {
                cumulative += items.get(idx).weight;
                if (target < cumulative)
                    break;
            }

            ans.add(items.remove(idx).value);
        }
        return ans;
    }

    private List<T> toPlainList(List<WeightedItem<T>> items) {
        List<T> list = new LinkedList<>();
        for (WeightedItem<T> item : items) {
            list.add(item.value);
        }
        return list;
    }

    public List<T> sort(List<WeightedItem<T>> items, boolean weighted) {
        if (weighted) {
            return weightedShuffle(items);
        } else {
            return toPlainList(items);
        }
    }

    public static class WeightedItem<T> {
        public T value;
        public int weight;

        public WeightedItem(T value, int weight) {
            this.value = value;
            this.weight = weight;
        }
    }
}
