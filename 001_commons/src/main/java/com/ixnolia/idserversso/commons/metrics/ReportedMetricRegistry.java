/*
 * Base for registries that report their metrics: subclasses fill metricRegistry and implement
 * start and stop.
 */
package com.ixnolia.idserversso.commons.metrics;

import com.codahale.metrics.MetricRegistry;

public abstract class ReportedMetricRegistry {
    protected MetricRegistry metricRegistry;

    public abstract void start();
    public abstract void stop();

    public MetricRegistry getMetricRegistry() {
        return metricRegistry;
    }
}
