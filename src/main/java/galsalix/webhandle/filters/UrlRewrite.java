/*
 * Servlet filter that hands each request to a pluggable IUrlHandle before the rest of the filter
 * chain. At init it reads the filter's init parameters and loads the XML rule file through
 * XmlConfig. It then creates the handler by class name and initializes it with the config and
 * content type. In doFilter the chain runs when the handler returns false or throws, or when no
 * handler was loaded. The module name and file path are static fields, so every instance of this
 * filter shares them.
 */
package galsalix.webhandle.filters;

import baselib.tools.log.LogInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import galsalix.webhandle.setting.XmlConfig;
import galsalix.webhandle.urlhandlemodule.IUrlHandle;

//urlRewrite过滤器
public class UrlRewrite implements Filter {

	private static String XmlFilePathString = "XmlFilePath";

	private static String XmlFilePath = "";

	protected IUrlHandle urlHandle;
	private static String HandleModuleName = "";
	private static String UrlHandleModuleName = "";

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws IOException, ServletException {

		// urlHandle stays null when init could not load or create the handler, and then every
		// request passes straight through.
		if (urlHandle == null) {
		} else {
			try {
				// A handler that returns true has written the response, so the chain does not run.
				if (urlHandle.Handle(req, resp) == true) {

					LogInfo.println("run Handle ");
					return;
				} else {

				}
			} catch (Exception e) {
				LogInfo.println(e);
			}
		}
		try {
			// 让目标资源执行，相当于放行
			chain.doFilter(req,resp);
		} catch (Exception e) {
			// The exception is logged and then rethrown, so the container still sees the failure.
			LogInfo.println(e);
			throw e;
		}
	}

	FilterConfig config = null;

	@Override
	public void init(FilterConfig config) throws ServletException {

		LogInfo.println("--------UrlRewrite Start------------------------");

		try {
			this.config = config;
			// getRealPath turns the context-relative path from the init parameter into a
			// filesystem path for the XML reader.
			XmlFilePath = config.getInitParameter(XmlFilePathString);
			String RealRootPath = config.getServletContext().getRealPath(
					XmlFilePath);

			HandleModuleName = config.getInitParameter("HandleModuleName");
			String ContentTypeStr = config.getInitParameter("ContentType");
			String LogEnabledStr = config.getInitParameter("logEnabled");

			if (LogEnabledStr != null) {
				try {
					// Boolean.valueOf yields true only for "true", in any letter case; any other
					// text turns logging off.
					LogInfo.logEnabled = Boolean.valueOf(LogEnabledStr);
				} catch (Exception e) {
					LogInfo.println(e);
				}
			}

			XmlConfig xmlConfigFile = new XmlConfig();

			xmlConfigFile.ReadXmlConfig(RealRootPath);

			try {
				// Class.forName throws on a null or unknown HandleModuleName; that failure is
				// logged and urlHandle stays null.
				urlHandle = (IUrlHandle) Class.forName(HandleModuleName)
						.newInstance();
			} catch (Exception e) {
				LogInfo.println(e);
			}

			if (urlHandle != null) {

				// ContentTypeStr may be null here, because a missing init parameter is passed on
				// unchanged.
				urlHandle.Init(config, xmlConfigFile, ContentTypeStr);
			}

		} catch (Exception e) {
			LogInfo.println(e);
		}

		LogInfo.println("--------UrlRewrite End------------------------");
	}

}
