/*
 * Backend stand-in (see BackendServer): the handlers of the academic tools. The course table kept per
 * user (commands 1, 21 and 45: action 2 sends the stored table, action 3 stores what the app
 * uploads and answers it with server ids), the scores per user (10 and 44, which answers them only
 * for a school account of MeHandlers' "schoolAccounts", else verifyResult "1" with the account form;
 * action 4 keeps the course evaluation the student submits), the empty classrooms
 * computed from the stored rooms and timetable (JD variant 40, PH variant 37), and the new-student
 * orientation (71: account check, notices, days left, steps, bar code, student record, class address
 * book, walk mates and travel-together invitations). Every table starts empty: a test stores what it needs.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AcademicHandlers {

	static final String COURSE_TABLES = "courseTables";
	static final String SCORES = "scores";
	/** Course evaluations: userId, comments (the courses with their rated items). */
	static final String CLASS_COMMENTS = "classComments";
	/** Rooms: campusCode, campusName, building, roomName, roomType, roomTypeName, seatNum. */
	static final String ROOMS = "rooms";
	/** Periods: code, name. */
	static final String PERIODS = "periods";
	/** Timetable: roomName, date (yyyy-MM-dd), classTime (period code); a row makes the room busy. */
	static final String TIMETABLE = "timetable";
	static final String NOTICES = "orientationNotices";
	/** Students: studentCode, studentName, faculty, specialty, registerDate, steps, userId. */
	static final String STUDENTS = "orientationStudents";
	static final String CONTACTS = "classContacts";
	static final String WALK_MATES = "walkMates";
	static final String INVITES = "orientationInvites";
	static final int PAGE_SIZE = 20;

	static void register(BackendServer server) {
		for (int command : new int[] { 1, 21, 45 }) {
			server.command(command, "2", (request, store) -> queryCourses(request, store));
			server.command(command, "3", (request, store) -> uploadCourses(request, store));
		}
		for (int command : new int[] { 10, 44 }) {
			server.command(command, "1", (request, store) -> queryScores(request, store, command));
			server.command(command, "4", (request, store) -> storeClassComment(request, store));
		}
		server.command(40, "1", (request, store) -> base64Result(jdOptions(store).toJSONString()));
		server.command(40, "2", (request, store) -> base64Result(jdEmptyRooms(request, store).toJSONString()));
		server.command(37, "1", (request, store) -> base64Result(phOptions(store).toJSONString()));
		server.command(37, "2", (request, store) -> base64Result(phEmptyRooms(request, store).toJSONString()));
		registerOrientation(server);
	}

	// ---- course table ----

	private static JSONObject queryCourses(JSONObject request, BackendServer.Store store) {
		JSONObject row = store.find(COURSE_TABLES, "permit", request.getString("userId"));
		JSONObject answer = base64Result(row == null ? "" : row.getJSONObject("table").toJSONString());
		answer.put("scene", 2);
		return answer;
	}

	/**
	 * Stores the uploaded table: new courses and lessons get server ids, those marked deleted ("3")
	 * leave the store. The answer is the upload with its server ids and state "0", the deleted ones
	 * still "3" so that the app removes them too.
	 */
	private static synchronized JSONObject uploadCourses(JSONObject request, BackendServer.Store store) {
		String permit = request.getString("userId");
		JSONObject upload = JSON.parseObject(AccountHandlers.extra(request, "coursesTable"));
		JSONObject row = store.find(COURSE_TABLES, "permit", permit);
		if (row == null) {
			row = new JSONObject();
			row.put("permit", permit);
			JSONObject table = new JSONObject();
			table.put("id", store.nextId());
			table.put("list", new JSONArray());
			row.put("table", table);
			store.table(COURSE_TABLES).add(row);
		}
		JSONObject kept = row.getJSONObject("table");
		for (String field : new String[] { "campus", "department", "year", "term", "termBeginTime", "termEndTime" }) {
			kept.put(field, upload.get(field));
		}
		kept.put("permit", permit);
		kept.put("updateState", "0");
		upload.put("id", kept.getLongValue("id"));
		upload.put("updateState", "0");
		JSONArray keptCourses = kept.getJSONArray("list");
		for (Object c : upload.getJSONArray("list") == null ? new JSONArray() : upload.getJSONArray("list")) {
			JSONObject course = (JSONObject) c;
			JSONObject keptCourse = byId(keptCourses, course.getLongValue("id"));
			if ("3".equals(course.getString("updateState"))) {
				keptCourses.remove(keptCourse);
				continue;
			}
			if (keptCourse == null) {
				keptCourse = new JSONObject();
				keptCourse.put("id", store.nextId());
				keptCourse.put("list", new JSONArray());
				keptCourses.add(keptCourse);
			}
			keptCourse.put("name", course.getString("name"));
			keptCourse.put("teacher", course.getString("teacher"));
			keptCourse.put("remark", course.getString("remark"));
			keptCourse.put("updateState", "0");
			course.put("id", keptCourse.getLongValue("id"));
			course.put("updateState", "0");
			JSONArray keptLessons = keptCourse.getJSONArray("list");
			for (Object l : course.getJSONArray("list") == null ? new JSONArray() : course.getJSONArray("list")) {
				JSONObject lesson = (JSONObject) l;
				JSONObject keptLesson = byId(keptLessons, lesson.getLongValue("id"));
				if ("3".equals(lesson.getString("updateState"))) {
					keptLessons.remove(keptLesson);
					continue;
				}
				if (keptLesson == null) {
					keptLesson = new JSONObject();
					keptLesson.put("id", store.nextId());
					keptLessons.add(keptLesson);
				}
				for (String field : new String[] { "address", "weekday", "startTime", "endTime", "startWeek", "endWeek",
						"weekType", "classes", "studentCount" }) {
					keptLesson.put(field, lesson.get(field));
				}
				keptLesson.put("updateState", "0");
				lesson.put("id", keptLesson.getLongValue("id"));
				lesson.put("updateState", "0");
			}
		}
		JSONObject answer = base64Result(upload.toJSONString());
		answer.put("scene", 2);
		return answer;
	}

	private static JSONObject byId(JSONArray rows, long id) {
		if (id <= 0) {
			return null;
		}
		for (Object o : rows) {
			if (((JSONObject) o).getLongValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	// ---- scores ----

	private static JSONObject queryScores(JSONObject request, BackendServer.Store store, int command) {
		if (command == 44 && !MeHandlers.isSchoolAccount(store, AccountHandlers.extra(request, "loginAccount"),
				AccountHandlers.extra(request, "loginPassword"))) {
			// The score screen's dialog: "0" shows the account and password fields, "1" hides the code.
			return MeHandlers.refused("0", "0", "1");
		}
		JSONArray list = new JSONArray();
		for (JSONObject score : store.table(SCORES)) {
			if (score.getString("userId").equals(request.getString("userId"))) {
				JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(score));
				copy.remove("userId");
				list.add(copy);
			}
		}
		JSONObject result = new JSONObject();
		result.put("list", list);
		JSONObject answer = base64Result(result.toJSONString());
		if (command == 44) {
			answer.getJSONObject("extra").put("verifyResult", "0");
		}
		return answer;
	}

	/** The course evaluation the student submits: kept per user, the latest replacing the one before. */
	private static JSONObject storeClassComment(JSONObject request, BackendServer.Store store) {
		JSONArray comments = JSON.parseArray(AccountHandlers.extra(request, "comment"));
		if (comments == null || comments.isEmpty()) {
			return message("1", "没有可提交的评教");
		}
		JSONObject row = store.find(CLASS_COMMENTS, "userId", request.getString("userId"));
		if (row == null) {
			row = new JSONObject();
			row.put("userId", request.getString("userId"));
			store.table(CLASS_COMMENTS).add(row);
		}
		row.put("comments", comments);
		return message("0", "评教已提交");
	}

	// ---- empty classrooms ----

	/** JD: for each campus its days (0 today, 1 tomorrow), the periods and its room types. */
	private static JSONArray jdOptions(BackendServer.Store store) {
		Map<String, JSONObject> campuses = new LinkedHashMap<String, JSONObject>();
		for (JSONObject room : store.table(ROOMS)) {
			JSONObject campus = campuses.get(room.getString("campusCode"));
			if (campus == null) {
				campus = new JSONObject();
				campus.put("campusCode", room.getString("campusCode"));
				campus.put("campusName", room.getString("campusName"));
				JSONObject types = new JSONObject();
				JSONArray days = new JSONArray();
				days.add(option("classDayCode", "0", "classDayName", "今天"));
				days.add(option("classDayCode", "1", "classDayName", "明天"));
				types.put("dayTypeJsons", days);
				JSONArray times = new JSONArray();
				for (JSONObject period : store.table(PERIODS)) {
					times.add(option("classTimeTypeCode", period.getString("code"), "classTimeTypeName", period.getString("name")));
				}
				types.put("timeTypeJsons", times);
				types.put("roomTypeJsons", new JSONArray());
				campus.put("classTypeJson", types);
				campuses.put(room.getString("campusCode"), campus);
			}
			JSONArray roomTypes = campus.getJSONObject("classTypeJson").getJSONArray("roomTypeJsons");
			if (!containsCode(roomTypes, "classRoomCode", room.getString("roomType"))) {
				roomTypes.add(option("classRoomCode", room.getString("roomType"), "classRoomName", room.getString("roomTypeName")));
			}
		}
		return new JSONArray(new ArrayList<Object>(campuses.values()));
	}

	/** JD: the free rooms of the campus and type, one group per building. An empty period means all day. */
	private static JSONArray jdEmptyRooms(JSONObject request, BackendServer.Store store) {
		String date = dayAfterToday(AccountHandlers.parseInt(AccountHandlers.extra(request, "date")));
		Map<String, JSONArray> buildings = new LinkedHashMap<String, JSONArray>();
		for (JSONObject room : freeRooms(store, AccountHandlers.extra(request, "campus"), AccountHandlers.extra(request, "classType"),
				date, AccountHandlers.extra(request, "classTime"))) {
			JSONArray rooms = buildings.get(room.getString("building"));
			if (rooms == null) {
				rooms = new JSONArray();
				buildings.put(room.getString("building"), rooms);
			}
			JSONObject json = new JSONObject();
			json.put("roomName", room.getString("roomName"));
			rooms.add(json);
		}
		JSONArray kinds = new JSONArray();
		for (JSONArray rooms : buildings.values()) {
			JSONObject kind = new JSONObject();
			kind.put("emptyRoomJsons", rooms);
			kinds.add(kind);
		}
		return kinds;
	}

	/** PH: the room types and periods of the school. */
	private static JSONObject phOptions(BackendServer.Store store) {
		JSONArray roomTypes = new JSONArray();
		for (JSONObject room : store.table(ROOMS)) {
			if (!containsCode(roomTypes, "classroomTypeId", room.getString("roomType"))) {
				roomTypes.add(option("classroomTypeId", room.getString("roomType"), "classroomTypeName", room.getString("roomTypeName")));
			}
		}
		JSONArray times = new JSONArray();
		for (JSONObject period : store.table(PERIODS)) {
			times.add(option("classTimeTypeCode", period.getString("code"), "classTimeTypeName", period.getString("name")));
		}
		JSONObject options = new JSONObject();
		options.put("roomTypes", roomTypes);
		options.put("timeTypes", times);
		return options;
	}

	/** PH: the free rooms on that date and period, PAGE_SIZE at a time after the given orderId. */
	private static JSONArray phEmptyRooms(JSONObject request, BackendServer.Store store) {
		int after = AccountHandlers.parseInt(AccountHandlers.extra(request, "orderId"));
		JSONArray page = new JSONArray();
		int order = 0;
		for (JSONObject room : freeRooms(store, null, AccountHandlers.extra(request, "classType"), AccountHandlers.extra(request, "date"),
				AccountHandlers.extra(request, "classTime"))) {
			order++;
			if (order <= after || page.size() >= PAGE_SIZE) {
				continue;
			}
			JSONObject json = new JSONObject();
			json.put("orderId", String.valueOf(order));
			json.put("classroom", room.getString("roomName"));
			json.put("classroomType", room.getString("roomTypeName"));
			json.put("seatNum", room.getString("seatNum"));
			json.put("schoolArea", room.getString("campusName"));
			json.put("place", room.getString("building"));
			page.add(json);
		}
		return page;
	}

	/** The rooms (of the campus, when given) of that type with no timetable row on that date and period. */
	private static List<JSONObject> freeRooms(BackendServer.Store store, String campus, String type, String date, String period) {
		List<JSONObject> free = new ArrayList<JSONObject>();
		for (JSONObject room : store.table(ROOMS)) {
			if ((campus != null && !campus.equals(room.getString("campusCode"))) || !room.getString("roomType").equals(type)) {
				continue;
			}
			boolean busy = false;
			for (JSONObject lesson : store.table(TIMETABLE)) {
				if (lesson.getString("roomName").equals(room.getString("roomName")) && lesson.getString("date").equals(date)
						&& (period == null || period.isEmpty() || lesson.getString("classTime").equals(period))) {
					busy = true;
				}
			}
			if (!busy) {
				free.add(room);
			}
		}
		return free;
	}

	static String dayAfterToday(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private static JSONObject option(String codeField, String code, String nameField, String name) {
		JSONObject option = new JSONObject();
		option.put(codeField, code);
		option.put(nameField, name);
		return option;
	}

	private static boolean containsCode(JSONArray options, String field, String code) {
		for (Object o : options) {
			if (((JSONObject) o).getString(field).equals(code)) {
				return true;
			}
		}
		return false;
	}

	// ---- orientation ----

	private static void registerOrientation(BackendServer server) {
		// The orientation account (WisdomOrientationVerify): the student code, password and role
		// against the tile's rows in MeHandlers' table "resourceAccounts"; "1" when right, else "0".
		server.command(71, "5", (request, store) -> {
			String code = AccountHandlers.extra(request, "studentCode");
			for (JSONObject row : store.table(MeHandlers.RESOURCE_ACCOUNTS)) {
				if ("71".equals(row.getString("resourceId")) && row.getString("account").equals(code)
						&& row.getString("password").equals(AccountHandlers.extra(request, "password"))
						&& (!row.containsKey("user_role") || row.getString("user_role").equals(AccountHandlers.extra(request, "user_role")))) {
					return AccountHandlers.result("1");
				}
			}
			return AccountHandlers.result("0");
		});
		// Notices, newest first; a minId asks for the ones older than it.
		server.command(71, "1", (request, store) -> {
			long minId = AccountHandlers.parseInt(AccountHandlers.extra(request, "minId"));
			List<JSONObject> notices = new ArrayList<JSONObject>(store.table(NOTICES));
			notices.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
			JSONArray page = new JSONArray();
			for (JSONObject notice : notices) {
				if ((minId <= 0 || notice.getLongValue("id") < minId) && page.size() < 10) {
					page.add(notice);
				}
			}
			return AccountHandlers.result(page.toJSONString());
		});
		// Days left until the student's registration date: 0 on the day, negative after it.
		server.command(71, "2", (request, store) -> {
			JSONObject student = student(request, store);
			if (student == null || student.getString("registerDate") == null) {
				return message("", "暂无报到信息");
			}
			long today = parse(dayAfterToday(0)).getTime();
			long day = parse(student.getString("registerDate")).getTime();
			return AccountHandlers.result(String.valueOf(Math.round((day - today) / 86400000.0)));
		});
		// The steps of registration and whether the student has done each.
		server.command(71, "3", (request, store) -> {
			JSONObject student = student(request, store);
			return student == null ? message("", "未找到新生信息")
					: AccountHandlers.result(student.getJSONArray("steps") == null ? "[]" : student.getJSONArray("steps").toJSONString());
		});
		// The bar code of the student's code, made once and kept.
		server.command(71, "4", (request, store) -> {
			JSONObject student = student(request, store);
			if (student == null) {
				return message("", "未找到新生信息");
			}
			if (student.getString("barCode") == null) {
				student.put("barCode", BackendServer.URL + "/barcode/" + student.getString("studentCode") + ".png");
			}
			return AccountHandlers.result(student.getString("barCode"));
		});
		server.command(71, "12", (request, store) -> {
			JSONObject student = student(request, store);
			if (student == null) {
				return message("", "未找到新生信息");
			}
			JSONObject info = new JSONObject();
			info.put("studentName", student.getString("studentName"));
			info.put("faculty", student.getString("faculty"));
			info.put("specialty", student.getString("specialty"));
			return AccountHandlers.result(info.toJSONString());
		});
		// The class address book: the teacher and every student of the same specialty.
		server.command(71, "13", (request, store) -> {
			JSONObject student = student(request, store);
			if (student == null) {
				return message("", "未找到新生信息");
			}
			JSONObject book = new JSONObject();
			JSONObject teacher = store.find(CONTACTS, "specialty", student.getString("specialty"));
			book.put("teacherName", teacher == null ? "" : teacher.getString("teacherName"));
			book.put("teacherPhone", teacher == null ? "" : teacher.getString("teacherPhone"));
			JSONArray classmates = new JSONArray();
			for (JSONObject mate : store.table(STUDENTS)) {
				if (student.getString("specialty").equals(mate.getString("specialty"))) {
					JSONObject contact = new JSONObject();
					contact.put("studentName", mate.getString("studentName"));
					contact.put("studentPhone", mate.getString("phone"));
					contact.put("isRepot", mate.getIntValue("isRepot"));
					classmates.add(contact);
				}
			}
			book.put("classContactDetailDTOList", classmates);
			return AccountHandlers.result(book.toJSONString());
		});
		// A user's position, as the device reports it: kept as that user's walk-mate row.
		server.command(71, "6", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject mate = store.find(WALK_MATES, "account", user.getString("mobile"));
			if (mate == null) {
				mate = new JSONObject();
				mate.put("account", user.getString("mobile"));
				store.table(WALK_MATES).add(mate);
			}
			mate.put("userName", user.getString("name"));
			mate.put("userLogo", user.getString("logo"));
			mate.put("latitude", Double.parseDouble(AccountHandlers.extra(request, "latitude")));
			mate.put("longitude", Double.parseDouble(AccountHandlers.extra(request, "longitude")));
			return AccountHandlers.result("1");
		});
		// Walk mates: the stored positions but the asking user's; the answer's distance is the farthest one's, in metres.
		server.command(71, "7", (request, store) -> {
			double lat = Double.parseDouble(AccountHandlers.extra(request, "latitude"));
			double lng = Double.parseDouble(AccountHandlers.extra(request, "longitude"));
			JSONArray mates = new JSONArray();
			double farthest = 0;
			for (JSONObject mate : store.table(WALK_MATES)) {
				if (request.getString("userId").equals(mate.getString("account"))) {
					continue;
				}
				double metres = Math.hypot(mate.getDoubleValue("latitude") - lat, mate.getDoubleValue("longitude") - lng) * 111000;
				farthest = Math.max(farthest, metres);
				mates.add(mate);
			}
			JSONObject answer = AccountHandlers.result(mates.isEmpty() ? "" : mates.toJSONString());
			answer.getJSONObject("extra").put("distance", String.valueOf(farthest));
			return answer;
		});
		// Publishes an invitation of the requesting user.
		server.command(71, "8", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject invite = new JSONObject();
			invite.put("id", store.nextId());
			invite.put("createUserId", request.getString("userId"));
			invite.put("createUserName", user.getString("name"));
			invite.put("createUserCampus", user.getString("campusName"));
			invite.put("startTime", AccountHandlers.extra(request, "startTime"));
			invite.put("startLocation", AccountHandlers.extra(request, "startLocation"));
			invite.put("stopLocation", AccountHandlers.extra(request, "endLocation"));
			invite.put("notes", AccountHandlers.extra(request, "notes"));
			invite.put("takePartUsers", new JSONArray());
			store.table(INVITES).add(invite);
			return AccountHandlers.result("1");
		});
		// 9: the user's own invitations; 10: the others' (whether the user has joined each).
		server.command(71, "9", (request, store) -> invites(request, store, true));
		server.command(71, "10", (request, store) -> invites(request, store, false));
		// Joins an invitation.
		server.command(71, "11", (request, store) -> {
			JSONObject invite = store.find(INVITES, "id", AccountHandlers.extra(request, "inviteId"));
			if (invite == null) {
				return message("", "邀请不存在");
			}
			if (!joined(invite, request.getString("userId"))) {
				JSONObject joiner = AccountHandlers.loggedIn(request, store);
				JSONObject user = new JSONObject();
				user.put("userId", AccountHandlers.parseInt(AccountHandlers.extra(request, "currentUserId")));
				user.put("userName", joiner.getString("name"));
				user.put("userLogo", joiner.getString("logo"));
				user.put("account", request.getString("userId"));
				invite.getJSONArray("takePartUsers").add(user);
			}
			return AccountHandlers.result("1");
		});
	}

	private static JSONObject invites(JSONObject request, BackendServer.Store store, boolean mine) {
		String userId = request.getString("userId");
		long minId = AccountHandlers.parseInt(AccountHandlers.extra(request, "minId"));
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table(INVITES));
		rows.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
		JSONArray page = new JSONArray();
		for (JSONObject invite : rows) {
			if (userId.equals(invite.getString("createUserId")) == mine && (minId <= 0 || invite.getLongValue("id") < minId)
					&& page.size() < 10) {
				JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(invite));
				copy.remove("createUserId");
				copy.put("takePart", joined(invite, userId));
				page.add(copy);
			}
		}
		return AccountHandlers.result(page.toJSONString());
	}

	private static boolean joined(JSONObject invite, String userId) {
		for (Object o : invite.getJSONArray("takePartUsers")) {
			if (userId.equals(((JSONObject) o).getString("account"))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject student(JSONObject request, BackendServer.Store store) {
		String code = AccountHandlers.extra(request, "studentCode");
		JSONObject student = code == null || code.isEmpty() ? null : store.find(STUDENTS, "studentCode", code);
		return student != null ? student : store.find(STUDENTS, "userId", request.getString("userId"));
	}

	private static Date parse(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (java.text.ParseException e) {
			return new Date();
		}
	}

	private static JSONObject message(String result, String message) {
		JSONObject answer = AccountHandlers.result(result);
		answer.put("message", message);
		return answer;
	}

	private static JSONObject base64Result(String json) {
		return AccountHandlers.result(json.isEmpty() ? "" : AccountHandlers.base64(json));
	}

	private AcademicHandlers() {
	}
}
