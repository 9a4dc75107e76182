/*
 * Carries a flat set of public values, mostly strings, with no logic beyond one decoding getter
 * and a null-safe comparison helper. Callers fill it through the setters or by assigning the
 * public fields directly, and read it back through the getters. Only getUrl transforms what it
 * returns. Through ResponseObject, toString renders the fields themselves with Gson, using each
 * field name as the JSON key. So the JSON shows url still in its encoded form, and no getter logic
 * applies to it.
 */
package com.veldania.common.module;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The serialVersionUID in ResponseObject is static and only counts for that class, so Java
 * serialization derives this class's own value from its shape; adding, removing or retyping a
 * field changes it.
 */
public class Image extends ResponseObject {
	/**
	 * type, url, userId, nc_token, sig, csessionid, title, sourceUrl and page start as null, and
	 * every other String field starts as "". A fresh Image therefore returns "" from getCategory
	 * but null from getTitle.
	 */
	public String type;
	/**
	 * Kept in whatever form the caller gave; getUrl decodes it on every read, while toString
	 * writes this raw value.
	 */
	public String url;
	public String category = "";
	public String return_url = "";
	public String mall_callbackurl = "";
	public String userId;
	public String uuid = "";
	/**
	 * Amounts such as total and total_fee are text and are never parsed here, so "10.00" and "10"
	 * stay distinct values.
	 */
	public String total = "";//总金额
	public String forshowType = "";//总金额显示类型
	public String max_integrate = "";//可优惠积分
	public String out_trade_no = "";
	public String total_fee = "";
	public String image = "";//图片
	public String body = "";
	public String subject = "";
	public String mall_name = "";// pay mall name
	public String mallurl = "";
	public String redirecturl = "";//pay return url
	public String callback_url = "";//cp 回调地址
	public int mall_pay_modle = 0;
	public String pfAppName = "";
	public String activityId = "";
	public String activityName = "";
	public String order_buy_info = "";//单买连接
	public String split_commission = "";//分成金额
	/**
	 * cash_day, behavior_type and closecurrentpage have no initializer, so they start at 0, and
	 * the float amounts start at 0.0f. A 0 read back cannot tell an unset value from an explicit
	 * 0.
	 */
	public int cash_day;
	public String nc_token;
	public String sig;
	public String csessionid;
	/**
	 * Gson writes this under the key isSlidingValidate, while the accessors isSlidingValidate and
	 * setSlidingValidate expose a bean property named slidingValidate, so code matching on names
	 * must use the form its side expects.
	 */
	public boolean isSlidingValidate;//是否需要滑动验证
	public int coin_pay = 0;
	/**
	 * Floats hold binary approximations: setBenbi_amount(0.1f) reads back as a float that widens
	 * to 0.10000000149011612.
	 */
	public float benbi_amount;
	public float benbi_max;
	public float lmb_amount;
	public float lmb_max;
	public String mall_key = "";
	public String mall_type = "";
	public String status = "";
	public String title;
	public String sourceUrl;
	public String source = "";//来源
	public String share_app_name = "";//分享的来源app转码名称
	public String share_userid = "";//分享用户ID
	public int behavior_type;
	public String org_alias = "";//服务号公众号来源
	public String smartAppName = "";
	public String page;
	public int closecurrentpage;
	public float consume_lmb_num;
	public float consume_benbi_num;

	public String xiaoAppUrl = "";//支付小程序跳转url

	/**
	 * Compares by content but returns false whenever either side is null, including both. So
	 * eq(null, null) is false and eq("a", "a") is true. It reads no field of this object.
	 */
	public boolean eq(String str, String str2) {
		if (str == null || str2 == null)
			return false;
		return str.equals(str2);
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getBehavior_type() {
		return behavior_type;
	}

	public float getBenbi_amount() {
		return benbi_amount;
	}

	public float getBenbi_max() {
		return benbi_max;
	}

	public String getBody() {
		return body;
	}

	public String getCallback_url() {
		return callback_url;
	}

	public int getCash_day() {
		return cash_day;
	}

	public String getCategory() {
		return category;
	}

	public int getClosecurrentpage() {
		return closecurrentpage;
	}

	public int getCoin_pay() {
		return coin_pay;
	}

	public float getConsume_benbi_num() {
		return consume_benbi_num;
	}

	public float getConsume_lmb_num() {
		return consume_lmb_num;
	}

	public String getCsessionid() {
		return csessionid;
	}

	public String getForshowType() {
		return forshowType;
	}

	public String getImage() {
		return image;
	}

	public float getLmb_amount() {
		return lmb_amount;
	}

	public float getLmb_max() {
		return lmb_max;
	}

	public String getMall_callbackurl() {
		return mall_callbackurl;
	}

	public String getMall_key() {
		return mall_key;
	}

	public String getMall_name() {
		return mall_name;
	}

	public int getMall_pay_modle() {
		return mall_pay_modle;
	}

	public String getMall_type() {
		return mall_type;
	}

	public String getMallurl() {
		return mallurl;
	}

	public String getMax_integrate() {
		return max_integrate;
	}

	public String getNc_token() {
		return nc_token;
	}

	public String getOrder_buy_info() {
		return order_buy_info;
	}

	public String getOrg_alias() {
		return org_alias;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getPage() {
		return page;
	}

	public String getPfAppName() {
		return pfAppName;
	}

	public String getRedirecturl() {
		return redirecturl;
	}

	public String getReturn_url() {
		return return_url;
	}

	public String getShare_app_name() {
		return share_app_name;
	}

	public String getShare_userid() {
		return share_userid;
	}

	public String getSig() {
		return sig;
	}

	public String getSmartAppName() {
		return smartAppName;
	}

	public String getSource() {
		return source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getSplit_commission() {
		return split_commission;
	}

	public String getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the URL-decoded form while the field keeps the encoded one. For example, "a%2Fb+c"
	 * becomes "a/b c", because '+' decodes to a space. url starts null, and while it is null this
	 * returns null. Every Java platform must support "utf-8", so the fallback to the raw url is
	 * not expected to run. Malformed escapes such as "%zz" are not caught here.
	 */
	public String getUrl() {
		if (url == null)
			return null;
		try {
			// Only one layer of encoding is removed per call and nothing is cached. For example, a
			// url of "a%252F" reads back as "a%2F".
			return URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return url;
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	public String getXiaoAppUrl() {
		return xiaoAppUrl;
	}

	public boolean isSlidingValidate() {
		return isSlidingValidate;
	}

	/**
	 * Setters assign without validation or trimming. A null argument replaces the "" default, so
	 * getters may return null for fields that start as "".
	 */
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setBehavior_type(int behavior_type) {
		this.behavior_type = behavior_type;
	}

	public void setBenbi_amount(float benbi_amount) {
		this.benbi_amount = benbi_amount;
	}

	public void setBenbi_max(float benbi_max) {
		this.benbi_max = benbi_max;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}

	public void setCash_day(int cash_day) {
		this.cash_day = cash_day;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setClosecurrentpage(int closecurrentpage) {
		this.closecurrentpage = closecurrentpage;
	}

	public void setCoin_pay(int coin_pay) {
		this.coin_pay = coin_pay;
	}

	public void setConsume_benbi_num(float consume_benbi_num) {
		this.consume_benbi_num = consume_benbi_num;
	}

	public void setConsume_lmb_num(float consume_lmb_num) {
		this.consume_lmb_num = consume_lmb_num;
	}

	public void setCsessionid(String csessionid) {
		this.csessionid = csessionid;
	}

	public void setForshowType(String forshowType) {
		this.forshowType = forshowType;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLmb_amount(float lmb_amount) {
		this.lmb_amount = lmb_amount;
	}

	public void setLmb_max(float lmb_max) {
		this.lmb_max = lmb_max;
	}

	public void setMall_callbackurl(String mall_callbackurl) {
		this.mall_callbackurl = mall_callbackurl;
	}

	public void setMall_key(String mall_key) {
		this.mall_key = mall_key;
	}

	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}

	public void setMall_pay_modle(int mall_pay_modle) {
		this.mall_pay_modle = mall_pay_modle;
	}

	public void setMall_type(String mall_type) {
		this.mall_type = mall_type;
	}

	public void setMallurl(String mallurl) {
		this.mallurl = mallurl;
	}

	public void setMax_integrate(String max_integrate) {
		this.max_integrate = max_integrate;
	}

	public void setNc_token(String nc_token) {
		this.nc_token = nc_token;
	}

	public void setOrder_buy_info(String order_buy_info) {
		this.order_buy_info = order_buy_info;
	}

	public void setOrg_alias(String org_alias) {
		this.org_alias = org_alias;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPfAppName(String pfAppName) {
		this.pfAppName = pfAppName;
	}

	public void setRedirecturl(String redirecturl) {
		this.redirecturl = redirecturl;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	public void setShare_app_name(String share_app_name) {
		this.share_app_name = share_app_name;
	}

	public void setShare_userid(String share_userid) {
		this.share_userid = share_userid;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setSlidingValidate(boolean isSlidingValidate) {
		this.isSlidingValidate = isSlidingValidate;
	}

	public void setSmartAppName(String smartAppName) {
		this.smartAppName = smartAppName;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setSplit_commission(String split_commission) {
		this.split_commission = split_commission;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the value with no encoding. A raw value such as "50%" is kept as is, but getUrl then
	 * throws IllegalArgumentException for the incomplete escape.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Like every setter here this is a plain assignment, so setXiaoAppUrl(null) makes
	 * getXiaoAppUrl return null, not the initial "".
	 */
	public void setXiaoAppUrl(String xiaoAppUrl) {
		this.xiaoAppUrl = xiaoAppUrl;
	}

}
