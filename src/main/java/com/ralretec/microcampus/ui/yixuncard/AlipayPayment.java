/*
 * Builds an Alipay order string for a card purchase, RSA-signs it and hands the signed string to a
 * PayThread, which runs it on a background thread and posts the outcome to the static handler as
 * message what=2. The constructor must run before pay(): it copies the private key and sets the
 * static handler and public key. Because those two are static, the most recently constructed
 * instance decides where every later result is delivered. pay() chains getOrderInfo(CardItem,
 * float), sign() and getSignType() in that order.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.yixuncard.util.RsaSigner;
import com.ralretec.microcampus.image.ToastUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class AlipayPayment {
    /**
     * Static and overwritten by each constructor call, so it always holds the public key of the
     * last AlipayPayment created.
     */
    public static String alipayPublicKey = "";
    /**
     * Read by PayThread both as an argument and as the message target; replaced by every
     * constructor call, so an earlier payment's result goes to the newest handler.
     */
    static PayResultHandler handler;
    private CardOrderInfo cardOrder;
    Context context;
    private String outTradeNo;
    private AlipayConfig config;
    private String rsaPrivate;

    /**
     * config must be non-null because it is dereferenced at once; the private key String is
     * captured here, so later setRsaPrivate calls on config do not change what this instance signs
     * with.
     */
    public AlipayPayment(Context context, String outTradeNo, AlipayConfig config) {
        this.context = context;
        this.outTradeNo = outTradeNo;
        this.config = config;
        this.rsaPrivate = this.config.getRsaPrivate();
        handler = new PayResultHandler(this.context, this.outTradeNo, this.config.getRsaAlipayPublic());
        alipayPublicKey = this.config.getRsaAlipayPublic();
    }

    /**
     * The signed content is the exact orderInfo string that is then sent as the prefix of payInfo,
     * so any change to field order or values changes what is signed and what is sent together.
     */
    public void pay(CardItem cardItem, float usePoints) {
        try {
            String orderInfo = getOrderInfo(cardItem, usePoints);
            String sign = sign(getSignType(), orderInfo);
            // Single-argument URLEncoder.encode uses the platform default charset; the encoded
            // signature is what gets placed inside the quotes.
            sign = URLEncoder.encode(sign);
            // Result has the form orderInfo&sign="<encoded signature>"&sign_type="RSA"; sign_type
            // is appended after signing and is not part of the signed text.
            String payInfo = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(orderInfo)).append("&sign=").append("\"").append(sign).append("\"").append("&").append(getSignType()).toString())).toString();
            new PayThread(this, payInfo).start();
        } catch (Exception e) {
            ToastUtil.getInstance().show(this.context, R.string.yixun_remote_call_failed);
        }
    }

    /**
     * Builds the same key="value" pairs from cardOrder instead of config, in the order partner,
     * seller_id, out_trade_no, subject, body, total_fee, notify_url, service, payment_type,
     * _input_charset; cardOrder must be set before this is called or the first getter throws
     * NullPointerException.
     */
    private String getLockOrderInfo() {
        String sb = new StringBuilder(String.valueOf("partner=\"" + this.cardOrder.getPartner() + "\"")).append("&").toString();
        StringBuilder append = new StringBuilder(String.valueOf(sb)).append("seller_id=\"").append(this.cardOrder.getSeller()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("out_trade_no=\"").append(this.cardOrder.getOutSn()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        // toString() on a null card name throws NullPointerException, so cardName must be set.
        append = new StringBuilder(String.valueOf(sb)).append("subject=\"").append(this.cardOrder.getCardName().toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("body=\"").append(this.cardOrder.getParValue().toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("total_fee=\"").append(this.cardOrder.getCardPrice()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("notify_url=\"").append(this.cardOrder.getNotifyUrl()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("service=\"mobile.securitypay.pay\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("payment_type=\"1\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("_input_charset=\"utf-8\"");
        return append.toString();
    }

    /**
     * Reads the keys cardName, cardParValue and cardPrice from the map at cardPosition; a missing
     * key makes toString() throw NullPointerException, and a position outside the list throws
     * IndexOutOfBoundsException. Values go in raw, with no escaping of quotes.
     */
    private String getOrderInfo(int cardPosition, List<HashMap<String, Object>> cardList) {
        String sb = new StringBuilder(String.valueOf("partner=\"" + this.config.getPartner() + "\"")).append("&").toString();
        StringBuilder append = new StringBuilder(String.valueOf(sb)).append("seller_id=\"").append(this.config.getSeller()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("service=\"mobile.securitypay.pay\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("_input_charset=\"utf-8\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("payment_type=\"1\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("out_trade_no=\"").append(this.outTradeNo).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("subject=\"").append(cardList.get(cardPosition).get("cardName").toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("body=\"").append(cardList.get(cardPosition).get("cardParValue").toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("total_fee=\"").append(cardList.get(cardPosition).get("cardPrice").toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("notify_url=\"").append(this.config.getNotifyUrl()).append("\"");
        return append.toString();
    }

    /**
     * total_fee is price minus points, computed through decimal strings: price 10.0 and points 0.3
     * give "10.0" - "0.3" = 9.7, written as total_fee="9.7". Nothing clamps the result, so points
     * above the price give a negative total.
     */
    private String getOrderInfo(CardItem cardItem, float usedPoints) {
        // Amount to pay: card price minus the points deduction
        float realSum = new BigDecimal(Float.toString(cardItem.getPrice())).subtract(new BigDecimal(Float.toString(usedPoints))).floatValue();
        String sb = new StringBuilder(String.valueOf("partner=\"" + this.config.getPartner() + "\"")).append("&").toString();
        StringBuilder append = new StringBuilder(String.valueOf(sb)).append("seller_id=\"").append(this.config.getSeller()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("out_trade_no=\"").append(this.outTradeNo).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        // getName() and getParValue() must be non-null, since toString() is called on each.
        append = new StringBuilder(String.valueOf(sb)).append("subject=\"").append(cardItem.getName().toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("service=\"mobile.securitypay.pay\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("_input_charset=\"utf-8\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("payment_type=\"1\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("body=\"").append(cardItem.getParValue().toString()).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        // StringBuilder.append(float) gives the shortest decimal form, e.g. 9.7f as "9.7" and 10f
        // as "10.0".
        append = new StringBuilder(String.valueOf(sb)).append("total_fee=\"").append(realSum).append("\"");
        sb = new StringBuilder(String.valueOf(append.toString())).append("&").toString();
        append = new StringBuilder(String.valueOf(sb)).append("notify_url=\"").append(this.config.getNotifyUrl()).append("\"");
        return append.toString();
    }

    /**
     * Returned already formatted as a key="value" pair so pay() can append it directly.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Delegates to RsaSigner with the private key captured in the constructor.
     */
    private String sign(String type, String content) {
        return RsaSigner.sign(content, this.rsaPrivate);
    }
}
