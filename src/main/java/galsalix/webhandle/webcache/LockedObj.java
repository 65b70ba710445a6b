/*
 * Monitor object per key, holding the WebCacheObj that last fetched it.
 */
package galsalix.webhandle.webcache;

public class LockedObj {
    public  WebCacheObj cache =null;

    public LockedObj()
    {

    }

}
