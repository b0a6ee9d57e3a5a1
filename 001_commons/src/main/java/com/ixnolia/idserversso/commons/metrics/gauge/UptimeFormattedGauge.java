package com.ixnolia.idserversso.commons.metrics.gauge;

import com.codahale.metrics.DerivativeGauge;
import com.codahale.metrics.Gauge;
import com.ixnolia.idserversso.utils.date.DateUtil;

/**
 * The uptime gauge's milliseconds as readable text; for example, 93784000 gives
 * "1 days, 2 hours, 3 minutes, 4 seconds.".
 */
public class UptimeFormattedGauge extends DerivativeGauge<Long, String> {
    public UptimeFormattedGauge(Gauge<Long> base) {
        super(base);
    }

    @Override
    protected String transform(Long value) {
        return DateUtil.timeIntervalMessage(value);
    }
}
