/*
 * Base servlet for pages that issue a request token on GET. doGet creates a random UUID and stores
 * its text in the session under ConstVar.RequestID_FieldName. It then runs _jspService, whose body
 * here is empty, and closes the response writer. AppendRequestInput writes a script block that
 * embeds that field name and the current uuid for the page's form.
 */
package baselib.filters.resubmit;

import baselib.tools.define.ConstVar;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.HttpJspPage;

public class BasePage extends HttpServlet implements HttpJspPage {
	/**
	 * Holds the token of the latest GET; AppendRequestInput reads it, so it must run after doGet
	 * sets it.
	 */
	UUID uuid;

	public void _jspService(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException,
			IOException {

	}

	private void AppendRequestInput(HttpServletResponse response)
			throws IOException {
		response.getWriter()
				.append("<script> \r\n"
						+ "function addLoadEvent(func) \r\n"
						+ "{ \r\n"
						+ "var oldonload = window.onload; \r\n"
						+ "if (typeof window.onload != 'function') { \r\n"
						+ "window.onload = func; \r\n"
						+ "} else { \r\n"
						+ "window.onload = function() { \r\n"
						+ "oldonload(); \r\n"
						+ "func(); \r\n"
						+ "} \r\n"
						+ "} \r\n"
						+ "} \r\n"
						+ "function AddRequestCheckByInnerHTML()\r\n"
						+ "{\r\n"
						+ "\r\n var frm = document.getElementsByTagName('form');\r\n"
						+ " if(frm.length>0){"
						+ "frm[0].innerHTML =\"<input type='hidden' name='"
						+ ConstVar.RequestID_FieldName
						+ "' value='"
						+ uuid.toString()
						+ "' />\"+frm[0].innerHTML ;\r\n"
						+ "}\r\n"
						+ "}\r\n"
						+ "funciton AddActionUrl()\r\n"
						+ "{\r\n"
						+ "\r\n var frm = document.getElementsByTagName('form');\r\n"
						+ " if(frm.length>0){\r\n"
						+ "frm[0].setAttribute('action',frm.getAttribute('action')+'?111111"
						+ ConstVar.RequestID_FieldName + "=" + uuid.toString()
						+ "');\r\n" + "}\r\n" + "}\r\n"
						+ " addLoadEvent(AddActionUrl);\r\n" + "</script>\r\n");

	}

	public void jspDestroy() {

	}

	public void jspInit() {

	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		uuid = UUID.randomUUID();

		// getSession(true) creates a session when none exists, so the token can always be stored.
		HttpSession session = request.getSession(true);
		session.setAttribute(ConstVar.RequestID_FieldName, uuid.toString());

		_jspService(request, response);
		// The writer is closed after the page renders, so nothing more can be written to the
		// response.
		response.getWriter().close();
	}

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

}
