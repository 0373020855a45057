package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;

import java.util.ArrayList;

/**
 * Hands back the requests selected in the pending workflow list.
 */
public interface ICallbackWorkFlowNew {
    void messageReceived(ArrayList<ProcessDetails> processDetails);
}
