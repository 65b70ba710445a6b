/*
 * Declares an empty interface with no methods or constants.
 */
package baselib.filters.request;

public interface IRequest {

}
