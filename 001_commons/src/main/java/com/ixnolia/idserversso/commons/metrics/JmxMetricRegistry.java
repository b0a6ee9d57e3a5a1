/*
 * Process-wide metric registry reported over JMX. getInstnace lazily builds the one instance,
 * whose constructor creates the registry and then starts a reporter that publishes its metrics on
 * the platform MBean server. stop halts that reporter.
 */
package com.ixnolia.idserversso.commons.metrics;

import com.codahale.metrics.JmxReporter;
import com.codahale.metrics.MetricRegistry;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class JmxMetricRegistry extends ReportedMetricRegistry {
    private static JmxMetricRegistry jmxMetricRegistry;
    private JmxReporter jmxReporter;

    private JmxMetricRegistry() {
        // The registry must exist before start runs, since the reporter is built for it.
        metricRegistry = new MetricRegistry();
        start();
    }

    public static JmxMetricRegistry getInstnace(){
        if(jmxMetricRegistry == null){
            jmxMetricRegistry = new JmxMetricRegistry();
        }
        return jmxMetricRegistry;
    }

    @Override
    public void start() {
        MBeanServer platformMBeanServer = ManagementFactory.getPlatformMBeanServer();
        jmxReporter = JmxReporter.forRegistry(metricRegistry).registerWith(platformMBeanServer).build();
        jmxReporter.start();
    }

    @Override
    public void stop() {
        jmxReporter.stop();
    }
}
