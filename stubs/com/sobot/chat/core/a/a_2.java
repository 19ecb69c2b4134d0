// Stand-in for the Sobot customer support SDK (its file-transfer connection, class a of
// com.sobot.chat.core.a): the app's chat callbacks receive it; nothing is called on it.
package com.sobot.chat.core.a;

public class a_2 {
}
