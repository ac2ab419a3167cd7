/*
 * Each instance is one bound card, and the static cards list holds the current user's cards.
 * clearCache empties that list so the next user starts with none.
 */
package cn.uc.paysdk.core.paytype.bankcard.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A bound bank card, and the cards of the current user. */
public class BankCardCache {
    /**
     * The list is final and shared. CopyOnWriteArrayList lets readers iterate while other threads
     * add or clear cards.
     */
    public static final List<BankCardCache> cards = new CopyOnWriteArrayList<BankCardCache>();

    private String cardNo;
    private String cardId;
    private String bankName;
    private String cardType;
    private String bankCode;

    public static void clearCache() {
        cards.clear();
    }

    /**
     * Only the card number can be read back. The other fields are set-only here.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
