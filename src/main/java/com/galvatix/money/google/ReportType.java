/*
 * Integer codes for payment report steps, kept through shrinking. ENDSTEP alone is negative.
 */
package com.galvatix.money.google;

import androidx.annotation.Keep;

@Keep
public @interface ReportType {
    int ABORTCONSUME = 0;
    int STOPCONSUME = 1;
    int BEGINPAYMENT = 2;
    int BEGINSTEP = 3;
    int REFRESHPAYMENTID = 4;
    int ENDSTEP = -1;
}
