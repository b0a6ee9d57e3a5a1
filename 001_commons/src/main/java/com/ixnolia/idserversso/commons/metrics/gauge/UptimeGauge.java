/*
 * Gauge that derives uptime in milliseconds from a start-date gauge and recomputes it on each
 * read.
 */
package com.ixnolia.idserversso.commons.metrics.gauge;

import com.codahale.metrics.DerivativeGauge;
import com.codahale.metrics.Gauge;
import com.ixnolia.idserversso.utils.date.LogicalDate;

import java.util.Date;

public class UptimeGauge extends DerivativeGauge<Date, Long> {
    public UptimeGauge(Gauge<Date> base) {
        super(base);
    }

    @Override
    protected Long transform(Date value) {
        // A start at 1000 ms read at 61000 ms gives 60000.
        return LogicalDate.getDateTime().getTime() - value.getTime();
    }
}
