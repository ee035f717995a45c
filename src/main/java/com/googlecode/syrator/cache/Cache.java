package com.googlecode.syrator.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the value made by the creator for each key; while disabled, every lookup makes a new value
 * and nothing is stored.
 */
public class Cache<K, V> {

	/**
	 * Threads read the map without locking, which is why it is a ConcurrentHashMap.
	 */
	private final Creator<K, V> creator;
	private final Map<K, V> values = new ConcurrentHashMap<K, V>();
	/**
	 * Volatile so that a call to setDisabled is seen by get on other threads.
	 */
	private volatile boolean disabled;

	public Cache(Creator<K, V> creator) {
		this.creator = creator;
	}

	public V get(K key) {
		// A disabled lookup never touches the map, so values stored before disabling come back on
		// re-enabling unless reset is called.
		if (disabled)
			return creator.create(key);
		V value = values.get(key);
		if (value == null) {
			value = creator.create(key);
			values.put(key, value);
		}
		return value;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void reset() {
		values.clear();
	}

}
