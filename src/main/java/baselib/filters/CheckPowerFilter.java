/*
 * Servlet filter that gates requests through a service class named in the init parameters. The
 * service is created by reflection on the first request and may record each visit. In Run mode the
 * filter checks whether the page needs login, whether the user is logged in and whether they hold
 * permission. A failed check forwards to NotLoginUrl or NoPowerUrl and stops the chain. Without a
 * configured service class, every request passes.
 */
package baselib.filters;

import baselib.cache.ServerCache;
import baselib.interfaces.IServiceInterface;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CheckPowerFilter implements Filter {

	IServiceInterface iservice;
	FilterConfig config;
	String Mode;
	String PowerType;
	String ServiceClassName;
	String NoPowerUrl;
	String NotLoginUrl;
	String RecordVisitUrl;
	String UserLoginRecord;

	/**
	 * Writes a script that sends the parent frame to url, then closes the writer.
	 */
	private void JumpUrl(String url, ServletRequest req, ServletResponse res)
			throws ServletException, IOException {
		PrintWriter out = res.getWriter();
		StringBuilder sb = new StringBuilder();
		sb.append("<script>self.parent.location.href=" + "'" + url
				+ "';</script>");
		out.write(sb.toString());
		out.flush();
		out.close();
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.config = config;

		System.out.println("--------CheckPowerFilter Start------------------------");

		this.Mode = config.getInitParameter("Mode");
		this.PowerType = config.getInitParameter("PowerType");
		this.ServiceClassName = config.getInitParameter("ServiceClassName");
		this.NoPowerUrl = config.getInitParameter("NoPowerUrl");
		this.NotLoginUrl = config.getInitParameter("NotLoginUrl");
		this.RecordVisitUrl = config.getInitParameter("RecordVisitUrl");
		System.out.println("--------CheckPowerFilter ConfigOk------------------------");
		System.out.println(this.ServiceClassName);

	}

	/**
	 * Runs on every request but builds the service only once. A class that fails to load or
	 * instantiate becomes a ServletException. A successful build also calls ServerCache.LoadCache.
	 */
	private void createInstance() throws ServletException {
		if (iservice != null) {
			return;
		}

		if (ServiceClassName != null) {
			try {
				Class serviceClass = Class.forName(ServiceClassName);
				System.out.println(serviceClass.getName());

				iservice = (IServiceInterface) serviceClass.newInstance();
				ServerCache.LoadCache(iservice);
			} catch (Exception ee) {
				System.out.println(ee.getMessage());
				throw new ServletException(ee);
			}

		}

	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws IOException, ServletException {

		if (handleRequest(req, resp)) {
			chain.doFilter(req, resp);
		}

	}

	/**
	 * Runs the same checks without continuing the chain and ignores whether they passed.
	 */
	public void Handle(ServletRequest req, ServletResponse resp)
			throws ServletException, IOException {
		handleRequest(req, resp);
	}

	private boolean handleRequest(ServletRequest req, ServletResponse resp)
			throws ServletException, IOException {

		createInstance();

		HttpServletRequest request = (HttpServletRequest) req;

		String currentUrl = request.getRequestURI();
		String servletRoot = request.getContextPath();
		// Strips the context path, so /app/user/list under context /app becomes /user/list.
		currentUrl = currentUrl.substring(servletRoot.length());
		System.out.println(servletRoot);
		String param = request.getQueryString();
		if (param == null) {
			param = "";
		}
		if (this.iservice != null) {
			// Only the exact string True enables recording; any other value, including true, does
			// not.
			if ("True".equals(this.RecordVisitUrl)) {
				this.iservice.SaveAction(currentUrl, param, this.PowerType,
						request.getRemoteAddr());
			}

			if ("Run".equals(this.Mode)) {
				// CheckLogin decides whether the page requires login; pages that do not require it
				// skip both the login and permission checks.
				if (this.iservice.CheckLogin(currentUrl, request)) {
					if (this.iservice.IsLogin(request)) {
						if (!this.iservice.CheckPower(currentUrl, request)) {
							System.out.println("没有权限 ");
							System.out.println(currentUrl + "=====" + servletRoot
									+ this.NoPowerUrl);
							request.getRequestDispatcher(this.NoPowerUrl)
									.forward(req, resp);
							return false;
						}
					} else {
						System.out.println("没有登录 ");
						request.getRequestDispatcher(this.NotLoginUrl)
								.forward(req, resp);
						return false;
					}
				} else {
					System.out.println("无需登录页面 ");
				}
			}

		}
		return true;
	}
}
