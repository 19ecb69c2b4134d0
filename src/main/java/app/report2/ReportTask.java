/*
 * Timer task created by ReportTimer.schedule; when it fires it runs one report pass for its
 * scheduler.
 */
package app.report2;

import java.util.TimerTask;

public class ReportTask extends TimerTask {

	public final ReportScheduler base;

	public ReportTask(ReportScheduler reportScheduler) {
		super();
		this.base = reportScheduler;
	}
	
	@Override
	public void run() {
		ReportScheduler.sendReport(this.base);
	}

}
