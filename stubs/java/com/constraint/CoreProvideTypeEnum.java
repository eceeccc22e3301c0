package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's choice of where scoring runs (the SDK is not served);
 * only the value the app picks.
 */
public enum CoreProvideTypeEnum {
    CLOUD
}
