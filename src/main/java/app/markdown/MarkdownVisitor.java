package app.markdown;

/** Visits the nodes of a markdown document while rendering it. */
public interface MarkdownVisitor {
}
