package com.ixnolia.idserversso.commons.metrics.gauge;

import com.codahale.metrics.DerivativeGauge;
import com.codahale.metrics.Gauge;

import java.util.concurrent.TimeUnit;

/**
 * The uptime gauge's milliseconds as readable text; for example, 93784000 gives "1d 02:03:04".
 */
public class UptimeFormattedGauge extends DerivativeGauge<Long, String> {
    public UptimeFormattedGauge(Gauge<Long> base) {
        super(base);
    }

    @Override
    protected String transform(Long value) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(value);
        return String.format("%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}
