/*
 * Implements ITest by returning a fresh random UUID on every call.
 */
package test;

import java.util.UUID;

public class Test implements ITest {
	public UUID GetID(){
		return UUID.randomUUID();
	}
}
