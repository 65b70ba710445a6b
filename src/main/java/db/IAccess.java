/*
 * Declares the data-access operations and tags each one with a HandleType annotation that marks it
 * as a read or as a logged write. The signatures match IAccessRead and IAccessWrite combined,
 * though this interface extends neither.
 */
package db;

import cache.client.HandleType;
import cache.client.HandleTypeEnum;

import java.util.List;

/// <summary>
/// 数据访问接口，按读写类型标注方法
/// </summary>
public interface IAccess  {
	
	/**
	 * The six read methods carry ReadMethod alone, with no Log tag.
	 */
	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Integer GetCount(Object query) throws Exception;

	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Object GetObject(Object query) throws Exception;

	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Object GetList(Object query) throws Exception;

	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Object GetPageList(Object query, Integer pageIndex, Integer pageSize) throws Exception;

	/**
	 * Unlike the other reads, this one takes an Integer cacheType instead of a query object.
	 */
	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Object GetAllPageList(Integer cacheType, Integer pageIndex, Integer pageSize) throws Exception;

	@HandleType(types = { HandleTypeEnum.ReadMethod })
	Object GetObjectByCondition(Object obj) throws Exception;

	/**
	 * From here down, all six write methods carry both Log and WriteMethod in one types array.
	 */
	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Long DeleteList(Object query) throws Exception;

	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Boolean DeleteObject(Object entityObj) throws Exception;

	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Boolean UpdateObject(Object entityObj) throws Exception;

	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Long CreateObject(Object entityObj) throws Exception;

	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Boolean BatchUpdate(Object entityList) throws Exception;

	@HandleType(types = { HandleTypeEnum.Log, HandleTypeEnum.WriteMethod })
	Boolean BatchDelete(List<Object> objList) throws Exception;
}
