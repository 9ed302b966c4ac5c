// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package crypto;

public class CryptoSettings {
}
