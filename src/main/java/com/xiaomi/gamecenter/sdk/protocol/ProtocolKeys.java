/*
 * Table of the protocol's parameter names and a few fixed values. Each is read once from the
 * ResourceManager string table by integer id while the class initialises, in declaration order.
 * Request constructors pass these names to addParam, and response parsers use them to look up JSON
 * fields. The ResourceManager instance must be able to answer before anything first touches
 * ProtocolKeys; if any lookup throws, class initialisation fails and later uses raise
 * NoClassDefFoundError. The fields are public, static and not final, so any code can reassign one,
 * which changes every request built afterwards.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.ResourceManager;

public final class ProtocolKeys {

	/**
	 * Values are fixed when the class loads, so later changes to the resource table are not seen
	 * here. This key holds the app id, which the balance, charge and session requests add first.
	 */
	public static String appIdKey = ResourceManager.getInstance().getString(-1610956943);
	public static String protocolKeyB = ResourceManager.getInstance().getString(-1941246111);
	public static String protocolKeyC = ResourceManager.getInstance().getString(-1941089645);
	public static String protocolKeyD = ResourceManager.getInstance().getString(384538301);
	public static String protocolKeyE = ResourceManager.getInstance().getString(1998266182);
	public static String protocolKeyF = ResourceManager.getInstance().getString(836924875);
	public static String protocolKeyG = ResourceManager.getInstance().getString(110064660);
	/**
	 * UserProfileResponse reads this inside the data object; a missing entry leaves the profile's
	 * userId null.
	 */
	public static String userIdKey = ResourceManager.getInstance().getString(110074373);
	public static String protocolKeyI = ResourceManager.getInstance().getString(573252363);
	public static String protocolKeyJ = ResourceManager.getInstance().getString(-533703617);
	public static String protocolKeyK = ResourceManager.getInstance().getString(-1788232687);
	public static String protocolKeyL = ResourceManager.getInstance().getString(-1787918161);
	public static String protocolKeyM2 = ResourceManager.getInstance().getString(-882817610);
	public static String protocolKeyN = ResourceManager.getInstance().getString(-1597542344);
	public static String protocolKeyO = ResourceManager.getInstance().getString(-883171460);
	public static String protocolKeyP = ResourceManager.getInstance().getString(-638322351);
	/**
	 * The balance, charge and session requests send this with the fixed value "0".
	 */
	public static String channelKey = ResourceManager.getInstance().getString(1979862867);
	/**
	 * In each request shown here, this key carries sourceValue.
	 */
	public static String sourceKey = ResourceManager.getInstance().getString(1401898308);
	public static String protocolKeyS = ResourceManager.getInstance().getString(1779750902);
	public static String protocolKeyT = ResourceManager.getInstance().getString(-902599512);
	public static String protocolKeyU = ResourceManager.getInstance().getString(-167040458);
	/**
	 * Carries the product id in ChargeRequest; a null id is dropped from the serialised request.
	 */
	public static String productKey = ResourceManager.getInstance().getString(-1612086831);
	public static String protocolKeyX = ResourceManager.getInstance().getString(159532092);
	/**
	 * Carries the uid in SessionRequest.
	 */
	public static String uidKey = ResourceManager.getInstance().getString(1939794974);
	public static String protocolKeyZ = ResourceManager.getInstance().getString(-382896356);
	public static String protocolKeyUpperA = ResourceManager.getInstance().getString(2015792137);
	public static String protocolKeyUpperB = ResourceManager.getInstance().getString(-899838594);
	/**
	 * Names the nested object that UserProfileResponse reads the profile from; without it no
	 * profile is built, and hasUserProfile returns false.
	 */
	public static String dataKey = ResourceManager.getInstance().getString(-882651978);
	public static String protocolKeyUpperE = ResourceManager.getInstance().getString(650527346);
	public static String protocolKeyUpperF = ResourceManager.getInstance().getString(1773032030);
	public static String protocolKeyUpperG = ResourceManager.getInstance().getString(904395121);
	public static String protocolKeyUpperH = ResourceManager.getInstance().getString(1643403004);
	public static String protocolKeyUpperI = ResourceManager.getInstance().getString(-13226490);
	public static String protocolKeyUpperJ = ResourceManager.getInstance().getString(-1599793967);
	public static String protocolKeyUpperK = ResourceManager.getInstance().getString(31595417);
	public static String protocolKeyUpperL = ResourceManager.getInstance().getString(1657104101);
	public static String protocolKeyUpperM = ResourceManager.getInstance().getString(-1908296158);
	public static String protocolKeyUpperN = ResourceManager.getInstance().getString(1016243663);
	public static String protocolKeyUpperO = ResourceManager.getInstance().getString(110074660);
	public static String protocolKeyUpperP = ResourceManager.getInstance().getString(749934856);
	/**
	 * This is a value rather than a key: the content sent under sourceKey.
	 */
	public static String sourceValue = ResourceManager.getInstance().getString(1382771929);
	/**
	 * Carries the order count as decimal text, so a count of 3 becomes "3".
	 */
	public static String quantityKey = ResourceManager.getInstance().getString(-882899708);
	/**
	 * Carries the charge description after it has been cut to 128 characters.
	 */
	public static String descriptionKey = ResourceManager.getInstance().getString(64751377);
	public static String protocolKeyR = ResourceManager.getInstance().getString(779183306);
	/**
	 * BalanceResponse reads this field as a double.
	 */
	public static String balanceKey = ResourceManager.getInstance().getString(985864130);
	public static String protocolKeyUpperT = ResourceManager.getInstance().getString(-364142935);
	public static String protocolKeyUpperU = ResourceManager.getInstance().getString(83824865);
	public static String protocolKeyUpperV = ResourceManager.getInstance().getString(-1243907975);
	public static String protocolKeyUpperX = ResourceManager.getInstance().getString(-1956766558);
	public static String protocolKeyUpperY = ResourceManager.getInstance().getString(-1722660881);
	public static String protocolKeyUpperZ = ResourceManager.getInstance().getString(-1598983068);
	public static String protocolKeyAa = ResourceManager.getInstance().getString(1667559431);
	public static String protocolKeyAb = ResourceManager.getInstance().getString(-964873599);
	public static String protocolKeyAc = ResourceManager.getInstance().getString(301104281);
	public static String protocolKeyAe = ResourceManager.getInstance().getString(2087908935);
	public static String protocolKeyAd = ResourceManager.getInstance().getString(1564729745);
	/**
	 * PayUrlResponse reads this before the literal "url" fallback field; if it is absent, neither
	 * URL is set.
	 */
	public static String payUrlKey = ResourceManager.getInstance().getString(1951996714);
	public static String protocolKeyAg = ResourceManager.getInstance().getString(-876277524);
	public static String protocolKeyAh = ResourceManager.getInstance().getString(110066685);
	public static String protocolKeyAi = ResourceManager.getInstance().getString(-1159521319);
	public static String protocolKeyAj = ResourceManager.getInstance().getString(1878380065);
	/**
	 * SessionRequest adds this only when the session token is non-empty, and a non-empty token
	 * also switches the request's URL.
	 */
	public static String sessionKey = ResourceManager.getInstance().getString(-883245421);
	public static String protocolKeyUpperW = ResourceManager.getInstance().getString(-1243687054);
	public static String protocolKeyAl = ResourceManager.getInstance().getString(-1153739906);
	public static String protocolKeyAn = ResourceManager.getInstance().getString(264494803);
	public static String protocolKeyAm = ResourceManager.getInstance().getString(-1339093171);
	public static String KEY_ACCOUNT = ResourceManager.getInstance().getString(-840971536);
	public static String KEY_TOKEN = ResourceManager.getInstance().getString(1658557495);
	public static String KEY_SESSION = ResourceManager.getInstance().getString(1914530523);
	public static String userNameKey = ResourceManager.getInstance().getString(1232027066);
	public static String tokenKey = ResourceManager.getInstance().getString(-1789934270);
	public static String nicknameKey = ResourceManager.getInstance().getString(-153138774);
	public static String extraKey = ResourceManager.getInstance().getString(1368874751);
	public static String expiresKey = ResourceManager.getInstance().getString(1199649568);
	public static String resultKey = ResourceManager.getInstance().getString(-720935615);
	public static String orderIdKey = ResourceManager.getInstance().getString(332850920);
	public static String statusKey = ResourceManager.getInstance().getString(658378345);
	public static String amountKey = ResourceManager.getInstance().getString(-1863418660);
	public static String noteKey = ResourceManager.getInstance().getString(1854280699);
	public static String confirmedKey = ResourceManager.getInstance().getString(1787733189);
	public static String kindKey = ResourceManager.getInstance().getString(-1237459019);
	public static String timeKey = ResourceManager.getInstance().getString(1306941263);
}
