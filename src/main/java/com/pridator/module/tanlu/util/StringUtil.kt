package com.pridator.module.tanlu.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Milliseconds since the epoch as the card shows them.
 */
fun Long.formatDate(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
}
