/*
 * Gives each servlet instance a cache keyed by remote host. CheckVisitTimes returns true only when
 * that host has an unexpired entry whose eviction score is below AttackTimes, and the lookup
 * itself counts as a use.
 */
package sso.servlets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import galsalix.webhandle.cache.CacheManage;
import galsalix.webhandle.cache.CacheObj;

public class BaseServlet extends HttpServlet {
	public CacheManage cacheM=new CacheManage();
	static int AttackTimes=200;
	public boolean CheckVisitTimes(HttpServletRequest request){
		CacheObj obj=cacheM.Get(request.getRemoteHost());				
		if(obj!=null&&obj.NumUseTimesAndTime()<AttackTimes){
			return true;
		}
		return false;
	}
}
