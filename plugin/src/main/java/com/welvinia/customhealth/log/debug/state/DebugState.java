package com.welvinia.customhealth.log.debug.state;

public class DebugState {

    public static int mode;
}
