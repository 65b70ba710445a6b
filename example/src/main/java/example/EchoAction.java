package example;

import com.opensymphony.xwork.ActionSupport;

/**
 * WebWork action whose parameter is cleaned by RequestHandleInterceptor before it is set.
 */
public class EchoAction extends ActionSupport {
	/**
	 * Filled from the msg request parameter; the test page prints it back as msg=.
	 */
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
