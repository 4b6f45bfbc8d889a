/* Stand-in for the host's common module: a Glide bitmap target for an ImageView. */
package com.pridator.module.common.glide

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget

class SkinAbleBitmapTarget(view: ImageView, val options: RequestOptions) : BitmapImageViewTarget(view)
