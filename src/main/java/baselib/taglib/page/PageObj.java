/*
 * Holds paging state (page index, page size, total rows) and derives from it row ranges, page
 * counts, numbered-page windows and the URLs that pager links use. LoadParams must run first with
 * the request and row count: it reads pageIndex and pageSize from the parameters, saves the index
 * in the session and clamps it. The URL builders reuse the request's parameters, re-encoded and
 * cached in the queryStr field and the session. A later request carrying mem can therefore restore
 * the previous query and page.
 */
package baselib.taglib.page;

import baselib.tools.encoding.WebEncoding;
import baselib.tools.log.LogInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页对象
 * @ClassName: PageObj 
 *
 */
public class PageObj {
	// 编码
	static String encoding = "utf-8";
	static String pageIndexStr = "pageIndex";
	static String pageSizeStr = "pageSize";
	static String rowsNumStr = "rowsNum";

	/*
	 * 数字控件中，显示的页码个数
	 */
	public int showControlNum = 7; // 这里加显示页码的个数，只能为单数,如果是双数，会显示下一个单数的页码

	private int pageSize = 10;// 每页大小
	private int pageIndex = 1;
	private int rowsNum = 0; // 总记录数

	HttpServletRequest request = null;
	protected List<String> paramArr = new ArrayList<String>();

	// 构造函数
	public PageObj() {
	}

	public PageObj(HttpServletRequest req) {
		request = req;
	}

	/**
	 * 获取开始条数
	 * 
	 * @Title: GetBeginRows
	 * @return
	 */
	public int GetBeginRows() {
		// Example: pageIndex 3, pageSize 10, rowsNum 25 gives 20; the bounds keep the offset in
		// 0..rowsNum, so page 0 gives 0 and page 4 gives 25.
		int rows = (getPageIndex() - 1) * pageSize;
		if (rows < 0) {
			rows = 0;
		}
		if (rows > rowsNum) {
			rows = rowsNum;
		}
		return rows;
	}

	/**
	 * 获取结束的条数
	 * 
	 * @Title: GetEndRows
	 * @return
	 */
	public int GetEndRows() {
		// Same bounds as GetBeginRows: pageIndex 3, pageSize 10, rowsNum 25 gives min(30, 25) =
		// 25.
		int rows = getPageIndex() * pageSize;
		if (rows < 0) {
			rows = 0;
		}
		if (rows > rowsNum) {
			rows = rowsNum;
		}
		return rows;
	}

	/**
	 * 以控制个数为基准，本页前后页码的个数 如：当前1-3页，前面加2页码。后面加2页码，总数满足控制个数
	 * 
	 * @Title: GetNumList
	 * @return
	 */
	public List<Integer> GetNumList() {

		List<Integer> list = new ArrayList<Integer>();

		// Example with 20 pages and showControlNum 7: pageIndex 10 gives 7..13, pageIndex 19 gives
		// 14..20, pageIndex 1 gives 1..7.
		for (int i = MinPages(); i <= MaxPages(); i++) {
			list.add(i);
		}
		return list;
	}

	public int MinPages() {
		// Centres the window on pageIndex, shifts it left so a full window fits before the last
		// page, then floors it at 1.
		int minPages = (int) (pageIndex - Math.floor(showControlNum / 2.0));
		if (minPages > AllPageNum() - showControlNum) {
			minPages = AllPageNum() - showControlNum + 1;
		}
		if (minPages < 1)
			minPages = 1;
		return minPages;
	}

	public int MaxPages() {
		// Raises the upper end to at least showControlNum so early pages still show a full window,
		// then caps it at AllPageNum; with 3 pages the window is 1..3.
		int maxPages = (int) (pageIndex + Math.floor(showControlNum / 2.0));
		if (maxPages < showControlNum)
			maxPages = showControlNum;
		if (maxPages > AllPageNum())
			maxPages = AllPageNum();
		return maxPages;
	}

	// /# 一共页数
	public int AllPageNum() {
		if (pageSize == 0) {
			return 0;
		}
		// Rounds up: 25 rows at 10 per page give 3 pages, and zero rows give 0.
		return (int) Math.ceil((double) rowsNum / pageSize);
	}

	// 是否有下页。true=有下页，false=没有下页
	public boolean HasNextPage() {
		if (pageIndex < AllPageNum()) {
			return true;
		}
		return false;
	}

	// 是否有上页。true=有上页，false=没有上页
	public boolean HasLastPage() {
		if (pageIndex > 1) {
			return true;
		}
		return false;
	}

	/**
	 * 下一组的pageIndex//支持下一组。是以现在已知控制数字的个数为标准设置的下一组！！
	 * 
	 * @Title: GetNextGroupPageIndex
	 * @return
	 */
	public int GetNextGroupPageIndex() {
		// Moves by one whole window: from page 3, with 7 controls and 20 pages, it gives 10,
		// capped at AllPageNum.
		int index = pageIndex + showControlNum;
		if (index > AllPageNum())
			index = AllPageNum();
		return index;
	}

	/**
	 * 上一组的pageIndex//支持上一组。以现在已知控制数字的个数为标准设置的上一组！！
	 * 
	 * @Title: GetLastGroupPageIndex
	 * @return
	 */
	public int GetLastGroupPageIndex() {
		int index = pageIndex - showControlNum;
		if (index < 1)
			index = 1;
		return index;
	}

	// 是否有下一组。true=有下一组，false=没有下一组
	public boolean HasNextGroupPage() {
		if (pageIndex < AllPageNum() - showControlNum) {
			return true;
		}
		return false;
	}

	// 是否有上一组。true=有上一组，false=没有上一组
	public boolean HasLastGroupPage() {
		if (pageIndex > showControlNum) {
			return true;
		}
		return false;
	}

	static String regStr = "pageIndex=([-]*[\\d]*)";
	static String regStr1 = "&pageIndex=([-]*[\\d]*)";
	static Pattern pattern = Pattern.compile(regStr, Pattern.CASE_INSENSITIVE);

	// 利用正则分解
	public String HandleQueryStr(String queryStr, int pageIndex) {
		pattern.matcher(queryStr);
		// replaceAll compiles regStr on its own, so only the exact-case name pageIndex is
		// rewritten; every occurrence gets the new value.
		queryStr = queryStr.replaceAll(regStr, "pageIndex=" + pageIndex);
		return queryStr;
	}

	public String BuildJumpQueryStr() {
		if (request == null) {
			return "";
		}
		// 获取Url 参数
		String urlStr = GetUri();
		String queryStr = GetQueryStrAndPostStr(request);
		// With no parameters the bare URI is returned without '?', which is why the Go button
		// picks '?' for such a URL.
		if (queryStr == null || queryStr.equals("")) {

		} else {
			// 除去这个参数
			queryStr = queryStr.replaceAll(regStr1, "");
			queryStr = queryStr.replaceAll(regStr, "");
			if (queryStr != null && !queryStr.equals("")
					&& queryStr.indexOf("&") == 0)
				queryStr = queryStr.substring(1);
			// 构造新的url
			urlStr = String.format("%s?%s", urlStr, queryStr);
		}

		return urlStr;
	}

	/**
	 * Caches the rebuilt query for the life of this object, so later URL builds reuse it instead
	 * of re-reading the request.
	 */
	String queryStr = "";

	// 获取 查询、post 参数
	protected String GetQueryStrAndPostStr(HttpServletRequest req) {
		if (queryStr != null && !queryStr.equals("")) {
			return queryStr;
		}
		String str = "";
		Enumeration e = req.getParameterNames();
		while (e.hasMoreElements()) {
			// Each parameter name and the value WebEncoding.GetParamValue returns for it are
			// URL-encoded and appended with a leading &.
			Object param = e.nextElement();
			String paramValue = WebEncoding.GetParamValue(req,
					param.toString(), encoding);
			try {
				str += "&" + URLEncoder.encode(param.toString(), encoding) + "=" + URLEncoder.encode(paramValue, encoding);
			} catch (UnsupportedEncodingException e1) {
			}
		}
		queryStr = str;

		// 加入对mem--memory支持
		if (queryStr == null || req.getParameter("mem") == null) {
			if(queryStr.indexOf("&")==0)queryStr=queryStr.substring(1);
			req.getSession().setAttribute("QueryStr", queryStr);
		} else {
			queryStr = (String) req.getSession().getAttribute("QueryStr");
		}
		return queryStr;
	}

	// 清理记住
	public void ClearRemember(HttpServletRequest req) {
		req.getSession().removeAttribute("QueryStr");
	}

	/**
	 * 构造url 和 跳转参数
	 * 
	 * @param pageIndex
	 * @return
	 */
	public String BuildQueryStr(int pageIndex) {

		if (request == null)
			return "";
		// 获取Url 参数
		String urlStr = GetUri();
		// 获取输入的参数
		String queryStr = GetQueryStrAndPostStr(request);// 获取输入参数
		// 如果，没有，则，加入最新的pageIndex，
		if (queryStr == null || queryStr.equals("")) {
			queryStr = String.format("pageIndex=%d", pageIndex);
		} else {
			queryStr = HandleQueryStr(queryStr, pageIndex);
			// 处理首页页面，不存在pageIndex 参数的情况。先记住之前的参数。再再后面，加上pageIndex这个参数
			if (queryStr.indexOf("pageIndex=") < 0) {
				// 不存在这个参数。加入
				queryStr = String.format("%s&pageIndex=%d", queryStr, pageIndex);
			}

		}
		// 处理首页url 不带 参数的情况
		urlStr = String.format("%s?%s", urlStr, queryStr);
		return urlStr;
	}

	// 限制 页数
	protected void HandlePageIndex() {
		// The checks run in this order, so with zero rows (AllPageNum 0) the index first stays 1
		// and then becomes 0.
		if (pageIndex <= 0)
			pageIndex = 1;
		if (pageIndex > AllPageNum())
			pageIndex = AllPageNum();
	}

	// 获取当前URL
	private String GetUri() {
		// Caches the URI on first use; it needs request set, as LoadParams and the request
		// constructor do.
		if (currentUri == null)
			currentUri = request.getRequestURI();
		return currentUri;
	}

	private String currentUri = null;

	/**
	 * 从请求中，获取参数。
	 * 
	 * @Title: LoadParams
	 * @param req
	 * @param rows
	 */

	public void LoadParams(HttpServletRequest req, int rows) {
		rowsNum = rows;
		request = req;
		// 加载url
		GetUri();
		// 开始从请求中取得参数
		try {
			// With no pageIndex parameter, mem restores the index saved in the session, and
			// otherwise the index resets to 1 and is saved. A given pageIndex is parsed and saved;
			// a non-number is logged, nothing is saved and the previous index stays.
			if (request.getParameter(pageIndexStr) == null) { //首页不跳转。就这样。
				if (request.getParameter("mem") != null) {
					// 就从缓存中取得各个参数
					Object pageIndexObj = req.getSession().getAttribute(
							pageIndexStr);
					if (pageIndexObj != null) {
						pageIndex = (Integer) pageIndexObj;
					}

				} else {
					// 正常操作，首页。还是要置顶的！！！对吧！
					pageIndex = 1;
					req.getSession().setAttribute(pageIndexStr, pageIndex);
				}
			} else {
				// 管理版 是：pageIndex="+x+'&
				String page = req.getParameter(pageIndexStr);
				if (page != null) {
					pageIndex = Integer.parseInt(page);
				}
				req.getSession().setAttribute(pageIndexStr, pageIndex);
			}

		} catch (Exception ex) {
			LogInfo.println(ex);
		}
		// pageSize
		try {
			// A bad pageSize is logged and the default 10 stays; pageSize 0 makes AllPageNum 0, so
			// the clamp below sets the index to 0.
			String size = request.getParameter(pageSizeStr);
			if (size != null) {
				pageSize = Integer.parseInt(size);
			}
		} catch (Exception ex) {
			LogInfo.println(ex);
		}
		// Clamping comes after rowsNum and pageSize are set, because its upper bound depends on
		// both.
		HandlePageIndex();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		HandlePageIndex();
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * The clamp uses the current rowsNum: on a fresh object with rowsNum 0, setPageIndex(3) leaves
	 * pageIndex at 0.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		HandlePageIndex();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setRowsNum(int rowsNum) {
		this.rowsNum = rowsNum;
	}

	public int getRowsNum() {
		return rowsNum;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

}
