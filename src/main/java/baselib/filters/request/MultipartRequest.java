/*
 * Wraps a multipart POST request so that form fields parsed from the body are served through the
 * usual parameter methods. The three-argument constructor parses the body with the given encoding
 * and then runs every value through RequestHandle.HandleTxt with the pattern. All parameter
 * getters then read one map. That map also holds any parameters the container had already parsed.
 */
package baselib.filters.request;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileUploadException;

public class MultipartRequest  extends HttpServletRequestWrapper  {
	/**
	 * Maps each name to a String[]; anything stored through setParameter must also be a String[],
	 * or getParameter and getParameterValues throw ClassCastException.
	 */
	protected Map parameters; // Request的参数
	Pattern pattern;
	String encoding;

	public Pattern getPattern() {
		return pattern;
	}
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	public MultipartRequest(HttpServletRequest request,
			Pattern pattern,String encoding) throws IOException, FileUploadException  {
		super(request);
		this.pattern = pattern;
		this.encoding = encoding;
		parameters = RequestHandle.ParseRequestDataByUpload(request,encoding);
	   //处理内容
	    parameters = RequestHandle.HandleTxt(parameters,pattern);
	}

	/**
	 * Parses with ISO8859-1 and skips HandleTxt, so values are not cleaned and pattern and
	 * encoding stay null.
	 */
	public MultipartRequest(HttpServletRequest request) throws IOException, FileUploadException  {
		super(request);
		parameters =RequestHandle.ParseRequestDataByUpload(request,"ISO8859-1");
	}


	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		encoding = value;
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}
	/**
	 * Returns the first value, or null when the name is absent or its array is empty.
	 */
	public String getParameter(String name) {
		String values[] = (String[]) parameters.get(name);
		if (values != null) {
			if (values.length > 0) {
				return values[0].toString();
			}
		}
		return null;
	}


	public String[] getParameterValues(String name) {
		return (String[]) parameters.get(name);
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

	/**
	 * Returns the live map, so later setParameter calls show through it.
	 */
	public Map getParameterMap() {
		return parameters;
	}

}
