/*
 * Starts the module: init gets the activity first, then DataSetChangedAdapter's shared instance is
 * registered for road-condition card data, and the list window is built, initialised and returned.
 */
package com.pridator.module.tanlu;

import android.app.Activity;

import com.pridator.module.tanlu.callback.DataSetChangedAdapter;
import com.pridator.module.tanlu.fragment.TanluListWindow;
import com.pridator.module.tanlu.fragment.TanluServiceManager;

/**
 * The module's start: the host calls it once with its main activity.
 */
public class TanluModule {

    public static TanluListWindow start(Activity activity) {
        TanluServiceManager.init(activity);
        TanluServiceManager.getDataManager().registerDataChangedListener("CARD_TYPE_ROAD_CONDITION", DataSetChangedAdapter.getInstance());
        TanluListWindow window = new TanluListWindow(activity);
        window.initWindow();
        return window;
    }
}
