/*
 * Tests DefaultProxyCreator, which wraps a target in a JDK proxy whose calls run the interceptors
 * that an InterceptorProvider returns for each method. The Tag interceptor appends its tag to the
 * first argument on the way in and brackets the result on the way out, so one string shows both
 * the call order and the nesting. Further tests cover exception passing, composite providers, the
 * class-name filter and how often the provider is asked.
 */
package com.googlecode.syrator.proxy;

import static org.junit.jupiter.api.Assertions.*;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.interception.CompositeInterceptorProvider;
import com.googlecode.syrator.interception.InterceptorProvider;
import com.googlecode.syrator.interception.StaticInterceptorProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class DefaultProxyCreatorTest {

	public interface Echo {
		String echo(String s);
	}

	public static class EchoService implements Echo {
		public String echo(String s) {
			return s;
		}
	}

	public static class EchoBean extends EchoService {
	}

	public interface Failing {
		void fail(String message) throws IOException;

		void failDirect(String message) throws IOException;
	}

	public static class FailingService implements Failing {
		public void fail(String message) throws IOException {
			throw new IOException(message);
		}

		public void failDirect(String message) throws IOException {
			throw new IOException(message);
		}
	}

	public static class NoInterface {
		public String echo(String s) {
			return s;
		}
	}

	/** Appends its tag to the argument and brackets the result. */
	static class Tag implements MethodInterceptor {
		private final String tag;

		Tag(String tag) {
			this.tag = tag;
		}

		public Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable {
			// With tags a then b on "x", the argument becomes "xa" and then "xab", and each level
			// adds one pair of brackets.
			return "[" + invocation.proceed(obj, new Object[] { args[0] + tag }) + "]";
		}
	}

	private static DefaultProxyCreator creator(MethodInterceptor... interceptors) {
		return new DefaultProxyCreator(new StaticInterceptorProvider(Arrays.asList(interceptors)));
	}

	@Test
	public void proxyRunsInterceptorsInListOrder() {
		EchoService target = new EchoService();
		// EMPTY sits between the tags and adds neither text nor brackets, giving [[xab]].
		Object proxy = creator(new Tag("a"), MethodInterceptor.EMPTY, new Tag("b")).createProxyIfNeed(target);

		assertTrue(Proxy.isProxyClass(proxy.getClass()));
		assertEquals("[[xab]]", ((Echo) proxy).echo("x"));
		assertEquals(target.toString(), proxy.toString());

		Object plain = new NoInterface();
		// A class with no interface, or an empty interceptor list, gets the target back unwrapped.
		assertSame(plain, creator(new Tag("a")).createProxyIfNeed(plain));
		assertSame(target, creator().createProxyIfNeed(target));
	}

	@Test
	public void targetExceptionsReachCallerUnwrapped() {
		final Failing proxy = (Failing) new DefaultProxyCreator(new InterceptorProvider() {
			public List<MethodInterceptor> findInterceptors(Method method) {
				// Only fail goes through an interceptor chain, since failDirect has none; both
				// paths must pass the IOException through with its message rather than wrapped in
				// another exception.
				return method.getName().equals("fail") ? Collections.singletonList(MethodInterceptor.EMPTY)
						: Collections.<MethodInterceptor>emptyList();
			}
		}).createProxyIfNeed(new FailingService());

		assertEquals("chain", assertThrows(IOException.class, () -> proxy.fail("chain")).getMessage());
		assertEquals("direct", assertThrows(IOException.class, () -> proxy.failDirect("direct")).getMessage());
	}

	@Test
	public void compositeJoinsDelegatesInOrder() {
		List<StaticInterceptorProvider> delegates = Arrays.asList(
				new StaticInterceptorProvider(Arrays.asList(new Tag("a"), new Tag("b"))),
				new StaticInterceptorProvider(Collections.singletonList(new Tag("c"))));
		Echo proxy = (Echo) new DefaultProxyCreator(new CompositeInterceptorProvider(delegates))
				.createProxyIfNeed(new EchoService());

		// Delegates are joined in list order, so a, b and c run in that order and give [[[xabc]]].
		assertEquals("[[[xabc]]]", proxy.echo("x"));
	}

	@Test
	public void filterLimitsWrappedClasses() {
		DefaultProxyCreator creator = creator(new Tag("a"));
		EchoService service = new EchoService();
		EchoBean bean = new EchoBean();

		// In the glob, '*' also matches dots, so this matches the EchoService name, while EchoBean
		// does not end in Service.
		creator.setFilter("com.googlecode.syrator.*Service");
		assertNotSame(service, creator.createProxyIfNeed(service));
		assertSame(bean, creator.createProxyIfNeed(bean));

		// The filter is checked against the binary name with '$', and '?' matches the B.
		creator.setFilter("com.googlecode.syrator.proxy.DefaultProxyCreatorTest$Echo?ean");
		assertSame(service, creator.createProxyIfNeed(service));
		assertNotSame(bean, creator.createProxyIfNeed(bean));

		// Only '*' and '?' are wildcards, so this '.' matches only a literal dot and not the '$',
		// which leaves bean unwrapped.
		creator.setFilter("com.googlecode.syrator.proxy.DefaultProxyCreatorTest.EchoBean");
		assertSame(bean, creator.createProxyIfNeed(bean));

		// A null filter wraps every class again.
		creator.setFilter(null);
		assertNotSame(service, creator.createProxyIfNeed(service));
		assertNotSame(bean, creator.createProxyIfNeed(bean));
	}

	@Test
	public void invocationsBuiltPerClassUnlessPerInstance() {
		final int[] asked = new int[1];
		DefaultProxyCreator creator = new DefaultProxyCreator(new InterceptorProvider() {
			public List<MethodInterceptor> findInterceptors(Method method) {
				asked[0]++;
				return Collections.singletonList(MethodInterceptor.EMPTY);
			}
		});

		creator.createProxyIfNeed(new EchoService());
		creator.createProxyIfNeed(new EchoService());
		// Two proxies of one class share the per-class invocations, so the provider is asked once.
		assertEquals(1, asked[0]);

		creator.setInvocationsPerInstance(true);
		creator.createProxyIfNeed(new EchoService());
		creator.createProxyIfNeed(new EchoService());
		// Per instance, each of the two new proxies asks again, which brings the count from 1 to
		// 3.
		assertEquals(3, asked[0]);
	}

}
