/*
 * Request body for the tariff lookup. Gson writes the four string fields under the annotated JSON
 * keys, and since there are no getters or setters, the constructor is the only way to set them.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

import com.google.gson.annotations.SerializedName;

public class BeanGetTariff {

    @SerializedName("PremisesId")
    private String PremisesId;

    @SerializedName("ElectConsumption")
    private String ElectConsumption;

    @SerializedName("WaterConsumption")
    private String WaterConsumption;

    @SerializedName("BillDate")
    private String BillDate;

    public BeanGetTariff(String premisesId, String electConsumption, String waterConsumption, String billDate) {
        PremisesId = premisesId;
        ElectConsumption = electConsumption;
        WaterConsumption = waterConsumption;
        BillDate = billDate;
    }
}
