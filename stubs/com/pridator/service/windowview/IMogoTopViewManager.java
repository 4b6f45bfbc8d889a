/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.windowview;

import android.view.View;
import android.view.ViewGroup;

public interface IMogoTopViewManager {
    boolean isViewAdded(View view);

    void addView(View view, ViewGroup.LayoutParams params, IMogoTopViewStatusListener listener);

    void removeView(View view);
}
