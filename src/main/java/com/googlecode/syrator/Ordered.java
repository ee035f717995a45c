package com.googlecode.syrator;

/**
 * Interface with order information for managing order between several objects.
 */
public interface Ordered {
	/**
	 * Position used to sort objects among several of the same kind.
	 */
	int getOrder();

}
