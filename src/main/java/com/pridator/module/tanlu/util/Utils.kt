package com.pridator.module.tanlu.util

import com.pridator.module.tanlu.model.VoiceCmdData
import com.pridator.utils.logger.Logger
import org.json.JSONException
import org.json.JSONObject

object Utils {

    /**
     * Reads the voice assistant's data: {"op": .., "location": .., "obj": ..}. Missing keys and
     * data that is not JSON give empty strings, so callers always get an object.
     */
    @JvmStatic
    fun parseToVoiceCmdData(data: String): VoiceCmdData {
        return try {
            val json = JSONObject(data)
            VoiceCmdData(json.optString("op"), json.optString("location"), json.optString("obj"))
        } catch (e: JSONException) {
            Logger.e("Utils", e, "parseToVoiceCmdData: $data")
            VoiceCmdData("", "", "")
        }
    }

    /**
     * A distance in metres as the card shows it: whole metres below 1 km, else km with one decimal.
     */
    @JvmStatic
    fun handleDistance(distance: Double): String {
        return if (distance < 1000) "${distance.toInt()}米" else String.format("%.1f公里", distance / 1000)
    }

    /**
     * The step that samples a line of size points down to at most 16 pass-by points; at least 1.
     */
    @JvmStatic
    fun getIntervalValue(size: Int): Int {
        return maxOf(1, (size + 15) / 16)
    }
}
