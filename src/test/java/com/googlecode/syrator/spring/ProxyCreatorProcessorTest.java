/*
 * Loads example-context.xml and checks that greeter comes back as a JDK proxy whose greet adds the
 * Hello greeting, while plainGreeter, outside the filter, keeps its own class and output.
 */
package com.googlecode.syrator.spring;

import static org.junit.jupiter.api.Assertions.*;

import com.googlecode.syrator.example.Example;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ProxyCreatorProcessorTest {

	@Test
	public void contextWrapsMatchingBeans() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		try {
			Example.Greeter greeter = context.getBean("greeter", Example.Greeter.class);
			assertTrue(Proxy.isProxyClass(greeter.getClass()));
			assertEquals("Hello, Ann!", greeter.greet("Ann"));

			// It runs the same greet code as greeter, so the plain "Ann" shows that no interceptor
			// ran.
			Object plain = context.getBean("plainGreeter");
			assertEquals(Example.PlainGreeter.class, plain.getClass());
			assertEquals("Ann", ((Example.Greeter) plain).greet("Ann"));
		} finally {
			context.close();
		}
	}

}
