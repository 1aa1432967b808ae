/*
 * Runtime-retained annotation holding one string key, so reflection can read it while running.
 */
package com.welvinia.customhealth.event.priority;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventPriorityKey {
    String key() default "";
}
