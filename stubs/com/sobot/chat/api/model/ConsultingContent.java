// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.ConsultingContent): the
// goods card that a support chat sends.
package com.sobot.chat.api.model;

public class ConsultingContent {
}
