/*
 * Holds one reduction event. eventId and mainPays can only be written here, while tips and
 * privilege can also be read.
 */
package cn.uc.paysdk.core.data.reduce;

/** A reduction event and the privilege it grants. */
public class ReduceBean {
    private String eventId;
    private String mainPays;
    private String tips;
    /**
     * Null until setPrivilege is called, so callers of getPrivilege must allow for null.
     */
    private Privilege privilege;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMainPays(String mainPays) {
        this.mainPays = mainPays;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Privilege privilege) {
        this.privilege = privilege;
    }
}
