/*
 * Declares the read half of the data-access contract: count, single-object, list and paged queries
 * driven by an untyped condition, with signatures matching the same methods in IAccess.
 */
package baselib.tools.db;

public interface IAccessRead {

	Integer GetCount(Object condition) throws Exception;

	Object GetObject(Object condition) throws Exception;

	Object GetList(Object condition) throws Exception;

	Object GetPageList(Object condition, Integer pageIndex, Integer pageSize) throws Exception;

	Object GetAllPageList(Integer pageIndex, Integer pageSize, Integer total) throws Exception;

	Object GetObjectByCondition(Object condition) throws Exception;

}
