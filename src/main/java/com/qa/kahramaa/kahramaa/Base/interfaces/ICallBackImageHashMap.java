package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Hands back the three attachment paths of the move-in attachments dialog ("" when not picked).
 */
public interface ICallBackImageHashMap {
    void messageReceived(String image1, String image2, String image3);
}
