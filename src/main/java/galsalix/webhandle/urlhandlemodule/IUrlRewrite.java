/*
 * Hooks called with the URL before rule matching and after it.
 */
package galsalix.webhandle.urlhandlemodule;

public interface IUrlRewrite {
	
	void BeforeUrlRewrite(String url);
	
	void AfterUrlRewrite(String url);
}
