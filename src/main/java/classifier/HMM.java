/*
 * Declares an empty class with no fields or methods.
 */
package classifier;

public class HMM {
}
