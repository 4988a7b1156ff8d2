/*
 * Declares a single operation that maps a path string to an integer index.
 */
package secret;

public interface IndexResolver {

  int resolveIndex(String path);

}
