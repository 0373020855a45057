package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Hands back the values chosen in a multi-choice list.
 */
public interface IMessageArray {
    void messageReceived(String[] message);
}
