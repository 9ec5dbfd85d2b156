package sdk.callback.account;

/**
 * AccountListener callback interface.
 */
public interface VivoAccountListener {
	/**
	 * Login success callback
	 */
    void onVivoAccountLogin(String openId, String nickName, String headPicUrl);

    /**
     * Logout callback
     */
    void onVivoAccountLogout(int errCode);

    /**
     * Login Cancel callback
     */
    void onVivoAccountLoginCancel();
}
