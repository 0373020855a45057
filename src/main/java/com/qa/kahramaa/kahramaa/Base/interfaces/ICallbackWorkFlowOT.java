package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Listener type the payment history adapters hold. Nothing calls it, so it declares no method.
 */
public interface ICallbackWorkFlowOT {
}
