/*
 * Holds IUrlEventListener registrations in a Swing EventListenerList. When FireEvent is called, it
 * builds one UrlEvent with this object as source and delivers it to each registered listener.
 */
package galsalix.webhandle.events;

import javax.swing.event.EventListenerList;

public class UrlSource {
	protected EventListenerList listenerList = new EventListenerList();
	private IUrlEventListener IUrlEvent = null;
	
	public void addMyListener(IUrlEventListener listener) {
		listenerList.add(IUrlEventListener.class, listener);
	}

	public void removeIUrlEventListener(IUrlEventListener listener) {
		listenerList.remove(IUrlEventListener.class, listener);
	}

	public IUrlEventListener[] getIUrlEventListeners() {
		return listenerList.getListeners(IUrlEventListener.class);
	}

	protected void FireDoEvent(UrlEvent event) {
		Object[] listeners = listenerList.getListenerList();
		// The list is a flat array of class and listener pairs, so walking from the end in steps
		// of two notifies listeners in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == IUrlEventListener.class) {
				((IUrlEventListener) listeners[i + 1]).DoEvent(event);
			}
		}
	}

	public void FireEvent(String Url) {
		UrlEvent event = new UrlEvent(this,Url);
		FireDoEvent(event);
	}
}
