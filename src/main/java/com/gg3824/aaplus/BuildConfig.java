package com.gg3824.aaplus;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
