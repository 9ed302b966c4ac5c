package app.push.task;

/** A command exchanged with the device push service; type names the command. */
public class Command {
    public int type;

    public Command() {
    }

    public Command(int type) {
        this.type = type;
    }
}
