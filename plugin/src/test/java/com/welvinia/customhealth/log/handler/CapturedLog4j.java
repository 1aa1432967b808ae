package com.welvinia.customhealth.log.handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;

/**
 * Catches every log4j event at every level, from attach until detach.
 */
public class CapturedLog4j extends AbstractAppender {

    public final List<LogEvent> events = new CopyOnWriteArrayList<>();

    private CapturedLog4j() {
        // ignoreExceptions is true: an exception inside this appender is not passed back to the
        // logging call.
        super("captured", null, null, true, Property.EMPTY_ARRAY);
    }

    public static CapturedLog4j attach() {
        CapturedLog4j appender = new CapturedLog4j();
        // Started before it is added, since log4j does not append to an appender that is not
        // started.
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        LoggerConfig root = context.getConfiguration().getRootLogger();
        root.addAppender(appender, Level.ALL, null);
        // The root level is raised too; the appender's own ALL cannot pass events the logger
        // filters out first.
        root.setLevel(Level.ALL);
        // Existing loggers pick up the changed root configuration only after this.
        context.updateLoggers();
        return appender;
    }

    public void detach() {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        LoggerConfig root = context.getConfiguration().getRootLogger();
        root.removeAppender(getName());
        // Sets INFO back, whatever the level was before attach.
        root.setLevel(Level.INFO);
        context.updateLoggers();
    }

    @Override
    public void append(LogEvent event) {
        // Kept as an immutable copy, since log4j may reuse the mutable event after append returns.
        events.add(event.toImmutable());
    }
}
