package events;

/** An event that is counted. */
public class CountEvent extends StatEvent {
}
