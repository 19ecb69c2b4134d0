// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.ZhiChiMessageBase): one
// message of a support chat.
package com.sobot.chat.api.model;

public class ZhiChiMessageBase {
    private String id;
    private String senderType;
    private int sendSuccessState;
    private String t;
    private ZhiChiReplyAnswer answer;
    private ConsultingContent consultingContent;
    private OrderCardContentModel orderCardContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSendSuccessState(int sendSuccessState) {
        this.sendSuccessState = sendSuccessState;
    }

    public int getSendSuccessState() {
        return sendSuccessState;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getT() {
        return t;
    }

    public void setAnswer(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }

    public ConsultingContent getConsultingContent() {
        return consultingContent;
    }

    public void setOrderCardContent(OrderCardContentModel orderCardContent) {
        this.orderCardContent = orderCardContent;
    }

    public OrderCardContentModel getOrderCardContent() {
        return orderCardContent;
    }
}
