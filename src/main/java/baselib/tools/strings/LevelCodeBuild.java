/*
 * Formats a level number as a five-digit string with leading zeros, and holds one level string as
 * a plain property.
 */
package baselib.tools.strings;

/** 
 * 等级编码生成产生器
 *
 * @Title:  LevelCodeBuild.java   
 * @Description:将输入的等级数字转换为统一规则的字符串，
 */
public class LevelCodeBuild {
	/**
	 * 等级编号位数
	 */
	private  static int levelnum = 5;
	
	private String  currentLevelStr;
	
	
	public static String BuildNumStr(Integer Level) {
		String str="99999";
		// Null, or any value above 99999, yields "99999".
		if (Level== null ||Level > 99999) {
			return str;
		}
		
		 str =Level.toString();
		// Zeros are prefixed until the length reaches levelnum, so 42 becomes "00042" and 12345 is
		// unchanged.
		for (int i = str.length(); i < levelnum; i++) {
			str = "0" + str;
		}
		
		return str;
	}

	public String getCurrentLevelStr() {
		return currentLevelStr;
	}

	public void setCurrentLevelStr(String currentLevelStr) {
		this.currentLevelStr = currentLevelStr;
	}

}
