package db;

import java.util.List;

/// <summary>
/// 写入类的操作接口！
/// </summary>
public interface IAccessWrite {

	/// <summary>
	/// 删除查询条件所匹配的记录
	/// </summary>
	/// <param name="parameter">查询的条件</param>
	/// <returns>返回删除的记录数</returns>
	Long DeleteList(Object parameter) throws Exception;

	/// <summary>
	/// 删除方法
	/// </summary>
	/// <param name="obj">Object 实际类</param>
	/// <returns>返回布尔值（删除是否成功）</returns>
	Boolean DeleteObject(Object obj) throws Exception;

	/// <summary>
	/// 更新内容
	/// </summary>
	/// <param name="obj">Object 实际类</param>
	/// <returns>返回布尔值（更新是否成功）</returns>
	Boolean UpdateObject(Object obj) throws Exception;

	/// <summary>
	/// 创建方法
	/// </summary>
	/// <param name="obj">Object 实际类</param>
	/// <returns>返回long 最新的实体ID值</returns>
	Long CreateObject(Object obj) throws Exception;

	/// <summary>
	/// 批量更新
	/// </summary>
	/// <returns>批量更新是否成功</returns>
	Boolean BatchUpdate(Object entityList) throws Exception;

	/// <summary>
	/// 批量删除
	/// </summary>
	/// <returns>批量删除是否成功</returns>
	Boolean BatchDelete(List<Object> objList) throws Exception;

}
