/*
 * Forwards login SDK network reports to AppInfoHelper.logNetworkEvent with zeros for the
 * unreported numeric fields, null after the exception and 1 as the last argument; the task
 * argument is unused.
 */
package init;

import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.sdk.loginsdkjar.LoginSdk;

public class DnsReportListener implements LoginSdk.ReportListener {
    public DnsReportListener(NetworkInitTask task) {
    }

    public void onReport(String hostName, long dnsTime, long connectTime, boolean ipv6, Exception e) {
        AppInfoHelper.logNetworkEvent(hostName, ipv6, dnsTime, connectTime,
                0,
                0, 0, 0, 0, e, null, 1);
    }



}
