/*
 * A single-method contract that turns an integer flag and a MessageRequest2 into a TaskInfo.
 */
package app.analytics3;

import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;

public interface MessageBuilder {
    TaskInfo buildMessage(int messageFlag, MessageRequest2 callback);
}
