/* Stand-in for the host's commons library: the machine type is a settable value (0: a machine that can chat). */
package com.pridator.commons.debug

object DebugConfig {
    @JvmStatic
    var carMachineType: Int = 0
}
