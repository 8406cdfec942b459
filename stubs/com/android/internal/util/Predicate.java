package com.android.internal.util;

/**
 * Stand-in for the framework interface that Fresco 0.9.0 was built against; Android 15's
 * framework no longer has it. Fresco's own predicates implement it.
 */
public interface Predicate<T> {
	boolean apply(T t);
}
