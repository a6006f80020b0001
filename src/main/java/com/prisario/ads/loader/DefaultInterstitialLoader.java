/*
 * Keeps one InterstitialAd2 loading or loaded ahead of use, retrying once with a second factory
 * product when the first load fails. getInterstitialAd hands out the current agent only if it has
 * finished loading and at once starts a replacement, so each ready ad is returned once. enabled
 * starts false, so setEnabled(true) must come before anything is returned or loaded.
 */
package com.prisario.ads.loader;

import com.prisario.ads.AdvLog;
import com.prisario.ads2.AdListener2;
import com.prisario.ads.agent.AdFactory;
import com.prisario.ads.agent.InterstitialAd2;

public class DefaultInterstitialLoader implements InterstitialAdLoader {
    private InterstitialAd2 agent;
    private boolean enabled;
    private AdFactory factory;

    private boolean preloadEnabled;
    private boolean loading;

    public DefaultInterstitialLoader(AdFactory factory) {
        this.factory = factory;
    }

    private void loadNewAgent() {
        AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent");
        // With preload enabled, a new load starts even while one is running; with it disabled, the
        // loading flag blocks overlapping loads.
        if (!preloadEnabled && loading)
            return;

        AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent begin");
        // Cleared again by a load's result or by setPreloadEnabled.
        loading = true;
        final InterstitialAd2 newAgent = (InterstitialAd2) factory.create(0);
        newAgent.setListener(new AdListener2() {
            @Override
            public void onLoaded() {
                super.onLoaded();
                // There is no wrapped listener, so super passes nothing on; callers learn of
                // readiness only through isAdReady or getInterstitialAd.
                loading = false;
                AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent first succeed");
            }

            @Override
            public void onFailed(String s) {
                AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent first failed : " + s);
                // Falls back only if this agent is still the current one. A failure from an agent
                // already replaced, or from the second one, just clears loading.
                if (agent == newAgent) {
                    InterstitialAd2 newAgent2 = (InterstitialAd2) factory.create(2);
                    if (newAgent2 != null) {
                        AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent second");
                        agent = newAgent2;
                        newAgent2.setListener(this);
                        newAgent2.load();
                    } else {
                        loading = false;
                        AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent no second");
                    }
                } else {
                    loading = false;
                    AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent second interrupt");
                }

            }
        });
        newAgent.load();
        this.agent = newAgent;
        AdvLog.debug("DefaultInterstitialLoader--> loadNewAgent first");

    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            // Dropping the agent makes the next call while enabled start a fresh load.
            agent = null;
        }
    }

    @Override
    public InterstitialAd2 getInterstitialAd() {
        AdvLog.debug("DefaultInterstitialLoader--> getInterstitialAd");
        if (!enabled) {
            return null;
        }
        // Example: with a loaded agent, this call returns it and leaves a new loading agent in
        // place, so an immediate second call returns null. While an agent is still loading,
        // nothing new starts and null is returned.
        if (agent == null || !agent.isLoading()) {
            InterstitialAd2 oldAgent = agent;
            loadNewAgent();
            if (oldAgent != null && oldAgent.isLoaded()) {
                return oldAgent;
            }
        }
        return null;
    }

    @Override
    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
        // Clearing loading lets the next loadNewAgent pass its guard even if an earlier load never
        // reported back.
        this.loading = false;
    }

    @Override
    public void preloadAd() {
        AdvLog.debug("DefaultInterstitialLoader--> preloadAd");
        if (enabled) {
            // A loaded agent is kept, not replaced.
            if (agent == null || (!agent.isLoading() && !agent.isLoaded())) {
                loadNewAgent();
            }
        }
    }

    @Override
    public boolean isAdReady() {
        return agent != null && agent.isLoaded();
    }
}
