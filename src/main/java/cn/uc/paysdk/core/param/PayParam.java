/*
 * Mutable holder for one order's fields. Several fields have setters only and are read elsewhere,
 * if at all.
 */
package cn.uc.paysdk.core.param;

/**
 * The current order, as the pay flow built it from the game's pay data.
 */
public class PayParam {
    private String appName;
    private String cpOrderId;
    private String gameId;
    private String orderAmount;
    private String productName;
    private String payType;
    private String attachInfo;
    private String notifyUrl;
    private String scene;
    private String buyDetail;
    private String clientInfo;
    private String payMethod;
    private String alipaySignInfo;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * cpOrderId backs both getOrderId and getOrderNo, so the two always return the same value.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return cpOrderId;
    }

    public String getOrderNo() {
        return cpOrderId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * The amount is kept as the game sent it, for example "6.00", and is not parsed here.
     */
    public String getAmount() {
        return orderAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** The pay types the game allows, comma separated. */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the raw comma list, for example "211,301", or null if never set. PayChannelInfo
     * caches this value.
     */
    public String getPayTypes() {
        return payType;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setBuyDetail(String buyDetail) {
        this.buyDetail = buyDetail;
    }

    public String getBuyDetail() {
        return buyDetail;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Holds a method as a string, with no check against PayMethod here.
     */
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setAlipaySignInfo(String alipaySignInfo) {
        this.alipaySignInfo = alipaySignInfo;
    }

    /**
     * Null until setAlipaySignInfo is called.
     */
    public String getAlipaySignInfo() {
        return alipaySignInfo;
    }
}
