/*
 * Holds private error-reporting defaults: file, SMS and email flags off, empty templates, log path
 * "/Log", mode "Log".
 */
package baselib.interfaces.events;

import java.util.Map;

/**
 * Action错误处理
 *
 */
public class ErrorHandle {
	
	private Boolean RecordToFile=false;
	
	private Boolean SendSms=false;
	
	private Boolean SendEmail=false;
	
	private Map MobileList;
	
	private String SmsTemplateStr="";
	
	private String EmailTemplateStr="";
	
	private String LogPath="/Log";
	
	private String RecordMode="Log";
	
	public void Test()
	{
		
	}

}
