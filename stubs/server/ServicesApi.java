// Stand-in for the app's server: the services tab's endpoints (tax offices of a city or province, the tax office
// picker's list, mobile tax apps and their downloads), computed from data/services_offices.json and
// data/services_apps.json and what the app sends. See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class ServicesApi {
	private ServicesApi() {
	}

	static void register(StubServer s) {
		// PositionActivity.loadTaxMap (city_name, city_code): the offices of that city, or of the whole province or
		// municipality for a code ending in 0000; by city name ("太原" or "太原市") when no code is sent.
		s.on("/appi/get_taxmap_list", r -> {
			String code = r.param("city_code", "");
			String city = r.param("city_name", "");
			JsonArray list = new JsonArray();
			for (JsonElement e : Data.list("services_offices.json")) {
				String officeCode = Json.str(e.getAsJsonObject(), "code");
				boolean match;
				if (code.endsWith("0000")) {
					match = officeCode.startsWith(code.substring(0, 2));
				} else if (!code.isEmpty()) {
					match = officeCode.equals(code);
				} else {
					match = !city.isEmpty() && Json.str(e.getAsJsonObject(), "cityName").startsWith(city);
				}
				if (match) {
					list.add(e);
				}
			}
			return Json.obj("code", 0, "message", "ok", "list", list);
		});
		// SwitchTaxOfficeActivity.loadOffices (userId, province = the first two characters of the last pick, or ""):
		// the offices of the province those characters name (a province, or a city or office in it; all for ""), as
		// {"result":{"code":0,"items":[{"taxbureau": official name, "keywords": office id}]}}. Official names start
		// with 国家税务总局, the prefix the app drops.
		s.on("/appi/get_tax_office_list", r -> {
			String key = r.param("province", "");
			JsonArray all = Data.list("services_offices.json");
			Set<String> provinces = new HashSet<String>();
			for (JsonElement e : all) {
				JsonObject office = e.getAsJsonObject();
				if (Json.str(office, "province").equals(key) || Json.str(office, "cityName").startsWith(key)
						|| Json.str(office, "taxName").startsWith(key)) {
					provinces.add(Json.str(office, "province"));
				}
			}
			JsonArray items = new JsonArray();
			for (JsonElement e : all) {
				JsonObject office = e.getAsJsonObject();
				if (provinces.contains(Json.str(office, "province"))) {
					items.add(Json.obj("taxbureau", Json.str(office, "officialName"), "keywords", Json.str(office, "id")));
				}
			}
			return Json.obj("result", Json.obj("code", 0, "items", items));
		});
		// TaxNavigationActivity.loadPage (page_size, current_page): a page of the apps.
		s.on("/appi/get_taxnavigation_list", r -> {
			JsonArray all = Data.list("services_apps.json");
			return Json.obj("code", 0, "total", all.size(), "items", Data.page(all, r.page(), r.pageSize(10)));
		});
		// TaxNavigationActivity.recordDownload (taxNavigation_id): counts one more download of that app.
		s.on("/appi/taxnavigation_download", r -> {
			JsonObject app = Data.find(Data.list("services_apps.json"), "taxNavigation_id", r.param("taxNavigation_id", ""));
			if (app == null) {
				return Json.obj("code", -1, "message", "应用不存在");
			}
			String count = String.valueOf(Integer.parseInt(Json.str(app, "taxNavigation_downCount")) + 1);
			app.addProperty("taxNavigation_downCount", count);
			return Json.obj("code", 0, "downCount", count);
		});
	}
}
