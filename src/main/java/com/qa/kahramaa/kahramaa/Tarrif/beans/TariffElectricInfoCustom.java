/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

public class TariffElectricInfoCustom {
}
