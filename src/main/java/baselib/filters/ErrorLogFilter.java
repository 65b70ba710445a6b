/*
 * Servlet filter that, when an ErrorUrl init parameter is set, logs any exception thrown further
 * down the chain and forwards the request to that page.
 */
package baselib.filters;

import baselib.tools.log.LogInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class ErrorLogFilter implements Filter {
	String ErrorUrl;

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		if (this.ErrorUrl != null) {
			try {
				chain.doFilter(request, response);
			} catch (Exception e) {
				// Catching Exception also covers IOException and ServletException, so once
				// ErrorUrl is set none of them propagate unless the forward itself fails.
				LogInfo.println(e);
				request.getRequestDispatcher(this.ErrorUrl).forward(request,
						response);
			}
		} else {
			// Without an ErrorUrl, exceptions pass through unlogged.
			chain.doFilter(request, response);
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.ErrorUrl = filterConfig.getInitParameter("ErrorUrl");
	}

}
