/*
 * Gauge whose value is the time from LogicalDate.getDateTime, captured once at construction, so it
 * stays fixed afterwards.
 */
package com.ixnolia.idserversso.commons.metrics.gauge;

import com.codahale.metrics.Gauge;
import com.ixnolia.idserversso.utils.date.LogicalDate;

import java.util.Date;

public class StartTimeGauge implements Gauge<Date> {
    private Date startTime;

    public StartTimeGauge(){
        startTime = LogicalDate.getDateTime();
    }

    @Override
    public Date getValue() {
        return startTime;
    }
}
