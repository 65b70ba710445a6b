/*
 * Checks that CookieHandle.AddCookie and RemoveCookie apply the static ssl and domain settings to
 * the cookies they add to a response. The static settings are saved first and restored in finally,
 * so other tests keep their values.
 */
package sso.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import baselib.filters.FiltersTest;

public class CookieHandleTest {

	@Test
	public void cookiesFollowTheSslAndDomainSettings() {
		final List<Cookie> added = new ArrayList<Cookie>();
		// The response proxy treats every call as adding a Cookie and records its first argument;
		// a call without a Cookie argument would fail the cast.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						added.add((Cookie) args[0]);
						return null;
					}
				});
		String ssl = CookieHandle.ssl;
		String domain = CookieHandle.domain;
		// The string "true" makes the added cookies secure.
		CookieHandle.ssl = "true";
		CookieHandle.domain = "sso.test";
		try {
			CookieHandle.AddCookie(resp, "ticket", "t1");
			assertTrue(added.get(0).getSecure());
			assertEquals("sso.test", added.get(0).getDomain());

			// The fake request returns this ticket cookie from getCookies, so RemoveCookie has a
			// cookie to remove.
			HttpServletRequest req = FiltersTest.Fake(HttpServletRequest.class, "getCookies",
					new Cookie[] { new Cookie("ticket", "t1") });
			CookieHandle.RemoveCookie(req, resp, "ticket");
			// Removal works by adding a cookie with max age 0. It carries the same domain so that
			// it matches the cookie set earlier.
			assertEquals(0, added.get(1).getMaxAge());
			assertEquals("sso.test", added.get(1).getDomain());
		} finally {
			CookieHandle.ssl = ssl;
			CookieHandle.domain = domain;
		}
	}
}
