/*
 * Listener with an empty DoEvent for UrlEvent; it implements EventListener, not IUrlEventListener.
 */
package galsalix.webhandle.events;

import java.util.EventListener;

public class BeforeUrlRewriteEvent implements EventListener {

	public void DoEvent(UrlEvent event) {
		
	}
}
