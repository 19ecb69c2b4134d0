/*
 * Reports the start, end, cancellation and progress of a ByteBlock transfer, with progress given
 * both as a float and as an int.
 */
package chat;

public interface FileTransferCallback {
    void onBegin(com.sobot.chat.core.a.a_2 ws,ByteBlock value);
    void onEnd(com.sobot.chat.core.a.a_2 ws,ByteBlock value);
    void onCancel(com.sobot.chat.core.a.a_2 ws,ByteBlock value);
    void onProgress(com.sobot.chat.core.a.a_2 ws,ByteBlock value,float progress,int progressInt);
}
