/*
 * Reports the start, end, progress and cancellation of a FileInfo transfer, with progress given
 * both as a float and as an int.
 */
package chat;

public interface ProgressCallback {
    void onBegin(com.sobot.chat.core.a.a_2 ws,FileInfo fileInfo);
    void onEnd(com.sobot.chat.core.a.a_2 ws,FileInfo fileInfo);
    void onProgress(com.sobot.chat.core.a.a_2 ws,FileInfo fileInfo,float progress,int progressInt);
    void onCancel(com.sobot.chat.core.a.a_2 ws,FileInfo fileInfo);
}
