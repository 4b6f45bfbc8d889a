/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.intent;

import android.content.Intent;

public interface IMogoIntentListener {
    void onIntent(String intentStr, Intent intent);
}
