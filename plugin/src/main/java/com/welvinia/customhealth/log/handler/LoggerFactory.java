package com.welvinia.customhealth.log.handler;

import java.util.logging.Logger;

public class LoggerFactory {

    public static int state;

    /**
     * Returns the java.util.logging logger of that name, its records published through a Log4jConsoleHandler.
     */
    public static Logger getLogger(String name) {
        Logger logger = Logger.getLogger(name);
        logger.addHandler(new Log4jConsoleHandler());
        return logger;
    }
}
