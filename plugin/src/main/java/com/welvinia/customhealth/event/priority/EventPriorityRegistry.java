/*
 * Declares a contract mapping string keys to Bukkit event priorities, where set and remove each
 * also return a map.
 */
package com.welvinia.customhealth.event.priority;

import java.util.Map;

import org.bukkit.event.EventPriority;

public interface EventPriorityRegistry {

    public Map<String, EventPriority> getEventPriorityMap();

    public Map<String, EventPriority> set(String key, EventPriority prio);

    public Map<String, EventPriority> remove(String key);
}
