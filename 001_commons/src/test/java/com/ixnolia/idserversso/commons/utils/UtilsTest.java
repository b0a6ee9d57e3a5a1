/*
 * Covers ApplicationSetup defaults, per-thread backend contexts from
 * IdServerSsoBackendContextHolder, GZIP round trips in ZipUtil, and ConfigurationHelper's
 * name-value lists and range checks.
 */
package com.ixnolia.idserversso.commons.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.utils.configuration.ConfigurationHelper;
import com.ixnolia.idserversso.commons.utils.context.ApplicationSetup;
import com.ixnolia.idserversso.commons.utils.context.IdServerSsoBackendContext;
import com.ixnolia.idserversso.commons.utils.context.IdServerSsoBackendContextHolder;
import com.ixnolia.idserversso.commons.web.StateTest;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void applicationSetupFallsBackToDefaults() {
		ApplicationSetup setup = new ApplicationSetup();
		// With nothing configured, init leaves metrics, heart beat and SSO service refresh on, and
		// user unlock and the JSON interface off.
		setup.init();
		assertTrue(setup.isMetricsEnabled() && setup.isHeartBeatEnabled() && setup.isSsoServiceRefreshEnabled());
		assertFalse(setup.isUserUnlockEnabled());
		assertFalse(setup.isJsonInterfaceEnabled());
	}

	@Test
	public void backendContextIsPerThread() throws Exception {
		IdServerSsoBackendContext context = IdServerSsoBackendContextHolder.get();
		assertSame(context, IdServerSsoBackendContextHolder.get());
		// supplyAsync runs on a pool thread, which gets its own context.
		assertNotSame(context, CompletableFuture.supplyAsync(IdServerSsoBackendContextHolder::get).get());
		// cleanupThread drops this thread's context, so the next get builds a new one; the last
		// call leaves the test thread clean for later tests.
		IdServerSsoBackendContextHolder.cleanupThread();
		assertNotSame(context, IdServerSsoBackendContextHolder.get());
		IdServerSsoBackendContextHolder.cleanupThread();
	}

	@Test
	public void gzipRoundTripAndBadInput() {
		byte[] zipped = ZipUtil.gzip("árvíztűrő tükörfúrógép");
		// 0x1f 0x8b is the standard GZIP magic header.
		assertArrayEquals(new byte[] { 0x1f, (byte) 0x8b }, new byte[] { zipped[0], zipped[1] });
		// Non-ASCII text survives, so gzip and gunzip agree on the charset.
		assertEquals("árvíztűrő tükörfúrógép", ZipUtil.gunzip(zipped));
		// Null input gives null; bytes without a GZIP header raise ZIP_ERROR_DURING_GUNZIPPING.
		assertNull(ZipUtil.gunzip(null));
		StateTest.assertError(ErrorCodeEnum.ZIP_ERROR_DURING_GUNZIPPING, () -> ZipUtil.gunzip(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void configurationListsAndRanges() {
		// Pairs are split on ';' and each name from its value on '='.
		Map<String, String> map = ConfigurationHelper.resolveNameValueList("A=1;B=two");
		assertEquals("1", map.get("A"));
		assertEquals("two", map.get("B"));

		// Bounds are inclusive: 10 and 20 pass, 21 fails.
		assertTrue(ConfigurationHelper.valueRangeCheck(10, "10-20"));
		assertTrue(ConfigurationHelper.valueRangeCheck(20, "10-20"));
		assertFalse(ConfigurationHelper.valueRangeCheck(21, "10-20"));
		// An empty upper bound means no limit; an empty range accepts any value, even a negative
		// one; non-numeric bounds reject.
		assertTrue(ConfigurationHelper.valueRangeCheck(Integer.MAX_VALUE, "5-"));
		assertFalse(ConfigurationHelper.valueRangeCheck(4, "5-"));
		assertTrue(ConfigurationHelper.valueRangeCheck(-3, ""));
		assertFalse(ConfigurationHelper.valueRangeCheck(1, "a-b"));

		// String ranges are ';'-separated and trimmed, so "HU; EN" accepts EN. Matching is
		// case-sensitive, and a blank list accepts anything.
		assertTrue(ConfigurationHelper.valueRangeCheck("EN", "HU; EN"));
		assertFalse(ConfigurationHelper.valueRangeCheck("en", "HU; EN"));
		assertTrue(ConfigurationHelper.valueRangeCheck("any", " "));
	}
}
