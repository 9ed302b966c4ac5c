// Stand-in for a kotlinx-serialization converter internal under a renamed package.
package app.format;

/** How a decoded JSON value becomes the wanted type. */
public interface DecodeStrategy {
    Object fromJson(Object json) throws Exception;
}
