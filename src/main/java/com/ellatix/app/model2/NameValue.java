/*
 * Holds four independent strings: a name, a value, a type and an extra, each null until set. The
 * class keeps no rule linking them and does no checking, so any mix of set and unset fields is
 * allowed.
 */
package com.ellatix.app.model2;

/**
 * This is the model class for name value pair.
 */
public final class NameValue {
    private String name;
    private String value;
    private String type;
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
