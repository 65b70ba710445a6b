/*
 * Contract for an object that returns a UUID from GetID.
 */
package test;

import java.util.UUID;

public interface ITest {
	public UUID GetID();
}
