/*
 * Contract for a source that reports support and returns an OAID string.
 */
package app.push.util;

public interface IdProvider
{
    public boolean isSupported();

    public String getOaid();

}
