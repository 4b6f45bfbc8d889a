/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.datamanager;

public interface IMogoDataChangedListener {
    void onDataSetChanged(Object t);
}
