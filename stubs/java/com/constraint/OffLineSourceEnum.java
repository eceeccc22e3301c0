package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's offline provider choice (the SDK is not served); only
 * the value the app picks.
 */
public enum OffLineSourceEnum {
    SOURCE_CH
}
