package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Told when the push service hands out a new token.
 */
public interface IPushNotification {
    void tokenRefreshed(String token);
}
