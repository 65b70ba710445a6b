/*
 * Callback contract for reporting an exception or a warning at a level.
 */
package baselib.interfaces;

public interface IErrorHandle {
	public void SendErrorMessage(Exception e,Integer level);
	
	public void SendWaringMessage(String message,Integer level);

}
