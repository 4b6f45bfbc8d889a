/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MogoImageView extends ImageView {
    public MogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
