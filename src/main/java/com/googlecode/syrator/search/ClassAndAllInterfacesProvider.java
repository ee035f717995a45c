/*
 * For a class, returns an unmodifiable set of the class itself plus every interface it declares
 * and all their superinterfaces. The set is built once per class through a Cache.
 */
package com.googlecode.syrator.search;

import com.googlecode.syrator.cache.Cache;
import com.googlecode.syrator.cache.Creator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ClassAndAllInterfacesProvider implements SearchClassesProvider {

	private final Cache<Class<?>, Set<Class<?>>> cache;

	public ClassAndAllInterfacesProvider() {
		this.cache = new Cache<Class<?>, Set<Class<?>>>(new ClassesSetCreator());
	}

	@Override
	public Set<Class<?>> get(Class<?> forClass) {
		return cache.get(forClass);
	}

	class ClassesSetCreator implements Creator<Class<?>, Set<Class<?>>> {

		@Override
		public Set<Class<?>> create(Class<?> forClass) {
			Set<Class<?>> classSet = new HashSet<Class<?>>();
			classSet.add(forClass);
			findInterfaces(forClass, classSet);
			return Collections.unmodifiableSet(classSet);
		}

		/**
		 * Walks only the interface graph from root, not superclasses, so interfaces of a parent
		 * class are left out; an interface reached twice is recursed into again, but the set keeps
		 * one copy.
		 */
		private void findInterfaces(Class<?> root, Set<Class<?>> interfacesSet) {
			interfacesSet.addAll(Arrays.asList(root.getInterfaces()));
			for (Class<?> intf : root.getInterfaces()) {
				findInterfaces(intf, interfacesSet);
			}
		}
	}
}
