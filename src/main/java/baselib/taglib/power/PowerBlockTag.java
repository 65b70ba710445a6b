/*
 * Shows its body only when the actor ID returned by an IPowerInvoke class, named in
 * powerAccessClassName, appears in the comma-separated actorIDString. The check result is pushed
 * onto the page's WebWork value stack so that a following ElsePowerBlockTag can pop it. The push
 * happens only inside InArr, which runs only when powerAccessClassName is set.
 */
package baselib.taglib.power;

import com.opensymphony.webwork.views.jsp.TagUtils;
import com.opensymphony.xwork.util.OgnlValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 权限模块标签
 * <p>
 * 将当前角色是否在actorIDString列表中的结果压入值栈，只有在结果为真时才执行标签体。
 * 
 * @see com.opensymphony.webwork.views.jsp.TagUtils#getStack
 * 
 */
public class PowerBlockTag extends TagSupport {

	public void setPowerAccessClassName(String powerAccessClassName) {
		this.powerAccessClassName = powerAccessClassName;
	}

	public void setActorIDString(String actorIDString) {
		this.actorIDString = actorIDString;
	}

	/**
	 * Entries are compared as exact strings, so " 2" does not match ID 2, and a null powerID
	 * throws. The result is then pushed for ElsePowerBlockTag.
	 */
	private Boolean InArr(String[] arr, Integer powerID) {
		Boolean result = false;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(powerID.toString())) {
				result = true;
				break;
			}
		}
		valueStack = TagUtils.getStack(pageContext);
		valueStack.push(result);
		return result;
	}

	public int doStartTag() throws JspException {
		try {

			// Example: "1,2,3" gives the entries "1", "2" and "3". A null actorIDString throws,
			// and the error is wrapped below.
			String[] idArr = actorIDString.split(",");
			if (powerAccessClassName != null) {
				// A new instance is created through its no-argument constructor on every tag
				// start.
				Class classObj = Class.forName(powerAccessClassName);
				powerInvoke = (IPowerInvoke) classObj.newInstance();
				Integer powerID = powerInvoke
						.GetCurrentActorID((HttpServletRequest) pageContext
								.getRequest());
				if (InArr(idArr, powerID)) {

					return TagSupport.EVAL_BODY_INCLUDE;
				}
			}
			// Reached when no class name is set, in which case nothing is pushed, or when the ID
			// is not in the list.
			JspWriter out = pageContext.getOut();
			out.print("<!--无权限模块: " + System.nanoTime() + "-->");
			return TagSupport.SKIP_BODY;

		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	/**
	 * This stack is replaced by the page's stack when InArr runs.
	 */
	public PowerBlockTag() {
		valueStack = new OgnlValueStack();
	}

	private IPowerInvoke powerInvoke;
	private String powerAccessClassName;
	private String actorIDString;

	private static final long serialVersionUID = 4530557308240441182L;

	/**
	 * The owning component's value stack
	 */
	OgnlValueStack valueStack;

	public static final String BlockStackName = "struts.if.PowerBlockTag";
}
