/*
 * Records logins and logouts by watching one session attribute: when the attribute named by the
 * SessionName context parameter is added or removed during a request, the listener passes that
 * request, its client IP and HTTP method to an IServiceInterface loaded from the
 * LoginServiceClassName parameter. requestInitialized stores the current request in a thread-local
 * and creates the service, and requestDestroyed clears it, so attribute events only find a request
 * on a thread that is serving one.
 */
package baselib.listeners;

import baselib.interfaces.IServiceInterface;
import baselib.tools.request.RequestTools;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class LoginListener implements HttpSessionListener,ServletRequestListener,HttpSessionAttributeListener,ServletContextListener  {
	
	
	/**
	 * Created on the first request after a successful class load and reused afterwards; while it
	 * is null, attribute events record nothing.
	 */
	IServiceInterface iservice=null;
	/**
	 * Holds the request that requestInitialized saw on this thread, so an attribute event pairs
	 * with the request that caused it.
	 */
	ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
	
	String loginServiceClassName;
	String SessionName;
	public LoginListener()
	{
	 
	}

	public void sessionCreated(HttpSessionEvent httpSessionEvent) 
	{
		System.out.println("---------------------------登录-----------------------------------------");
		
		System.out.println(httpSessionEvent.getSession().getId()+"登录！");
		
	}
	public void sessionDestroyed(HttpSessionEvent httpSessionEvent)   
	{
		System.out.println("---------------------------注销-----------------------------------------");
		
		System.out.println(httpSessionEvent.getSession().getId()+"注销！");
	}
	public void requestDestroyed(ServletRequestEvent event) {
		
		// Cleared so a pooled thread does not carry this request into later events.
		request.remove();
	}
	public void requestInitialized(ServletRequestEvent event) {
		request.set((HttpServletRequest)event.getServletRequest());
			createInstance();
	}
	

	
	
	public void attributeAdded(HttpSessionBindingEvent event) {
		
		HttpServletRequest request=this.request.get();
		if(iservice!=null && request!=null && event.getName().equals(SessionName))
		{
			String ip=RequestTools.getIpAddr(request);
			// The session attribute name is passed as the LoginId argument and the HTTP method as
			// form.
			iservice.RecordLogin(request, SessionName, ip, request.getMethod(), "login");
		}
		
	}

	public void attributeRemoved(HttpSessionBindingEvent event) {
		
		HttpServletRequest request=this.request.get();
		if(iservice!=null && request!=null && event.getName().equals(SessionName))
		{
			String ip=RequestTools.getIpAddr(request);
			iservice.RecordLogin(request, SessionName, ip, request.getMethod(), "logout");
		}
	}

	public void attributeReplaced(HttpSessionBindingEvent event) {
		
		
	}
	public void contextDestroyed(ServletContextEvent event) {
		
		
	}
	public void contextInitialized(ServletContextEvent event) {
	 
		ServletContext context=event.getServletContext();
		loginServiceClassName=context.getInitParameter("LoginServiceClassName");
		SessionName=context.getInitParameter("SessionName");	
	}
	
	private void createInstance()
	{
		if(iservice!=null) return;
		
		Class ServiceClass;
		
		// Null when contextInitialized has not run or the parameter is missing; then each request
		// calls this again and still creates nothing.
		if(loginServiceClassName!=null)
		{
			try{
			 
			 ServiceClass=Class.forName(loginServiceClassName);
			 
			 System.out.println(ServiceClass.getName());
			 iservice=(IServiceInterface)ServiceClass.newInstance();
				
			}catch(ClassNotFoundException e){
				// On failure iservice stays null, so the load is retried and the message printed
				// on every later request.
				System.out.println(e.getMessage());
				
			}catch(Exception ee){
				System.out.println(ee.getMessage());
			}
			
		}
		
	}
}
