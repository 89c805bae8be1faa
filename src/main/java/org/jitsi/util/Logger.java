package org.jitsi.util;

/**
 * Logger writes the library's messages, handing them on to a
 * <tt>java.util.logging.Logger</tt> named after the class that logs.
 */
public class Logger
{
    /**
     * The logger that the messages are handed on to.
     */
    private final java.util.logging.Logger loggerDelegate;

    /**
     * Creates a logger that hands its messages on to the given one.
     * @param loggerDelegate The <tt>java.util.logging.Logger</tt> to use.
     */
    private Logger(java.util.logging.Logger loggerDelegate)
    {
        this.loggerDelegate = loggerDelegate;
    }

    /**
     * Gets the logger for the given class.
     * @param clazz The class whose name the logger takes.
     * @return A logger named after the class.
     */
    public static Logger getLogger(Class<?> clazz)
    {
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }

    /**
     * Logs a debug message, at level FINE.
     * @param msg The message to log.
     */
    public void debug(Object msg)
    {
        loggerDelegate.fine(String.valueOf(msg));
    }

    /**
     * Logs a warning, at level WARNING.
     * @param msg The message to log.
     */
    public void warn(Object msg)
    {
        loggerDelegate.warning(String.valueOf(msg));
    }

    /**
     * Logs an error, at level SEVERE.
     * @param msg The message to log.
     */
    public void error(Object msg)
    {
        loggerDelegate.severe(String.valueOf(msg));
    }

    /**
     * Logs an error and the throwable that caused it, at level SEVERE.
     * @param msg The message to log.
     * @param t The cause of the error.
     */
    public void error(Object msg, Throwable t)
    {
        loggerDelegate.log(java.util.logging.Level.SEVERE, String.valueOf(msg), t);
    }
}
