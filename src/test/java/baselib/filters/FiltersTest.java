/*
 * Tests two filters and a login listener by driving them with servlet objects built from dynamic
 * proxies, so no container is started. Fake turns name/argument pairs into a proxy that answers
 * servlet getters, and CountingChain counts how often a filter lets a request through.
 * RecordingService is not handed over directly: the filter and the listener are given its class
 * name through init parameters and load it themselves, so it reports back through a static list.
 * That list is shared by every test in the class and never cleared, so tests look for one entry or
 * the last one rather than the whole list.
 */
package baselib.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;

import org.junit.Test;

import baselib.interfaces.IServiceInterface;
import baselib.listeners.LoginListener;
import galsalix.webhandle.filters.UrlRewrite;

public class FiltersTest {

	/**
	 * The caller's service, loaded by class name; it records what the filter and the listener hand it.
	 */
	public static class RecordingService implements IServiceInterface {
		static List<String> Records = new ArrayList<String>();

		public void SaveAction(String url, String param, String powerType, String ip) {
		}

		public Boolean CheckPower(String url, HttpServletRequest request) {
			return true;
		}

		public Boolean CheckLogin(String url, HttpServletRequest request) {
			// Stores the path the filter asked about, so a test can see which part of the URI
			// reached the service, e.g. "check /admin/app/list.jsp".
			Records.add("check " + url);
			return true;
		}

		public Boolean IsLogin(HttpServletRequest request) {
			return true;
		}

		public void RecordLogin(HttpServletRequest request, String loginId, String ip, String method, String type) {
			// Type first, then HTTP method, giving entries such as "login GET" that the listener
			// test compares against.
			Records.add(type + " " + method);
		}
	}

	/**
	 * A servlet object answering "name" or "name argument" from the pairs, and null otherwise.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T Fake(Class<T> type, Object... pairs) {
		final Map<Object, Object> answers = new HashMap<Object, Object>();
		// Pairs alternate key and answer; an odd count would make pairs[i + 1] run past the end of
		// the array.
		for (int i = 0; i < pairs.length; i += 2) {
			answers.put(pairs[i], pairs[i + 1]);
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				// A key with the argument wins over the bare name, so "getInitParameter Mode"
				// answers only getInitParameter("Mode"); any method not listed returns null, which
				// the proxy turns into a NullPointerException if that method returns a primitive.
				if (args != null && args.length == 1 && answers.containsKey(name + " " + args[0])) {
					return answers.get(name + " " + args[0]);
				}
				return answers.get(name);
			}
		});
	}

	static class CountingChain implements FilterChain {
		int passed = 0;

		/**
		 * Counts passes without forwarding anywhere, so a filter that blocks leaves passed
		 * unchanged.
		 */
		public void doFilter(ServletRequest req, ServletResponse resp) {
			passed++;
		}
	}

	/**
	 * The URI "/app/admin/app/list.jsp" holds "/app" twice; only the leading context may be cut,
	 * so the service must see "/admin/app/list.jsp".
	 */
	@Test
	public void checkPowerFilterChecksThePathBelowTheContextAndRefusesWithoutItsService() throws Exception {
		HttpServletRequest request = Fake(HttpServletRequest.class, "getRequestURI", "/app/admin/app/list.jsp",
				"getContextPath", "/app");
		CountingChain chain = new CountingChain();
		CheckPowerFilter filter = new CheckPowerFilter();
		filter.init(Fake(FilterConfig.class, "getInitParameter Mode", "Run", "getInitParameter ServiceClassName",
				RecordingService.class.getName()));
		// A null response is enough here because the counting chain never touches it.
		filter.doFilter(request, null, chain);
		assertEquals(1, chain.passed);
		assertTrue(RecordingService.Records.toString(), RecordingService.Records.contains("check /admin/app/list.jsp"));

		CheckPowerFilter broken = new CheckPowerFilter();
		// A service class that cannot be loaded must end in ServletException, and the chain count
		// staying at 1 shows the request was not let through.
		broken.init(Fake(FilterConfig.class, "getInitParameter Mode", "Run", "getInitParameter ServiceClassName",
				"no.such.Service"));
		try {
			broken.doFilter(request, null, chain);
			fail("passed with no service to check it");
		} catch (ServletException e) {
			assertEquals(1, chain.passed);
		}
	}

	/**
	 * The main thread starts a GET request and another thread a POST; when the session attribute
	 * named by SessionName is added on the main thread, the recorded login must use GET, so a
	 * request started on another thread must not replace it.
	 */
	@Test
	public void loginListenerRecordsTheRequestOfItsOwnThread() throws Exception {
		final LoginListener listener = new LoginListener();
		final ServletContext context = Fake(ServletContext.class, "getInitParameter LoginServiceClassName",
				RecordingService.class.getName(), "getInitParameter SessionName", "UserIDSession");
		listener.contextInitialized(new ServletContextEvent(context));
		listener.requestInitialized(new ServletRequestEvent(context, Fake(HttpServletRequest.class, "getMethod", "GET")));
		Thread other = new Thread() {
			public void run() {
				listener.requestInitialized(new ServletRequestEvent(context, Fake(HttpServletRequest.class, "getMethod", "POST")));
			}
		};
		other.start();
		// Joining ensures the POST request was registered before the attribute is added, so the
		// check does not depend on timing.
		other.join();
		listener.attributeAdded(new HttpSessionBindingEvent(Fake(HttpSession.class), "UserIDSession"));
		assertEquals("login GET", RecordingService.Records.get(RecordingService.Records.size() - 1));
	}

	@Test
	public void urlRewriteLetsTheChainsErrorThrough() throws Exception {
		try {
			// Null request and response are passed so only the chain matters; the IOException it
			// throws must reach the caller with its message intact.
			new UrlRewrite().doFilter(null, null, new FilterChain() {
				public void doFilter(ServletRequest req, ServletResponse resp) throws IOException {
					throw new IOException("page failed");
				}
			});
			fail("the error was dropped");
		} catch (IOException e) {
			assertEquals("page failed", e.getMessage());
		}
	}
}
