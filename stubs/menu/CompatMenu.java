// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package menu;

public interface CompatMenu extends androidx.core.internal.view.SupportMenu {
}
