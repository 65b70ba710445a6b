/*
 * Base for the pager tags: stores two OGNL expressions, one for a ready PageObj and one for a row
 * count, and evaluates them against the page's WebWork value stack.
 */
package baselib.taglib.page;

import com.opensymphony.webwork.views.jsp.TagUtils;
import com.opensymphony.xwork.util.OgnlValueStack;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * @ClassName: PageTag 
 *
 */
 
public class PageTag extends TagSupport {
	/**
	 * 分页对象
	 * 
	 */
	protected String pageObjValue;

	/**
	 * 提取记录
	 * 
	 */
	protected String numValue;

	protected Object GetValue(String value) {
		OgnlValueStack valueStack = TagUtils.getStack(pageContext);
		return valueStack.findValue(value);
	}

	public void setPageObjValue(String pageObjValue) {
		// An empty attribute is stored as null, so subclasses test for absence with one null
		// check.
		if ("".equals(pageObjValue)) {
			pageObjValue=null;
		}
		this.pageObjValue = pageObjValue;
	}

	public void setNumValue(String numValue) {
		if ("".equals(numValue)) {
			numValue=null;
		}
		this.numValue = numValue;
	}

}
