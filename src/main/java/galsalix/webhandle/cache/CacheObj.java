/*
 * Tracks a last-use time, a use count and an idle timeout in minutes for one cache value.
 * IsTimeout measures the time since creation or the last UpdateUseTimes, and NumUseTimesAndTime
 * gives the score CacheManage evicts by.
 */
package galsalix.webhandle.cache;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheObj {
	private SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
	private Date updateTime = new Date();
	public int timeout=60;//分钟 
	private int UseTimes=0;
	public void UpdateUseTimes(){
		updateTime=new Date();
		UseTimes++;		
	}
	public Boolean IsTimeout(){
		Long timeSpan=new Date().getTime()-updateTime.getTime();
		// Example: a timeout of 60 gives a limit of 3,600,000 ms.
		Boolean result= (timeSpan>(timeout*60*1000));
		return result;
	}
	
	public Long NumUseTimesAndTime(){
		// Each use adds 100, worth 100 ms of recency; 2 uses at time T score T+300.
		return (UseTimes+1)*100+updateTime.getTime();
	}
	
	
	public CacheObj(int timeOut) {
		timeout=timeOut;
		updateTime = new Date();
	}
	
	public CacheObj() {
		updateTime = new Date();
	}	
}
