/*
 * Handler subclass that passes its context to the base handler and exposes one static AppUtils
 * instance shared by all users.
 */
package app.dispatch;

import app.push.util.AppUtils;

public final class CodecHandler extends BaseHandler {
    public static final AppUtils defaultCodec = new AppUtils();

    public CodecHandler(HandlerContext encoding) {
        super(encoding);
    }
}
