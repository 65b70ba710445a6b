/*
 * Supplies the current actor's ID from a request to PowerBlockTag.
 */
package baselib.taglib.power;

import javax.servlet.http.HttpServletRequest;

public interface IPowerInvoke {

	public Integer GetCurrentActorID(HttpServletRequest request);
}
