package com.galtalio.androidlistamarket;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
