// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package imaging;

/** The image stream's reader. */
public class ImageProvider {
    public final Object reader;

    public ImageProvider(Object reader) {
        this.reader = reader;
    }
}
