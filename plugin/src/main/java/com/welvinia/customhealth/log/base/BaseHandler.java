package com.welvinia.customhealth.log.base;

import java.lang.reflect.Field;

public class BaseHandler {

    /**
     * Returns the named field: a declared one made accessible, or else a public one.
     */
    protected static Field getField(Class<?> owner, String name, boolean declared) throws NoSuchFieldException {
        if (!declared) {
            return owner.getField(name);
        }
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
