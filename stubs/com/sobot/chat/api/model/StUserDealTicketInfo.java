// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.StUserDealTicketInfo): one step
// of a support ticket's history; step 3 carries the user's rating.
package com.sobot.chat.api.model;

public class StUserDealTicketInfo {
    private int flag;
    private SobotUserTicketEvaluate evaluate;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SobotUserTicketEvaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(SobotUserTicketEvaluate evaluate) {
        this.evaluate = evaluate;
    }
}
