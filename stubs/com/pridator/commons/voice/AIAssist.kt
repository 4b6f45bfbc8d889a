/*
 * Stand-in for the host's voice assistant (the real one can't be had): it keeps what it was asked to speak and
 * the unwakeup commands registered with it, and can deliver a spoken command to them.
 */
package com.pridator.commons.voice

import android.content.Context

class AIAssist private constructor() {
    val spoken = mutableListOf<String>()
    val commands = linkedMapOf<String, Pair<Array<String>, IMogoVoiceCmdCallBack>>()

    fun speakTTSVoice(text: String, callBack: IMogoVoiceCmdCallBack?) {
        spoken.add(text)
        callBack?.onSpeakEnd(text)
    }

    fun registerUnWakeupCommand(cmd: String, words: Array<String>, callBack: IMogoVoiceCmdCallBack) {
        commands[cmd] = words to callBack
    }

    fun unregisterUnWakeupCommand(cmd: String) {
        commands.remove(cmd)
    }

    /** The driver said one of the words of a registered command. */
    fun say(words: String) {
        commands.entries.firstOrNull { words in it.value.first }?.let { it.value.second.onCmdSelected(it.key) }
    }

    companion object {
        private val instance = AIAssist()

        @JvmStatic
        fun getInstance(context: Context?) = instance
    }
}
