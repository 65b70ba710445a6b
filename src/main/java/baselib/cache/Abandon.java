/*
 * Declares two no-argument callbacks, onAbandon and poolClear, for implementers to define.
 */
package baselib.cache;

public interface Abandon {
	public void onAbandon();

	public void poolClear();
}
