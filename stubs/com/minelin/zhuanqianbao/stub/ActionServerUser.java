package com.minelin.zhuanqianbao.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.minelin.zhuanqianbao.stub.ActionServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in action server (see ActionServer): the actions that need a logged-in user.
 */
class ActionServerUser {
	private static final String[][] REGIONS = {{"浙江省", "杭州市", "宁波市"}, {"江苏省", "南京市", "苏州市"}};
	private static final String[][] BANKS = {{"1", "中国工商银行"}, {"2", "中国建设银行"}, {"3", "中国农业银行"}};
	/** Work templates: id, title, type, then item id and title pairs. */
	private static final String[][] WORKS = {{"W1", "拍摄小票", "1", "I1", "小票照片"},
			{"W2", "陈列检查", "2", "I2", "堆头", "I3", "海报"}};

	static JSONObject answer(ActionServer s, String action, JSONObject body, User u, JSONObject envelope) {
		JSONObject b = new JSONObject(true);
		if (action.equals("userinfo")) {
			return ActionServer.ok(s.profileOf(u));
		} else if (action.equals("uploadPhoto")) {
			if (envelope.getString("file") == null) {
				return ActionServer.fail("没有文件");
			}
			u.avatar = s.baseUrl() + envelope.getString("file");
			b.put("img", u.avatar);
		} else if (action.equals("getMyMainBalance")) {
			b.put("allBalance", u.balance.toPlainString());
			b.put("allIntegral", String.valueOf(u.integral));
		} else if (action.equals("getMyRankingList")) {
			return ActionServer.ok(ActionServer.page(s.ranking(since(body.getString("type"))), body, 10));
		} else if (action.equals("updateUserinfo")) {
			String shopId = body.containsKey("shopId") ? body.getString("shopId") : u.shopId;
			String cashierNo = body.getString("cashierNo");
			if (cashierNo != null && cashierNo.length() > 0 && !(cashierNo.equals(u.cashierNo) && shopId.equals(u.shopId))) {
				String status = s.cashierNoCheck(u.account, shopId, cashierNo);
				if (status != null) {
					return ActionServer.reply(status, status.equals("400001") ? "收银员编号无效" : "该收银员编号已被绑定", null);
				}
			}
			if (body.containsKey("nickName")) {
				u.nickName = body.getString("nickName");
			}
			if (body.containsKey("brandId")) {
				u.brandId = body.getString("brandId");
			}
			if (body.containsKey("merchantId")) {
				u.merchantId = body.getString("merchantId");
			}
			u.shopId = shopId;
			if (cashierNo != null) {
				u.cashierNo = cashierNo;
			}
			b.put("spreadQrcode", s.qrUrl(u));
			b.put("cashierNo", u.cashierNo);
		} else if (action.equals("getRegion")) {
			b.put("provinces", provinces());
		} else if (action.equals("getBankInfo")) {
			JSONArray banks = new JSONArray();
			for (String[] bank : BANKS) {
				JSONObject o = new JSONObject(true);
				o.put("bankId", bank[0]);
				o.put("bankName", bank[1]);
				banks.add(o);
			}
			b.put("banks", banks);
			b.put("provinces", provinces());
		} else if (action.equals("reportShopKeeperInfo")) {
			u.realName = body.getString("realName");
			u.idCard = body.getString("idCard");
			u.bankId = body.getString("bankId");
			u.bankNo = body.getString("bankNo");
			u.province = body.getString("provinceCode");
			u.city = body.getString("cityCode");
			u.state = "1";
			u.power = "1";
			if (s.merchants.get(u.merchantId) == null) {
				u.merchantId = s.newId("M");
				JSONObject m = new JSONObject(true);
				m.put("merchantId", u.merchantId);
				m.put("merchantName", u.realName + "的店");
				m.put("shopList", new JSONArray());
				s.merchants.put(u.merchantId, m);
			}
			b.put("state", u.state);
			b.put("merchantId", u.merchantId);
		} else if (action.equals("getShopKeeperInfo")) {
			b.put("realName", u.realName);
			b.put("idCard", u.idCard);
			b.put("bankName", u.bankId == null ? null : BANKS[Integer.parseInt(u.bankId) - 1][1]);
			b.put("province", u.province);
			b.put("city", u.city);
			b.put("bankNo", u.bankNo);
		} else if (action.equals("maintainShop") || action.equals("getMyShop") || action.equals("removeShop")
				|| action.equals("getShopList")) {
			return shops(s, action, body, u);
		} else if (action.equals("getStaffList") || action.equals("maintainStaff") || action.equals("unBindStaff")) {
			return staff(s, action, body, u);
		} else {
			return promoter(s, action, body, u);
		}
		return ActionServer.ok(b);
	}

	/** Since when a rank period counts: "1" today, "2" this week, "3" this month, otherwise all. */
	static long since(String type) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if ("1".equals(type)) {
			return c.getTimeInMillis();
		} else if ("2".equals(type)) {
			c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			return c.getTimeInMillis();
		} else if ("3".equals(type)) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			return c.getTimeInMillis();
		}
		return 0;
	}

	private static JSONArray provinces() {
		JSONArray list = new JSONArray();
		for (String[] region : REGIONS) {
			JSONObject p = new JSONObject(true);
			p.put("name", region[0]);
			JSONArray citys = new JSONArray();
			for (int i = 1; i < region.length; i++) {
				JSONObject c = new JSONObject();
				c.put("name", region[i]);
				citys.add(c);
			}
			p.put("citys", citys);
			list.add(p);
		}
		return list;
	}

	private static JSONObject shops(ActionServer s, String action, JSONObject body, User u) {
		JSONObject m = s.merchants.get(u.merchantId);
		JSONArray list = m == null ? new JSONArray() : m.getJSONArray("shopList");
		JSONObject b = new JSONObject(true);
		if (action.equals("maintainShop")) {
			if (m == null) {
				return ActionServer.fail("请先完成签约");
			}
			JSONObject shop = null;
			for (Object o : list) {
				if (((JSONObject) o).getString("shopId").equals(body.getString("shopId"))) {
					shop = (JSONObject) o;
				}
			}
			if (shop == null) {
				shop = s.newShop("", "", "", "");
				list.add(shop);
			}
			shop.put("shopName", body.getString("shopName"));
			shop.put("address", body.getString("address"));
			shop.put("shopAddress", body.getString("address"));
			shop.put("province", body.getString("province"));
			shop.put("city", body.getString("city"));
			return ActionServer.ok(null);
		} else if (action.equals("removeShop")) {
			JSONArray ids = body.getJSONArray("shopIds");
			for (Iterator<Object> it = list.iterator(); it.hasNext();) {
				if (ids != null && ids.contains(((JSONObject) it.next()).getString("shopId"))) {
					it.remove();
				}
			}
			return ActionServer.ok(null);
		} else if (action.equals("getShopList")) {
			b.put("shops", list);
		} else {
			b.put("shops", ActionServer.page(list, body, 15));
		}
		return ActionServer.ok(b);
	}

	private static JSONObject staff(ActionServer s, String action, JSONObject body, User u) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject st : s.staff) {
			if (st.getString("shopkeeperId").equals(u.account)) {
				mine.add(st);
			}
		}
		if (action.equals("maintainStaff")) {
			JSONObject st = null;
			for (JSONObject o : mine) {
				if (o.getString("selId").equals(body.getString("selId"))) {
					st = o;
				}
			}
			String shopId = body.getString("staffShopCode");
			if (st == null) {
				st = s.newStaff(u, shopId, String.valueOf(1000 + s.staff.size() + 1), body.getString("staffName"),
						body.getString("staffPhone"));
			}
			st.put("staffName", body.getString("staffName"));
			if (body.getString("staffPhone") != null) {
				st.put("staffPhone", body.getString("staffPhone"));
			}
			if (body.getString("staffPassword") != null && body.getString("staffPassword").length() > 0) {
				st.put("staffPassword", body.getString("staffPassword"));
			}
			st.put("shopId", shopId);
			st.put("shopName", s.shopNameOf(shopId));
			return ActionServer.ok(null);
		}
		if (action.equals("unBindStaff")) {
			for (JSONObject o : mine) {
				if (o.getString("selId").equals(body.getString("selId"))) {
					int state = body.getIntValue("state");
					o.put("state", state);
					o.put("isWork", state == 1 ? "工作中" : "已解绑");
				}
			}
		}
		JSONObject b = new JSONObject();
		b.put("staff", ActionServer.page(mine, body, 15));
		return ActionServer.ok(b);
	}

	private static JSONObject promoter(ActionServer s, String action, JSONObject body, User u) {
		JSONObject b = new JSONObject(true);
		if (action.equals("getMyIntegral") || action.equals("exchangeMyIntegral")) {
			if (action.equals("exchangeMyIntegral")) {
				BigDecimal amount = new BigDecimal(body.getString("balance"));
				if (amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(new BigDecimal(200)) > 0) {
					return ActionServer.fail("兑换金额须在1到200元之间");
				}
				if (amount.compareTo(u.balance) > 0) {
					return ActionServer.fail("余额不足");
				}
				s.credit(u, "兑换返现码", amount.negate().toPlainString());
				u.integral -= amount.intValue();
				JSONObject log = new JSONObject(true);
				log.put("num", u.integralLogs.size() + 1);
				log.put("balance", amount.setScale(2).toPlainString());
				log.put("code", String.format("%012d", (long) (Math.random() * 1e12)));
				log.put("state", "未使用");
				log.put("integral", String.valueOf(amount.intValue()));
				log.put("integralLogId", s.newId("L"));
				u.integralLogs.add(0, log);
			}
			b.put("allBalance", u.balance.toPlainString());
			b.put("allIntegral", String.valueOf(u.integral));
			b.put("myIntegralLogs", ActionServer.page(u.integralLogs, body, 10));
		} else if (action.equals("moneyInfo")) {
			return ActionServer.ok(ActionServer.page(u.money, body, 10));
		} else if (action.equals("getMyWork")) {
			JSONArray works = new JSONArray();
			for (String[] w : WORKS) {
				JSONObject work = new JSONObject(true);
				work.put("myWorkId", w[0]);
				work.put("myWorkTitle", w[1]);
				work.put("myWorkType", Integer.parseInt(w[2]));
				work.put("myWorkImage", s.baseUrl() + "files/" + w[0] + ".jpg");
				work.put("activeId", "A1");
				JSONArray items = new JSONArray();
				for (int i = 3; i < w.length; i += 2) {
					JSONObject item = new JSONObject(true);
					item.put("workId", w[0]);
					item.put("workItemId", w[i]);
					item.put("workItemTitle", w[i + 1]);
					item.put("state", "1".equals(u.workStates.get(w[i])) ? 1 : 0);
					items.add(item);
				}
				work.put("workItems", items);
				works.add(work);
			}
			b.put("myWork", works);
		} else if (action.equals("reportMyWork")) {
			int done = 0;
			for (Object o : body.getJSONArray("myWork")) {
				JSONObject item = (JSONObject) o;
				String checked = item.getString("isChecked");
				if ("1".equals(checked) && !"1".equals(u.workStates.get(item.getString("itemId")))) {
					done++;
				}
				u.workStates.put(item.getString("itemId"), checked);
			}
			if (done > 0) {
				s.credit(u, "工作奖励", new BigDecimal(2 * done).setScale(2).toPlainString());
			}
			b.put("message", done > 0 ? "提交成功，获得奖励" + (2 * done) + "元" : "提交成功");
			b.put("allBalance", u.balance.toPlainString());
			b.put("allIntegral", String.valueOf(u.integral));
		} else if (action.equals("getMyFeedbackInit") || action.equals("reportFeedbackTag")) {
			if (action.equals("reportFeedbackTag")) {
				JSONObject f = new JSONObject(true);
				JSONArray tags = body.getJSONArray("tagNames");
				JSONArray clean = new JSONArray();
				for (Object t : tags == null ? new JSONArray() : tags) {
					if (t instanceof String) {
						clean.add(t);
					}
				}
				f.put("tags", clean);
				f.put("avatar", u.avatar);
				f.put("account", u.account);
				f.put("feedbackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				f.put("feedCont", body.getString("feedContent"));
				s.feedback.add(0, f);
			} else {
				b.put("tags", s.tags);
			}
			b.put("pageFeedListView", ActionServer.page(s.feedback, body, 10));
		} else if (action.equals("refreshScode")) {
			u.pmnCode = "P" + String.format("%06d", (int) (Math.random() * 1e6));
			u.spreadQrcode = "files/qr-" + u.pmnCode + ".png";
			b.put("pmnCode", u.pmnCode);
			b.put("spreadQrcode", s.qrUrl(u));
		}
		return ActionServer.ok(b);
	}
}
