/*
 * Gives the set of classes to search for a given class.
 */
package com.googlecode.syrator.search;

import java.util.Set;

public interface SearchClassesProvider {

	public Set<Class<?>> get(final Class<?> forClass);

}
