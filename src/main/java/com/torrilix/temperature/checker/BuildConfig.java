package com.torrilix.temperature.checker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
