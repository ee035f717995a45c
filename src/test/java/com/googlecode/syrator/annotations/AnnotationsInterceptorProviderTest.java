/*
 * Tests the annotation-driven interceptor providers by proxying beans whose echo methods carry
 * test annotations, then reading the nesting of the returned string. Tag reaches its interceptor
 * through the class-name mapping that setInterceptorNames takes, while the other annotations name
 * their interceptor with @InterceptorClass. The Broken interface holds methods whose interceptors
 * cannot be built, and the tests query it directly through findInterceptors.
 */
package com.googlecode.syrator.annotations;

import static org.junit.jupiter.api.Assertions.*;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.Ordered;
import com.googlecode.syrator.interception.InterceptorProvider;
import com.googlecode.syrator.proxy.DefaultProxyCreator;
import com.googlecode.syrator.search.ClassAndAllInterfacesProvider;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class AnnotationsInterceptorProviderTest {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Tag {
		String value();

		int order() default 0;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass(TagInterceptor.class)
	public @interface MetaTag {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass
	public @interface NoInterceptor {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass(PrefixInterceptor.class)
	public @interface Prefixed {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass(UnprovidedInterceptor.class)
	public @interface Unprovided {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass(TwoConstructorsInterceptor.class)
	public @interface TwoConstructors {
	}

	/** Wraps the result in the tag of the annotation it was made for. */
	public static class TagInterceptor implements MethodInterceptor, AnnotationAware, Ordered {
		private String tag;
		private int order;

		/**
		 * Any annotation other than Tag is cast to MetaTag, so an instance can only serve those
		 * two; for MetaTag the order stays 0.
		 */
		public void setAnnotation(Annotation a) {
			if (a instanceof Tag) {
				tag = ((Tag) a).value();
				order = ((Tag) a).order();
			} else {
				tag = ((MetaTag) a).value();
			}
		}

		public int getOrder() {
			return order;
		}

		public Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable {
			return tag + "(" + invocation.proceed(obj, args) + ")";
		}
	}

	public static class PrefixInterceptor implements MethodInterceptor {
		private final Object prefix;

		/**
		 * The prefix comes from the resource named "prefix", which the anonymous provider in
		 * metaAnnotationsAddInterceptors turns into "PREFIX".
		 */
		public PrefixInterceptor(@Provide("prefix") Object prefix) {
			this.prefix = prefix;
		}

		public Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable {
			return prefix + ":" + invocation.proceed(obj, args);
		}
	}

	public static class UnprovidedInterceptor extends PrefixInterceptor {
		public UnprovidedInterceptor(Object prefix) {
			super(prefix);
		}
	}

	public static class TwoConstructorsInterceptor extends PrefixInterceptor {
		public TwoConstructorsInterceptor() {
			super("");
		}

		public TwoConstructorsInterceptor(@Provide("prefix") Object prefix) {
			super(prefix);
		}
	}

	public interface Echo {
		String echo(String s);
	}

	public interface TaggedEcho {
		@Tag(value = "iface", order = 1)
		String echo(String s);
	}

	@Tag("class")
	public static class Annotated implements TaggedEcho {
		@Tag("method")
		public String echo(String s) {
			return s;
		}
	}

	@Tag(value = "max", order = Integer.MAX_VALUE)
	public static class Extremes implements Echo {
		@Tag(value = "min", order = Integer.MIN_VALUE)
		public String echo(String s) {
			return s;
		}
	}

	public static class MetaAnnotated implements Echo {
		@MetaTag("meta")
		@NoInterceptor
		public String echo(String s) {
			return s;
		}
	}

	public static class Provided implements Echo {
		@Prefixed
		public String echo(String s) {
			return s;
		}
	}

	public interface Broken {
		@Prefixed
		void prefixed();

		@Unprovided
		void unprovided();

		@TwoConstructors
		void twoConstructors();
	}

	/**
	 * Maps Tag by class name to the given interceptor class name.
	 */
	private static DefaultAnnotationsInterceptorProvider tagProvider(String interceptorName) {
		DefaultAnnotationsInterceptorProvider provider = new DefaultAnnotationsInterceptorProvider(
				new ClassAndAllInterfacesProvider());
		provider.setInterceptorNames(Collections.singletonMap(Tag.class.getName(), interceptorName));
		return provider;
	}

	private static String echo(InterceptorProvider provider, Echo bean) {
		return ((Echo) new DefaultProxyCreator(provider).createProxyIfNeed(bean)).echo("x");
	}

	private static Method broken(String name) throws NoSuchMethodException {
		return Broken.class.getMethod(name);
	}

	@Test
	public void mappedAnnotationsAddInterceptors() {
		Object proxy = new DefaultProxyCreator(tagProvider(TagInterceptor.class.getName()))
				.createProxyIfNeed(new Annotated());

		// The Tag orders are class 0, method 0 and iface 1; with the lowest order outermost, iface
		// runs innermost, which gives class(method(iface(x))).
		assertEquals("class(method(iface(x)))", ((TaggedEcho) proxy).echo("x"));
	}

	@Test
	public void badMappingsFail() {
		// The lambda captures this one map, so it is cleared and refilled for each bad pair rather
		// than replaced.
		final Map<String, String> names = new HashMap<String, String>();
		DefaultAnnotationsInterceptorProvider provider = tagProvider(TagInterceptor.class.getName());
		// An annotation class that does not exist, a class that is not an annotation, and an
		// interceptor class that is not an interceptor.
		String[][] bad = { { "no.such.Annotation", TagInterceptor.class.getName() },
				{ String.class.getName(), TagInterceptor.class.getName() },
				{ Tag.class.getName(), String.class.getName() } };
		for (String[] mapping : bad) {
			names.clear();
			names.put(mapping[0], mapping[1]);
			assertThrows(IllegalArgumentException.class, () -> provider.setInterceptorNames(names));
		}

		Object bean = new Annotated();
		// PrefixInterceptor has no no-argument constructor and is not AnnotationAware, so mapping
		// Tag to it is expected to fail when the proxy for Annotated is built.
		DefaultProxyCreator creator = new DefaultProxyCreator(tagProvider(PrefixInterceptor.class.getName()));
		assertThrows(RuntimeException.class, () -> creator.createProxyIfNeed(bean));
	}

	@Test
	public void orderedInterceptorsSortLowestFirst() {
		// The class order is Integer.MAX_VALUE and the method order is Integer.MIN_VALUE, the two
		// ends of the int range; min runs first, so it wraps max.
		assertEquals("min(max(x))", echo(tagProvider(TagInterceptor.class.getName()), new Extremes()));
	}

	@Test
	public void metaAnnotationsAddInterceptors() throws Exception {
		SimpleMetaAnnotationsInterceptorProvider simple = new SimpleMetaAnnotationsInterceptorProvider(
				new ClassAndAllInterfacesProvider());
		// MetaTag makes a TagInterceptor with tag "meta" and NoInterceptor adds none, so only one
		// wrap appears.
		assertEquals("meta(x)", echo(simple, new MetaAnnotated()));
		// The simple provider is expected to refuse PrefixInterceptor, whose constructor needs a
		// @Provide argument.
		assertThrows(UnsupportedOperationException.class, () -> simple.findInterceptors(broken("prefixed")));

		MetaAnnotationsInterceptorProvider provider = new MetaAnnotationsInterceptorProvider(
				new ClassAndAllInterfacesProvider()) {
			// Overrides the resource lookup so each @Provide name resolves to its own upper-case
			// form.
			protected ResourceProvider getResourceProvider() {
				return new ResourceProvider() {
					public Object byName(String serviceName) {
						return serviceName.toUpperCase();
					}
				};
			}
		};
		assertEquals("PREFIX:x", echo(provider, new Provided()));
		assertThrows(UnsupportedOperationException.class, () -> provider.findInterceptors(broken("unprovided")));
		assertThrows(UnsupportedOperationException.class,
				() -> provider.findInterceptors(broken("twoConstructors")));
	}

}
