/*
 * Holds cached values by key with a size limit and a per-pool timeout, with all access
 * synchronized on the pool. Expiry is checked only in get, which removes an expired node when it
 * finds one. Eviction follows write order, because the map keeps insertion order and a rewrite
 * moves its key to the end.
 */
package cache.server;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/// <summary>
/// 缓存池，按写入顺序保存节点，满时移除最早写入的节点
/// </summary>
public class CachePool implements Serializable {
	private static final long serialVersionUID = 3620431580652473861L;

	/// <summary>
	/// 最大条数，为0时不保存任何数据（noCache）
	/// </summary>
	private int maxSize;

	/// <summary>
	/// 过期时间（分钟）
	/// </summary>
	private int timeout;

	public Map<String, CacheNode> nodes = new LinkedHashMap<String, CacheNode>();

	public CachePool(int maxSize, int timeout) {
		this.maxSize = maxSize;
		this.timeout = timeout;
	}

	/// <summary>
	/// 取值，过期的节点视为未命中并移除
	/// </summary>
	public synchronized Object get(String key) {
		CacheNode node = nodes.get(key);
		if (node == null) {
			return null;
		}
		if (node.IsTimeout()) {
			nodes.remove(key);
			return null;
		}
		return node.value;
	}

	/// <summary>
	/// 存值，已有的Key被替换；池满时移除最早的节点
	/// </summary>
	public synchronized void put(String key, Object value) {
		if (maxSize <= 0) {
			return;
		}
		// Removing first moves a rewritten key to the end and avoids evicting another node; e.g.
		// with maxSize 2 holding a and b, putting a again keeps b, and a later c evicts b.
		nodes.remove(key);
		if (nodes.size() >= maxSize) {
			nodes.remove(nodes.keySet().iterator().next());
		}
		nodes.put(key, new CacheNode(value, timeout));
	}

	public synchronized void remove(String key) {
		nodes.remove(key);
	}

	public synchronized void clear() {
		nodes.clear();
	}

	public synchronized int GetCurrentSize() {
		return nodes.size();
	}

	/// <summary>
	/// 缓存节点
	/// </summary>
	public static class CacheNode implements Serializable {
		private static final long serialVersionUID = -1728453409615227045L;

		Object value;

		long createTime = System.currentTimeMillis();

		int timeout;

		CacheNode(Object value, int timeout) {
			this.value = value;
			this.timeout = timeout;
		}

		public Boolean IsTimeout() {
			// With a timeout of 10 the limit is 600000 ms; with 0 a node expires once a
			// millisecond has passed.
			return System.currentTimeMillis() - createTime > timeout * 60 * 1000L;
		}
	}
}
