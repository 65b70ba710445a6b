/*
 * Checks the page arithmetic of PageObj: page count from row count, a seven-page window around the
 * current page, clamping of the page index and rebuilding of the query string with a new page
 * index.
 */
package baselib.taglib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageObjTest {

	static PageObj Page(int rows, int index) {
		PageObj page = new PageObj();
		page.setRowsNum(rows);
		page.setPageIndex(index);
		return page;
	}

	@Test
	public void windowOfSevenPagesStaysInRange() {
		// 95 rows give 10 pages, 10 rows each; on page 1 the seven-page window is 1 to 7,
		// HasLastPage is false and HasNextGroupPage true.
		PageObj first = Page(95, 1);
		assertEquals(10, first.AllPageNum());
		assertEquals(1, first.MinPages());
		assertEquals(7, first.MaxPages());
		assertFalse(first.HasLastPage());
		assertTrue(first.HasNextGroupPage());

		// Page 5 sits in the middle, giving the window 2 to 8.
		PageObj middle = Page(95, 5);
		assertEquals(2, middle.MinPages());
		assertEquals(8, middle.MaxPages());

		// At page 10 the window cannot pass the end, so it shifts back to 4 to 10; this page's
		// rows run from 90 to 95.
		PageObj last = Page(95, 10);
		assertEquals(4, last.MinPages());
		assertEquals(10, last.MaxPages());
		assertFalse(last.HasNextPage());
		assertTrue(last.HasLastGroupPage());
		assertEquals(3, last.GetLastGroupPageIndex());
		assertEquals(90, last.GetBeginRows());
		assertEquals(95, last.GetEndRows());

		// 25 rows give 3 pages, so the window shrinks to 3 and the next group index stops at the
		// last page.
		PageObj few = Page(25, 2);
		assertEquals(3, few.AllPageNum());
		assertEquals(3, few.MaxPages());
		assertEquals(3, few.GetNextGroupPageIndex());
	}

	@Test
	public void indexIsClamped() {
		// An index above the page count drops to 10, a negative one rises to 1, and with no rows
		// the index is 0.
		assertEquals(10, Page(95, 50).getPageIndex());
		assertEquals(1, Page(95, -3).getPageIndex());
		assertEquals(0, Page(0, 3).getPageIndex());
	}

	@Test
	public void queryKeepsOtherParamsAndReplacesPageIndex() {
		PageObj page = new PageObj();
		// The old pageIndex, even a negative one, is replaced by 8 while the encoded q value is
		// kept as is; with no query the built string is empty.
		assertEquals("q=%E4%B8%AD&pageIndex=8", page.HandleQueryStr("q=%E4%B8%AD&pageIndex=-3", 8));
		assertEquals("", page.BuildQueryStr(2));
	}
}
