// Stand-in for the ad network SDK's custom platform list; the stand-in has no custom platforms.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
