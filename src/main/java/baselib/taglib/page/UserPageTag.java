/*
 * Renders a pagination bar as an HTML list and writes it straight to the JSP output. doStartTag
 * takes a PageObj from pageObjValue, or builds one from the current request and numValue. It then
 * appends, in order, the total page count, first-page and previous-group links, one item per page
 * from MinPages to MaxPages, and next-group and last-page links. Every href goes through
 * escapeAttr, and the tag body is always skipped.
 */
package baselib.taglib.page;

import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * 用户版分页标签
 * 
 */
public class UserPageTag extends PageTag {

	public int doStartTag() throws JspException {
		PageObj page = new PageObj();
		if (pageObjValue != null) {
			page = (PageObj) GetValue(pageObjValue);
		} else {
			// With neither pageObjValue nor numValue set, the tag prints nothing at all.
			if (numValue == null) {
				return Tag.SKIP_BODY;
			}
			// The cast unboxes, so a null or non-Integer value throws here, outside the try, and
			// is not wrapped in JspException.
			int num = (Integer) GetValue(numValue);
			page.LoadParams(ServletActionContext.getRequest(), num);
		}

		StringBuffer sb = new StringBuffer("");
		sb.append("<!-- 用户版分页代码 begin -->");

		sb.append("<ul class='pageControl_2'>");

		sb.append("<li>");
		sb.append("共<strong>");
		sb.append(page.AllPageNum());
		sb.append("页&nbsp;&nbsp;</strong>");
		sb.append("</li>");

		// The first-page link is shown only when HasLastPage is true, and it always targets page
		// 1.
		if (page.HasLastPage()) {
			sb.append("<li>");
			sb.append("<a href='" + escapeAttr(page.BuildQueryStr(1)) + "' class='homePage' ");
			sb.append("display:block");
			sb.append(">首页</a>");
			sb.append("</li>");
		}

		if (page.HasLastGroupPage()) {
			sb.append("<li>");
			sb
					.append("<a href='" + escapeAttr(page.BuildQueryStr(page.GetLastGroupPageIndex()))
							+ "' class='prevPage'>");

			sb.append("前" + page.showControlNum + "页</a>");
			sb.append("</li>");
		}

		// Example: MinPages 3, MaxPages 7, pageIndex 5 gives links for 3, 4, 6 and 7, and a plain
		// currentPage item for 5.
		for (int i = page.MinPages(); i <= page.MaxPages(); i++) {
			if (i == page.getPageIndex()) {
				sb.append("<li class='currentPage'>" + i + "</li>");
			} else {
				sb.append("<li><a href='" + escapeAttr(page.BuildQueryStr(i)) + "'>" + i
						+ "</a></li>");
			}

		}

		if (page.HasNextGroupPage()) {
			sb.append("<li>");
			sb.append("<a href='" + escapeAttr(page.BuildQueryStr(page.GetNextGroupPageIndex()))
					+ "' class='nextPage'>");
			sb.append("后" + page.showControlNum + "页</a>");
			sb.append("</li>");
		}

		if (page.HasNextPage()) {
			sb.append("<li>");
			// The last-page link targets AllPageNum, the same number shown in the total-count
			// item.
			sb.append("<a href='" + escapeAttr(page.BuildQueryStr(page.AllPageNum()))
					+ "' class='lastPage' ");
			sb.append(">末页</a>");
			sb.append("</li>");
		}

		sb.append("<div class='divC'></div>");
		sb.append(" </ul>");
		sb.append("<!-- 用户版分页代码  end-->");

		// Any failure while printing is rethrown as a JspException.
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
	 * Escapes &, <, >, ' and " for use in an attribute value; null becomes the text "null".
	 * Example: a'b&c gives a&#39;b&amp;c.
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
