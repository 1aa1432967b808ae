package com.welvinia.customhealth.log.util.version;

import org.bukkit.Bukkit;

public class VersionUtil {

    /**
     * Returns the last part of the server class's package name, as v1_8_R3 in org.bukkit.craftbukkit.v1_8_R3.
     */
    public static String getServerVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
