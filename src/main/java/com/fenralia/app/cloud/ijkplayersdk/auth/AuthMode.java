package com.fenralia.app.cloud.ijkplayersdk.auth;

/**
 * The CDN authentication read from an item's encrypted config.
 */
public class AuthMode {
    private final String code;

    public AuthMode(String code) {
        this.code = code;
    }

    /** The decrypted config, sent along with playback requests. */
    public String getCode() {
        return code;
    }
}
