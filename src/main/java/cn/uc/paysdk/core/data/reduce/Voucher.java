/*
 * A Privilege that also keeps last, minOrderAmount, status and superposition as strings. These
 * four fields can only be set here.
 */
package cn.uc.paysdk.core.data.reduce;

public class Voucher extends Privilege {
    private String last;
    private String minOrderAmount;
    private String status;
    private String superposition;

    public void setLast(String last) {
        this.last = last;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuperposition(String superposition) {
        this.superposition = superposition;
    }
}
