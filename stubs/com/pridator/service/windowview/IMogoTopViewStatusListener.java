/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.windowview;

import android.view.View;

public interface IMogoTopViewStatusListener {
    void beforeViewAddAnim(View view);

    void onViewAdded(View view);

    void beforeViewRemoveAnim(View view);

    void onViewRemoved(View view);
}
