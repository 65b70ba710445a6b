/*
 * IPowerInvoke implementation that returns actor ID 1 for every request.
 */
package baselib.taglib.power;

import javax.servlet.http.HttpServletRequest;

public class PowerTest implements IPowerInvoke {
	public Integer GetCurrentActorID(HttpServletRequest request) {
		return 1;
	}
}
