package model;

import java.util.ArrayList;

/** The images of a share: file paths, bitmaps, and the URLs of those uploaded. */
public final class ImageInfo {
    public ArrayList<String> imagePaths;
    public ArrayList<Object> bitmaps;
    public final ArrayList<String> imageUrls = new ArrayList<>();
}
