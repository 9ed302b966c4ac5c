package app.text;

/** Formats a short-read message: first, the count wanted, second, the count got, then the end. */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    public static String format(int wanted, String first, int got, String second, String end) {
        return first + wanted + second + got + end;
    }
}
