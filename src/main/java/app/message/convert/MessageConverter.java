/*
 * Builds a TaskInfo from a BaseMessage by copying message fields into task fields, and returns
 * null for a null message. Only a MessageSession gets the full copy: file type, ids, dimensions,
 * flags, a JSON extra built by RongMessageJson and, in some cases, a transferred-byte count read
 * from share info. Every non-null message then gets createdTime, speedLimit, parentPath and
 * checksum. The singleMessage flag is read in three places: the taskId choice, the extra JSON and
 * the share lookup.
 */
package app.message.convert;

import app.dispatch3.Endpoints;
import app.dispatch3.TaskInfo;
import app.link2.BaseMessage;
import app.link2.MessageSession;

import com.lorvavan.letter.message.rong.RongMessageJson;

/**
 * 将消息转换为 TaskInfo
 */
public class MessageConverter {

    /**
     * singleMessage picks url over title for taskId, is passed on to messageToMessageInfo, and is
     * required for the share lookup further down.
     */
    public static TaskInfo convert(BaseMessage message, boolean singleMessage) {
        if (message == null) {
            return null;
        }

        TaskInfo taskInfo = new TaskInfo();

        if (message instanceof MessageSession) {
            taskInfo.fileType = 1;
            taskInfo.taskId = singleMessage ? message.url : message.title;
            taskInfo.fileUrl = message.content;
            try {
                // A null or non-numeric path throws NumberFormatException, so the port falls back
                // to Endpoints.timeoutSeconds.
                taskInfo.port = Integer.parseInt(message.path);
            } catch (NumberFormatException e) {
                taskInfo.port = Endpoints.timeoutSeconds;
            }
            taskInfo.filePath = message.subtitle;
            taskInfo.localPort = message.widthValue;
            taskInfo.statusCode = message.heightValue;
            taskInfo.remark = message.sourceId;
            // Only a marginLeft of exactly 1 gives 1; for example, 2 or -1 both give 0.
            taskInfo.doneCount = (message.marginLeft == 1) ? 1 : 0;
            taskInfo.errorCode = message.level;
            taskInfo.chunkCount = message.marginRight;
            taskInfo.chunkIndex = message.marginTop;
            taskInfo.startMode = message.category;

            taskInfo.extra = RongMessageJson.formatFromMessage(RongMessageJson.messageToMessageInfo(message, singleMessage));

            // The share lookup runs only when marginBottom is 24 or 53 and singleMessage is true.
            // A share id that is not a number is logged and leaves transferredBytes as it was.
            if ((message.marginBottom == 24
                    || message.marginBottom == 53) && singleMessage) {
                RongMessageJson.ShareInfo shareInfo = RongMessageJson.getShareMessage(message.sender);
                if (shareInfo != null) {
                    try {
                        taskInfo.transferredBytes = Long.parseLong(shareInfo.id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The key is parsed outside any try block, so a null or non-numeric key throws
        // NumberFormatException to the caller and no TaskInfo is returned.
        taskInfo.createdTime = Long.parseLong(message.key);
        taskInfo.speedLimit = message.marginBottom;
        taskInfo.parentPath = message.appId;
        taskInfo.checksum = message.deviceId;
        return taskInfo;
    }
}
