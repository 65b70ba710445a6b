/*
 * Contract that UrlSource uses to deliver each fired UrlEvent to its listeners.
 */
package galsalix.webhandle.events;

import java.util.EventListener;

public interface IUrlEventListener extends EventListener  {
	public void DoEvent(UrlEvent event); 
}
