package com.welvinia.customhealth.log.util.mapping;

/**
 * Hands names back unchanged: no mapping ships with the plugin.
 */
public class NameMapper {

    public static String mapClassName(String name) {
        return name;
    }

    public static String mapMethodName(String name, Class<?> owner, Class<?>[] parameterTypes) {
        return name;
    }
}
