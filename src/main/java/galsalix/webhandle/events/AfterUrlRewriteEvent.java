/*
 * Listener with an empty DoEvent for UrlEvent; it implements EventListener, not IUrlEventListener.
 */
package galsalix.webhandle.events;

import java.util.EventListener;

public class AfterUrlRewriteEvent implements EventListener {

	public void DoEvent(UrlEvent event) {
	}

}
