/*
 * Renders a server-side pager as an HTML list with a Go button and page box,
 * last/next/previous/first links that appear only when such pages exist, and a "page X of Y"
 * label. Each link is a full URL built by PageObj from the request URI and its parameters with
 * pageIndex replaced. Every URL is HTML-escaped before it goes into an attribute. The Go button
 * reads a hidden base URL and appends pageIndex after '?' or '&', depending on whether that URL
 * already holds a query.
 */
package baselib.taglib.page;

import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 管理版分页标签
 * @ClassName: ManagePageTag 
 *
 */

public class ManagePageTag extends PageTag {

	@Override
	public int doStartTag() throws JspException {
		// 获取分页对象
		PageObj page = new PageObj();
		if (pageObjValue != null) {
			page = (PageObj) GetValue(pageObjValue);
		} else {
			if (numValue == null) {
				return SKIP_BODY;
			}
			int num = (Integer) GetValue(numValue);
			page.LoadParams(ServletActionContext.getRequest(), num);
		}
		// The nanoTime suffix gives the jump box a per-render id, so the Go button built in the
		// same call reads its own box.
		Long id = System.nanoTime();//避免冲突
		StringBuffer sb = new StringBuffer("");
		// 构造分页页面代码 start
		sb.append("<!-- 管理版分页代码  begin -->");
		sb.append("<ul class='pageControl'>");

		sb.append("<li>");
		sb.append("<input type='button' value='Go' class='bunW37' onClick=\"javascript:var pageIndexStr= '?pageIndex=';var jumpUrl="
				+ "\tdocument.getElementById('jumpUrlTxt').value;if(jumpUrl.indexOf('?')>0)pageIndexStr= '&pageIndex=';location.href=jumpUrl+" +
				"  pageIndexStr+document.getElementById('inputJumpTxt"+id+"').value;\" />");// 跳转按钮
		sb.append("<input type='hidden' id='jumpUrlTxt' ");
		// BuildJumpQueryStr gives the URL with pageIndex removed, so the button can append the new
		// value; it is an empty string when the page object has no request.
		sb.append(String.format("value='%s'/>", escapeAttr(page.BuildJumpQueryStr())));
		sb.append("</li>");
		sb.append("<li>");
		sb.append("跳转：");// 跳转
		sb.append(String
				.format("<input id='inputJumpTxt"+id+"' type='text' class='inputW40' "));
		sb.append(String.format("value='%s' ", page.getPageIndex()));
		// 只允许数字，超过1073741824时重置为1
		sb.append("onkeyup='this.value=this.value.replace(/\\D/g,\"\");if(this.value>1073741824){this.value=1}'");
		sb.append("onafterpaste='this.value=this.value.replace(/\\D/g,\"\");if(this.value>1073741824){this.value=1}' />");
		sb.append("页");
		sb.append("</li>");
		// Links are emitted in reverse order: last and next need pageIndex below AllPageNum,
		// previous and first need pageIndex above 1.
		if (page.HasNextPage()) {
			// 末页
			sb.append("<li>");
			sb.append(String.format("<a\thref='%s'>",
					escapeAttr(page.BuildQueryStr(page.AllPageNum()))));
			sb.append("末页</a>");
			sb.append("</li>");
		}

		if (page.HasNextPage()) {
			// 下一页
			sb.append("<li>");
			sb.append(String
					.format("<a\thref='%s'>", escapeAttr(page.BuildQueryStr(page.getPageIndex() + 1))));// 下一页
			sb.append("后页</a>");
			sb.append("</li>");
		}

		if (page.HasLastPage()) {
			sb.append("<li>");
			sb.append(String
					.format("<a\thref='%s'>", escapeAttr(page.BuildQueryStr(page.getPageIndex() - 1))));// 上一页
			sb.append("前页</a>");
			sb.append("</li>");
		}

		if (page.HasLastPage()) {
			sb.append("<li>");
			sb.append(String.format("<a\thref='%s'>", escapeAttr(page.BuildQueryStr(1))));// 首页
			sb.append("首页</a>");
			sb.append("</li>");
		}
		sb.append("<li class='pageInfo'>");
		sb.append(String.format("第%d页/共%d页", page.getPageIndex(),
				page.AllPageNum()));
		sb.append("</li>");
		sb.append("</ul> ");
		// 构造分页页面代码 end
		sb.append("<!-- 管理版分页代码  end-->");
		try {
			if (sb != null) {
				// 把数据写在jsp页面中
				JspWriter out = pageContext.getOut();
				out.print(sb);
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * Replaces the five characters that could close or change a quoted HTML attribute. A null
	 * input comes back as null, which String.format then prints as the text null.
	 */
	private static String escapeAttr(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
