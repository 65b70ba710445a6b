/*
 * Runs its body only when the Boolean that PowerBlockTag left on the WebWork value stack is false.
 * Because it pops that value, each ElsePowerBlockTag consumes exactly one earlier push, so the
 * tags must pair one to one in page order.
 */
package baselib.taglib.power;

import com.opensymphony.webwork.views.jsp.TagUtils;
import com.opensymphony.xwork.util.OgnlValueStack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 否则权限模块标签
 * <p>
 * 从值栈弹出PowerBlockTag压入的布尔值，只有在该值为假（无权限）时才执行标签体。
 * 
 * @see com.opensymphony.webwork.views.jsp.TagUtils#getStack
 * 
 */
public class ElsePowerBlockTag extends TagSupport {

	public int doStartTag() throws JspException {
		try {
			valueStack = TagUtils.getStack(pageContext);
			// With an empty stack, it writes an HTML comment stamped with System.nanoTime and
			// skips the body.
			if (valueStack.size() <= 0) {
				JspWriter out = pageContext.getOut();
				out
						.print("<!--ElsePowerBlockTag 堆栈溢出，和PowerBlockTag不一一对应: "
								+ System.nanoTime() + "-->");
				return TagSupport.SKIP_BODY;
			}
			// If the top entry is not a Boolean, the cast fails and surfaces as a JspException.
			Boolean result = (Boolean) valueStack.pop();
			if (result == false) {

				return TagSupport.EVAL_BODY_INCLUDE;
			} else {
				JspWriter out = pageContext.getOut();
				out.print("<!--有权限模块: " + System.nanoTime() + "-->");
				return TagSupport.SKIP_BODY;
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	private static final long serialVersionUID = 4530557308240441182L;

	/**
	 * The owning component's value stack
	 */
	OgnlValueStack valueStack = new OgnlValueStack();
}
