/*
 * Loads a banner into a container with one fallback. It builds an AdAgent from factory.create(0),
 * and if that agent fails it builds one from factory.create(2) and loads it into the same
 * container. The container stays hidden until an agent reports onLoaded, and the caller's listener
 * sees the outcome of the last agent tried.
 */
package com.prisario.ads.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.ads.AdvLog;
import com.prisario.ads2.AdListener2;
import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.AdFactory;

public class DefaultBannerLoader implements BannerAdLoader {

    private boolean enabled = true;

    private AdFactory factory;

    public DefaultBannerLoader(AdFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void loadBanner(final ViewGroup container, final AdListener2 listener) {
        AdvLog.debug("DefaultBannerLoader--> loadBannerAD first");
        // When disabled or given no container, it returns without calling listener, so a caller
        // waiting on a callback gets none.
        if (!enabled || container == null) {
            AdvLog.debug("DefaultBannerLoader loadBannerAD interrupt");
            return;
        }
        try {
            container.setVisibility(View.GONE);
            final AdAgent agent = (AdAgent) factory.create(0);
            agent.setListener(new AdListener2(listener) {
                @Override
                public void onLoaded() {
                    super.onLoaded();
                    AdvLog.debug("DefaultBannerLoader loadBannerAD first succeed");
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(String s) {
                    // The first failure is not forwarded when a fallback exists; listener only
                    // hears how the second agent ends.
                    AdvLog.debug("DefaultBannerLoader loadBannerAD first failed :" + s);
                    AdAgent agent1 = (AdAgent) factory.create(2);
                    if (agent1 != null) {
                        AdvLog.debug("DefaultBannerLoader loadBannerAD second");
                        // Detaching the first agent's listener keeps any later callback from it
                        // from showing the container or reaching listener.
                        agent.setListener(null);
                        agent1.setListener(new AdListener2(listener) {

                            @Override
                            public void onFailed(String s) {
                                super.onFailed(s);
                                AdvLog.debug("DefaultBannerLoader loadBannerAD second failed :" + s);
                            }

                            @Override
                            public void onLoaded() {
                                super.onLoaded();
                                AdvLog.debug("DefaultBannerLoader loadBannerAD second succeed");
                                container.setVisibility(View.VISIBLE);
                            }

                        });
                        agent1.loadInto(container);
                        agent1.load();
                    } else {
                        AdvLog.debug("DefaultBannerLoader loadBannerAD no second");
                        super.onFailed(s);
                    }
                }
            });
            agent.loadInto(container);
            agent.load();
        } catch (Exception ex) {
            AdvLog.error("DefaultBannerLoader loadBannerAD error : " + ex.getMessage());
            if (listener != null)
                listener.onFailed(ex.getMessage());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
