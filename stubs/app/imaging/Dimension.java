// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package app.imaging;

/** One side of an image size. */
public class Dimension {
    public final int value;

    public Dimension(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
