package com.googlecode.syrator.example;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.annotations.InterceptorClass;
import com.googlecode.syrator.annotations.Provide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The library in a Spring context: example-context.xml wires the providers and the
 * ProxyCreatorProcessor, which wraps GreeterService so that greet runs GreetingInterceptor.
 */
public class Example {

	@Retention(RetentionPolicy.RUNTIME)
	@InterceptorClass(GreetingInterceptor.class)
	public @interface Greeting {
	}

	/** Made for each @Greeting method; its constructor argument is the context's "greeting" bean. */
	public static class GreetingInterceptor implements MethodInterceptor {
		private final String greeting;

		public GreetingInterceptor(@Provide("greeting") String greeting) {
			this.greeting = greeting;
		}

		public Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable {
			// With a greeting of "Hello", greet("Ann") returns "Hello, Ann!".
			return greeting + ", " + invocation.proceed(obj, args) + "!";
		}
	}

	public interface Greeter {
		@Greeting
		String greet(String name);
	}

	/** Matches the context's filter, so it is wrapped. */
	public static class GreeterService implements Greeter {
		public String greet(String name) {
			return name;
		}
	}

	/** Outside the filter, so it is left as it is. */
	public static class PlainGreeter extends GreeterService {
	}

	public static void main(String[] args) {
		// Closed in finally so the context is released even if a call throws.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		try {
			Greeter greeter = context.getBean("greeter", Greeter.class);
			System.out.println(greeter.greet("Ann"));
			System.out.println(greeter.greet("Bob"));
		} finally {
			context.close();
		}
	}

}
