/*
 * Checks that metric sets built by MetricFactory register under the names tested here and can be
 * read through the platform MBean server. It covers authentication meters overall and per identity
 * provider, plus the system uptime gauges.
 */
package com.ixnolia.idserversso.commons.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.commons.metrics.gauge.UptimeFormattedGauge;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class MetricsTest {

	/**
	 * Reads the MBean with domain metrics and key name set to the metric name; meters expose
	 * Count, and gauges expose Value.
	 */
	private static Object read(String name, String attribute) throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		return server.getAttribute(new ObjectName("metrics", "name", name), attribute);
	}

	@Test
	public void authenticationMetersAndSystemGaugesAreVisibleOverJmx() throws Exception {
		AuthenticationMetricSet authentication = MetricFactory.createAuthenticationMetricSet("mt");
		// A second call with another prefix returns the same set, so names keep the prefix given
		// in the first call.
		assertSame(authentication, MetricFactory.createAuthenticationMetricSet("other"));
		authentication.markAuthRequest();
		authentication.markAuthRequestByIdp("idp1");
		authentication.markAuthRequestByIdp("idp1");
		authentication.markFailedAuthRequest();
		authentication.markFailedAuthRequestByIdp("idp2");
		// Each meter counts only its own marks: idp1 was marked twice, and the overall and failed
		// meters were each marked once.
		assertEquals(1L, read("mt.authnrequest", "Count"));
		assertEquals(2L, read("mt.authnrequest.idp.idp1", "Count"));
		assertEquals(1L, read("mt.authnrequest.failed", "Count"));
		assertEquals(1L, read("mt.authnrequest.failed.idp.idp2", "Count"));

		MetricFactory.createSystemMetricSet("mt.system");
		assertTrue(read("mt.system.uptime", "Value") instanceof Long);
		String uptime = (String) read("mt.system.uptimeformatted", "Value");
		// The test expects less than a minute of uptime here, so only the seconds part varies.
		assertTrue(uptime, uptime.matches("0 days, 0 hours, 0 minutes, \\d+ seconds\\."));
		// 93784000 ms = 86400000 + 7200000 + 180000 + 4000, that is 1 day, 2 hours, 3 minutes and
		// 4 seconds. The lambda stands in for the base Gauge<Long>.
		assertEquals("1 days, 2 hours, 3 minutes, 4 seconds.", new UptimeFormattedGauge(() -> 93784000L).getValue());
	}
}
