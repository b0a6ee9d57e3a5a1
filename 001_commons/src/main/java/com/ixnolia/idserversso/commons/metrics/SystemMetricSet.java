/*
 * Registers three gauges under the prefix: the start time, the uptime derived from it, and a
 * formatted uptime derived from the uptime gauge.
 */
package com.ixnolia.idserversso.commons.metrics;

import com.ixnolia.idserversso.commons.metrics.gauge.StartTimeGauge;
import com.ixnolia.idserversso.commons.metrics.gauge.UptimeFormattedGauge;
import com.ixnolia.idserversso.commons.metrics.gauge.UptimeGauge;

public class SystemMetricSet extends AbstractMetricSet {
    public SystemMetricSet(ReportedMetricRegistry reportedMetricRegistry, String metricNamePrefix) {
        super(reportedMetricRegistry, metricNamePrefix);

        StartTimeGauge startTimeGauge = new StartTimeGauge();
        // MetricRegistry.register throws if the name is already taken, so a second set with the
        // same prefix on one registry fails; MetricFactory builds only one.
        reportedMetricRegistry.getMetricRegistry().register(metricNamePrefix + ".starttime",startTimeGauge);

        UptimeGauge uptimeGauge = new UptimeGauge(startTimeGauge);
        reportedMetricRegistry.getMetricRegistry().register(metricNamePrefix + ".uptime",uptimeGauge);
        reportedMetricRegistry.getMetricRegistry().register(metricNamePrefix + ".uptimeformatted",new UptimeFormattedGauge(uptimeGauge));
    }
}
