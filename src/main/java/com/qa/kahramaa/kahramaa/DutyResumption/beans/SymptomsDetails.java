/*
 * Holds six yes/no symptom flags, each written by Gson under a JSON key equal to its capitalised
 * field name. The constructor sets all six at once, and each flag also has its own getter and
 * setter, so a form can be built in one call and then corrected one field at a time. The flags are
 * primitives, so unlike the wrapper flag in the duty resumption bean they can never be null.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SymptomsDetails implements Serializable {

    @SerializedName("Fever")
    private boolean Fever;

    @SerializedName("Cough")
    private boolean Cough;

    @SerializedName("SoreThroat")
    private boolean SoreThroat;

    @SerializedName("RunnyNose")
    private boolean RunnyNose;

    @SerializedName("DifficultyInBreathing")
    private boolean DifficultyInBreathing;

    @SerializedName("ShortnessOfBreath")
    private boolean ShortnessOfBreath;

    /**
     * Argument order matters because all six parameters are booleans. Swapping two of them, such
     * as cough and soreThroat, still compiles but stores the wrong flags.
     */
    public SymptomsDetails(boolean fever, boolean cough, boolean soreThroat, boolean runnyNose, boolean difficultyInBreathing, boolean shortnessOfBreath) {
        Fever = fever;
        Cough = cough;
        SoreThroat = soreThroat;
        RunnyNose = runnyNose;
        DifficultyInBreathing = difficultyInBreathing;
        ShortnessOfBreath = shortnessOfBreath;
    }

    public boolean isFever() {
        return Fever;
    }

    public void setFever(boolean fever) {
        Fever = fever;
    }

    public boolean isCough() {
        return Cough;
    }

    public void setCough(boolean cough) {
        Cough = cough;
    }

    public boolean isSoreThroat() {
        return SoreThroat;
    }

    public void setSoreThroat(boolean soreThroat) {
        SoreThroat = soreThroat;
    }

    public boolean isRunnyNose() {
        return RunnyNose;
    }

    public void setRunnyNose(boolean runnyNose) {
        RunnyNose = runnyNose;
    }

    public boolean isDifficultyInBreathing() {
        return DifficultyInBreathing;
    }

    public void setDifficultyInBreathing(boolean difficultyInBreathing) {
        DifficultyInBreathing = difficultyInBreathing;
    }

    public boolean isShortnessOfBreath() {
        return ShortnessOfBreath;
    }

    public void setShortnessOfBreath(boolean shortnessOfBreath) {
        ShortnessOfBreath = shortnessOfBreath;
    }
}
