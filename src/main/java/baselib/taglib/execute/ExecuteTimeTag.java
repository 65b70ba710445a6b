/*
 * Writes an HTML comment into the page that holds the elapsed time of a timer a filter stored as a
 * request attribute, plus memory info from CacheListen. When no timer is present it writes
 * nothing, and the tag body is never rendered.
 */
package baselib.taglib.execute;

import baselib.cache.CacheListen;
import baselib.filters.TimerFilter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 执行时间
 * @ClassName: ExecuteTimeTag 
 *
 */
public class ExecuteTimeTag extends TagSupport {

	/**
	 * 是否显示源代码
	 * 
	 */
	private Boolean isSourceCode;

	@Override
	public int doStartTag() throws JspException { 
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		TimerFilter.Timer timer = (TimerFilter.Timer) request.getAttribute("DEFAULT_TIMER_STRING.timer");		
		//容错判断
		if (timer != null) {
			// The timer is stopped before its time is read, so the figure covers the span up to
			// where this tag sits in the page.
			timer.stop();
			try {
				// 代码 start
				pageContext.getOut().println("<!-- ");
				// 时间
				pageContext.getOut().println("页面执行时间:" + timer.getTime() + "ms.");
				// memory
				pageContext.getOut().println(CacheListen.GetMemInfo());
				pageContext.getOut().println("-->");
				// 代码 end
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}

	public void setIsSourceCode(Boolean isSourceCode) {
		this.isSourceCode = isSourceCode;
	}

}
