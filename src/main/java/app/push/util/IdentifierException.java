/*
 * SdkException subtype built from either a message or a wrapped cause.
 */
package app.push.util;

 public class IdentifierException extends SdkException{
    public IdentifierException(String paramString) {
        super(paramString);
    }

    public IdentifierException(Throwable paramThrowable) {
        super(paramThrowable);
    }
    }
