/*
 * Declares an empty class in the ECC package with no members or behavior.
 */
package baselib.security.algorithm.ecc;

public class ECCCoderTest {

}
