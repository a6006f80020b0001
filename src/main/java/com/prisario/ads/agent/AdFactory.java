package com.prisario.ads.agent;

/**
 * Makes a new agent for one ad unit. The loaders ask for source 0 first and source 2 as the
 * fallback.
 */
public interface AdFactory {

    /**
     * @return a new agent for that source, or null where there is none
     */
    AdSlot create(int index);
}
