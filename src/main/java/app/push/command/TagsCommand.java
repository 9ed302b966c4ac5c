package app.push.command;

import java.util.List;

import app.push.task.Command;

/** The result of a tag or alias request: entries prefixed "tag/" or "ali/". */
public class TagsCommand extends Command {
    public List<String> successTags;
    public List<String> failTags;
    public int errorCode;
    public String requestId;
}
