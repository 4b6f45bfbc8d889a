/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.imageloader;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMogoImageloader extends IProvider {
    void displayImage(String url, MogoImageView view);
}
