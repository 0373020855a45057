package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Hands one piece of text (a choice, a code, a message) back from a dialog or adapter.
 */
public interface IMessage {
    void messageReceived(String message);
}
