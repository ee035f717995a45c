/*
 * Builds a value of type V for a given key when asked.
 */
package com.googlecode.syrator.cache;

public interface Creator<K, V> {

	public V create(K key);

}
