package app.dispatch;

/** Base of the handlers: each is built on the context it works with. */
public abstract class BaseHandler {
    public final HandlerContext context;

    public BaseHandler(HandlerContext context) {
        this.context = context;
    }
}
