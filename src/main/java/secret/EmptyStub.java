/*
 * Empty final placeholder class with no members or behavior.
 */
package secret;

public final class EmptyStub {}
