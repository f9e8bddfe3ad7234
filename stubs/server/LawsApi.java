// Stand-in for the app's server: the policy tab (law categories, laws, explanations and their searches), the law
// articles' like / collect / collected-state / detail (type "2"), the tax guide, the information disclosure pages
// and the users' collections, computed from data/laws*.json and what the app sends. See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LawsApi {
	private LawsApi() {
	}

	static void register(StubServer s) {
		// TreatyFragment.loadClassifies (type): the categories of that type; "0" (全部) comes first.
		s.on("/appi/get_law_classify_list", r -> listReply(
				Data.filter(Data.list("laws_classifies.json"), "type", r.param("type", "2"))));
		// TreatyFragment.loadLaws (law_classify_id, page_size, current_page): category "0" is every law.
		s.on("/appi/get_law_list", r -> {
			String classify = r.param("law_classify_id", "0");
			JsonArray laws = Data.list("laws.json");
			if (!"0".equals(classify)) {
				laws = Data.filter(laws, "law_classify_id", classify);
			}
			return listReply(Data.page(laws, r.page(), r.pageSize(10)));
		});
		// TreatyFragment.searchLaws (search_content, current_page): laws whose title, number or text hold the keyword.
		s.on("/appi/search_law", r -> listReply(Data.page(
				Data.search(Data.list("laws.json"), r.param("search_content"), "law_title", "law_pubnum", "law_content"),
				r.page(), r.pageSize(10))));
		// TreatyFragment.loadExplains / searchExplains.
		s.on("/appi/get_explain_list", r -> listReply(Data.page(Data.list("laws_explains.json"), r.page(), r.pageSize(10))));
		s.on("/appi/search_explain", r -> listReply(Data.page(
				Data.search(Data.list("laws_explains.json"), r.param("search_content"), "explain_title", "explain_content"),
				r.page(), r.pageSize(10))));

		// Law articles (type / article_type "2", from LawsAndRegulationsDetailsActivity and NewsDetailsActivity).
		s.on("/appi/get_article_detail?type=2", r -> {
			JsonObject law = Data.find(Data.list("laws.json"), "law_id", r.param("article_id", ""));
			if (law == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			return Json.obj("code", 0, "message", "ok", "article_title", Json.str(law, "law_title"),
					"article_date", Json.str(law, "law_date"), "article_prise_count", Json.intOr0(law, "law_priscount"));
		});
		s.on("/appi/article_prise?type=2", r -> {
			JsonObject law = Data.find(Data.list("laws.json"), "law_id", r.param("article_id", ""));
			if (law == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			synchronized (LawsApi.class) {
				law.addProperty("law_priscount", String.valueOf(Json.intOr0(law, "law_priscount") + 1));
			}
			return Json.obj("code", 0, "message", "点赞成功", "article_prise_count", Json.intOr0(law, "law_priscount"));
		});
		s.on("/appi/col_add?article_type=2", r -> {
			JsonObject user = signedIn(r);
			JsonObject law = Data.find(Data.list("laws.json"), "law_id", r.param("article_id", ""));
			if (user == null) {
				return Json.obj("code", -1, "message", "请先登录");
			}
			if (law == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			JsonArray rows = Data.list("laws_collections.json");
			synchronized (rows) {
				if (findCollection(rows, Json.str(user, "user_id"), Json.str(law, "law_id"), "2") != null) {
					return Json.obj("code", 1, "message", "已收藏过");
				}
				rows.add(Json.obj("id", Data.nextId(rows, "id"), "user_id", Json.str(user, "user_id"),
						"col_id", Json.str(law, "law_id"), "col_type", "2", "col_title", Json.str(law, "law_title"),
						"col_time", Json.str(law, "law_date"), "col_url", Json.str(law, "law_url"),
						"col_prisecount", Json.str(law, "law_priscount")));
			}
			return Json.obj("code", 0, "message", "收藏成功");
		});
		s.on("/appi/col_check?article_type=2", r -> {
			JsonObject user = signedIn(r);
			boolean collected = user != null && findCollection(Data.list("laws_collections.json"),
					Json.str(user, "user_id"), r.param("article_id", ""), "2") != null;
			return Json.obj("code", 0, "message", "ok", "is_collect", collected ? "1" : "0");
		});

		// MyCollectionActivity.loadPage (user_id, device_token, device_type, page_size, current_page): the user's
		// collections, newest first; "list" is the count on this page, "page" holds the items. -1: not signed in.
		s.on("/appi/col_list", r -> {
			JsonObject user = signedIn(r);
			if (user == null) {
				return Json.obj("code", -1, "message", "用户名或密码错误");
			}
			JsonArray mine = new JsonArray();
			JsonArray rows = Data.list("laws_collections.json");
			synchronized (rows) {
				JsonArray own = Data.filter(rows, "user_id", Json.str(user, "user_id"));
				for (int i = own.size() - 1; i >= 0; i--) {
					mine.add(own.get(i));
				}
			}
			JsonArray page = Data.page(mine, r.page(), r.pageSize(10));
			return Json.obj("code", 0, "message", "ok", "list", String.valueOf(page.size()),
					"page", Json.obj("items", page));
		});
		// MyCollectionActivity.deleteItem (user_id, device_token, device_type, id): "list" is the count removed.
		s.on("/appi/col_delete", r -> {
			JsonObject user = signedIn(r);
			if (user == null) {
				return Json.obj("code", -1, "message", "用户名或密码错误");
			}
			int removed = 0;
			JsonArray rows = Data.list("laws_collections.json");
			synchronized (rows) {
				for (int i = rows.size() - 1; i >= 0; i--) {
					JsonObject row = rows.get(i).getAsJsonObject();
					if (Json.str(row, "id").equals(r.param("id")) && Json.str(row, "user_id").equals(Json.str(user, "user_id"))) {
						rows.remove(i);
						removed++;
					}
				}
			}
			return Json.obj("code", 0, "message", removed > 0 ? "删除成功" : "收藏不存在", "list", String.valueOf(removed));
		});

		// TaxGuideActivity.loadGuides: {"result": {"code", "data": [class {name, class_id, list: [item]}]}}.
		s.on("/appi/get_taxguide_class", r -> Json.obj("result",
				Json.obj("code", 0, "message", "ok", "data", Data.list("laws_taxguide.json"))));
		// TaxGuideThirdActivity's GuideLoadTask (class_id, page_size, current_page): that class's guide articles.
		s.on("/appi/get_taxguide_article_list", r -> Json.obj("code", 0, "message", "ok", "items", Data.page(
				Data.filter(Data.list("laws_taxguide_articles.json"), "class_id", r.param("class_id", "")),
				r.page(), r.pageSize(10))));

		// InfoOpenActivity's pages.
		s.on("/appi/leader_list", r -> items(Data.list("laws_leaders.json")));
		s.on("/appi/duty_show", r -> items(Data.filter(Data.list("laws_duties.json"), "type", r.param("type", "0"))));
		s.on("/appi/unit_list", r -> items(Data.list("laws_units.json")));
		s.on("/appi/dutyoff_list", r -> items(Data.filter(Data.list("laws_dutyoffs.json"), "type", r.param("type", "1"))));
	}

	/** The policy tab's lists: {"error": 0, "data": {"items": [...]}}. */
	private static JsonObject listReply(JsonArray items) {
		return Json.obj("error", 0, "data", Json.obj("items", items));
	}

	private static JsonObject items(JsonArray items) {
		return Json.obj("code", "0", "message", "ok", "items", items);
	}

	/** The signed-in user the request speaks for: its session's or token's user, else the user named by user_id. */
	private static JsonObject signedIn(Req r) {
		JsonObject user = r.claimedUser();
		String claimed = r.param("user_id", "");
		return user != null && (claimed.isEmpty() || claimed.equals(Json.str(user, "user_id"))) ? user : null;
	}

	static JsonObject findCollection(JsonArray rows, String userId, String colId, String colType) {
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			if (Json.str(row, "user_id").equals(userId) && Json.str(row, "col_id").equals(colId)
					&& Json.str(row, "col_type").equals(colType)) {
				return row;
			}
		}
		return null;
	}
}
