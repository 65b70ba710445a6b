/*
 * Names the command values as enum constants and maps a command string to its constant.
 */
package socket.socketchannel.data;

public class MsgFactory {
	/**
	 * 获取多个cmd命令枚举，用于区分不同的操作命令
	 */
	public enum EnumCmd {
		/**
		 * 玩家登陆消息
		 */
		Client_Login,
		/**
		 * 关闭连接
		 */
		Client_Close,
		/**
		 * 异常消息
		 */
		Client_Error,
		
		/**
		 * 请求分数列表
		 */
		Client_GetScoreList,
		
		/**
		 * 更新分数
		 */
		Client_UpScore,
		
		
		/**
		 * 获取用户信息
		 */
		Client_GetUserInfo,

		/**
		 * 服务器端关闭
		 */
		Server_Close,
		/**
		 * 服务器已满员
		 */
		Server_Full,
		/**
		 * 服务器公告
		 */
		Server_Notice
		
	}

	/**
	 * 根据字符串获取枚举
	 */
	public static EnumCmd GetEnumFromString(String cmd)	{
		try {
			// Matching is exact and case-sensitive; a null or unknown string such as
			// "client_login" yields null instead of an exception.
			return EnumCmd.valueOf(cmd);
		} catch (Exception e) {
			return null;
		}		
	}	
}
