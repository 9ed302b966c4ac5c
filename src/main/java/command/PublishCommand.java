package command;

/** The result of a publish request. */
public class PublishCommand extends BaseCommand {
}
