package command;

import java.util.List;

/** The result of a list-tags request. */
public class ListTagsCommand extends BaseCommand {
    public List tags;
}
