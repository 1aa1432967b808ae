package com.welvinia.customhealth;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Class to manage the plugin configuration file.
 */
final class CustomHealthConfig
{
    CustomHealth plugin;
    double       maxHealth;

    /**
     * Constructor.
     *
     * @param plugin the plugin
     * @param data   the file configuration to load the data from
     */
    CustomHealthConfig(final CustomHealth plugin, final FileConfiguration data)
    {
        this.plugin = plugin;

        // Loading in the constructor means maxHealth is set before the listeners read it.
        load(data);
    }

    /**
     * Loads the settings from the given configuration.
     *
     * @param data the configuration to load the settings from
     */
    final void load(final FileConfiguration data)
    {
        @SuppressWarnings("unused")
        final String errorMsg = data.getString("error_msg", "&c [CHealth] : Some error occured.");

        // Defaults to 20.0 when the key is missing; the value is not range-checked here.
        maxHealth = data.getDouble("default_max_health", 20.0d);

        @SuppressWarnings("unused")
        double maxFood = data.getDouble("default_max_food", 20.0d);
    }
}
