/* Stand-in for the host's car-to-car chat API: the driver shown or called. */
package com.zhidao.carchattingprovider

class MogoDriverInfo {
    var age: Int = 0
    var gender: String? = null
    var sn: String? = null
    var userName: String? = null
    var userHead: String? = null
}
