/*
 * Contract for objects that release their resources through dispose.
 */
package com.dorrivan.ucut;

public interface IDisposable {
	void dispose();
}
