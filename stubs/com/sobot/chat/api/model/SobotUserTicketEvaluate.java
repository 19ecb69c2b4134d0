// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.SobotUserTicketEvaluate): the
// user's rating of a support ticket, and the score options offered.
package com.sobot.chat.api.model;

import java.util.List;

public class SobotUserTicketEvaluate {
    private int score;
    private String remark;
    private boolean evalution;
    private List<TicketScoreInfooListBean> ticketScoreInfooList;

    public static class TicketScoreInfooListBean {
        private String scoreExplain;

        public String getScoreExplain() {
            return scoreExplain;
        }

        public void setScoreExplain(String scoreExplain) {
            this.scoreExplain = scoreExplain;
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setEvalution(boolean evalution) {
        this.evalution = evalution;
    }

    public boolean isEvalution() {
        return evalution;
    }

    public List<TicketScoreInfooListBean> getTicketScoreInfooList() {
        return ticketScoreInfooList;
    }

    public void setTicketScoreInfooList(List<TicketScoreInfooListBean> ticketScoreInfooList) {
        this.ticketScoreInfooList = ticketScoreInfooList;
    }
}
