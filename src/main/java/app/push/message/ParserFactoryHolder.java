/*
 * Holds one shared ParserFactory, created when this class initializes.
 */
package app.push.message;

public abstract class ParserFactoryHolder {
   public static final ParserFactory factory = new ParserFactory();
}
