/*
 * Backend stand-in for the app's server, products area: the catalogue (brands, effects,
 * categories, ingredients, products), api/products/<id> (detail), api/products/ (search),
 * solr/product/select (the old Solr search), api/bag, api/trials, api/subscribe and
 * api/feedback. Bags, trial sign-ups and feedback live in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackendServer.Reply;
import standin.BackendServer.Req;

/**
 * 产品：详情、搜索、化妆包、试用、报名、反馈。
 */
class Products {
	private static final Pattern PRICE = Pattern.compile("\\[\\s*(\\d+(?:\\.\\d+)?)\\s*TO\\s*(\\d+(?:\\.\\d+)?)\\s*\\]");
	private static final String[] BAG_STATES = {"using", "used", "wish"};

	private final BackendServer server;
	final List<String> columns;
	final List<Seed.Banner> banners;
	final List<Seed.Category> categories;
	final Map<String, Seed.Brand> brands = new LinkedHashMap<String, Seed.Brand>();
	final Map<String, Seed.Effect> effects = new LinkedHashMap<String, Seed.Effect>();
	final Map<String, Seed.Ingredient> ingredients = new HashMap<String, Seed.Ingredient>();
	final Map<String, Seed.Product> products = new LinkedHashMap<String, Seed.Product>();
	/** 子类别 key → {子类别, 所属大类} */
	private final Map<String, Object[]> subCategories = new HashMap<String, Object[]>();
	/** userId → 化妆包条目 {productId, 状态}，新加入的在前 */
	final Map<String, List<String[]>> bags = new HashMap<String, List<String[]>>();
	final Map<String, Seed.Trial> trials = new LinkedHashMap<String, Seed.Trial>();
	/** trialId → 已报名的 userId */
	final Map<String, List<String>> signups = new HashMap<String, List<String>>();
	/** userId → 反馈 */
	final Map<String, List<Feedback>> feedback = new HashMap<String, List<Feedback>>();

	/** 一条 api/feedback：p1 类型（product/ingredient/other），p2 文字或产品名，p4 品牌名 */
	public static class Feedback {
		public final String type, text, brand, time;

		Feedback(String type, String text, String brand, String time) {
			this.type = type;
			this.text = text;
			this.brand = brand;
			this.time = time;
		}

		@Override
		public String toString() {
			return type + ": " + text + (brand == null ? "" : " / " + brand) + " @" + time;
		}
	}

	Products(BackendServer server, Seed seed) {
		this.server = server;
		columns = seed.columns;
		banners = seed.banners;
		categories = seed.categories;
		for (Seed.Brand b : seed.brands) brands.put(b.id, b);
		for (Seed.Effect e : seed.effects) effects.put(e.id, e);
		for (Seed.Ingredient i : seed.ingredients) ingredients.put(i.id, i);
		for (Seed.Product p : seed.products) products.put(p.id, p);
		for (Seed.Category c : seed.categories) {
			for (Seed.Sub s : c.subCategories) {
				subCategories.put(s.key, new Object[] {s, c});
			}
		}
		for (Seed.Trial t : seed.trials) {
			trials.put(t.trialId, t);
			signups.put(t.trialId, new ArrayList<String>());
		}
		for (Seed.User u : seed.users) {
			if (u.bag == null) continue;
			List<String[]> bag = new ArrayList<String[]>();
			for (String id : u.bag.using) bag.add(new String[] {id, "using"});
			for (String id : u.bag.used) bag.add(new String[] {id, "used"});
			for (String id : u.bag.wish) bag.add(new String[] {id, "wish"});
			bags.put(u.userId, bag);
		}
	}

	void register() {
		server.route("api/products", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return search(r);
			}
		});
		server.route("api/products/", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return detail(r);
			}
		});
		server.route("solr/product/select", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return solr(r);
			}
		});
		server.route("api/bag", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return bag(r);
			}
		});
		server.route("api/trials", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return trials(r);
			}
		});
		server.route("api/subscribe", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return subscribe(r);
			}
		});
		server.route("api/feedback", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return feedback(r);
			}
		});
	}

	// ---- 取值小工具 ----

	Seed.Product product(String id) {
		return id == null ? null : products.get(id);
	}

	String brandName(Seed.Product p) {
		Seed.Brand b = brands.get(p.brandId);
		return b == null ? "" : b.name;
	}

	Seed.Sub sub(Seed.Product p) {
		Object[] o = subCategories.get(p.cate2Id);
		return o == null ? null : (Seed.Sub) o[0];
	}

	Seed.Category category(Seed.Product p) {
		Object[] o = subCategories.get(p.cate2Id);
		return o == null ? null : (Seed.Category) o[1];
	}

	List<String> effectNames(Seed.Product p) {
		List<String> names = new ArrayList<String>();
		for (String id : p.effects) {
			Seed.Effect e = effects.get(id);
			if (e != null) names.add(e.name);
		}
		return names;
	}

	/** picUrl 可能是 "a.jpg|b.jpg"，短形状只给第一张 */
	static String firstPic(Seed.Product p) {
		String pic = BackendServer.nz(p.picUrl);
		int bar = pic.indexOf('|');
		return bar < 0 ? pic : pic.substring(0, bar);
	}

	/** 首页/化妆包用的短产品：id、name、picUrl */
	Map<String, Object> shortProduct(Seed.Product p) {
		return BackendServer.obj("id", p.id, "name", p.name, "picUrl", firstPic(p));
	}

	/** WomsProduct 的字段（口碑里的产品、Solr 文档） */
	Map<String, Object> womsProduct(Seed.Product p) {
		Seed.Brand b = brands.get(p.brandId);
		Seed.Sub s = sub(p);
		Seed.Category c = category(p);
		List<String> ingredientIds = new ArrayList<String>();
		ingredientIds.addAll(p.avoid);
		ingredientIds.addAll(p.benefical);
		ingredientIds.addAll(p.other);
		List<String> pics = new ArrayList<String>();
		for (String pic : BackendServer.nz(p.picUrl).split("\\|")) pics.add(pic);
		int reviews = server.content.reviewsOf(p.id).size();
		return BackendServer.obj(
				"id", p.id, "name", p.name, "stanardName", p.name, "enName", BackendServer.nz(p.enName),
				"price", p.price, "specification", p.specification, "priceVsSize", p.price + "_" + p.specification,
				"desc", BackendServer.nz(p.description), "addDate", BackendServer.nz(p.addDate),
				"cateId", p.cate2Id, "cateValue", s == null ? "" : s.value,
				"cate1Id", c == null ? "" : c.id, "cate1Value", c == null ? "" : c.name,
				"cate2Id", p.cate2Id, "cate2Value", s == null ? "" : s.value,
				"brandId", p.brandId, "brandValue", b == null ? "" : b.name, "brandEnValue", b == null ? "" : b.enName,
				"effectId", p.effects, "effectValue", effectNames(p),
				"ingredientId", ingredientIds, "ingredientCount", String.valueOf(ingredientIds.size()),
				"isImg", pics.isEmpty() ? "0" : "1", "state", "1",
				"review", String.valueOf(reviews), "popularity", String.valueOf(reviews),
				"picUrl", firstPic(p), "picUrls", pics);
	}

	private List<Object> ingredientList(List<String> ids, boolean withReason) {
		List<Object> list = new ArrayList<Object>();
		for (String id : ids) {
			Seed.Ingredient i = ingredients.get(id);
			if (i == null) continue;
			Map<String, Object> m = BackendServer.obj("id", i.id, "name", i.name, "risk", i.risk,
					"func", i.func, "details", i.details);
			if (withReason) m.put("reason", i.reason);
			list.add(m);
		}
		return list;
	}

	// ---- 产品详情 api/products/<id>：不存在时以 HTTP 404 回答，
	// 详情页在 onFailure 里把失败告诉用户。
	private Reply detail(Req r) {
		Seed.Product p = product(r.tail);
		if (p == null) {
			return Reply.json(404, server.gson, BackendServer.fail("1", "产品不存在: " + r.tail));
		}
		Seed.Brand b = brands.get(p.brandId);
		Seed.Sub s = sub(p);
		Seed.Category c = category(p);
		Map<String, Object> obj = BackendServer.obj(
				"id", p.id, "name", p.name, "enName", BackendServer.nz(p.enName),
				"brandId", p.brandId, "brandName", b == null ? "" : b.name,
				"c1Id", c == null ? "" : c.id, "c2Id", p.cate2Id,
				"currentPrice", p.price, "specification", p.specification,
				"priceVsSize", p.price + "_" + p.specification,
				"description", BackendServer.nz(p.description), "picUrl", BackendServer.nz(p.picUrl),
				"addDate", BackendServer.nz(p.addDate));
		List<String> names = effectNames(p);
		List<Object> attrs = new ArrayList<Object>();
		for (String n : names) attrs.add(BackendServer.obj("name", n));
		List<String> allIds = new ArrayList<String>();
		allIds.addAll(p.benefical);
		allIds.addAll(p.avoid);
		allIds.addAll(p.other);
		List<String> allNames = new ArrayList<String>();
		for (String id : allIds) {
			Seed.Ingredient i = ingredients.get(id);
			if (i != null) allNames.add(i.name);
		}
		List<String> womIds = new ArrayList<String>();
		for (Seed.Wom w : server.content.reviewsOf(p.id)) womIds.add(w.id);
		Map<String, Object> item = BackendServer.obj(
				"product", obj,
				"effectIds", join(p.effects), "effectNames", join(names),
				"ingredIds", join(allIds), "ingredNames", join(allNames),
				"cate3Name", s == null ? "" : s.value,
				"ingredientList", ingredientList(allIds, false),
				"beneficalIngredients", ingredientList(p.benefical, true),
				"avoidIngredients", ingredientList(p.avoid, true),
				"otherIngredients", ingredientList(p.other, false),
				"attrList", attrs, "tags", p.tags, "tagsOfAll", p.tagsOfAll,
				"charts", new ArrayList<Object>(), "woms", womIds,
				"paras", BackendServer.obj("grade", p.grade, "skinTypeGrade", p.skinTypeGrade));
		return server.json(BackendServer.ok("product", item));
	}

	private static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String s : l) {
			if (sb.length() > 0) sb.append(',');
			sb.append(s);
		}
		return sb.toString();
	}

	// ---- 搜索条件：field:value，多个条件都要满足 ----
	// text:<词>        名称/品牌/功效/类别里含有每个词
	// text:(<e1,e2>)   功效含其中任意一个（Solr 默认的 OR）
	// brandValue:<品牌名>  cate2Id:<子类别 key>  price:[a TO b]
	// 其他字段：不匹配任何产品
	private boolean matches(Seed.Product p, String clause) {
		clause = clause.trim();
		if (clause.length() == 0) return true;
		int colon = clause.indexOf(':');
		String field = colon < 0 ? "text" : clause.substring(0, colon).trim();
		String value = colon < 0 ? clause : clause.substring(colon + 1).trim();
		if (field.equals("text")) {
			List<String> names = effectNames(p);
			if (value.startsWith("(") && value.endsWith(")")) {
				for (String e : value.substring(1, value.length() - 1).split("[,，\\s]+")) {
					if (e.length() > 0 && names.contains(e)) return true;
				}
				return value.substring(1, value.length() - 1).trim().length() == 0;
			}
			Seed.Brand b = brands.get(p.brandId);
			Seed.Sub s = sub(p);
			String hay = (p.name + " " + BackendServer.nz(p.enName) + " " + (b == null ? "" : b.name + " " + b.enName)
					+ " " + join(names) + " " + (s == null ? "" : s.value)).toLowerCase(Locale.ROOT);
			for (String word : value.split("\\s+")) {
				if (word.length() > 0 && !hay.contains(word.toLowerCase(Locale.ROOT))) return false;
			}
			return true;
		}
		if (field.equals("brandValue")) {
			Seed.Brand b = brands.get(p.brandId);
			return b != null && (value.equals(b.name) || value.equalsIgnoreCase(b.enName) || value.equals(b.id));
		}
		if (field.equals("cate2Id")) {
			return value.equals(p.cate2Id);
		}
		if (field.equals("price")) {
			Matcher m = PRICE.matcher(value);
			if (!m.find()) return false;
			double price = Double.parseDouble(p.price);
			return price >= Double.parseDouble(m.group(1)) && price <= Double.parseDouble(m.group(2));
		}
		return false;
	}

	private List<Seed.Product> find(List<String> clauses) {
		List<Seed.Product> found = new ArrayList<Seed.Product>();
		for (Seed.Product p : products.values()) {
			boolean all = true;
			for (String c : clauses) {
				if (!matches(p, c)) {
					all = false;
					break;
				}
			}
			if (all) found.add(p);
		}
		return found;
	}

	private static <T> List<T> page(List<T> list, int start, int rows) {
		start = Math.max(0, start);
		if (start >= list.size()) return new ArrayList<T>();
		return new ArrayList<T>(list.subList(start, Math.min(list.size(), start + Math.max(0, rows))));
	}

	// ---- 新搜索 api/products/?p0=&p1=&q=&start=&rows=，q 的条件以 " AND " 连接 ----
	private Reply search(Req r) {
		String q = BackendServer.nz(r.p("q"));
		List<String> clauses = new ArrayList<String>();
		for (String c : q.split("\\s+AND\\s+")) clauses.add(c);
		List<Seed.Product> found = find(clauses);
		List<Object> items = new ArrayList<Object>();
		for (Seed.Product p : page(found, BackendServer.toInt(r.p("start"), 0), BackendServer.toInt(r.p("rows"), 10))) {
			Seed.Brand b = brands.get(p.brandId);
			items.add(BackendServer.obj("id", p.id, "name", p.name, "picUrl", firstPic(p),
					"specification", p.specification, "price", p.price,
					"avoidCount", String.valueOf(p.avoid.size()),
					"beneficialCount", String.valueOf(p.benefical.size()),
					"grade", String.valueOf(p.grade), "skintypeGrade", String.valueOf(p.skinTypeGrade),
					"brandValue", b == null ? "" : b.name, "cate2Id", p.cate2Id));
		}
		return server.json(BackendServer.ok("numFound", found.size(), "products", items));
	}

	// ---- 旧的 Solr 搜索 solr/product/select?q=…：
	// 条件在 q 里，也可能作为不带 "=" 的片段跟在后面（brandValue:x&cate2Id:y&price:[0TO5000]）
	private Reply solr(Req r) {
		List<String> clauses = new ArrayList<String>();
		int start = 0;
		int rows = 10;
		String q = "";
		if (r.rawQuery != null) {
			// Of the query parameters, only q, start and rows are read here, and bare clause
			// fragments are taken as extra conditions. Solr itself also applies parameters such as
			// fq (filter queries), sort and fl (returned fields), which this stub ignores, so
			// results keep catalogue order and every document carries the full product shape.
			for (String part : r.rawQuery.split("&")) {
				String piece = BackendServer.decode(part);
				int eq = part.indexOf('=');
				String key = eq < 0 ? "" : BackendServer.decode(part.substring(0, eq));
				String value = eq < 0 ? piece : BackendServer.decode(part.substring(eq + 1));
				if (key.equals("q")) {
					q = value;
					// Clauses are split only on AND, and each one is matched by the simple rules
					// in matches. Solr's standard query parser also understands OR, NOT, +/-
					// prefixes and parenthesised grouping across fields, which are not parsed
					// here.
					for (String c : value.split("\\s+AND\\s+")) clauses.add(c);
				} else if (key.equals("start")) {
					start = BackendServer.toInt(value, 0);
				} else if (key.equals("rows")) {
					rows = BackendServer.toInt(value, 10);
				} else if (eq < 0 && piece.contains(":")) {
					clauses.add(piece);
				}
			}
		}
		List<Seed.Product> found = find(clauses);
		List<Object> docs = new ArrayList<Object>();
		for (Seed.Product p : page(found, start, rows)) docs.add(womsProduct(p));
		// The response header is fixed in this stub: status and QTime are always 0, and params
		// always lists q, start, rows and wt=json. Solr reports the real query time in
		// milliseconds and by default echoes only the parameters the request actually sent.
		return server.json(BackendServer.obj(
				"responseHeader", BackendServer.obj("status", 0, "QTime", 0,
						"params", BackendServer.obj("q", q, "start", String.valueOf(start), "rows", String.valueOf(rows), "wt", "json")),
				"response", BackendServer.obj("numFound", found.size(), "start", start, "docs", docs)));
	}

	// ---- 化妆包：带 p1/p2 是加入（p0 用户，p1 used|using|wish，p2 产品），
	// 否则是查询（GET api/bag?p0=）。查询回答里 wish 放在 wants 下（应用自己的命名）。
	private Reply bag(Req r) {
		if (r.has("p1") || r.has("p2")) {
			return addToBag(r);
		}
		List<Object> using = new ArrayList<Object>();
		List<Object> used = new ArrayList<Object>();
		List<Object> wants = new ArrayList<Object>();
		Map<String, Object> body = BackendServer.obj("using", using, "used", used, "wants", wants);
		if (server.accounts.user(r.p("p0")) == null) {
			Map<String, Object> m = BackendServer.fail("1005", "用户不存在");
			m.put("bag", body);
			return server.json(m);
		}
		List<String[]> bag = bags.get(r.p("p0"));
		if (bag != null) {
			for (String[] e : bag) {
				Seed.Product p = product(e[0]);
				if (p == null) continue;
				Map<String, Object> entry = BackendServer.obj("product", shortProduct(p));
				if (e[1].equals("using")) using.add(entry);
				else if (e[1].equals("used")) used.add(entry);
				else wants.add(entry);
			}
		}
		return server.json(BackendServer.ok("bag", body));
	}

	private Reply addToBag(Req r) {
		String userId = r.p("p0");
		String state = r.p("p1");
		if (server.accounts.user(userId) == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		boolean known = false;
		for (String s : BAG_STATES) known |= s.equals(state);
		if (!known) {
			return server.json(BackendServer.fail("1", "未知的状态: " + state));
		}
		if (product(r.p("p2")) == null) {
			return server.json(BackendServer.fail("1", "产品不存在: " + r.p("p2")));
		}
		List<String[]> bag = bags.get(userId);
		if (bag == null) {
			bag = new ArrayList<String[]>();
			bags.put(userId, bag);
		}
		// 同一产品只在一个状态里：换状态即移动，新加入的排最前
		for (int i = 0; i < bag.size(); i++) {
			if (bag.get(i)[0].equals(r.p("p2"))) {
				bag.remove(i);
				break;
			}
		}
		bag.add(0, new String[] {r.p("p2"), state});
		return server.json(BackendServer.ok());
	}

	// ---- 试用列表：进行中的在前（按结束时间倒序） ----
	private Reply trials(Req r) {
		List<Seed.Trial> list = new ArrayList<Seed.Trial>(trials.values());
		Collections.sort(list, new Comparator<Seed.Trial>() {
			public int compare(Seed.Trial a, Seed.Trial b) {
				return b.endDate.compareTo(a.endDate);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Seed.Trial t : list) {
			List<Object> ps = new ArrayList<Object>();
			for (String id : t.products) {
				Seed.Product p = product(id);
				if (p != null) {
					ps.add(BackendServer.obj("productId", p.id, "productName", p.name, "productImgUrl", firstPic(p)));
				}
			}
			Map<String, Object> trial = BackendServer.obj("trialId", t.trialId, "name", t.name,
					"trialImg", t.trialImg, "limitCount", t.limitCount, "startDate", t.startDate,
					"endDate", t.endDate, "introduction", t.introduction, "rules", t.rules,
					"applyCount", String.valueOf(signups.get(t.trialId).size()));
			out.add(BackendServer.obj("trial", trial, "products", ps));
		}
		return server.json(BackendServer.ok("trials", out));
	}

	// ---- 报名试用：p0 userId，p1 trialId ----
	private Reply subscribe(Req r) {
		String userId = r.p("p0");
		if (server.accounts.user(userId) == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		Seed.Trial t = r.p("p1") == null ? null : trials.get(r.p("p1"));
		if (t == null) {
			return server.json(BackendServer.fail("1", "试用不存在: " + r.p("p1")));
		}
		String now = BackendServer.now();
		if (now.compareTo(t.startDate) < 0) {
			return server.json(BackendServer.fail("1", "试用尚未开始"));
		}
		if (now.compareTo(t.endDate) > 0) {
			return server.json(BackendServer.fail("1", "试用已结束"));
		}
		List<String> list = signups.get(t.trialId);
		if (list.contains(userId)) {
			return server.json(BackendServer.fail("1", "已经报名过了"));
		}
		if (list.size() >= BackendServer.toInt(t.limitCount, Integer.MAX_VALUE)) {
			return server.json(BackendServer.fail("1", "名额已满"));
		}
		list.add(userId);
		return server.json(BackendServer.ok("applyCount", String.valueOf(list.size())));
	}

	// ---- 反馈 / 上传产品（URL 手拼，空请求体）：p0 userId，p1 类型，p2 内容或产品名，p4 品牌 ----
	private Reply feedback(Req r) {
		String userId = r.p("p0");
		if (server.accounts.user(userId) == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		String type = r.p("p1");
		if (!"product".equals(type) && !"ingredient".equals(type) && !"other".equals(type)) {
			return server.json(BackendServer.fail("1", "未知的反馈类型: " + type));
		}
		if (BackendServer.empty(r.p("p2"))) {
			return server.json(BackendServer.fail("1", "内容不能为空"));
		}
		List<Feedback> list = feedback.get(userId);
		if (list == null) {
			list = new ArrayList<Feedback>();
			feedback.put(userId, list);
		}
		list.add(new Feedback(type, r.p("p2"), r.p("p4"), BackendServer.now()));
		return server.json(BackendServer.ok());
	}

	/** 首页推荐：按评分（有肤质时按肤质评分）倒序，已在该用户化妆包里的不再推荐，数量取 3 的倍数（最多 9） */
	List<Seed.Product> recommend(String userId, String skinType) {
		final boolean bySkin = !BackendServer.empty(skinType) && !"*".equals(skinType);
		List<Seed.Product> list = new ArrayList<Seed.Product>(products.values());
		Collections.sort(list, new Comparator<Seed.Product>() {
			public int compare(Seed.Product a, Seed.Product b) {
				return Double.compare(bySkin ? b.skinTypeGrade : b.grade, bySkin ? a.skinTypeGrade : a.grade);
			}
		});
		List<String[]> bag = userId == null ? null : bags.get(userId);
		List<Seed.Product> out = new ArrayList<Seed.Product>();
		for (Seed.Product p : list) {
			boolean owned = false;
			if (bag != null) {
				for (String[] e : bag) owned |= e[0].equals(p.id);
			}
			if (!owned) out.add(p);
		}
		if (out.size() < 3) out = list;
		int n = Math.min(9, out.size() / 3 * 3);
		return new ArrayList<Seed.Product>(out.subList(0, n));
	}
}
