package app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed raw value as util4.AppUtils.fromEntity reads it: its type number (2 string, 3 number, 4 boolean,
 * 5 list), the value of that type if it has one, and for a list its items and name.
 */
public class RawValue {

    public int typeNumber;
    public String string;
    public Double number;
    public Boolean bool;
    public String name;
    public final List<RawValue> listItems = new ArrayList<>();

    public int getTypeNumber() {
        return typeNumber;
    }

    public boolean hasString() {
        return string != null;
    }

    public String getString() {
        return string;
    }

    public boolean hasNumber() {
        return number != null;
    }

    public Double getNumber() {
        return number;
    }

    public boolean hasBoolean() {
        return bool != null;
    }

    public Boolean getBoolean() {
        return bool;
    }

    public List<RawValue> getListItems() {
        return listItems;
    }

    public String getName() {
        return name;
    }
}
