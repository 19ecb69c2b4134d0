/*
 * Report type codes that PayStatusListner.reporteData switches on, where ENDSTEP (-1) skips the
 * switch.
 */
package com.galvatix.money.pay.base;

import androidx.annotation.Keep;

@Keep
public @interface ReportType {
    int ABORTCONSUME = 0;

    int BEGINPAYMENT = 2;

    int BEGINSTEP = 3;

    int ENDSTEP = -1;

    int REFRESHPAYMENTID = 4;

    int STOPCONSUME = 1;
}
