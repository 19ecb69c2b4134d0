/*
 * Handles the result of submitting a ticket rating from TicketDetailActivity. A failure shows the
 * server message as a toast. A success shows an icon toast, hides the rating layout and copies the
 * score and remark into the first matching ticket entry. It then refreshes the list adapter and
 * calls afterEvaluate.
 */
package app.ui5;

import android.view.View;

import com.sobot.chat.api.model.SobotUserTicketEvaluate;
import com.sobot.chat.api.model.StUserDealTicketInfo;

import activity.TicketDetailActivity;

import java.nio.charset.StandardCharsets;

import app.common.utils.AppUtils;
import app.http3.ResultListener;

import utils.ResourceUtils;
import app.live.config.ToastUtils;

public class EvaluateCallback implements ResultListener {
    /**
     * The score and remark are kept from construction because the success result does not carry
     * them, and they must be written into the local ticket entry.
     */
    public final int score;

    public final String remark;

    public final TicketDetailActivity ticketPage;


    public EvaluateCallback(TicketDetailActivity ticketActivity, int score, String remark){
        this.ticketPage=ticketActivity;
        this.score=score;
        this.remark=remark;
    }

    @Override
    public void onFailure(Exception e, String message) {
        ToastUtils.showToast(ticketPage.getApplicationContext(),message);

    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a String throws ClassCastException before anything on screen
        // changes.
        String result=(String)o;
        byte[] titleName = {};
        byte[] titleKey = {72, 33};
        for (int i = 0, k = 0; i < titleName.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            titleName[i] ^= titleKey[k];
        }
        // The toast title is a string resource looked up by name, and the icon below is a drawable
        // looked up the same way.
        String title = ResourceUtils.getString(ticketPage, new String(titleName, StandardCharsets.UTF_8));
        byte[] iconName = {};
        byte[] iconKey = {-34, 69};
        for (int i = 0, k = 0; i < iconName.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            iconName[i] ^= iconKey[k];
        }
        AppUtils.makeCustomToastWithIcon(
                ticketPage,
                title,
                1000,
                ResourceUtils.getDrawableId(ticketPage, new String(iconName, StandardCharsets.UTF_8))).show();

        ticketPage.evaluateLayout.setVisibility(View.GONE);
        // Only a StUserDealTicketInfo with flag 3 and a non-null evaluation is updated, and break
        // stops after the first one. For example, in [other, flag 2, flag 3 with evaluation, flag
        // 3 with evaluation], only the third entry changes.
        for (int j = 0; j < ticketPage.ticketInfoList.size(); j++) {
            if (ticketPage.ticketInfoList.get(j) instanceof StUserDealTicketInfo) {
                StUserDealTicketInfo sobotDossierInfo = (StUserDealTicketInfo) ticketPage.ticketInfoList.get(j);
                if (sobotDossierInfo.getFlag() == 3 && sobotDossierInfo.getEvaluate() != null) {
                    SobotUserTicketEvaluate sobotUserTicketEvaluate =
                            sobotDossierInfo.getEvaluate();
                    sobotUserTicketEvaluate.setScore(score);
                    sobotUserTicketEvaluate.setRemark(remark);
                    sobotUserTicketEvaluate.setEvalution(true);
                    // Refreshing the adapter redraws the list with the new score and remark. It
                    // runs only when an entry was changed.
                    ticketPage.ticketAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // afterEvaluate runs whether or not a matching entry was found.
        ticketPage.afterEvaluate();
    }
}
