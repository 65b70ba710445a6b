/*
 * Wraps a non-multipart request so that parameter lookups read a map of cleaned String[] values
 * instead of the container's own. The three-argument constructor runs the container's parameter
 * map through RequestHandle.HandleTxt with the pattern, and each getter reads the result.
 */
package baselib.filters.request;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SimpleRequest extends HttpServletRequestWrapper  {
	protected Map parameters; // Request的参数
	Pattern pattern;
	String encoding;

	public Pattern getPattern() {
		return pattern;
	}
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	@SuppressWarnings("unchecked")
	public SimpleRequest(HttpServletRequest request,
			Pattern pattern,String encoding)  {
		super(request);
		this.setPattern(pattern);
		this.encoding = encoding;
		// The container's value arrays are cleaned in place by HandleTxt.
		this.parameters = RequestHandle.HandleTxt(request.getParameterMap(),pattern);
	}

	/**
	 * Uses the container's map as is, without cleaning; pattern and encoding stay null.
	 */
	public SimpleRequest(HttpServletRequest request)  {
		super(request);
		parameters =request.getParameterMap();		
	}
	
	

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		encoding = value;
	}

	/**
	 * Values must be String[] for getParameter and getParameterValues to read them back.
	 */
	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	/**
	 * Returns the first value, or null when the name is missing or maps to an empty array.
	 */
	public String getParameter(String name) {
		String values[] = (String[]) this.parameters.get(name);
		if (values != null) {
			if (values.length > 0) {
				return values[0].toString();
			}
		}
		return null;
	}


	public String[] getParameterValues(String name) {
		return (String[]) this.parameters.get(name);
	}

	@SuppressWarnings("unchecked")
	public Enumeration getParameterNames() {
		Vector list = new Vector();
		Collection multipartParams = this.parameters.keySet();
		Iterator iterator = multipartParams.iterator();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return Collections.enumeration(list);
	}

	public Map getParameterMap() {
		return this.parameters;
	}

}
