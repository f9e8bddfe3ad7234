// Stand-in for the app's server, the news endpoints: the news list (with topic rows), banner, keyword search, topic article
// lists, the article pages (HTML with resizeText), likes, article counts and the news collections. Data:
// data/news.json (articles), data/news_subjects.json (topics and their banners), data/news_banners.json (the news
// tab's banner), data/laws_collections.json (the collections, shared with the policy tab), data/files/news/ (images, attachment).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class NewsApi {

	private NewsApi() {
	}

	static void register(StubServer s) {
		// NEWS_LIST: the articles of a topic (article_subjectId, "0" = general news); the general list also holds one
		// row per topic (flag "1") that leads to the topic's list. Newest first, paged.
		s.on("/appi/get_article_list", r -> {
			String subject = r.param("article_subjectId", "0");
			JsonArray rows = rows(Data.filter(Data.list("news.json"), "article_subjectId", subject));
			if ("0".equals(subject)) {
				for (JsonElement e : Data.list("news_subjects.json")) {
					rows.add(topicRow(e.getAsJsonObject()));
				}
			}
			return Json.obj("code", 0, "items", Data.page(Data.sortDesc(rows, "article_date"), r.page(), r.pageSize(10)));
		});

		// BANNER: the banner articles with their current like counts; 10000 when there is none.
		s.on("/appi/get_banner_list", r -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : Data.list("news_banners.json")) {
				JsonObject banner = e.getAsJsonObject();
				JsonObject article = Data.find(Data.list("news.json"), "article_id", Json.str(banner, "article_id"));
				if (article == null) {
					continue;
				}
				JsonObject item = banner.deepCopy();
				for (String key : new String[] { "article_prisecount", "article_url", "article_date", "article_type" }) {
					item.addProperty(key, Json.str(article, key));
				}
				items.add(item);
			}
			if (items.size() == 0) {
				return Json.obj("code", 10000, "message", "暂无广告");
			}
			return Json.obj("code", 0, "items", items);
		});

		// NEWS_SEARCH: articles whose title or content contains search_content, newest first, 10 a page.
		s.on("/appi/search_article", r -> {
			String keyword = r.param("search_content", "").trim();
			if (keyword.isEmpty()) {
				return Json.obj("response", Json.obj("succ", 0, "err", "请输入搜索内容"));
			}
			JsonArray rows = rows(Data.search(Data.list("news.json"), keyword, "article_title", "article_content"));
			return Json.obj("response", Json.obj("succ", 1), "items", Data.page(Data.sortDesc(rows, "article_date"), r.page(), r.pageSize(10)));
		});

		// specialArticleList: one page of a topic's articles, with the topic's banner, inside "result"; the request
		// is echoed as a JSON string. A page without articles (unknown topic, past the end) has code 1.
		s.on("/appi/get_subject_article_list", r -> {
			JsonObject request = new JsonObject();
			for (Map.Entry<String, String> p : new TreeMap<String, String>(r.params()).entrySet()) {
				request.addProperty(p.getKey(), p.getValue());
			}
			String subject = r.param("article_subjectId", "");
			JsonArray rows = rows(Data.filter(Data.list("news.json"), "article_subjectId", subject));
			JsonArray page = Data.page(Data.sortDesc(rows, "article_date"), r.page(), r.pageSize(10));
			JsonObject result;
			if (page.size() == 0) {
				result = Json.obj("code", 1, "message", "暂无数据");
			} else {
				JsonObject topic = Data.find(Data.list("news_subjects.json"), "subject_id", subject);
				result = Json.obj("code", 0, "items", page, "banner_items",
						topic == null ? new JsonArray() : topic.get("banner_items"));
			}
			return Json.obj("result", result, "request", request.toString());
		});

		// The article page: title, date, picture, text, a video still (alt = the video path) and the attachment
		// link, in the text size asked for; resizeText(n) changes it afterwards.
		s.on("/appi/news_article", r -> {
			JsonObject a = Data.find(Data.list("news.json"), "article_id", r.param("article_id", ""));
			if (a == null) {
				return Reply.error(404, "no article " + r.param("article_id"));
			}
			return page(a, r.intParam("textSize", 2));
		});

		// ARTICLE_PRAISE (news; LawsApi answers type 2): one more like, the new count back.
		s.on("/appi/article_prise", r -> {
			JsonObject a = Data.find(Data.list("news.json"), "article_id", r.param("article_id", ""));
			if (a == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			synchronized (NewsApi.class) {
				a.addProperty("article_prisecount", String.valueOf(Json.intOr0(a, "article_prisecount") + 1));
			}
			return Json.obj("code", 0, "message", "点赞成功", "article_prise_count", Json.str(a, "article_prisecount"));
		});

		// ARTICLE_DETAIL (news): the article's counts.
		s.on("/appi/get_article_detail", r -> {
			JsonObject a = Data.find(Data.list("news.json"), "article_id", r.param("article_id", ""));
			if (a == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			return Json.obj("code", 0, "article_id", Json.str(a, "article_id"), "article_title",
					Json.str(a, "article_title"), "article_date", Json.str(a, "article_date"), "article_prise_count",
					Json.str(a, "article_prisecount"));
		});

		// COLLECT_ADD (news): stores the article in the user's collections, once.
		s.on("/appi/col_add", r -> {
			JsonObject user = r.claimedUser();
			if (user == null) {
				return Json.obj("code", 1, "message", "请先登录");
			}
			String userId = Json.str(user, "user_id");
			String articleId = r.param("article_id", "");
			String type = r.param("article_type", "1");
			JsonObject a = Data.find(Data.list("news.json"), "article_id", articleId);
			if (a == null) {
				return Json.obj("code", 1, "message", "文章不存在");
			}
			JsonArray rows = Data.list("laws_collections.json");
			synchronized (rows) {
				if (LawsApi.findCollection(rows, userId, articleId, type) != null) {
					return Json.obj("code", 1, "message", "已收藏过");
				}
				rows.add(Json.obj("id", Data.nextId(rows, "id"), "user_id", userId, "col_id", articleId, "col_type", type,
						"col_title", r.param("article_title", Json.str(a, "article_title")), "col_time",
						r.param("article_date", Json.str(a, "article_date")), "col_url", Json.str(a, "article_url"),
						"col_prisecount", Json.str(a, "article_prisecount")));
			}
			return Json.obj("code", 0, "message", "收藏成功");
		});

		// COLLECT_CHECK (news): is_collect "1" when the user has collected the article.
		s.on("/appi/col_check", r -> {
			JsonObject user = r.claimedUser();
			boolean hit = user != null && LawsApi.findCollection(Data.list("laws_collections.json"),
					Json.str(user, "user_id"), r.param("article_id", ""), r.param("article_type", "1")) != null;
			return Json.obj("code", 0, "is_collect", hit ? "1" : "0");
		});
	}

	/** The articles as list rows. */
	private static JsonArray rows(JsonArray articles) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : articles) {
			rows.add(row(e.getAsJsonObject()));
		}
		return rows;
	}

	/** A list row: the article without the page-only fields. */
	private static JsonObject row(JsonObject article) {
		JsonObject o = article.deepCopy();
		o.remove("article_video");
		o.remove("article_attach");
		o.addProperty("flag", "0");
		return o;
	}

	/** The general list's row for a topic: flag "1", article_subjectId = the topic. */
	private static JsonObject topicRow(JsonObject topic) {
		int count = Data.filter(Data.list("news.json"), "article_subjectId", Json.str(topic, "subject_id")).size();
		return Json.obj("article_id", "zt" + Json.str(topic, "subject_id"), "article_title", Json.str(topic, "subject_name"),
				"article_date", Json.str(topic, "subject_date"), "article_pic", Json.str(topic, "subject_pic"),
				"article_subjectId", Json.str(topic, "subject_id"), "article_prisecount", "0", "article_type", "1",
				"article_content", "专题：共" + count + "篇", "flag", "1");
	}

	private static String page(JsonObject a, int textSize) {
		int[] sizes = { 14, 16, 20 };
		int size = sizes[Math.max(1, Math.min(3, textSize)) - 1];
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(Json.str(a, "article_title")))
				.append("</title>\n<script>function resizeText(n){document.body.style.fontSize=[14,16,20][n-1]+'px';}</script>\n")
				.append("</head><body style=\"font-size:").append(size).append("px\">\n<h3>")
				.append(esc(Json.str(a, "article_title"))).append("</h3>\n<p>").append(esc(Json.str(a, "article_date")))
				.append("</p>\n");
		if (!Json.str(a, "article_pic").isEmpty()) {
			html.append("<p><img src=\"/ItaxerGS").append(Json.str(a, "article_pic")).append("\" alt=\"\"></p>\n");
		}
		html.append("<p>").append(esc(Json.str(a, "article_content"))).append("</p>\n");
		if (!Json.str(a, "article_video").isEmpty()) {
			html.append("<p><img src=\"/ItaxerGS/files/news/pic3.png\" alt=\"").append(Json.str(a, "article_video"))
					.append("\"></p>\n");
		}
		if (!Json.str(a, "article_attach").isEmpty()) {
			html.append("<p><a href=\"/ItaxerGS").append(Json.str(a, "article_attach")).append("\">附件下载</a></p>\n");
		}
		return html.append("</body></html>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
