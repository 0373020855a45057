package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;

import java.util.ArrayList;

/**
 * Hands back the selected leave, duty-resumption and exit-permit requests, in that order.
 */
public interface ICallbackWorkflow {
    void messageReceived(ArrayList<ProcessDetails> leaveProcessDetails,
                         ArrayList<ProcessDetails> dutyProcessDetails,
                         ArrayList<ProcessDetails> exitProcessDetails);
}
