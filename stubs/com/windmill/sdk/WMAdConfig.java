// Stand-in for the WindMill (ToBid) ad SDK's WMAdConfig (not served by Maven Central): the start-up
// config, holding the custom controller the app hands in through its Builder.
package com.windmill.sdk;

public class WMAdConfig {
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public WMCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController controller) {
            this.customController = controller;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
