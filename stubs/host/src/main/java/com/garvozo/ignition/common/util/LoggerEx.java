// Stand-in for the host SDK's LoggerEx (log4j 1.x logger with String.format-style *f methods).
package com.garvozo.ignition.common.util;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class LoggerEx {
    private final Logger logger;
    private final String prefix;

    public LoggerEx(Logger logger) {
        this(logger, null);
    }

    private LoggerEx(Logger logger, Object ident) {
        this.logger = logger;
        this.prefix = ident == null ? "" : "[" + ident + "] ";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public void trace(String msg) { log(Level.TRACE, msg, null); }
    public void debug(String msg) { log(Level.DEBUG, msg, null); }
    public void info(String msg) { log(Level.INFO, msg, null); }
    public void warn(String msg) { log(Level.WARN, msg, null); }
    public void warn(String msg, Throwable t) { log(Level.WARN, msg, t); }
    public void error(String msg) { log(Level.ERROR, msg, null); }
    public void error(String msg, Throwable t) { log(Level.ERROR, msg, t); }

    public void tracef(String fmt, Object... args) { logf(Level.TRACE, fmt, args); }
    public void debugf(String fmt, Object... args) { logf(Level.DEBUG, fmt, args); }
    public void infof(String fmt, Object... args) { logf(Level.INFO, fmt, args); }
    public void warnf(String fmt, Object... args) { logf(Level.WARN, fmt, args); }
    public void errorf(String fmt, Object... args) { logf(Level.ERROR, fmt, args); }

    /** Package-visible for LogUtil. */
    void log(Level level, String msg, Throwable t) {
        if (logger.isEnabledFor(level)) {
            logger.log(level, prefix + msg, t);
        }
    }

    /** A trailing Throwable argument is logged as the exception, not formatted. */
    private void logf(Level level, String fmt, Object[] args) {
        if (!logger.isEnabledFor(level)) {
            return;
        }
        Throwable t = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable last) {
            t = last;
            args = Arrays.copyOf(args, args.length - 1);
        }
        String msg;
        try {
            msg = String.format(fmt, args);
        } catch (IllegalFormatException e) {
            msg = fmt + " " + Arrays.toString(args);
        }
        log(level, msg, t);
    }

    public static class Builder {
        private Object ident;

        public Builder identObject(Object ident) {
            this.ident = ident;
            return this;
        }

        public LoggerEx build(Class<?> clazz) {
            return build(clazz.getName());
        }

        public LoggerEx build(String name) {
            return new LoggerEx(LogManager.getLogger(name), ident);
        }
    }
}
