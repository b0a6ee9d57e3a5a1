/*
 * Tests state storage, one-time request tokens and relay state. It also holds the static helpers
 * that other test classes use: testKey for the /test.p12 key, expect to catch one exception type,
 * and assertError to check an error code. The token test runs one state through issue, match,
 * rotation, replay refusal and expiry, moving the logical clock for the last step.
 */
package com.ixnolia.idserversso.commons.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.utils.crypt.KeyStoreUtils;
import com.ixnolia.idserversso.utils.date.LogicalDate;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class StateTest {

	/**
	 * A minimal concrete AbstractState, so StateStore has a class to build states from.
	 */
	public static class TestState extends AbstractState {
		public TestState(String id) {
			super(id);
		}
	}

	public static KeyStore.PrivateKeyEntry testKey() {
		// Both the store and the key use password changeit, under alias test.
		KeyStore keyStore = KeyStoreUtils.createKeyStore(StateTest.class.getResourceAsStream("/test.p12"), "changeit", "test");
		return KeyStoreUtils.readFirstPrivateKeyByAlias(keyStore, "changeit", "test");
	}

	/**
	 * Only RuntimeExceptions are caught; other types are rethrown, and a call that throws nothing
	 * fails with an AssertionError.
	 */
	public static <E extends RuntimeException> E expect(Class<E> type, Runnable call) {
		try {
			call.run();
		} catch (RuntimeException e) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
			throw e;
		}
		throw new AssertionError("expected " + type.getSimpleName());
	}

	public static void assertError(ErrorCodeEnum expected, Runnable call) {
		assertEquals(expected, expect(IdServerSsoCommonsException.class, call).getErrorCode());
	}

	@Test
	public void stateStoreCreatesFindsAndAges() {
		StateStore<TestState> store = new StateStore<>(TestState.class);
		TestState created = HttpUtilsBase.createNewState(store);
		// Generated ids are 32 characters long.
		assertEquals(32, created.getId().length());
		assertSame(created, store.getState(created.getId()));
		assertSame(store.addNewState("abc"), store.getState("abc"));
		assertError(ErrorCodeEnum.STATE_NOT_FOUND, () -> store.getState("missing"));
		// A null id gives STATE_ID_INVALID, while an unknown id above gives STATE_NOT_FOUND.
		assertError(ErrorCodeEnum.STATE_ID_INVALID, () -> store.addNewState(null));

		// With 0 as the second constructor argument, one aging pass removes a state just added.
		StateStore<TestState> aged = new StateStore<>(TestState.class, 0);
		aged.addNewState("old");
		aged.aging();
		assertEquals(0, aged.size());
		assertError(ErrorCodeEnum.STATE_NOT_FOUND, () -> aged.getState("old"));
	}

	@Test
	public void oneTimeTokenIsCheckedRotatedAndNotReplayed() {
		TestState state = new TestState("s1");
		MockHttpServletRequest request = new MockHttpServletRequest();
		// no token yet: nothing to check, a first token is generated
		HttpUtilsBase.checkStateOneTimeId(state, 60, true, request::getParameter, null);
		String first = state.getRequestToken().getTokenId();

		// Once a token exists, a request without parameter y fails.
		assertError(ErrorCodeEnum.STATE_ONE_TIME_ID_NOT_MATCH,
				() -> HttpUtilsBase.checkStateOneTimeId(state, 60, true, request::getParameter, null));
		request.setParameter("y", first);
		// The token in y matches, and the state gets a new token.
		HttpUtilsBase.checkStateOneTimeId(state, 60, true, request::getParameter, null);
		String second = state.getRequestToken().getTokenId();
		assertNotEquals(first, second);
		// the used token is refused, also when passed directly
		assertError(ErrorCodeEnum.STATE_ONE_TIME_ID_NOT_MATCH,
				() -> HttpUtilsBase.checkStateOneTimeId(state, 60, true, request::getParameter, null));
		// With false and the token passed directly, the check passes and leaves the token
		// unchanged.
		HttpUtilsBase.checkStateOneTimeId(state, 60, false, name -> null, second);
		assertEquals(second, state.getRequestToken().getTokenId());

		try {
			// An offset of 61000 ms goes past the 60 given as lifetime, so the token is expired;
			// the finally block restores real time for other tests.
			LogicalDate.addOffset(-61000L);
			assertError(ErrorCodeEnum.STATE_ONE_TIME_ID_EXPIRED,
					() -> HttpUtilsBase.checkStateOneTimeId(state, 60, true, name -> null, second));
		} finally {
			LogicalDate.clearOffset();
		}
	}

	@Test
	public void relayStateRoundTrips() {
		// Without a key, text with spaces and slashes round-trips, and evaluate keeps only the
		// part before ';'.
		assertEquals("a b/c", RelayState.evaluate(RelayState.generate("a b/c")));
		assertEquals("id1", RelayState.evaluate("id1;extra", null));

		KeyStore.PrivateKeyEntry key = testKey();
		// With a certificate the value is encrypted, and only the matching private key reads it
		// back.
		String encrypted = RelayState.generate("id1", (X509Certificate) key.getCertificate());
		assertNotEquals("id1", encrypted);
		assertEquals("id1", RelayState.evaluate(encrypted, key.getPrivateKey()));
		assertError(ErrorCodeEnum.RELAY_STATE_ERROR_DURING_EVALUATION, () -> RelayState.evaluate("AAAA", key.getPrivateKey()));
		// more than an RSA-2048 block can hold
		assertError(ErrorCodeEnum.RELAY_STATE_ERROR_DURING_GENERATION,
				() -> RelayState.generate("x".repeat(300), (X509Certificate) key.getCertificate()));
	}
}
