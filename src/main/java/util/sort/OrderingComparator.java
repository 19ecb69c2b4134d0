/*
 * Holds five shared comparators, each using the ordering chosen by the kind number given at
 * construction. Kinds 0 and 1 defer to the compareTo of instrument and error-report data, kind 2
 * orders files by name, kind 3 orders API requests by priority, and any other kind orders
 * ValueBean items by count. compare casts both arguments to the type its kind expects, so passing
 * another type throws ClassCastException.
 */
package util.sort;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.lorvavan.common.http.HttpMsg;

import app.bean.ValueBean;
import app.net.request.SessionManager;
import app.net3.HttpMsgQueue;

import java.io.File;
import java.util.Comparator;

public final class OrderingComparator implements Comparator {
    public static final OrderingComparator anrOrder = new OrderingComparator(0);
    public static final OrderingComparator errorReportOrder = new OrderingComparator(1);
    public static final OrderingComparator fileOrder = new OrderingComparator(2);
    public static final OrderingComparator messageCountOrder = new OrderingComparator(3);
    public static final OrderingComparator nameOrder = new OrderingComparator(4);
    public final int kind;

    public OrderingComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return ((InstrumentData) obj).compareTo((InstrumentData) obj2);
            case 1:
                return ((ErrorReportData) obj).compareTo((ErrorReportData) obj2);
            case 2:
                // CrashlyticsReportPersistence's own order (oldest event file first) is private: event files sort by name
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            case 3:
                HttpMsg apiRequest = (SessionManager.ApiRequest) obj;
                HttpMsg apiRequest2 = (SessionManager.ApiRequest) obj2;
                int queueFlag = HttpMsgQueue.DEFAULT_FLAG;
                int leftPriority = apiRequest.priority;
                int rightPriority = apiRequest2.priority;
                // Higher priority sorts first
                if (leftPriority <= rightPriority) {
                // Equal priorities give 0, and a smaller left priority gives 1. With priorities 5
                // and 2 the else branch gives -1, so 5 sorts before 2.
                return leftPriority >= rightPriority ? 0 : 1;
                } else {
                return -1;
                }
            default:
                ValueBean left = (ValueBean) obj;
                ValueBean right = (ValueBean) obj2;
                // The arguments are swapped so that larger counts sort first. If either bean is
                // null the result is -1, whichever side it is on.
                return (left == null || right == null) ? -1 : right.count.compareTo(left.count);
        }
    }
}
