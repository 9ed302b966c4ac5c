// Stand-in for a minified Flutter embedding type (no registry serves Flutter): the state of one
// key event handed to the key responders: a how many have yet to answer, b whether one handled
// it, c the event, d the view that redispatches it.
package io.flutter.embedding.android;

public final class s_2 {
    public int a;
    public boolean b;
    public Object c;
    public Object d;

    public s_2(int responders, Object event, Object dispatcher) {
        this.a = responders;
        this.c = event;
        this.d = dispatcher;
    }
}
