/*
 * Groups two small enums, a cache mode and an on/off state.
 */
package baselib.tools.define;

public class GlobeEnum {

	public enum CacheMode {
		HTML, MEM
	}

	public enum State {
		ON, OFF
	}

}
