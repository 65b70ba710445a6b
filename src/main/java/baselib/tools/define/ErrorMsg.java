/*
 * Holds one message text as an instance field, so reading it needs an ErrorMsg object.
 */
package baselib.tools.define;

public final class ErrorMsg {
	public String Cannot_Read_From_Net = "不能从网络上读取！";
}
