/*
 * Loads three boolean settings from a Forge config file into static fields that the rest of the
 * mod reads through the getters. init creates the Configuration once and calls sync. sync reads
 * each key from the general category, adds any missing key with its default and comment, and saves
 * the file only when something changed.
 */
package com.telritra.sre.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Central config holder for the mod.
 * <p>
 * Uses Forge's Configuration system so you can edit settings in the normal config folder.
 * </p>
 */
public final class ModConfig {

  private static Configuration configuration;

  private static final String CATEGORY_GENERAL = "general";
  private static final String KEY_DEVELOPER_MODE = "developerMode";
  private static final String KEY_GIVE_INFO_SCROLL_ON_FIRST_JOIN = "giveInfoScrollOnFirstJoin";
  private static final String KEY_KEEP_JUTSU_ON_DEATH = "keepJutsuOnDeath";

  /**
   * These start values match the getBoolean defaults, so the getters give the same answers before
   * init as they do with a fresh file.
   */
  private static boolean developerMode = false;
  private static boolean giveInfoScrollOnFirstJoin = false;
  private static boolean keepJutsuOnDeath = true;

  private ModConfig() {
  }

  public static void init(File configFile) {
    // Only the first call builds the Configuration; a later init with another file still re-reads
    // the first one.
    if (configuration == null) {
      configuration = new Configuration(configFile);
    }
    sync();
  }

  public static void sync() {
    if (configuration == null) {
      return;
    }

    // Developer features toggle; disabled by default.
    developerMode =
        configuration.getBoolean(
            KEY_DEVELOPER_MODE,
            CATEGORY_GENERAL,
            false,
            "Enable developer mode features (debug/dev content).");

    giveInfoScrollOnFirstJoin =
        configuration.getBoolean(
            KEY_GIVE_INFO_SCROLL_ON_FIRST_JOIN,
            CATEGORY_GENERAL,
            false,
            "Give the Info Scroll automatically when a player joins the world for the first time.");

    keepJutsuOnDeath =
        configuration.getBoolean(
            KEY_KEEP_JUTSU_ON_DEATH,
            CATEGORY_GENERAL,
            true,
            "Default value for the keepJutsuOnDeath game rule in worlds where the rule does not exist yet.");

    // A missing key is written with its default, which marks the config changed, so on the first
    // run the file gets created here.
    if (configuration.hasChanged()) {
      configuration.save();
    }
  }

  public static boolean isDeveloperModeEnabled() {
    return developerMode;
  }

  public static boolean shouldGiveInfoScrollOnFirstJoin() {
    return giveInfoScrollOnFirstJoin;
  }

  public static boolean shouldKeepJutsuOnDeath() {
    return keepJutsuOnDeath;
  }

  public static Configuration getConfiguration() {
    return configuration;
  }

  public static String getGeneralCategory() {
    return CATEGORY_GENERAL;
  }
}
