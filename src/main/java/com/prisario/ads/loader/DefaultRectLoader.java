/*
 * Supplies rect AdAgents from a factory, keeping the next agent loading behind the one handed out.
 * Each getRectAd that finds no load running starts a new agent and returns the previous one only
 * if it finished loading. enabled starts false, so nothing is returned until setEnabled(true).
 */
package com.prisario.ads.loader;

import com.prisario.ads.AdvLog;
import com.prisario.ads2.AdListener2;
import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.AdFactory;

public class DefaultRectLoader implements RectLoader {
    private boolean enabled;
    private AdAgent agent;
    private AdFactory factory;

    public DefaultRectLoader(AdFactory factory) {
        this.factory = factory;
    }

    private AdAgent loadRectAgent() {
        AdAgent agent = (AdAgent) factory.create(0);
        agent.load();
        // The listener only logs; results are read back through isLoading and isLoaded.
        agent.setListener(new AdListener2() {
            @Override
            public void onFailed(String s) {
                super.onFailed(s);
                AdvLog.debug("DefaultRectLoader--> onFailed:" + s);
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                AdvLog.debug("DefaultRectLoader--> onLoaded");
            }
        });
        return agent;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            agent = null;
        }
    }

    @Override
    public AdAgent getRectAd() {
        AdvLog.debug("DefaultRectLoader--> getRectAdAgent");
        if (!enabled) {
            return null;
        }
        // Example: a loaded agent is returned once and replaced by a fresh load, and the next call
        // finds that load running and returns null.
        if (agent == null || !agent.isLoading()) {
            AdAgent oldAgent = agent;
            agent = loadRectAgent();
            if (oldAgent != null && oldAgent.isLoaded()) {
                return oldAgent;
            }
            AdvLog.debug("DefaultRectLoader--> getRectAdAgent failed");
        } else {
            AdvLog.debug("DefaultRectLoader--> getRectAdAgent failed because loading");
        }

        return null;
    }
}
