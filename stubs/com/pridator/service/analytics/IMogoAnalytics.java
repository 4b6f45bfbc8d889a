/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.analytics;

import java.util.Map;

public interface IMogoAnalytics {
    void track(String event, Map<String, Object> properties);
}
