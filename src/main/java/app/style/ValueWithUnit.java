package app.style;

/** A number with its unit, such as 12.5 "dp"; the unit is null when none was given. */
public final class ValueWithUnit {
    public final String unit;
    public final float value;

    public ValueWithUnit(String unit, float value) {
        this.unit = unit;
        this.value = value;
    }
}
