package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;

import java.util.List;

/**
 * Hands back the electricity numbers chosen for an easy move-out and the PIN they belong to
 * (null and "" when nothing was chosen).
 */
public interface ICallbackEasyMoveOut {
    void messageReceived(List<BeanEMoveElectricityList> data, String pinCSV);
}
