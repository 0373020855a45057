package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfOvertime;

/**
 * Hands back the overtime task acted on in the overtime list.
 */
public interface ICallbackWorkFlowOverTime {
    void messageReceived(WfOvertime wfOvertime);
}
