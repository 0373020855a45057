package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Reports the outcome of an attendance approval: a result code ("1" success, "0" refused by the
 * server, "-1" failed) and the message to show.
 */
public interface IWFAttendance {
    void messageReceived(String resultCode, String message);
}
