/*
 * Holds the merchant settings that AlipayPayment reads when it builds and signs an order: partner
 * id, seller id, notify URL, the RSA private key used for signing and the Alipay public key passed
 * to the result handler. Nothing is validated, and a null String field is appended to the order
 * text as "null".
 */
package com.ralretec.microcampus.ui.yixuncard;

public class AlipayConfig {
    private String notifyUrl;
    private String partner;
    private String rsaAlipayPublic;
    private String rsaPrivate;
    private String seller;

    public String getPartner() {
        return this.partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return this.seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getRsaPrivate() {
        return this.rsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public String getRsaAlipayPublic() {
        return this.rsaAlipayPublic;
    }

    public void setRsaAlipayPublic(String rsaAlipayPublic) {
        this.rsaAlipayPublic = rsaAlipayPublic;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
