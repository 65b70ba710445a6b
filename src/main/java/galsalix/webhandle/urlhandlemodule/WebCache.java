/*
 * Request handler that tests the request URL against each rule in list order. On the first match
 * it builds the target URL, then either redirects to it or serves it through a shared WebCacheObj.
 * That cache object is kept in SystemObj.webCacheM under a query-free form of the URL. Init copies
 * the rules and loads optional IUrlRewrite hooks. Handle calls those hooks before matching and
 * after it.
 */
package galsalix.webhandle.urlhandlemodule;

import baselib.tools.log.LogInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import galsalix.webhandle.globe.SystemObj;
import galsalix.webhandle.setting.UrlPattern;
import galsalix.webhandle.setting.XmlConfig;
import galsalix.webhandle.webcache.WebCacheObj;

public class WebCache extends UrlHandle implements IUrlHandle {

	ServletContext application;

	// 将查询参数转换为路径形式，作为缓存键
	private String HandleUrl(String url) {
		// Example: "/news.jsp?id=3&p=2" gives head "/", file "//news.jsp" and path "id/3/p/2".
		// Joined that is "/id/3/p/2//news.jsp", which becomes "/id/3/p/2/news.jsp". URLs without
		// "?" are returned unchanged.
		String ptrStr="([\\s\\S]*?)\\?([\\s\\S]*)";
		Pattern ptn = Pattern.compile(ptrStr);

		if (url != null) {
			Matcher m = ptn.matcher(url);
			boolean result = m.find();
			if (result) {
				
				String head ="";
				
				if(url.indexOf("/")==0){
					head = "/";
				}
				
				String file = "/" + url.replaceAll(ptrStr, "$1");

				String path = url.replaceAll(ptrStr, "$2");

				path = path.replace("&", "/").replace("=", "/").replace("<", "")
						.replace(">", "");
				
				url = head+path + file;
				
				url = url.replace("//", "/");

			}

		}
		return url;
	}

	@Override
	public Boolean Handle(ServletRequest req, ServletResponse resp) {

		String url = GetRequestUrl(req);
		
		if(urlRewriteHandle !=null){
			urlRewriteHandle.BeforeUrlRewrite(url);
		}
		
		// 存取方式：键为原Url，值为处理后的url内容

		for (int i = 0; i < list.size(); i++) {

			Pattern fromPtn = list.get(i).getFromPtn();

			Matcher m = fromPtn.matcher(url);
			boolean result = m.find();
			if (result) {
				
				String toPtn = list.get(i).toUrlReg;
				// The target is built from the request URL before HandleUrl reshapes it; only the
				// cache key uses the reshaped form.
				String toUrl = m.replaceAll(toPtn);

				url = HandleUrl(url);
				System.out.println(url);
				HandleCacheAndHtml(req, resp, url, toUrl, list.get(i));

				if(urlRewriteHandle !=null){
					urlRewriteHandle.AfterUrlRewrite(toUrl);
				}
				
				// Returning true makes UrlRewrite skip the rest of the filter chain.
				return true;
			}

		}
		
		if(urlRewriteHandle !=null){
			urlRewriteHandle.AfterUrlRewrite(url);
		}
		
		return false;
	}

	/*
	 * 如果缓存没开启则直接读取页面
	 */
	protected void HandleCacheAndHtml(ServletRequest req, ServletResponse resp,
			String fromUrl, String toUrl, UrlPattern urlPtn) {

		/*
		 * 如果没有找到对应的缓存，就创建一个缓存对象
		 */

		if (urlPtn.timeout <= 0) {

			// A new object is made on every request here and nothing is stored.
			WebCacheObj cache = new WebCacheObj(application, ContentType);
			cache.RedirectUrl(req, resp, toUrl);

			return;
		}

		WebCacheObj cache = SystemObj.webCacheM.Get(fromUrl);

		if (cache == null) {
			cache = new WebCacheObj(application, ContentType);
			// The id is the map's size before this entry is added.
			cache.id = SystemObj.webCacheM.size();
			cache.BuildHtml = urlPtn.bHtml;
			cache.timeout = urlPtn.timeout;
			SystemObj.webCacheM.Put(fromUrl, cache);
			System.out.println("------------cache is be created!");
		}

		// The encoding is fixed to utf-8, whatever the content type.
		cache.ExecuteCache(req, resp, fromUrl, toUrl, "utf-8");
	}

	/**
	 * The default, replaced in Init when a non-empty content type is given.
	 */
	private String ContentType = "text/html";

	@Override
	public void Init(FilterConfig config, XmlConfig xmlConfig,
			String contentType) {

		if (contentType != null && !"".equals(contentType)) {
			ContentType = contentType;
		}

		application = config.getServletContext();
		SystemObj.application = application;

		Map<Integer, UrlPattern> urlList = xmlConfig.getUrlPatternList();

		Iterator<Map.Entry<Integer, UrlPattern>> it = urlList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, UrlPattern> entry = it.next();
			if (entry != null) {
				UrlPattern pattern = entry.getValue();

				list.add(pattern);

			}
		}

		try {
			// When the module name is empty or unknown, the error is logged and urlRewriteHandle
			// stays null, so every hook call is skipped.
			urlRewriteHandle = (IUrlRewrite) Class.forName(XmlConfig.UrlRewriteModuleName).newInstance();
		} catch (Exception e) {
			LogInfo.println(e);
		}
	}
	
	private List<UrlPattern> list = new LinkedList<UrlPattern>();

	private IUrlRewrite urlRewriteHandle;
	
	/**
	 * Public pass-through to the loaded hook; it does nothing when none was loaded.
	 */
	public void AfterUrlRewrite(String url) {
		 if(urlRewriteHandle == null){
			 return;
		 }
		 
		 urlRewriteHandle.AfterUrlRewrite(url);
		 
	}

	public void BeforeUrlRewrite(String url) {
		
		if(urlRewriteHandle == null){
			 return;
		}
		
		urlRewriteHandle.BeforeUrlRewrite(url);
		
	}

}
