/*
 * Two static fields shared by the whole process; they stay null until something sets them.
 */
package f.app.wallet;

/**
 * The user's opened wallet, as the pay screen last read it.
 */
public class WalletSession {
    public static String walletId;
    public static String partnerId;
}
