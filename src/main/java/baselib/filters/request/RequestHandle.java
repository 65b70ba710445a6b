/*
 * Builds parameter maps of String[] values from a request and strips unwanted text from each
 * value. Handle picks the wrapper: a POST whose content type starts with multipart/form-data gets
 * a MultipartRequest, which fills its map through ParseRequestDataByUpload. Any other request gets
 * a SimpleRequest built on the container's map. Both wrappers pass their map through HandleTxt,
 * which runs HandleCode on each value. One static upload parser is shared by all calls.
 */
package baselib.filters.request;

import baselib.tools.strings.reg.HtmlReg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class RequestHandle {

	static FileItemFactory factory = new DiskFileItemFactory();
	static ServletFileUpload upload = new ServletFileUpload(factory);

	/**
	 * 处理heml表单数据，需要的数组形式的数据处理
	 * 
	 * @param params
	 * @param key
	 * @param value
	 * @return
	 */
	public static String[] getParamArrObj(Map params, String key, String value) {
		// A new key gets a one-element array. For an existing key, the old values are copied into
		// an array one longer and the value goes at the end, e.g. ["a"] plus "b" gives ["a","b"].
		// If the stored value is not a String[], the error is printed and an empty array is
		// returned.
		String[] result = new String[0];
		if (!params.containsKey(key)) {
			result = new String[1];
			result[0] = value;
		} else {
			try {
				// 把原array取出
				String[] oldvalues = (String[]) params.get(key);
				// 重新生成一个比原数组多一位的数组用于新新增参数使用
				String[] newvalues = new String[oldvalues.length + 1];
				// 把原数组内容给新的数组
				if (oldvalues.length > 0) {
					System.arraycopy(oldvalues, 0, newvalues, 0, oldvalues.length);
					// 把新元素放到新数组末尾
					newvalues[oldvalues.length] = value;
				}
				result = newvalues;
			} catch (Exception err) {
				System.out.println(err.getMessage());
			}

		}
		return result;
	}

	/**
	 * 解析表单内容
	 * 
	 * @param requestParams
	 * @param pattern
	 * @return
	 */
	public static Map HandleTxt(Map requestParams, Pattern pattern) {

		// The returned map is new, but each value array is rewritten in place, so the caller's
		// arrays change too. If a value fails (a null array, say), the error is printed, that
		// array keeps its remaining text and the key is still copied.
		Map tmp = new HashMap();
		Set keys = requestParams.keySet();
		for (Object o : keys) {
			String[] objValue = (String[]) requestParams.get(o);
			// 循环所有提交的表单内容，
			try {
				for (int i = 0; i < objValue.length; i++) {
					objValue[i] = HandleCode(objValue[i].toString(), pattern);

				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}
			tmp.put(o, objValue);
		}

		return tmp;
	}

	/**
	 * 用ServletFileUpload来自动解析request中的formdata的数据
	 * 
	 * @param request
	 * @return
	 * @throws FileUploadException
	 * @throws UnsupportedEncodingException
	 */
	public static Map ParseRequestDataByUpload(HttpServletRequest request, String encoding)
			throws FileUploadException, UnsupportedEncodingException {
		Map params = new HashMap();
		// Starts from the parameters the container already parsed, so body fields with the same
		// name are appended after them.
		params.putAll(request.getParameterMap());
		List fileItemList = upload.parseRequest(request);
		if (fileItemList != null) {
			Iterator itr = fileItemList.iterator();
			while (itr.hasNext()) {
				FileItem fileItem = (FileItem) itr.next();
				// File items are skipped; only plain form fields become parameters.
				if (fileItem.isFormField()) {
					// field object
					String fieldName = fileItem.getFieldName();
					String fieldValue = fileItem.getString(encoding);
					String[] newValueObj = getParamArrObj(params, fieldName, fieldValue);
					params.put(fieldName, newValueObj);
				}
			}
			return params;
		} else {
			return params;
		}

	}

	private static Boolean isMultiPartRequest(HttpServletRequest request) {
		String s = null;

		String header = request.getHeader("Content-Type");

		String contentType = request.getContentType();

		// When both are present the longer string is used, e.g. a header "multipart/form-data;
		// boundary=x" wins over "multipart/form-data". The prefix test ignores case.
		if (header == null && contentType != null)

			s = contentType;

		else if (contentType == null && header != null)

			s = header;

		else if (header != null && contentType != null)

			s = (header.length() <= contentType.length()) ? contentType : header;

		if (s != null && s.toLowerCase().startsWith("multipart/form-data")) {

			return true;
		}

		return false;
	}

	/**
	 * 处理方法
	 * 
	 * @param _request
	 * @param pattern
	 * @param encoding
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 * @throws FileUploadException
	 */
	public static HttpServletRequest Handle(ServletRequest _request, Pattern pattern, String encoding)
			throws ServletException, IOException, FileUploadException {
		if (encoding == null) {
			encoding = "UTF-8";
		}
		HttpServletRequest request = (HttpServletRequest) _request;
		HttpServletRequestWrapper wrapper;

		// Only POST bodies are parsed as multipart; other methods fall through to SimpleRequest
		// even with a multipart content type.
		if (isMultiPartRequest(request) && request.getMethod().equalsIgnoreCase("post")) {
			wrapper = new MultipartRequest(request, pattern, encoding);
		} else {
			wrapper = new SimpleRequest(request, pattern, encoding);
		}
		return wrapper;
	}


	/**
	 * 处理内容
	 * 
	 * @param code
	 * @param pattern
	 * @return
	 */
	public static String HandleCode(String code, Pattern pattern) {
		code = HtmlReg.HandleScript(code);
		if (pattern != null) {
			Matcher matcher = pattern.matcher(code);
			// Each match is removed, e.g. pattern "ab" turns "xaby" into "xy"; with a null pattern
			// only HtmlReg.HandleScript applies.
			if (matcher.find()) {
				code = matcher.replaceAll("");
			}
		}
		return code;
	}

}
