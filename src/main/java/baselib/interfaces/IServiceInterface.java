/*
 * Contract for logging actions and logins and checking login state and permissions per request;
 * LoginListener loads an implementation by class name.
 */
package baselib.interfaces;

import javax.servlet.http.HttpServletRequest;

public interface IServiceInterface {
	
	public void SaveAction(String sessionName,String actionName,String ipaddr,String form);
	
	public Boolean CheckPower(String PowerID, HttpServletRequest request);
	
	public Boolean CheckLogin(String sessionName,HttpServletRequest request);
	
	public Boolean IsLogin(HttpServletRequest request);
	
	public void RecordLogin(HttpServletRequest request,String LoginId,String ipaddr,String form,String type);
	
}
