// Stand-in for the app wall SDK (com.prisario.appwall, not available here): AppWallConfig, an empty settings object.
package com.prisario.appwall;

public class AppWallConfig {

    public AppWallConfig() {
    }
}
