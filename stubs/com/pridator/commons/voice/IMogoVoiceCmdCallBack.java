/* Stand-in for the host's voice assistant API (the real one can't be had). */
package com.pridator.commons.voice;

public interface IMogoVoiceCmdCallBack {
    void onCmdSelected(String cmd);

    void onCmdAction(String cmd);

    void onSpeakEnd(String text);

    void onCmdCancel(String cmd);

    void onSpeakSelectTimeOut(String cmd);
}
