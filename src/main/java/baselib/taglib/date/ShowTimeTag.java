/*
 * JSP tag that looks up a Date on the WebWork OGNL value stack by the expression set through
 * setTimeField and writes it to the page in a format chosen by mode. Month, day and time parts are
 * padded to two digits, and the year is printed as it is. A null result prints nothing, and both
 * return paths skip the tag body. A value that is not a Date fails the cast with an exception that
 * this method does not catch.
 */
package baselib.taglib.date;

import com.opensymphony.webwork.views.jsp.TagUtils;
import com.opensymphony.xwork.util.OgnlValueStack;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 显示时间
 */
public class ShowTimeTag extends TagSupport {

	private String timeField;

	private int mode = 0; // 0 full; 1 no seconds; 2 date with slashes; 3 date with dashes; other: date and hour

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int doStartTag() throws JspException {

		try {
			OgnlValueStack valueStack = TagUtils.getStack(pageContext);
			Date time = (Date) valueStack.findValue(this.timeField);

			if (null == time) {
				return TagSupport.SKIP_BODY;
			} else {
				// Calendar.getInstance uses the default time zone, so the fields reflect that zone
				// rather than any zone stored with the value.
				Calendar cal = Calendar.getInstance();
				cal.setTime(time);
				int hours = cal.get(Calendar.HOUR_OF_DAY);
				int minutes = cal.get(Calendar.MINUTE);
				int seconds = cal.get(Calendar.SECOND);

				int years = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so January, which is 0, is printed as 01.
				int months = cal.get(Calendar.MONTH) + 1;
				int days = cal.get(Calendar.DAY_OF_MONTH);

				NumberFormat nf = NumberFormat.getInstance();
				nf.setGroupingUsed(false);
				// With at least and at most two integer digits, 7 prints as 07; the year bypasses
				// nf, so it is not cut to two digits.
				nf.setMaximumIntegerDigits(2);
				nf.setMinimumIntegerDigits(2);

				if (mode == 0) {
					pageContext.getOut().println(String.format("%s-%s-%s %s:%s:%s", years, nf.format(months), nf.format(days), nf.format(hours),
							nf.format(minutes), nf.format(seconds)));
				} else if (mode == 1) {
					pageContext.getOut().println(String.format("%s-%s-%s %s:%s", years, nf.format(months), nf.format(days), nf.format(hours),
							nf.format(minutes)));
				} else if (mode == 2) {
					pageContext.getOut().println(String.format("%s/%s/%s",years, nf.format(months), nf.format(days)));
				} else if (mode == 3) {
					pageContext.getOut().println(String.format("%s-%s-%s", years, nf.format(months), nf.format(days)));
				} else {
					// Any mode other than 0 to 3 prints the date followed only by the two-digit
					// hour.
					pageContext.getOut().println(String.format("%s-%s-%s %s", years, nf.format(months), nf.format(days), nf.format(hours)));
				}
			}

		} catch (IOException e) {
			// Write failures are only logged; the method still returns SKIP_BODY and the page
			// keeps rendering.
			e.printStackTrace();
		}

		return TagSupport.SKIP_BODY;
	}

	public void setTimeField(String timeFieldName) {
		this.timeField = timeFieldName;
	}

}
