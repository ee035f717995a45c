/*
 * Invocation link that stores the next link in a chain.
 */
package com.googlecode.syrator;

public abstract class ChainInvocation implements Invocation {
	private Invocation next;

	public void setNext(Invocation next) {
		this.next = next;
	}
	public Invocation getNext() {
		return next;
	}
}
