/*
 * One rewrite rule read from XML: a source regex, a replacement, a cache timeout, an html flag and
 * a description.
 */
package galsalix.webhandle.setting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlPattern {
	public  enum MethodEnum{
		
		静态页("statichtml"),
		缓存("cache");
		
		String Method ;
		
		private MethodEnum(String _Method) {
			Method = _Method;
		}
		
		public String getMethod(){
			return this.Method;
		}
		
		public void setMethod(String _method){
			this.Method = _method;
		}
		
	}
	
	//从配置文件获取的页面访问路径
	public String fromUrlReg;
	//从配置文件获取的处理后的页面访问路径
	public String toUrlReg;
	//网页缓存时间
	public Integer timeout = 30;

	public String description;
	
	public Boolean bHtml = true;
	
	private Pattern fromPtn;
	
	/**
	 * The pattern is compiled on the first call and kept, so later changes to fromUrlReg are not
	 * seen.
	 */
	public Pattern getFromPtn(){
		
		if(fromPtn != null){
			return fromPtn;
		}
		
		if(fromUrlReg == null){
			return null;
		}
		
		fromPtn = Pattern.compile(fromUrlReg);
		
		return fromPtn;
		
	}
	
	/**
	 * Example: from "^/a/(\d+)$", to "/b.jsp?id=$1" and url "/a/5" give "/b.jsp?id=5". The result
	 * is null on no match or on a bad regex or replacement.
	 */
	public String GetResponseUrl(String url){
		
		if(this.fromUrlReg == null || this.toUrlReg == null){
			return null;
		}
		
		try {
			
			Pattern ptn = Pattern.compile(this.fromUrlReg);
			Matcher matcher = ptn.matcher(url);
			boolean result = matcher.find();
			if(result == false){
				return null;
			}
			return matcher.replaceAll(toUrlReg);
			
		} catch (Exception e) {
			return null;
		}
		
	}

}
