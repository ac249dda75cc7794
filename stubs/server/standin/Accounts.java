/*
 * Backend stand-in for the app's server, accounts area: api/login, api/register, api/snslogin,
 * api/logout, api/resetpwd, patchca (captcha image), api/token, api/users (profile) and api/msgs.
 * Users, passwords, captchas, reset codes and messages live in memory, seeded from seed.json.
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.BackendServer.Reply;
import standin.BackendServer.Req;

/**
 * 账号：登录、注册、第三方登录、退出、找回密码、验证码图片、上传凭证、完善资料、系统消息。
 */
class Accounts {
	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final BackendServer server;
	final Map<String, Seed.User> users = new LinkedHashMap<String, Seed.User>();
	/** uuid → 当前验证码 */
	final Map<String, String> captchas = new HashMap<String, String>();
	/** userId → 已发出的 6 位重置码 */
	final Map<String, String> resetCodes = new HashMap<String, String>();
	/** "qq:<设备号>" / "sina:<uid>" → userId */
	private final Map<String, String> snsAccounts = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextUserId = 1001;
	private int nextMsgId = 7001;

	Accounts(BackendServer server, Seed seed) {
		this.server = server;
		for (Seed.User u : seed.users) {
			users.put(u.userId, u);
			nextUserId = Math.max(nextUserId, BackendServer.toInt(u.userId, 0) + 1);
			for (Seed.Message m : u.msgs) {
				nextMsgId = Math.max(nextMsgId, BackendServer.toInt(m.articleId, 0) + 1);
			}
		}
	}

	void register() {
		server.route("api/login", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return login(r);
			}
		});
		// 应用的地址是 api/register；api//register 的双斜杠在路由前也并为一个
		server.route("api/register", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return registerUser(r);
			}
		});
		server.route("api/snslogin", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return snsLogin(r);
			}
		});
		server.route("api/logout", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return logout(r);
			}
		});
		server.route("api/resetpwd", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return resetPwd(r);
			}
		});
		server.route("patchca", new BackendServer.Handler() {
			public Reply handle(Req r) throws Exception {
				return captcha(r);
			}
		});
		server.route("api/token", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return token(r);
			}
		});
		server.route("api/users", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return updateUser(r);
			}
		});
		server.route("api/msgs", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return msgs(r);
			}
		});
	}

	Seed.User user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	/** 按用户名、手机号或邮箱找账号 */
	Seed.User findAccount(String name) {
		if (BackendServer.empty(name)) {
			return null;
		}
		for (Seed.User u : users.values()) {
			if (name.equals(u.userName) || name.equals(u.mobile) || name.equalsIgnoreCase(BackendServer.nz(u.email))) {
				return u;
			}
		}
		return null;
	}

	/** 按手机号或邮箱找账号（找回密码只认这两项） */
	private Seed.User findByPhoneOrEmail(String s) {
		if (BackendServer.empty(s)) {
			return null;
		}
		for (Seed.User u : users.values()) {
			if (s.equals(u.mobile) || s.equalsIgnoreCase(BackendServer.nz(u.email))) {
				return u;
			}
		}
		return null;
	}

	String resetCodeFor(String phoneOrEmail) {
		Seed.User u = findByPhoneOrEmail(phoneOrEmail);
		return u == null ? null : resetCodes.get(u.userId);
	}

	/** 登录类回答（login/snslogin/register/users 共用）：status、user、msgs（从不为 null） */
	Map<String, Object> loginShape(Seed.User u) {
		Map<String, Object> user = BackendServer.obj(
				"userId", u.userId,
				"userName", BackendServer.nz(u.userName),
				"mobile", BackendServer.nz(u.mobile),
				"gender", BackendServer.nz(u.gender),
				"age", BackendServer.nz(u.age),
				"profileImg", BackendServer.nz(u.profileImg),
				"province", BackendServer.nz(u.province),
				"city", BackendServer.nz(u.city));
		List<Object> msgs = new ArrayList<Object>();
		for (Seed.Message m : u.msgs) {
			msgs.add(BackendServer.obj("articleId", m.articleId, "subject", BackendServer.nz(m.subject),
					"content", BackendServer.nz(m.content), "status", BackendServer.nz(m.status),
					"imgUrl", BackendServer.nz(m.imgUrl)));
		}
		return BackendServer.ok("user", user, "msgs", msgs);
	}

	// ---- 登录：p0 用户名/手机/邮箱，p1 密码 ----
	private Reply login(Req r) {
		Seed.User u = findAccount(r.p("p0"));
		if (u == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		if (u.password == null || !u.password.equals(r.p("p1"))) {
			return server.json(BackendServer.fail("1004", "用户名或密码错误"));
		}
		return server.json(loginShape(u));
	}

	// ---- 注册：p0 手机号/邮箱，p1 密码（p2、p3 为应用写死的值） ----
	private Reply registerUser(Req r) {
		String name = r.p("p0");
		String pwd = r.p("p1");
		if (BackendServer.empty(name) || BackendServer.empty(pwd)) {
			return server.json(BackendServer.fail("1004", "账号和密码不能为空"));
		}
		name = name.trim();
		if (findAccount(name) != null) {
			// 注册界面只为 1004-1007 弹提示，1004 是其中最接近"已被注册"的一个
			return server.json(BackendServer.fail("1004", "该账号已注册"));
		}
		Seed.User u = newUser(name);
		u.password = pwd;
		if (name.contains("@")) {
			u.email = name;
		} else if (name.matches("\\d+")) {
			u.mobile = name;
		}
		return server.json(loginShape(u));
	}

	private Seed.User newUser(String userName) {
		Seed.User u = new Seed.User();
		u.userId = String.valueOf(nextUserId++);
		u.userName = userName;
		Seed.Message m = new Seed.Message();
		m.articleId = String.valueOf(nextMsgId++);
		m.subject = "欢迎加入";
		m.content = "欢迎来到美妆口碑社区，完善资料后即可申请免费试用。";
		m.status = "0";
		m.imgUrl = "http://pics.example/msg/welcome.png";
		u.msgs.add(m);
		users.put(u.userId, u);
		return u;
	}

	// ---- 第三方登录：p0 设备号，p1 QQ 或新浪资料的 JSON ----
	private Reply snsLogin(Req r) {
		JsonObject info;
		try {
			info = JsonParser.parseString(BackendServer.nz(r.p("p1"))).getAsJsonObject();
		} catch (Exception e) {
			return server.json(BackendServer.fail("1001", "第三方资料无法读取"));
		}
		// 新浪资料带 uid；QQ 资料没有任何账号标识，只能按设备号认
		String key;
		if (info.has("uid") && !BackendServer.empty(str(info, "uid"))) {
			key = "sina:" + str(info, "uid");
		} else if (!BackendServer.empty(r.p("p0"))) {
			key = "qq:" + r.p("p0");
		} else {
			return server.json(BackendServer.fail("1001", "缺少设备号"));
		}
		Seed.User u = user(snsAccounts.get(key));
		if (u == null) {
			String name = str(info, "screen_name");
			if (BackendServer.empty(name) || findAccount(name) != null) {
				name = (BackendServer.empty(name) ? "用户" : name) + nextUserId;
			}
			u = newUser(name);
			String g = str(info, "gender");
			u.gender = "m".equals(g) || "男".equals(g) ? "男" : "f".equals(g) || "女".equals(g) ? "女" : "";
			u.profileImg = str(info, "profile_image_url");
			u.province = str(info, "province");
			u.city = str(info, "city");
			String location = str(info, "location");
			if (!BackendServer.empty(location)) {
				String[] parts = location.trim().split("\\s+");
				u.province = parts[0];
				u.city = parts.length > 1 ? parts[1] : parts[0];
			}
			snsAccounts.put(key, u.userId);
		}
		return server.json(loginShape(u));
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// ---- 退出：p0 userId ----
	private Reply logout(Req r) {
		if (user(r.p("p0")) == null) {
			return server.json(BackendServer.fail("1", "用户不存在，无法退出"));
		}
		return server.json(BackendServer.ok());
	}

	// ---- 找回密码（URL 手拼）：
	// p0=1：p1 手机/邮箱，p2 图片验证码，p4 uuid → 发 6 位重置码
	// p0=2 不带 p3：校验 p1 的重置码 p2
	// p0=2 带 p3：再校验重置码，把密码改为 p3
	private Reply resetPwd(Req r) {
		String step = r.p("p0");
		Seed.User u = findByPhoneOrEmail(r.p("p1") == null ? null : r.p("p1").trim());
		if ("1".equals(step)) {
			if (u == null) {
				return server.json(BackendServer.fail("1005", "该手机号或邮箱未注册"));
			}
			String uuid = r.p("p4");
			String expected = uuid == null ? null : captchas.get(uuid);
			String typed = r.p("p2");
			if (expected == null || typed == null || !expected.equalsIgnoreCase(typed.trim())) {
				return server.json(BackendServer.fail("1007", "图片验证码错误"));
			}
			captchas.remove(uuid);
			String code = String.format("%06d", random.nextInt(1000000));
			resetCodes.put(u.userId, code);
			return server.json(BackendServer.ok());
		}
		if ("2".equals(step)) {
			if (u == null) {
				return server.json(BackendServer.fail("1005", "该手机号或邮箱未注册"));
			}
			String code = resetCodes.get(u.userId);
			if (code == null || r.p("p2") == null || !code.equals(r.p("p2").trim())) {
				return server.json(BackendServer.fail("1007", "验证码错误"));
			}
			if (!r.has("p3")) {
				return server.json(BackendServer.ok());
			}
			if (BackendServer.empty(r.p("p3"))) {
				return server.json(BackendServer.fail("1004", "新密码不能为空"));
			}
			u.password = r.p("p3");
			resetCodes.remove(u.userId);
			return server.json(BackendServer.ok());
		}
		return server.json(BackendServer.fail("1", "未知的步骤 p0=" + step));
	}

	// ---- 验证码图片：每次请求为该 uuid 生成新码并画成 PNG ----
	private Reply captcha(Req r) throws Exception {
		String uuid = BackendServer.nz(r.p("uuid"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
		}
		String code = sb.toString();
		captchas.put(uuid, code);

		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(245, 240, 230));
		g.fillRect(0, 0, 120, 44);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(150 + random.nextInt(90), 150 + random.nextInt(90), 150 + random.nextInt(90)));
			g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 32 + random.nextInt(6) - 3);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	// ---- 上传凭证：整个回答体就是凭证字符串 ----
	private Reply token(Req r) {
		long deadline = System.currentTimeMillis() / 1000 + 3600;
		String policy = "{\"scope\":\"quabenix\",\"deadline\":" + deadline + "}";
		String encoded = java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
		return Reply.text("standin:" + UUID.randomUUID().toString().replace("-", "") + ":" + encoded);
	}

	// ---- 完善资料：原始 JSON（CompleteUser），答完整登录形状 ----
	private Reply updateUser(Req r) {
		JsonObject o;
		try {
			o = JsonParser.parseString(r.body).getAsJsonObject();
		} catch (Exception e) {
			return server.json(BackendServer.fail("1", "资料格式错误"));
		}
		Seed.User u = user(str(o, "userId"));
		if (u == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		// 只改有值的字段：两个界面都把没收集的字段发成 ""
		String v;
		if (!BackendServer.empty(v = str(o, "mobile"))) u.mobile = v;
		if (!BackendServer.empty(v = str(o, "province"))) u.province = v;
		if (!BackendServer.empty(v = str(o, "city"))) u.city = v;
		if (!BackendServer.empty(v = str(o, "gender"))) {
			// 应用发 "0" 女 / "1" 男，读回时却和 "男" 比较
			u.gender = "1".equals(v) ? "男" : "0".equals(v) ? "女" : v;
		}
		if (!BackendServer.empty(v = str(o, "birthday"))) u.birthday = v;
		if (!BackendServer.empty(v = str(o, "age"))) {
			u.age = v;
		} else if (!BackendServer.empty(u.birthday)) {
			String age = ageOf(u.birthday);
			if (age != null) u.age = age;
		}
		// 应用写 profileImgUrl，读 profileImg
		if (!BackendServer.empty(v = str(o, "profileImgUrl"))) u.profileImg = v;
		if (!BackendServer.empty(v = str(o, "skintype"))) u.skinType = v;
		if (!BackendServer.empty(v = str(o, "realName"))) u.realName = v;
		if (!BackendServer.empty(v = str(o, "address"))) u.address = v;
		if (!BackendServer.empty(v = str(o, "job"))) u.job = v;
		if (!BackendServer.empty(v = str(o, "postcode"))) u.postcode = v;
		if (!BackendServer.empty(v = str(o, "signature"))) u.signature = v;
		if (!BackendServer.empty(v = str(o, "income"))) u.income = v;
		if (!BackendServer.empty(v = str(o, "edu"))) u.edu = v;
		return server.json(loginShape(u));
	}

	/** "yyyy-MM-dd…" 生日到今天的周岁，读不出时为 null */
	private static String ageOf(String birthday) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday.trim()));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return age >= 0 ? String.valueOf(age) : null;
		} catch (Exception e) {
			return null;
		}
	}

	// ---- api/msgs?p0=：同一个地址两种意思。
	// p0 是已知的 userId → 未读条数 sysMsgs（没有未读为 "null"）；
	// 否则 p0 是某条消息的 articleId → 标为已读。
	// 两者靠编号区分：用户编号从 1001 起，消息编号从 7001 起，先查用户。
	// p0 为空或 "null"（未登录时 MainTab 发的）→ 没有用户，也就没有未读。
	private Reply msgs(Req r) {
		String p0 = r.p("p0");
		Seed.User u = user(p0);
		if (u != null) {
			int unread = 0;
			for (Seed.Message m : u.msgs) {
				if ("0".equals(m.status)) {
					unread++;
				}
			}
			return server.json(BackendServer.ok("sysMsgs", unread == 0 ? "null" : String.valueOf(unread)));
		}
		for (Seed.User owner : users.values()) {
			for (Seed.Message m : owner.msgs) {
				if (m.articleId.equals(p0)) {
					m.status = "1";
					return server.json(BackendServer.ok("articleId", m.articleId));
				}
			}
		}
		if (BackendServer.empty(p0) || "null".equals(p0)) {
			return server.json(BackendServer.ok("sysMsgs", "null"));
		}
		return server.json(BackendServer.fail("1", "没有这个用户或消息: " + p0));
	}
}
