// Stand-in for a retrofit internal under a renamed package (its call adapter parts are not public).
package calls;

public interface RemoteCall {
}
