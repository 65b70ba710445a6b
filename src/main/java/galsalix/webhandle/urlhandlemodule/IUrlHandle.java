/*
 * Contract for the handler loaded by UrlRewrite: Init is called once, and Handle returns true when
 * it served the response.
 */
package galsalix.webhandle.urlhandlemodule;

import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import galsalix.webhandle.setting.XmlConfig;

public interface IUrlHandle {
	
	void Init(FilterConfig filterConfig,XmlConfig xmlConfig,String ContentType);
	
	Boolean Handle(ServletRequest req, ServletResponse resp);

}
