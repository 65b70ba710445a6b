/*
 * Renders the same pagination bar as the user version, but as nested div elements for WAP pages.
 * doStartTag gets its PageObj from pageObjValue, or from the request and numValue. It appends the
 * total count, first and previous-group links, the MinPages to MaxPages window, and next-group and
 * last links. Each href is escaped by escapeAttr, the body is always skipped, and nothing is
 * printed when both sources are unset.
 */
package baselib.taglib.page;

import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * Wap版分页标签
 * 
 */
public class WapPageTag extends PageTag {

	public int doStartTag() throws JspException {
		PageObj page = new PageObj();
		if (pageObjValue != null) {
			page = (PageObj) GetValue(pageObjValue);
		} else {
			if (numValue == null) {
				return Tag.SKIP_BODY;
			}
			// A null or non-Integer numValue makes this unboxing cast throw before the try block
			// is entered.
			int num = (Integer) GetValue(numValue);
			page.LoadParams(ServletActionContext.getRequest(), num);
		}

		StringBuffer sb = new StringBuffer("");
		sb.append("<!-- Wap版分页代码 begin -->");
		sb.append("<div>");
		sb.append("<div>");
		sb.append("共<strong>");
		sb.append(page.AllPageNum());
		sb.append("页</strong>");
		sb.append("</div>");
		if (page.HasLastPage()) {
			sb.append("<div>");
			sb.append("<a href='" + escapeAttr(page.BuildQueryStr(1)) + "'  ");
			sb.append("display:block");
			sb.append(">首页</a>");
			sb.append("</div>");
		}
		if (page.HasLastGroupPage()) {
			sb.append("<div>");
			sb
					.append("<a href='" + escapeAttr(page.BuildQueryStr(page.GetLastGroupPageIndex()))
							+ "' class='prevPage'>");
			sb.append("前" + page.showControlNum + "页</a>");
			sb.append("</div>");
		}
		// The current page is a bare div with no link and no class, so it is marked only by not
		// being clickable. Example: window 1 to 3 on page 2 gives links for 1 and 3.
		for (int i = page.MinPages(); i <= page.MaxPages(); i++) {
			if (i == page.getPageIndex()) {
				sb.append("<div>" + i + "</div>");
			} else {
				sb.append("<div><a href='" + escapeAttr(page.BuildQueryStr(i)) + "'>" + i
						+ "</a></div>");
			}
		}
		if (page.HasNextGroupPage()) {
			sb.append("<div>");
			// Unlike the previous-group link, this link carries no class attribute.
			sb.append("<a href='"
					+ escapeAttr(page.BuildQueryStr(page.GetNextGroupPageIndex())) + "'>");
			sb.append("后" + page.showControlNum + "页</a>");
			sb.append("</div>");
		}
		if (page.HasNextPage()) {
			sb.append("<div>");
			// The last link points at page AllPageNum and appears only when HasNextPage is true.
			sb.append("<a href='" + escapeAttr(page.BuildQueryStr(page.AllPageNum())) + "'");
			sb.append(">末页</a>");
			sb.append("</div>");
		}
		sb.append("<div class='divC'></div>");
		sb.append(" </div>");
		sb.append("<!-- Wap版分页代码  end-->");

		try {
			if (sb != null) {
				JspWriter out = pageContext.getOut();
				out.print(sb);
			}
			return Tag.SKIP_BODY;
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities so query text cannot break out of
	 * the single-quoted href. Example: x<y gives x&lt;y.
	 */
	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&#39;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
