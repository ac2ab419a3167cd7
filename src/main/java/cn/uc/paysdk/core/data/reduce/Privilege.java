/*
 * Plain holder filled through setters. Only value and type can be read back.
 */
package cn.uc.paysdk.core.data.reduce;

/** A price cut the pay center grants: type 0 a reduction, 1 a voucher. */
public class Privilege {
    private String id;
    private double value;
    private String tips;
    private String name;
    /**
     * Holds 0 or 1 per the class comment. The setter itself accepts any int.
     */
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
