/*
 * Stores a new Timer in each request under the attribute DEFAULT_TIMER_STRING.timer before passing
 * the request on. Code later in the chain can then stop it and read the elapsed milliseconds. The
 * timer starts when it is created, which is when this filter runs.
 */
package baselib.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 页面计时，计时器放在请求属性DEFAULT_TIMER_STRING.timer中，由ExecuteTimeTag读取
 */
public class TimerFilter implements Filter {

	@Override
	public void init(FilterConfig config) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Set before chain.doFilter so every later filter, servlet and page sees it.
		request.setAttribute("DEFAULT_TIMER_STRING.timer", new Timer());
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}

	public static class Timer {
		private long startTime = System.currentTimeMillis();
		private long stopTime;

		public void stop() {
			stopTime = System.currentTimeMillis();
		}

		/**
		 * 从开始到stop的毫秒数
		 */
		public long getTime() {
			// stop must be called first; until then stopTime is 0 and the result is not an elapsed
			// time.
			return stopTime - startTime;
		}
	}
}
