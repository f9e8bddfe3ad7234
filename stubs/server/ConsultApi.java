// Stand-in for the app's server: the consultation endpoints: attachments, questions, the replies and
// follow-ups of a question, and feedback. Questions, replies (consult_type "3") and follow-ups (consult_type "2")
// are one list, data/consult_questions.json, kept in memory; a question (consult_type "1") heads its thread
// (pid = its consult_id). Attachments and feedback are kept in memory. See StubServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ConsultApi {
	/** Follow-ups allowed under one question. */
	static final int MAX_FOLLOW_UPS = 3;

	private static final JsonArray attachments = new JsonArray();
	private static final JsonArray feedback = new JsonArray();

	private ConsultApi() {
	}

	static void register(StubServer s) {
		// ConsultationFragment's attachment (multipart "file", access_token; the path with "appii" as the app
		// writes it).
		s.on("/appii/fileupload.do", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return AccountApi.fail("-1", "请先登录");
			}
			Req.Upload file = r.file("file");
			if (file == null || file.data.length == 0) {
				return AccountApi.fail("1", "请选择文件");
			}
			JsonObject stored;
			synchronized (attachments) {
				stored = Json.obj("attachmentId", Data.nextId(attachments, "attachmentId"), "fileName", file.fileName,
						"size", file.data.length, "user_id", Json.str(user, "user_id"));
				attachments.add(stored);
			}
			return Json.obj("code", "0", "message", "上传成功", "payload",
					Json.obj("attachmentId", Json.str(stored, "attachmentId"), "fileName", file.fileName));
		});

		// ApiUrls.QUESTION_SUBMIT_PATH: a new question of the user (userId) to the office officeId.
		s.on("/appi/tjWenTi", r -> {
			JsonObject user = r.claimedUser();
			if (user == null) {
				return AccountApi.fail("-1", "请先登录");
			}
			if (r.param("content", "").trim().isEmpty() || r.param("officeId", "").isEmpty()) {
				return AccountApi.fail("1", "请填写问题内容并选择税务局");
			}
			String attachment = r.param("objattchId", "");
			if (!attachment.isEmpty() && Data.find(attachments, "attachmentId", attachment) == null) {
				return AccountApi.fail("1", "附件不存在");
			}
			JsonArray all = questions();
			synchronized (all) {
				String id = Data.nextId(all, "consult_id");
				JsonObject q = entry(id, user, id, "1", "1", r);
				q.addProperty("objattchId", attachment);
				q.addProperty("fileName", r.param("fileName", ""));
				q.addProperty("city_code", r.param("ctiy_code", ""));
				all.add(q);
			}
			return Json.obj("code", "0", "message", "提问成功");
		});

		// MyConsultationActivity: the user's questions, newest first, paged (cPage, pageSize_), each with its
		// reply count; sign1 "1" once answered.
		s.on("/appi/getQuestionsByUserId", r -> {
			JsonObject user = r.claimedUser();
			if (user == null) {
				return Json.obj("code", "-1", "message", "用户名或密码错误", "payload", new JsonObject());
			}
			JsonArray mine = new JsonArray();
			JsonArray all = questions();
			synchronized (all) {
				for (JsonElement e : Data.filter(Data.filter(all, "user_id", Json.str(user, "user_id")),
						"consult_type", "1")) {
					JsonObject q = e.getAsJsonObject().deepCopy();
					int replies = thread(Json.str(q, "consult_id"), "3").size();
					q.addProperty("reply_count", replies);
					q.addProperty("sign1", replies > 0 ? "1" : "0");
					q.addProperty("pub_status_desc", replies > 0 ? "已答复" : "待答复");
					mine.add(q);
				}
			}
			return Json.obj("code", "0", "message", "ok", "payload",
					Json.obj("questionsResultList", Data.page(Data.sortDesc(mine, "submit_time"), r.page(), r.pageSize(10))));
		});

		// MyConsultationDetailActivity: the replies and follow-ups under a question of the user, oldest first.
		s.on("/appi/dafu", r -> {
			JsonObject root = ownQuestion(r.claimedUser(), r.param("questionId"));
			if (root == null) {
				return Json.obj("code", "1", "message", "问题不存在", "payload", Json.obj("questionsList", new JsonArray()));
			}
			JsonArray list = new JsonArray();
			JsonArray all = questions();
			synchronized (all) {
				for (JsonElement e : Data.filter(all, "pid", Json.str(root, "consult_id"))) {
					if (!Json.str(e.getAsJsonObject(), "consult_type").equals("1")) {
						list.add(e);
					}
				}
			}
			return Json.obj("code", "0", "message", "ok", "payload", Json.obj("questionsList", list));
		});

		// A follow-up (dotype "extadd") under question pid; at most MAX_FOLLOW_UPS per question.
		s.on("/appi/bcWenTi", r -> {
			JsonObject user = r.claimedUser();
			JsonObject root = ownQuestion(user, r.param("pid"));
			if (root == null) {
				return AccountApi.fail("1", "问题不存在");
			}
			if (r.param("content", "").trim().isEmpty()) {
				return AccountApi.fail("1", "请填写追问内容");
			}
			JsonArray all = questions();
			synchronized (all) {
				String pid = Json.str(root, "consult_id");
				if (thread(pid, "2").size() >= MAX_FOLLOW_UPS) {
					return AccountApi.fail("1", "追问不能超过三条");
				}
				String ord = String.valueOf(Data.filter(all, "pid", pid).size() + 1);
				all.add(entry(Data.nextId(all, "consult_id"), user, pid, ord, "2", r));
			}
			return Json.obj("code", "0", "message", "提问已提交");
		});

		// FeedbackActivity (user_id, access_token, device_type, device_token, content).
		s.on("/appi/fb_add", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return AccountApi.fail("-1", "登录已失效，请重新登录");
			}
			if (r.param("content", "").trim().isEmpty()) {
				return AccountApi.fail("1", "请输入反馈内容");
			}
			synchronized (feedback) {
				feedback.add(Json.obj("id", Data.nextId(feedback, "id"), "user_id", Json.str(user, "user_id"),
						"content", r.param("content"), "device_type", r.param("device_type", ""),
						"device_token", r.param("device_token", ""), "time", now()));
			}
			StubServer.log("feedback from user " + Json.str(user, "user_id") + ": " + r.param("content"));
			return Json.obj("code", "0", "message", "提交成功");
		});
	}

	static JsonArray questions() {
		return Data.list("consult_questions.json");
	}

	private static JsonObject entry(String id, JsonObject user, String pid, String ord, String type, Req r) {
		return Json.obj("consult_id", id, "user_id", Json.str(user, "user_id"), "pid", pid, "ord", ord,
				"consult_type", type, "consult_content", r.param("content", "").trim(), "email",
				r.param("email", ""), "phone", r.param("tel", ""), "tax", r.param("officeId", ""), "submit_time", now());
	}

	/** The question (consult_type "1") with this id, when it belongs to the user; else null. */
	private static JsonObject ownQuestion(JsonObject user, String id) {
		if (user == null || id == null) {
			return null;
		}
		JsonArray all = questions();
		synchronized (all) {
			JsonObject q = Data.find(Data.filter(all, "consult_type", "1"), "consult_id", id);
			return q != null && Json.str(q, "user_id").equals(Json.str(user, "user_id")) ? q : null;
		}
	}

	/** Entries of the given consult_type under question pid. */
	private static JsonArray thread(String pid, String type) {
		return Data.filter(Data.filter(questions(), "pid", pid), "consult_type", type);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
