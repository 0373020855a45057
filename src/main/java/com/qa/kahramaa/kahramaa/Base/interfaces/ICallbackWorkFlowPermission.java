package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;

import java.util.ArrayList;

/**
 * Hands back the workflow requests selected in a permission or justification list.
 */
public interface ICallbackWorkFlowPermission {
    void messageReceived(ArrayList<ProcessDetails> processDetails);
}
