/*
 * Plain holder for a result code, a time in milliseconds and a string payload.
 */
package app.push2;

public final class PushResultInfo
{
    public int code;
    public long timeMillis;
    public String payload;
}
