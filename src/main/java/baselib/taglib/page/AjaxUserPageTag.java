/*
 * Renders a client-side pager: a script block holding the page totals as JavaScript globals,
 * first/previous/next/last links, a page label and a jump box. The paging data comes either from a
 * PageObj found on the value stack or from a row count loaded against the current request. Every
 * control calls ChangePageState. It first invokes the page's own loading function, named by
 * methodName, and then ChangePageStateOnly, which shows or hides links, clamps the index and
 * rewrites the link targets. The markup is found by CSS class, so all elements with those classes
 * on the page are updated together.
 */
package baselib.taglib.page;

import com.opensymphony.webwork.ServletActionContext;

import java.util.UUID;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Ajax用户版分页
 * @ClassName: AjaxUserPageTag 
 *
 */
public class AjaxUserPageTag extends PageTag {
	
	/**
	 * 为空时使用随机字符串。
	 */
	protected String preName = null; 
	//@region gets sets
	public String getPreName() {
		return preName;
	}

	public void setPreName(String preName) {
		this.preName = preName;
	}

	/**
	 * Name of the page's own JavaScript function that loads a given page; the generated
	 * ChangePageState calls it with the target index, and doStartTag defaults it to ChangePage.
	 */
	protected String methodName=null;//分页方法名！！！
	//@region gets sets
		public String getMethodName() {
			return methodName;
		}

		public void setMethodName(String methodName) {
			this.methodName = methodName;
		}
	@Override
	public int doStartTag() throws JspException {
		// 获取分页对象
		PageObj page = new PageObj();
		// A page object expression takes precedence over numValue; with neither set the tag writes
		// nothing.
		if (pageObjValue != null) {
			page = (PageObj) GetValue(pageObjValue);
		} else {
			if (numValue == null) {
				return SKIP_BODY;
			}
			// numValue must evaluate to an Integer holding the total row count; LoadParams then
			// reads pageIndex and pageSize from the request and clamps the index.
			int num = (Integer) GetValue(numValue);
			page.LoadParams(ServletActionContext.getRequest(), num);
			
		}
		if(methodName==null)methodName="ChangePage";//默认方法名
		if(preName==null) preName=UUID.randomUUID().toString();//自动随机产生
		StringBuffer sb = new StringBuffer("");
		//构造分页页面代码 start
		sb.append("<!-- Ajax用户版分页代码 begin -->");
		sb.append("<!-- Script begin -->");
		sb.append("<script>\r\n");
		//总页数
		sb.append(String.format(" var __totalPage=%d;\r\n", page.AllPageNum()));
		sb.append(String.format(" var __totalRows=%d;\r\n", page.getRowsNum()));
		sb.append(String.format(" var __pageSize=%d;\r\n",page.getPageSize()));
		sb.append(String.format(" var __pageIndex=%d;\r\n",page.getPageIndex()));
		// On load the pager goes to page 1 through ChangePageState, which also calls the loading
		// function, so page 1 is requested again on the client.
		sb.append("\r\n$(document).ready(function(){ChangePageState(1);});");
		 
 		   
		//只变化当前页数
		sb.append("\r\n function ChangePageStateOnly(index) ");
		sb.append("\r\n {"); 
			// Middle pages show all four links. Otherwise the checks below run in order: one page
			// or fewer hides all and sets index 1; at or past the last page hides last/next and
			// clamps to __totalPage; at or below 1 hides first/prev and sets 1. Example: with
			// __totalPage=5, index 7 becomes 5 with only first/prev shown. The last else is
			// reached only when index is NaN, e.g. from an empty jump box, because every
			// comparison with NaN is false.
			sb.append("\r\n\t  if((index<__totalPage) &&(index>1))");
			sb.append("\r\n{");
				sb.append("\r\n\t\t$('.first').show();");
				sb.append("\r\n\t$('.prev').show();");
				sb.append("\r\n\t$('.last').show();");
				sb.append("\r\n\t$('.next').show();");
			sb.append("\r\n\t}");
			sb.append("\r\nelse ");
			sb.append("\r\n\t{");
				sb.append("\r\n\t\t\tif(__totalPage<=1 )");
			sb.append("\r\n\t{");
				sb.append("\r\n\t\t\t$('.first').hide();");
						sb.append("\r\n\t\t\t\t\t$('.prev').hide();");
						sb.append("\r\n\t\t\t\t\t$('.last').hide();");
						sb.append("\r\n\t\t\t\t$('.next').hide(); ");
						sb.append("\r\n\t\t\t\t\t index=1;");
			sb.append("\r\n\t}");
			sb.append("\r\n\telse if(index>=__totalPage)\t\t");
			sb.append("\r\n{  ");
				sb.append("\r\n \t \t\t$('.first').show();");
				sb.append("\r\n \t\t\t\t$('.prev').show();");
				sb.append("\r\n \t\t\t\t$('.last').hide();");
				sb.append("\r\n \t\t\t\t$('.next').hide(); ");
				sb.append("\r\n \t\t\t index=__totalPage;");
			sb.append("\r\n \t}");
			sb.append("\r\n\t\t\t\t\t \t\telse if(index<=1)");
			sb.append("\r\n\t\t\t\t\t \t\t{");
				sb.append("\r\n\t\t\t\t\t \t\t\t\t\t$('.first').hide();");
				sb.append("\r\n \t\t\t\t$('.prev').hide();");
				sb.append("\r\n \t\t\t\t$('.last').show();");
				sb.append("\r\n \t\t\t\t$('.next').show(); ");
				sb.append("\r\n \t\t\t\t\t index=1;");
			sb.append("\r\n\t\t\t\t\t \t\t}");
			sb.append("\r\n\t\t\t\t\t \t\telse");
			sb.append("\r\n\t\t\t\t\t \t\t{");
				sb.append("\r\n\t\t\t\t\t \t\t\t\t\t$('.first').hide();");
				sb.append("\r\n \t\t\t\t$('.prev').hide();");
				sb.append("\r\n \t\t\t\t$('.last').hide();");
				sb.append("\r\n \t\t\t\t$('.next').hide(); ");
				sb.append("\r\n \t\t\t\t index=1;");
			sb.append("\r\n\t\t\t\t\t \t\t}");
		sb.append("\r\n\t\t\t\t\t}");
		// Labels and link targets are set only after clamping, so prev and next always point one
		// step either side of the clamped page.
		sb.append("\r\n\t\t\t\t\t$('.now').text(index); ");
		sb.append("\r\n\t\t\t\t\t$('.page').val(index);\t");
		sb.append("\r\n\t\t");
		sb.append("\r\n\t\t\t\t\t$('.prev').attr('href','javascript: ChangePageState('+(index-1)+');');");
		sb.append("\r\n\t\t\t\t\t$('.next').attr('href','javascript: ChangePageState('+(index+1)+');'); ");
		sb.append("\r\n\t");
		sb.append("\r\n\t\t\t\t\t$('.first').attr('href','javascript: ChangePageState(1);');");
		sb.append("\r\n\t\t\t\t\t$('.last').attr('href','javascript: ChangePageState('+(__totalPage)+');'); ");
		sb.append("\r\n\t\t\t\t");
		
	

		sb.append("\r\n\t\t\t\t\t$('.total').text(__totalRows);");
		sb.append("\r\n\t\t\t\t\t$('#totalPageLabel').text(__totalPage);");
		   
		sb.append("\r\n }");
		sb.append("\r\n  ");
		sb.append("\r\n function ChangePageState(index) ");
		sb.append("\r\n {  ");
		// methodName is inserted verbatim as a JavaScript identifier, so it must name a function
		// defined on the page.
		sb.append(String.format("\r\n %s(index);",methodName));
		sb.append("\r\n ChangePageStateOnly(index);");
		sb.append("\r\n}\r\n");
		 
		sb.append("</script>\r\n");
		sb.append("<!-- Script end -->");
		// Each link starts with href '#'; ChangePageStateOnly replaces the targets once it runs on
		// document ready.
		sb.append("<a href='#' class='first'>[首页]</a> \r\n");
		sb.append("<a href='#' class='prev'>[上一页]</a> \r\n");
		sb.append("<a href='#' class='next'>[下一页]</a>  \r\n");
		sb.append("<a href='#' class='last'>[尾页]</a>  \r\n");
		// The 0 placeholders are overwritten by ChangePageStateOnly through the now, total and
		// page classes and the totalPageLabel id.
		sb.append("页次：<span id='currentPageLable' class='now num'>0</span>/<span id='totalPageLabel' class='num'>0</span>  \r\n");
		sb.append("共<span id='totalRowsLable' class='total num'>0</span>条记录  跳转到 \r\n");
		sb.append(" <input id='jumpPageNumInput' type='text' class='page' /> \r\n");
		// The jump box text is read as a number, and the paging method receives it before any
		// clamping.
		sb.append(" <input type='button' value='跳转' onclick='javascript:ChangePageState(parseInt($(\".page\").val(),10));' class='btn' /> \r\n");
		//构造分页页面代码 end
		sb.append("<!-- Ajax用户版分页代码  end-->");
		// A writer failure is rethrown as JspException; SKIP_BODY means any tag body is ignored.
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

	 
}
