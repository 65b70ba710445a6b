/*
 * Event carrying a URL and the time it was created. toString shows the EventObject text plus that
 * time formatted to the second.
 */
package galsalix.webhandle.events;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

public class UrlEvent extends EventObject {
	private Date date;
    private Object source;
    private String Url;
    public UrlEvent(Object source,String _Url) {
        super(source);
        this.source = source;
        this.date = new Date();
        this.Url=_Url;
    }

    public String toString() {
        DateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss") ;
        String dt = df.format(date) ;
        return "[event]:"+super.toString()+" [occur at]:"+dt;
    }
}
