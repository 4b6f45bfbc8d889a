/* Stand-in for the host's utils library: the icon of a tip toast. */
package com.pridator.utils

import android.graphics.drawable.Drawable

class TipDrawable(val drawable: Drawable?)
