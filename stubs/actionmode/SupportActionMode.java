// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package actionmode;

public abstract class SupportActionMode extends androidx.appcompat.view.ActionMode {
}
