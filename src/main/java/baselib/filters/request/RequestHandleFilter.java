/*
 * Reads a cleaning pattern and an encoding from filter init parameters, then replaces each request
 * with the wrapper from RequestHandle.Handle before passing it down the chain.
 */
package baselib.filters.request;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.fileupload.FileUploadException;

public class RequestHandleFilter implements Filter {

	String encoding;
	Pattern pattern;

	public void init(FilterConfig config) throws ServletException {
		System.out.println("--------RequestHandleFilter Start------------------------");
		// Without a FilterPattern parameter, Pattern.compile throws on null. The exception is
		// printed and pattern stays null, so values then only go through HtmlReg.HandleScript.
		String filterStr= config.getInitParameter("FilterPattern");
		encoding = config.getInitParameter("encoding");

		if(encoding==null){
			encoding="utf-8";
		}
		try {
			pattern = Pattern
					.compile(filterStr,
							Pattern.CASE_INSENSITIVE
									| Pattern.MULTILINE);
			System.out.println(filterStr+" pattern 正在初始化.........");
		} catch (Exception e) {
			System.out.println(e.toString());
		}		
		System.out.println("--------RequestHandleFilter ConfigOk------------------------");
	}

	public void destroy() {
		System.out.println("--------RequestHandleFilter Unload------------------------");
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		try {
			request = RequestHandle.Handle(request, pattern, encoding);
		} catch (FileUploadException e) {
			e.printStackTrace();
		}
		chain.doFilter(request, response);

	}

}
