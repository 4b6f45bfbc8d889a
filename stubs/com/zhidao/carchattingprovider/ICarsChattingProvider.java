/* Stand-in for the host's car-to-car chat API (the real one can't be had): only what the module calls. */
package com.zhidao.carchattingprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICarsChattingProvider extends IProvider {
    boolean isCanCall(Context context);

    boolean isOnline(String sn, Context context);

    void callChatting(MogoDriverInfo driver, double lat, double lon);

    void showUserWindow(String owner, MogoDriverInfo driver, Context context);
}
