package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails_V2;

/**
 * Hands back the bill request read from a scanned bill QR code.
 */
public interface IMessageQr {
    void messageReceived(BeanPostBillDetails_V2 billDetails);
}
