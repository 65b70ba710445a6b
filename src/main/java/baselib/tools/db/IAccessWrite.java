/*
 * Declares the write half of the data-access contract: delete, update, create and batch
 * operations, with signatures matching those in IAccess.
 */
package baselib.tools.db;

import java.util.List;

public interface IAccessWrite {

	Long DeleteList(Object condition) throws Exception;

	Boolean DeleteObject(Object condition) throws Exception;

	Boolean UpdateObject(Object condition) throws Exception;

	Long CreateObject(Object condition) throws Exception;

	Boolean BatchUpdate(Object condition) throws Exception;

	Boolean BatchDelete(List<Object> list) throws Exception;

}
