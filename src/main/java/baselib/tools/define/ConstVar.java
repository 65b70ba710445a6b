/*
 * Holds static, non-final names for a request-ID field and a session attribute.
 */
package baselib.tools.define;

public class ConstVar {
	public static String RequestID_FieldName = "RequestID";
	public static String SESSION_NAME = "UserIDSession";
}
