/*
 * Base for metric sets: keeps the reporting registry and the prefix that subclasses put before
 * each metric name; stop halts that registry's reporting.
 */
package com.ixnolia.idserversso.commons.metrics;

public abstract class AbstractMetricSet {
    protected ReportedMetricRegistry reportedMetricRegistry;
    protected String metricNamePrefix;

    public AbstractMetricSet(ReportedMetricRegistry reportedMetricRegistry, String metricNamePrefix) {
        this.reportedMetricRegistry = reportedMetricRegistry;
        this.metricNamePrefix = metricNamePrefix;
    }

    public void stop(){
        reportedMetricRegistry.stop();
    }
}
