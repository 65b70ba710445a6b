/*
 * Sanitizes action parameters before the action runs: each string value is passed through
 * HtmlReg.HandleScript and then has every match of a configured regex deleted, and the cleaned
 * copy replaces the action's parameter map. The filter text must be set through setScriptFilter
 * before init compiles it, and later changes to it are ignored.
 */
package baselib.interceptors;

import baselib.tools.strings.reg.HtmlReg;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class RequestHandleInterceptor implements Interceptor {

    String ScriptFilter;  //过滤规则
	Pattern pattern;  //正则表达式
	
	public String getScriptFilter() {
		return ScriptFilter;
	}



	public void setScriptFilter(String scriptFilter) {
		ScriptFilter = scriptFilter;
	}



	public void destroy() {
		
	}



	/**
	 * Compiles case-insensitively and in multiline mode; a null ScriptFilter makes Pattern.compile
	 * throw, and the catch only prints the error.
	 */
	public void init() {
		try
		{
			// If compilation fails, pattern stays null and values are only cleaned by HandleScript.
			pattern= Pattern.compile(ScriptFilter,Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
			System.out.println(ScriptFilter+" pattern 正在初始化.........");
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}
	

	
	public String intercept(ActionInvocation invocator) throws Exception {
		 String result = "Success";
		    
		 Map ParamsMap=invocator.getInvocationContext().getParameters();
		  
         HttpServletRequest request = ServletActionContext.getRequest();
         Map HttpParamMap= request.getParameterMap();
		 Set keys = ParamsMap.keySet();
		 Map newMap=new HashMap();
		 for(Iterator it=keys.iterator();it.hasNext();)
		 {
			 String key=(String)it.next();
			 
			 // Any value that is not a File array must be a String array, or the cast below throws
			 // ClassCastException.
			 Object newvalue=ParamsMap.get(key);
			 // uploaded files are passed through unchanged
			 if(!ParamsMap.get(key).getClass().toString().equals("class [Ljava.io.File;"))
			 {
				 // Every value of a multi-valued parameter is cleaned, and the key keeps its String array.
				 String[] values=((String[])newvalue).clone();
				 for(int i=0;i<values.length;i++)
				 {
				 String value=values[i];
				 
				 if(value!=null)
				 { 
						 System.out.println("key:"+key);
						 String oldValue=null;
						 
						 oldValue=value;
						 oldValue=HtmlReg.HandleScript(oldValue);
						 
						Matcher matcher=pattern==null?null:pattern.matcher(oldValue);
						 if(matcher!=null&&matcher.find())
						 {
							 
							 // replaceAll rescans from the start and drops every match; with a
							 // filter of <script>, a cleaned value x<SCRIPT>y becomes xy.
							 oldValue=matcher.replaceAll("");
							 
						 }	
						 
						 values[i]=oldValue;
				 }
				 }
				 newvalue=values;

			 }
			
			   
			 // Every key is copied; file uploads keep their original object.
			 newMap.put(key, newvalue);
		 }
		  
		 
		 // Installed before invoke so the action and later interceptors read the cleaned copies;
		 // the original String arrays were cloned and stay untouched.
		 invocator.getInvocationContext().setParameters(newMap);	
		 
		  return invocator.invoke(); 

	}

	
}
