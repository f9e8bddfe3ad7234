// Stand-in for the app's server: the service searches (export rebate rates of goods, tax-agent firms, the taxpayer
// credit A-list, the search grid's categories) and the invoice checks (the invoice host's get_open_province /
// get_invoice_info / get_yzm / invoice_query, and /appi/invoice_validate for Beijing codes starting "114").
// Data: data/search_*.json. See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class SearchApi {
	private static final String INVOICE_HOST_PATH = "/etax_admin/";
	/** Captcha codes handed out, by invoice code; each one is good for one query. */
	private static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	private SearchApi() {
	}

	static void register(StubServer s) {
		// ServiceSearchActivity.loadAreas (categorytype): the cells of the search grid.
		s.on("/appi/get_category_list", r -> {
			JsonObject all = Data.object("search_categories.json");
			String type = r.param("categorytype", "");
			if (!all.has(type)) {
				return envelope(0, "没有此类分类", new JsonArray(), 0);
			}
			JsonArray items = all.getAsJsonArray(type);
			return envelope(1, "", items, items.size());
		});
		// ExportRebateActivity / ServiceSearchActivity.searchGoods (spmc, spdm, cPage, pageSize_): goods whose
		// name contains spmc or whose code starts with it; spdm narrows by code prefix.
		s.on("/appi/get_export_rebate_list", r -> {
			String name = r.param("spmc", "").trim();
			String code = r.param("spdm", "").trim();
			JsonArray hits = new JsonArray();
			for (JsonElement e : Data.list("search_goods.json")) {
				JsonObject g = e.getAsJsonObject();
				String gcode = Json.str(g, "commodity_code");
				if ((name.isEmpty() || Json.str(g, "commodity_name").contains(name) || gcode.startsWith(name))
						&& gcode.startsWith(code)) {
					hits.add(withDetail(g, "commodity_taxrate", "unit"));
				}
			}
			return paged(r, hits);
		});
		// OfficeDetailsActivity / ServiceSearchActivity.searchOffices: firms by name (articleField02) and city
		// (articleField09).
		s.on("/appi/get_lawoffice_list", r -> {
			JsonArray hits = Data.search(Data.list("search_offices.json"), r.param("articleField02"), "lawoffice_name");
			hits = Data.search(hits, r.param("articleField09"), "lawoffice_area");
			return paged(r, hits);
		});
		// CreditQueryDetailActivity / ServiceSearchActivity.searchCredit (articleField01: name or tax number;
		// desc=true: the latest year first).
		s.on("/appi/get_credit_list", r -> {
			JsonArray hits = new JsonArray();
			for (JsonElement e : Data.search(Data.list("search_credit.json"), r.param("articleField01"), "name", "shuihao")) {
				hits.add(withDetail(e.getAsJsonObject(), "year", "dj"));
			}
			if ("true".equals(r.param("desc"))) {
				hits = Data.sortDesc(hits, "year");
			}
			return paged(r, hits);
		});
		// InputValidateFragment / CaptureValidateFragment: the provinces whose invoices can be checked.
		s.on(INVOICE_HOST_PATH + "?act=get_open_province", r -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : Data.list("search_invoice_provinces.json")) {
				JsonObject p = e.getAsJsonObject();
				items.add(Json.obj("name", Json.str(p, "name"), "prefix", Json.str(p, "prefix")));
			}
			return Json.obj("code", 0, "message", "ok", "items", items);
		});
		// InputValidateFragment.queryInvoiceInfo (fpCode): the kinds of invoice of the code's province, each with
		// the fields it must be checked with ("1" = asked), and the captcha address when the province wants one.
		s.on(INVOICE_HOST_PATH + "?act=get_invoice_info", r -> {
			String code = r.param("fpCode", "");
			JsonObject province = province(code);
			if (province == null) {
				return Json.obj("code", 1, "message", "该地区暂未开通发票查询");
			}
			String yzmUrl = province.get("captcha").getAsBoolean()
					? "http://" + r.host + INVOICE_HOST_PATH + "?app=api&mod=Tax&act=get_yzm&fpdm=" + code : "";
			JsonArray items = new JsonArray();
			for (JsonElement e : province.getAsJsonArray("types")) {
				JsonObject type = e.getAsJsonObject().deepCopy();
				type.addProperty("invoiceCode", code);
				type.addProperty("webUrl", Json.str(province, "webUrl"));
				type.addProperty("yzmUrl", yzmUrl);
				items.add(type);
			}
			return Json.obj("code", 0, "message", "ok", "items", items);
		});
		// CaptchaFetchThread (fpdm): a new 4-digit code for that invoice code, as a PNG.
		s.on(INVOICE_HOST_PATH + "?act=get_yzm", r -> {
			String code = String.format("%04d", random.nextInt(10000));
			captchas.put(r.param("fpdm", ""), code);
			StubServer.log("captcha for invoice code " + r.param("fpdm", "") + ": " + code);
			return captchaImage(code);
		});
		// InputValidateFragment.submitQuery, codes other than 114: checks the typed data against the invoice.
		s.on(INVOICE_HOST_PATH + "?act=invoice_query", r -> {
			String code = r.param("invoice_code", "");
			JsonObject province = province(code);
			if (province == null) {
				return Json.obj("code", 1, "message", "该地区暂未开通发票查询");
			}
			if (province.get("captcha").getAsBoolean()) {
				String expected = captchas.remove(code);
				if (expected == null || !expected.equals(r.param("yzm_url"))) {
					return Json.obj("code", 1, "message", "验证码错误");
				}
			}
			return Json.obj("code", 0, "message", "ok", "items", Json.arr(check(r, r.param("invoice_num", ""),
					r.param("invoice_type"), r.param("sales_code"))));
		});
		// InputValidateFragment.submitQuery, codes starting 114 (invoice_type: position in 手写/机打/定额/客运).
		s.on("/appi/invoice_validate", r -> {
			if (r.param("invoice_code", "").isEmpty() || r.param("invoice_no", "").isEmpty()) {
				return envelope(0, "请输入发票代码和发票号码", new JsonArray(), 0);
			}
			JsonObject province = province(r.param("invoice_code"));
			if (province == null) {
				return envelope(0, "该地区暂未开通发票查询", new JsonArray(), 0);
			}
			JsonArray types = province.getAsJsonArray("types");
			int index = r.intParam("invoice_type", 0);
			String type = index >= 0 && index < types.size() ? Json.str(types.get(index).getAsJsonObject(), "invoiceType") : "";
			return envelope(1, "", Json.arr(check(r, r.param("invoice_no", ""), type, r.param("taxpayer_code"))), 1);
		});
	}

	/** The app server's reply form: {"response":{"succ","err"},"items":[...],"total":n}. */
	private static JsonObject envelope(int succ, String err, JsonArray items, int total) {
		return Json.obj("response", Json.obj("succ", succ, "err", err), "items", items, "total", total);
	}

	/** A copy of the item with its detail entry ("msData": [{the given fields}]), as the search grid reads it. */
	private static JsonObject withDetail(JsonObject item, String... fields) {
		JsonObject detail = new JsonObject();
		for (String f : fields) {
			detail.add(f, item.get(f));
		}
		JsonObject copy = item.deepCopy();
		copy.add("msData", Json.arr(detail));
		return copy;
	}

	private static JsonObject paged(Req r, JsonArray hits) {
		return envelope(1, "", Data.page(hits, r.page(), r.pageSize(15)), hits.size());
	}

	/** The province an invoice code belongs to (by its first three digits), or null. */
	private static JsonObject province(String code) {
		if (code == null || code.length() < 3) {
			return null;
		}
		return Data.find(Data.list("search_invoice_provinces.json"), "prefix", code.substring(0, 3));
	}

	/**
	 * The verdict on one invoice: not found, a field the user typed that differs from the invoice, or genuine (then
	 * with the invoice's data).
	 */
	private static JsonObject check(Req r, String number, String type, String salesCode) {
		String code = r.param("invoice_code", "");
		JsonObject invoice = null;
		for (JsonElement e : Data.filter(Data.list("search_invoices.json"), "invoiceCode", code)) {
			if (Json.str(e.getAsJsonObject(), "invoiceNo").equals(number)) {
				invoice = e.getAsJsonObject();
			}
		}
		JsonObject result = Json.obj("invoiceCode", code, "invoiceNo", number,
				"ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		if (invoice == null) {
			result.addProperty("queryResult", "查无此票，请核实发票信息");
			return result;
		}
		String wrong = differs(type, invoice, "invoiceType", "发票种类");
		wrong = wrong != null ? wrong : differs(salesCode, invoice, "salesCode", "销方税号");
		wrong = wrong != null ? wrong : differs(r.param("identify_code"), invoice, "identifyNumber", "识别码");
		wrong = wrong != null ? wrong : differs(r.param("invoice_pwd"), invoice, "invoicePwd", "发票密码");
		wrong = wrong != null ? wrong : differs(r.param("fp_date"), invoice, "invouceDate", "开票日期");
		wrong = wrong != null ? wrong : differs(r.param("anhui_city"), invoice, "city", "所在城市");
		String price = r.param("price");
		if (wrong == null && price != null && !price.isEmpty()) {
			try {
				if (new BigDecimal(price).compareTo(new BigDecimal(Json.str(invoice, "price"))) != 0) {
					wrong = "开票金额";
				}
			} catch (NumberFormatException e) {
				wrong = "开票金额";
			}
		}
		if (wrong != null) {
			result.addProperty("queryResult", "发票信息不符：" + wrong + "与发票不一致");
			return result;
		}
		for (Map.Entry<String, JsonElement> e : invoice.entrySet()) {
			if (!e.getKey().equals("invoicePwd") && !e.getKey().equals("city")) {
				result.add(e.getKey(), e.getValue());
			}
		}
		result.addProperty("queryResult", "查询成功，发票真实有效");
		return result;
	}

	/** The label of the field when the user sent a value for it that is not the invoice's; null otherwise. */
	private static String differs(String sent, JsonObject invoice, String field, String label) {
		if (sent == null || sent.isEmpty()) {
			return null;
		}
		return sent.equals(Json.str(invoice, field)) ? null : label;
	}

	/** The code drawn as seven-segment digits on a light ground. */
	private static byte[] captchaImage(String code) throws IOException {
		// segments a b c d e f g per digit 0-9
		int[] segs = { 0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B };
		BufferedImage img = new BufferedImage(20 * code.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3FA));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x1E3C8C));
		for (int i = 0; i < code.length(); i++) {
			int s = segs[code.charAt(i) - '0'];
			int x = 6 + 20 * i;
			int[][] rects = { { x, 4, 12, 2 }, { x + 12, 4, 2, 12 }, { x + 12, 16, 2, 12 }, { x, 26, 12, 2 },
					{ x - 2, 16, 2, 12 }, { x - 2, 4, 2, 12 }, { x, 15, 12, 2 } };
			for (int k = 0; k < 7; k++) {
				if ((s & (0x40 >> k)) != 0) {
					g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
