/*
 * Declares a data-access contract whose twelve methods take an untyped condition object and return
 * counts, single objects, lists, pages or write results, each allowed to throw any Exception. Its
 * signatures match those of IAccessRead and IAccessWrite together, though it extends neither.
 */
package baselib.tools.db;

import java.util.List;

public interface IAccess {

	Integer GetCount(Object condition) throws Exception;

	Object GetObject(Object condition) throws Exception;

	Object GetList(Object condition) throws Exception;

	Object GetPageList(Object condition, Integer pageIndex, Integer pageSize) throws Exception;

	Object GetAllPageList(Integer pageIndex, Integer pageSize, Integer total) throws Exception;

	Object GetObjectByCondition(Object condition) throws Exception;

	Long DeleteList(Object condition) throws Exception;

	Boolean DeleteObject(Object condition) throws Exception;

	Boolean UpdateObject(Object condition) throws Exception;

	Long CreateObject(Object condition) throws Exception;

	Boolean BatchUpdate(Object condition) throws Exception;

	Boolean BatchDelete(List<Object> list) throws Exception;
}
