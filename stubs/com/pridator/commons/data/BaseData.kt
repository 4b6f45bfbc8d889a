/* Stand-in for the host's commons library: the base of the road-condition server's responses. */
package com.pridator.commons.data

open class BaseData {
    /** 0 is success; anything else is the server's error code. */
    var code: Int = 0
    var message: String? = null
}
