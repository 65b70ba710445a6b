package db;

/// <summary>
/// 读取类接口！
/// </summary>
public interface IAccessRead {

	/// <summary>
	/// 针对查询条件返回指定的统计值
	/// </summary>
	/// <param name="parameter">统计条件参数</param>
	/// <returns>返回int类型的值</returns>
	Integer GetCount(Object parameter) throws Exception;

	/// <summary>
	/// 单一对象查询操作
	/// </summary>
	/// <param name="parameter">查询传递的参数</param>
	/// <returns>查询到的对象</returns>
	Object GetObject(Object parameter) throws Exception;

	/// <summary>
	/// 获取列表
	/// </summary>
	/// <param name="parameter">列表传递的参数</param>
	/// <returns>返回新的列表值</returns>
	Object GetList(Object parameter) throws Exception;

	/// <summary>
	/// 获取分页列表
	/// </summary>
	/// <param name="parameter">列表传递的参数</param>
	/// <param name="pageIndex">pageIndex</param>
	/// <param name="pageSize">pageSize</param>
	/// <returns>获取新的列表</returns>
	Object GetPageList(Object parameter, Integer pageIndex, Integer pageSize) throws Exception;

	/// <summary>
	/// 获取全部数据的分页列表
	/// </summary>
	/// <param name="cacheType">cacheType</param>
	/// <param name="pageIndex">pageIndex</param>
	/// <param name="pageSize">pageSize</param>
	/// <returns>返回新的分页列表</returns>
	Object GetAllPageList(Integer cacheType, Integer pageIndex, Integer pageSize) throws Exception;

	/// <summary>
	/// 通过条件获取实体对象
	/// </summary>
	/// <param name="obj">条件传递的参数</param>
	/// <returns>返回满足条件的对象</returns>
	Object GetObjectByCondition(Object obj) throws Exception;

}
