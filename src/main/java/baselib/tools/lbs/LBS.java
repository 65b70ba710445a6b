/*
 * Declares a public class with no fields or methods.
 */
package baselib.tools.lbs;

public class LBS {
}
