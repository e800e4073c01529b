package app.config;

/** App-wide switches. */
public final class AppState {
    /** Whether the radio is offered: the setting "radio.enabled" (a system property), on unless "false". */
    public static boolean radioEnabled = !"false".equals(System.getProperty("radio.enabled"));

    /** Cleared when a configuration download fails. */
    public static boolean loaded;
}
