package com.qa.kahramaa.kahramaa.Base.helpers;

/**
 * A dotted numeric version such as "14.27.3". Parts are compared as numbers from the left, so
 * "14.27.10" is higher than "14.27.3"; a missing or non-numeric part counts as 0.
 */
public class Version {

    private final int[] parts;

    public Version(String version) {
        this.parts = parse(version);
    }

    private static int[] parse(String version) {
        if (version == null || version.trim().isEmpty()) {
            return new int[0];
        }
        String[] split = version.trim().split("\\.");
        int[] result = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            String digits = split[i].replaceAll("\\D", "");
            result[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return result;
    }

    /** True only when this version is strictly higher than the other; null reads as "0". */
    public boolean isHigherThan(String other) {
        int[] that = parse(other);
        int length = Math.max(parts.length, that.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < that.length ? that[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
