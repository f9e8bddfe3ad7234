// Stand-in for the ysyc invoice OCR's Receipt: "reads" an invoice photo by taking its fields from a side file beside the image (photo.png -> photo.txt, lines key=value) or else from system properties ocr.receipt.<key>; keys: code, number, date, price, password, identify, sales.
package com.ysyc.ocr.detect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Receipt {

	private static final String[] KEYS = { "code", "number", "date", "price", "password", "identify", "sales" };

	private final Map<String, String> fields;

	private Receipt(Map<String, String> fields) {
		this.fields = fields;
	}

	/** The invoice read from the photo at imagePath, or null when the photo is missing or nothing was read. */
	public static Receipt detect(String imagePath) throws IOException {
		File image = new File(imagePath);
		if (!image.isFile()) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();
		String name = image.getName();
		int dot = name.lastIndexOf('.');
		File side = new File(image.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".txt");
		if (side.isFile()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(side), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					if (eq > 0) {
						fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} else {
			for (String key : KEYS) {
				String value = System.getProperty("ocr.receipt." + key);
				if (value != null) {
					fields.put(key, value);
				}
			}
		}
		return fields.isEmpty() ? null : new Receipt(fields);
	}

	private String field(String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}

	/** 发票代码 */
	public String getInvoiceCode() {
		return field("code");
	}

	/** 发票号码 */
	public String getInvoiceNumber() {
		return field("number");
	}

	/** 开票日期 */
	public String getInvoiceDate() {
		return field("date");
	}

	/** 金额 */
	public String getPrice() {
		return field("price");
	}

	/** 发票密码 */
	public String getPassword() {
		return field("password");
	}

	/** 识别码 */
	public String getIdentifyCode() {
		return field("identify");
	}

	/** 销方税号 */
	public String getSalesCode() {
		return field("sales");
	}
}
