/*
 * Holds the Gson-mapped reply for a due-bill query. It has a top-level error block (Arabic and
 * English messages, a code and details) and one Bills object under "Data". Bills is an inner class
 * that carries the bill header, separate electricity and water readings and charges, fees and
 * fines, PDF links, and two nested lists, "billsplit" and "BillCharts". Apart from
 * waterOutstandingAmount and those two lists, every Bills value is kept as the raw JSON string, so
 * numeric or flag tests are left to callers. Each JSON key comes from its @SerializedName, not
 * from the Java name, so fields can be renamed but the annotation values must not change.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets the reply go through Java serialization; because Bills is a non-static inner
 * class, serializing a Bills instance also carries its enclosing DueBillsDetailsWebResponse with
 * it.
 */
public class DueBillsDetailsWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
   private String ARErrorMessage;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     * The code is a String here, so Gson turns a JSON number such as 0 into the text "0", and
     * checks must compare strings rather than ints.
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    @SerializedName("ENErrorMessage")
   private String ENErrorMessage;

    @SerializedName("ErrorCode")
   private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;


    /**
     * The single bill object stays null when the reply has no "Data" key or sends JSON null, so
     * check it together with the error fields before reading any bill value.
     */
    @SerializedName("Data")
    private Bills Data;

    /**
     * Returns the held Bills reference itself, not a copy, so changes made through it show up in
     * this reply.
     */
    public Bills getData() {
        return Data;
    }

    public void setData(Bills data) {
        Data = data;
    }

    /**
     * this is class defined to carry the bill details according to the api
     */
    public class Bills implements Serializable {

        /**
         * Dates, periods and amounts are stored exactly as the server sends them, with no parsing,
         * so their format is whatever the API returns.
         */
        @Expose
        @SerializedName("BillDate")
        private String billDate;

        @Expose
        @SerializedName("BillPeriod")
        private String billPeriod;

        @Expose
        @SerializedName("BillTotalAmount")
        private String billTotalAmount;

        /**
         * The Arabic and English names arrive under two separate keys; choosing one by locale is
         * left to callers.
         */
        @Expose
        @SerializedName("CustomerNameAR")
        private String customerNameAR;

        @Expose
        @SerializedName("CustomerNameEN")
        private String customerNameEN;

        /**
         * The paid flag is kept as raw text and its getter returns it unchanged, unlike
         * PostBillsWebResponse.BillDetail, which works out its paid status from a total.
         */
        @Expose
        @SerializedName("IsPaid")
        private String isPaid;

        @Expose
        @SerializedName("CustomerNumber")
        private String customerNumber;

      /**
       * Each electricity key from here to ElecTotalAmount has a Water-prefixed counterpart further
       * down, and the water block adds WaterOutstandingAmount.
       */
      @Expose
      @SerializedName("ElecAmtOutstanding")
        private String elecAmtOutstanding;

        @Expose
        @SerializedName("ElecArrearsAmount")
        private String elecArrearsAmount;

        @Expose
        @SerializedName("ElecConsumptionUnits")
        private String elecConsumptionUnits;

        @Expose
        @SerializedName("ElecMeterRentAmount")
        private String elecMeterRentAmount;

        @Expose
        @SerializedName("ElecNumber")
        private String elecNumber;

        @Expose
        @SerializedName("ElecOtherChargeAmount")
        private String elecOtherChargeAmount;

        @Expose
        @SerializedName("ElecPresentReading")
        private String elecPresentReading;

        @Expose
        @SerializedName("ElecPresentReadingAmount")
        private String elecPresentReadingAmount;

        /**
         * Present and previous readings are kept as text; this class computes no consumption from
         * their difference, which arrives separately under the consumption-units key.
         */
        @Expose
        @SerializedName("ElecPreviousReading")
        private String elecPreviousReading;

        @Expose
        @SerializedName("ElecTotalAmount")
        private String elecTotalAmount;

        /**
         * This is the general high-consumption flag; the per-meter flags IsElecHighConsumption and
         * IsWaterHighConsumption are separate keys, and each one is returned as sent.
         */
        @Expose
        @SerializedName("IsHighConsumption")
        private String isHighConsumption;

        public String getIsPaid() {
            return isPaid;
        }

        public void setIsPaid(String isPaid) {
            this.isPaid = isPaid;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getBillPeriod() {
            return billPeriod;
        }

        public void setBillPeriod(String billPeriod) {
            this.billPeriod = billPeriod;
        }

        public String getBillTotalAmount() {
            return billTotalAmount;
        }

        public void setBillTotalAmount(String billTotalAmount) {
            this.billTotalAmount = billTotalAmount;
        }

        public String getCustomerNameAR() {
            return customerNameAR;
        }

        public void setCustomerNameAR(String customerNameAR) {
            this.customerNameAR = customerNameAR;
        }

        public String getCustomerNameEN() {
            return customerNameEN;
        }

        public void setCustomerNameEN(String customerNameEN) {
            this.customerNameEN = customerNameEN;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }

        public void setCustomerNumber(String customerNumber) {
            this.customerNumber = customerNumber;
        }

        public String getElecAmtOutstanding() {
            return elecAmtOutstanding;
        }

        public void setElecAmtOutstanding(String elecAmtOutstanding) {
            this.elecAmtOutstanding = elecAmtOutstanding;
        }

        public String getElecArrearsAmount() {
            return elecArrearsAmount;
        }

        public void setElecArrearsAmount(String elecArrearsAmount) {
            this.elecArrearsAmount = elecArrearsAmount;
        }

        public String getElecConsumptionUnits() {
            return elecConsumptionUnits;
        }

        public void setElecConsumptionUnits(String elecConsumptionUnits) {
            this.elecConsumptionUnits = elecConsumptionUnits;
        }

        public String getElecMeterRentAmount() {
            return elecMeterRentAmount;
        }

        public void setElecMeterRentAmount(String elecMeterRentAmount) {
            this.elecMeterRentAmount = elecMeterRentAmount;
        }

        public String getElecNumber() {
            return elecNumber;
        }

        public void setElecNumber(String elecNumber) {
            this.elecNumber = elecNumber;
        }

        public String getElecOtherChargeAmount() {
            return elecOtherChargeAmount;
        }

        public void setElecOtherChargeAmount(String elecOtherChargeAmount) {
            this.elecOtherChargeAmount = elecOtherChargeAmount;
        }

        public String getElecPresentReading() {
            return elecPresentReading;
        }

        public void setElecPresentReading(String elecPresentReading) {
            this.elecPresentReading = elecPresentReading;
        }

        public String getElecPresentReadingAmount() {
            return elecPresentReadingAmount;
        }

        public void setElecPresentReadingAmount(String elecPresentReadingAmount) {
            this.elecPresentReadingAmount = elecPresentReadingAmount;
        }

        public String getElecPreviousReading() {
            return elecPreviousReading;
        }

        public void setElecPreviousReading(String elecPreviousReading) {
            this.elecPreviousReading = elecPreviousReading;
        }

        public String getElecTotalAmount() {
            return elecTotalAmount;
        }

        public void setElecTotalAmount(String elecTotalAmount) {
            this.elecTotalAmount = elecTotalAmount;
        }

        public String getIsHighConsumption() {
            return isHighConsumption;
        }

        public void setIsHighConsumption(String isHighConsumption) {
            this.isHighConsumption = isHighConsumption;
        }

        @Expose
        @SerializedName("LastPaidDate")
        private String lastPaidDate;

        @Expose
        @SerializedName("LocationDesc")
        private String locationDesc;

        /**
         * This field is read and written through getDescStatus and setDescStatus, whose spelling
         * differs from the field and from the "DiscStatus" key, so search for both names when
         * tracing it.
         */
        @Expose
        @SerializedName("DiscStatus")
        private String DiscStatus;

       @Expose
       @SerializedName("MinAmount")
    private String MinAmount;

        public String getMinAmount() {
            return MinAmount;
        }

        public void setMinAmount(String minAmount) {
            MinAmount = minAmount;
        }

        public String getLastPaidDate() {
            return lastPaidDate;
        }

        public void setLastPaidDate(String lastPaidDate) {
            this.lastPaidDate = lastPaidDate;
        }

        public String getLocationDesc() {
            return locationDesc;
        }

        public void setLocationDesc(String locationDesc) {
            this.locationDesc = locationDesc;
        }
        public String getDescStatus() {
            return DiscStatus;
        }

        public void setDescStatus(String descStatus) {
            DiscStatus = descStatus;
        }

        @Expose
        @SerializedName("OwnerNameAR")
        private String ownerNameAR;

        @Expose
        @SerializedName("OwnerNameEN")
        private String ownerNameEN;



      @Expose
      @SerializedName("ParentNumber")
        private String parentNumber;

        @Expose
        @SerializedName("WaterAmtOutstanding")
        private String waterAmtOutstanding;

        @Expose
        @SerializedName("WaterArrearsAmount")
        private String waterArrearsAmount;

        @Expose
        @SerializedName("WaterConsumptionUnits")
        private String waterConsumptionUnits;

        /**
         * The key "WaterMeterRentAount" is matched character for character against the JSON, so
         * the annotation value must stay as written even though the electric counterpart is
         * "ElecMeterRentAmount".
         */
        @Expose
        @SerializedName("WaterMeterRentAount")
        private String waterMeterRentAount;

        @Expose
        @SerializedName("WaterNumber")
        private String waterNumber;

        @Expose
        @SerializedName("WaterOtherChargeAmount")
        private String waterOtherChargeAmount;

        /**
         * Because the field is declared as Object, Gson picks the runtime type from the JSON: a
         * string stays a String, a number becomes a Double, an object becomes a map and an array
         * becomes a list.
         */
        @Expose
        @SerializedName("WaterOutstandingAmount")
        private Object waterOutstandingAmount;

        @Expose
        @SerializedName("WaterPresentReading")
        private String waterPresentReading;

        @Expose
        @SerializedName("WaterPresentReadingAmount")
        private String waterPresentReadingAmount;

        @Expose
        @SerializedName("WaterPreviousReading")
        private String waterPreviousReading;

        @Expose
        @SerializedName("WaterTotalAmount")
        private String waterTotalAmount;

        public String getOwnerNameAR() {
            return ownerNameAR;
        }

        public void setOwnerNameAR(String ownerNameAR) {
            this.ownerNameAR = ownerNameAR;
        }

        public String getOwnerNameEN() {
            return ownerNameEN;
        }

        public void setOwnerNameEN(String ownerNameEN) {
            this.ownerNameEN = ownerNameEN;
        }

        public String getParentNumber() {
            return parentNumber;
        }

        public void setParentNumber(String parentNumber) {
            this.parentNumber = parentNumber;
        }

        public String getWaterAmtOutstanding() {
            return waterAmtOutstanding;
        }

        public void setWaterAmtOutstanding(String waterAmtOutstanding) {
            this.waterAmtOutstanding = waterAmtOutstanding;
        }

        public String getWaterArrearsAmount() {
            return waterArrearsAmount;
        }

        public void setWaterArrearsAmount(String waterArrearsAmount) {
            this.waterArrearsAmount = waterArrearsAmount;
        }

        public String getWaterConsumptionUnits() {
            return waterConsumptionUnits;
        }

        public void setWaterConsumptionUnits(String waterConsumptionUnits) {
            this.waterConsumptionUnits = waterConsumptionUnits;
        }

        public String getWaterMeterRentAount() {
            return waterMeterRentAount;
        }

        public void setWaterMeterRentAount(String waterMeterRentAount) {
            this.waterMeterRentAount = waterMeterRentAount;
        }

        public String getWaterNumber() {
            return waterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            this.waterNumber = waterNumber;
        }

        public String getWaterOtherChargeAmount() {
            return waterOtherChargeAmount;
        }

        public void setWaterOtherChargeAmount(String waterOtherChargeAmount) {
            this.waterOtherChargeAmount = waterOtherChargeAmount;
        }

        /**
         * Returns the value as Gson built it, so casting it straight to String throws
         * ClassCastException when the reply held a number.
         */
        public Object getWaterOutstandingAmount() {
            return waterOutstandingAmount;
        }

        public void setWaterOutstandingAmount(Object waterOutstandingAmount) {
            this.waterOutstandingAmount = waterOutstandingAmount;
        }

        public String getWaterPresentReading() {
            return waterPresentReading;
        }

        public void setWaterPresentReading(String waterPresentReading) {
            this.waterPresentReading = waterPresentReading;
        }

        public String getWaterPresentReadingAmount() {
            return waterPresentReadingAmount;
        }

        public void setWaterPresentReadingAmount(String waterPresentReadingAmount) {
            this.waterPresentReadingAmount = waterPresentReadingAmount;
        }

        public String getWaterPreviousReading() {
            return waterPreviousReading;
        }

        public void setWaterPreviousReading(String waterPreviousReading) {
            this.waterPreviousReading = waterPreviousReading;
        }

        public String getWaterTotalAmount() {
            return waterTotalAmount;
        }

        public void setWaterTotalAmount(String waterTotalAmount) {
            this.waterTotalAmount = waterTotalAmount;
        }

        /**
         * Month and year arrive as separate strings alongside billDate and billPeriod; nothing
         * here checks that they agree.
         */
        @Expose
        @SerializedName("BillMonth")
        private String billMonth;

        @Expose
        @SerializedName("BillYear")
        private String billYear;

        /**
         * These are the bill's split lines, under the lowercase key "billsplit". The initializer
         * gives an empty list when Bills is built with new, and setBeanBillDetails can replace
         * that list, including with null.
         */
        @Expose
        @SerializedName("billsplit")
        private ArrayList<BeanBillDetails> beanBillDetails =new ArrayList<BeanBillDetails>();;

        @Expose
        @SerializedName("PremisesId")
        private String PremisesId;


        @Expose
        @SerializedName("IsExempted")
        private String IsExempted;


        /**
         * The two PDF links are independent: getBillPDFUrlNew maps to BillPDFUrl_New, and neither
         * accessor falls back to the other when one is missing.
         */
        @Expose
        @SerializedName("BillPDFUrl")

    private String BillPDFUrl;

        @Expose
        @SerializedName("BillPDFUrl_New")

        private String BillPDFUrl_New;


        /**
         * Per-meter last-paid amounts, held apart from the single lastPaidDate key.
         */
        @Expose
        @SerializedName("ElecLastPaidAmount")
        private String ElecLastPaidAmount;

        @Expose
        @SerializedName("WaterLastPaidAmount")
        private String WaterLastPaidAmount;

        @Expose
        @SerializedName("BillNumber")
       private String BillNumber;

        /**
         * This field is filled from "PayableAmount" but exposed through getBillAmount and
         * setBillAmount, so code asking for the bill amount gets this figure, not billTotalAmount
         * or OverallTotal.
         */
        @Expose
        @SerializedName("PayableAmount")
       private String payableAmount;

        /**
         * Per-meter flags that sit next to the general isHighConsumption; each getter returns its
         * own key's text and never falls back to the general flag.
         */
        @Expose
        @SerializedName("IsElecHighConsumption")
        private String IsElecHighConsumption;

        @Expose
        @SerializedName("IsWaterHighConsumption")
        private String IsWaterHighConsumption;

        /**
         * Kept separate from billTotalAmount, payableAmount and FeesAndFinesTotal; nothing in this
         * class adds these up or checks them against each other.
         */
        @Expose
        @SerializedName("OverallTotal")
        private String OverallTotal;

        /**
         * Fee and fine figures for each meter; this class derives no total from these four, and
         * FeesAndFinesTotal comes as its own key.
         */
        @Expose
        @SerializedName("ElectricFee")
        private String ElectricFee;

        @Expose
        @SerializedName("ElectricFine")
        private String ElectricFine;


        @Expose
        @SerializedName("WaterFee")
        private String WaterFee;

        @Expose
        @SerializedName("WaterFine")
        private String WaterFine;

        public String getElecLastPaidAmount() {
            return ElecLastPaidAmount;
        }

        public void setElecLastPaidAmount(String elecLastPaidAmount) {
            ElecLastPaidAmount = elecLastPaidAmount;
        }

        public String getWaterLastPaidAmount() {
            return WaterLastPaidAmount;
        }

        public void setWaterLastPaidAmount(String waterLastPaidAmount) {
            WaterLastPaidAmount = waterLastPaidAmount;
        }

        public String getElecConsumptionAmount() {
            return ElecConsumptionAmount;
        }

        public void setElecConsumptionAmount(String elecConsumptionAmount) {
            ElecConsumptionAmount = elecConsumptionAmount;
        }

        public String getWaterConsumptionAmount() {
            return WaterConsumptionAmount;
        }

        public void setWaterConsumptionAmount(String waterConsumptionAmount) {
            WaterConsumptionAmount = waterConsumptionAmount;
        }

        /**
         * These fields are declared after their accessors; where a field sits in the class has no
         * effect on Gson's key matching.
         */
        @Expose
        @SerializedName("ElecConsumptionAmount")
        private String ElecConsumptionAmount;

        @Expose
        @SerializedName("WaterConsumptionAmount")
        private String WaterConsumptionAmount;

        public String getWaterFee() {
            return WaterFee;
        }

        public void setWaterFee(String waterFee) {
            WaterFee = waterFee;
        }

        public String getWaterFine() {
            return WaterFine;
        }

        public void setWaterFine(String waterFine) {
            WaterFine = waterFine;
        }

        public String getElectricFine() {
            return ElectricFine;
        }

        public void setElectricFine(String electricFine) {
            ElectricFine = electricFine;
        }

        public String getElectricFee() {
            return ElectricFee;
        }

        public void setElectricFee(String electricFee) {
            ElectricFee = electricFee;
        }



        public String getOverallTotal() {
        return OverallTotal;
    }

        public void setOverallTotal(String overallTotal) {
        OverallTotal = overallTotal;
    }


        public String getIsElecHighConsumption() {
        return IsElecHighConsumption;
    }

        public void setIsElecHighConsumption(String isElecHighConsumption) {
            IsElecHighConsumption = isElecHighConsumption;
        }

        public String getIsWaterHighConsumption() {
            return IsWaterHighConsumption;
        }

        public void setIsWaterHighConsumption(String isWaterHighConsumption) {
            IsWaterHighConsumption = isWaterHighConsumption;
        }

        @Expose
        @SerializedName("IsPreviousBill")
        private String IsPreviousBill;

        public String getIsPreviousBill() {
        return IsPreviousBill;
    }

        public void setIsPreviousBill(String isPreviousBill) {
        IsPreviousBill = isPreviousBill;
    }



        public String getBillNumber() {
            return BillNumber;
        }

        public void setBillNumber(String billNumber) {
        BillNumber = billNumber;
    }


        public String getBillAmount() {
            return payableAmount;
        }

        /**
         * Writes payableAmount, which Gson serializes back under "PayableAmount".
         */
        public void setBillAmount(String BillAmount) {
            this.payableAmount = BillAmount;
        }


        /**
         * Raw flag text from the "FF_EXIST" key, stored apart from FeesAndFinesTotal; no accessor
         * links the two.
         */
        @Expose
        @SerializedName("FF_EXIST")
        private String FF_EXIST;

        @Expose
        @SerializedName("FeesAndFinesTotal")
        private String FeesAndFinesTotal;

        public String getFF_EXIST() {
            return FF_EXIST;
        }

        public void setFF_EXIST(String FF_EXIST) {
            this.FF_EXIST = FF_EXIST;
        }

        public String getFeesAndFinesTotal() {
            return FeesAndFinesTotal;
        }

        public void setFeesAndFinesTotal(String feesAndFinesTotal) {
            FeesAndFinesTotal = feesAndFinesTotal;
        }

        public String getBillPDFUrl() {
        return BillPDFUrl;
    }

        public void setBillPDFUrl(String billPDFUrl) {
        this.BillPDFUrl = billPDFUrl;
    }


        public String getBillPDFUrlNew() {
        return BillPDFUrl_New;
    }

        public void setBillPDFUrlNew(String billPDFUrlNew) {
        this.BillPDFUrl_New = billPDFUrlNew;
    }





        public String getIsExempted() {
        return IsExempted;
    }

        public void setIsExempted(String isExempted) {
        this.IsExempted = isExempted;
    }


        public String getPremisesId() {
        return PremisesId;
    }

        public void setPremisesId(String premisesId) {
        this.PremisesId = premisesId;
    }


     public String getBillMonth() {
            return billMonth;
        }

        public void setBillMonth(String billMonth) {
            this.billMonth = billMonth;
        }

        public String getBillYear() {
            return billYear;
        }

        public void setBillYear(String billYear) {
            this.billYear = billYear;
        }



    public java.util.ArrayList<BeanBillChart> getBeanBillCharts() {
        return beanBillCharts;
    }

    public void setBeanBillCharts(java.util.ArrayList<BeanBillChart> beanBillCharts) {
        this.beanBillCharts = beanBillCharts;
    }

    /**
     * The chart entries under "BillCharts" belong to Bills, not to the outer reply, despite the
     * shallower indentation. The list starts empty when Bills is built with new.
     */
    @Expose()
    @SerializedName("BillCharts")
    private ArrayList<BeanBillChart> beanBillCharts = new ArrayList<BeanBillChart>();

        public ArrayList<BeanBillDetails> getBeanBillDetails() {
            return beanBillDetails;
        }

        public void setBeanBillDetails(ArrayList<BeanBillDetails> beanBillDetails) {
            this.beanBillDetails = beanBillDetails;
        }


    /**
     * The "QId" value also sits on the bill object, since the Bills body only closes at the final
     * pair of braces; its accessors are getqId and setqId, with a lowercase q.
     */
    @Expose
    @SerializedName("QId")
    private String qId;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }
}}
