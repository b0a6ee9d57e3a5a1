/*
 * Hands out one authentication metric set and one system metric set, both built on the shared JMX
 * registry. Each is created on the first call and cached in a static field, so the prefix passed
 * on later calls is ignored. Stopping either set stops the shared reporter.
 */
package com.ixnolia.idserversso.commons.metrics;

import com.ixnolia.idserversso.utils.log.LogUtils;

import org.slf4j.Logger;

public class MetricFactory {
    private static final Logger logger = LogUtils.getLogger(MetricFactory.class);

    private static AuthenticationMetricSet authenticationMetricSet;
    private static SystemMetricSet systemMetricSet;

    public static AuthenticationMetricSet createAuthenticationMetricSet(String metricNamePrefix){
        if(authenticationMetricSet == null){
            authenticationMetricSet = new AuthenticationMetricSet(JmxMetricRegistry.getInstnace(),metricNamePrefix);

            logger.debug("authenticationMetricSet created");
        }
        return authenticationMetricSet;
    }

    public static SystemMetricSet createSystemMetricSet(String metricNamePrefix){
        if(systemMetricSet == null){
            systemMetricSet = new SystemMetricSet(JmxMetricRegistry.getInstnace(),metricNamePrefix);

            logger.debug("systemMetricSet created");
        }
        return systemMetricSet;
    }
}
