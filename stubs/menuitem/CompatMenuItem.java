// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package menuitem;

public interface CompatMenuItem extends androidx.core.internal.view.SupportMenuItem {
}
