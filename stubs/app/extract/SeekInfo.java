// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.extract;

/** What the extractor learnt about seeking. */
public class SeekInfo {
}
