/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.statusmanager;

public interface IMogoStatusManager {
    void setUserInteractionStatus(String key, boolean interacting, boolean refresh);

    boolean isMainPageOnResume();

    void setUploadingStatus(String key, boolean uploading);
}
