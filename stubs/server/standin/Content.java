/*
 * Backend stand-in for the app's server, content area: api/init, api/index, api/articles
 * (list and /<id>), api/woms (word-of-mouth list and /<id>), api/threads (publish a product
 * review), api/comments/<type>/<id>, api/quickComment and api/love. Reviews, comments and likes
 * live in memory, seeded from seed.json.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.BackendServer.Reply;
import standin.BackendServer.Req;

/**
 * 内容：启动数据、首页、文章、口碑（产品点评）、评论、快速评论、点赞。
 * 口碑和产品点评是同一份数据：api/threads 发表的点评既出现在 api/comments/2/<产品> 里，
 * 也作为一条口碑出现在 api/woms/ 里；口碑的编号（comments[0].articleId）就是点评编号。
 */
class Content {
	static final String TYPE_PRODUCT = "2";
	static final String TYPE_ARTICLE = "4";
	static final String TYPE_WOM = "12";
	static final String TYPE_ARTICLE_COMMENT = "401";
	static final String TYPE_WOM_COMMENT = "1201";
	private static final String BRAND_LETTERS = "Number,A,B,C,D,E,F,G,H,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z";
	private static final String EFFECT_LETTERS = "B,C,D,F,G,H,J,K,M,N,P,Q,R,S,T,W,X,Y,Z";
	private static final int PAGE_SIZE = 10;

	private final BackendServer server;
	private final List<Seed.Article> articles;
	/** 口碑/点评，新的在前 */
	private final List<Seed.Wom> woms = new ArrayList<Seed.Wom>();
	/** "类型/目标" → 评论，新的在前；文章评论为 401/<文章>，口碑回复为 1201/<口碑> */
	private final Map<String, List<Seed.Reply>> comments = new HashMap<String, List<Seed.Reply>>();
	/** "目标类型/目标/评价类型" → 点过的 userId */
	private final Map<String, Set<String>> loves = new HashMap<String, Set<String>>();
	private int nextReviewId = 5001;
	private int nextCommentId = 6001;

	private static final Comparator<Seed.Wom> WOM_NEWEST = new Comparator<Seed.Wom>() {
		public int compare(Seed.Wom a, Seed.Wom b) {
			return b.publishTime.compareTo(a.publishTime);
		}
	};
	private static final Comparator<Seed.Reply> REPLY_NEWEST = new Comparator<Seed.Reply>() {
		public int compare(Seed.Reply a, Seed.Reply b) {
			return b.publishTime.compareTo(a.publishTime);
		}
	};

	Content(BackendServer server, Seed seed) {
		this.server = server;
		articles = new ArrayList<Seed.Article>(seed.articles);
		Collections.sort(articles, new Comparator<Seed.Article>() {
			public int compare(Seed.Article a, Seed.Article b) {
				return b.modifiedTime.compareTo(a.modifiedTime);
			}
		});
		for (Seed.Reply c : seed.articleComments) {
			addComment(TYPE_ARTICLE_COMMENT, c.targetId, c);
		}
		for (Seed.Wom w : seed.woms) {
			woms.add(w);
			nextReviewId = Math.max(nextReviewId, BackendServer.toInt(w.id, 0) + 1);
			for (Seed.Reply c : w.replies) {
				addComment(TYPE_WOM_COMMENT, w.id, c);
			}
		}
		Collections.sort(woms, WOM_NEWEST);
		for (List<Seed.Reply> list : comments.values()) {
			Collections.sort(list, REPLY_NEWEST);
			for (Seed.Reply c : list) {
				nextCommentId = Math.max(nextCommentId, BackendServer.toInt(c.id, 0) + 1);
			}
		}
	}

	void register() {
		server.route("api/init", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return init(r);
			}
		});
		server.route("api/index", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return index(r);
			}
		});
		server.route("api/articles", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return articles(r);
			}
		});
		server.route("api/articles/", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return article(r);
			}
		});
		server.route("api/woms", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return woms(r);
			}
		});
		server.route("api/woms/", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return wom(r);
			}
		});
		server.route("api/threads", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return thread(r);
			}
		});
		server.route("api/comments/", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return comments(r);
			}
		});
		server.route("api/quickComment", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return quickComment(r);
			}
		});
		server.route("api/love", new BackendServer.Handler() {
			public Reply handle(Req r) {
				return love(r);
			}
		});
	}

	// ---- 数据小工具 ----

	private void addComment(String type, String targetId, Seed.Reply c) {
		String key = type + "/" + targetId;
		List<Seed.Reply> list = comments.get(key);
		if (list == null) {
			list = new ArrayList<Seed.Reply>();
			comments.put(key, list);
		}
		list.add(0, c);
	}

	private List<Seed.Reply> commentsOf(String type, String targetId) {
		List<Seed.Reply> list = comments.get(type + "/" + targetId);
		return list == null ? new ArrayList<Seed.Reply>() : list;
	}

	private int loveCount(String targetType, String targetId) {
		Set<String> s = loves.get(targetType + "/" + targetId + "/1");
		return s == null ? 0 : s.size();
	}

	Seed.Article findArticle(String id) {
		for (Seed.Article a : articles) {
			if (a.articleId.equals(id)) return a;
		}
		return null;
	}

	Seed.Wom findWom(String id) {
		for (Seed.Wom w : woms) {
			if (w.id.equals(id)) return w;
		}
		return null;
	}

	/** 某产品的点评，新的在前 */
	List<Seed.Wom> reviewsOf(String productId) {
		List<Seed.Wom> list = new ArrayList<Seed.Wom>();
		for (Seed.Wom w : woms) {
			if (w.productId.equals(productId)) list.add(w);
		}
		return list;
	}

	/** 点评作者：种子用户/发表者按当前资料，其余按种子里的 author */
	private Seed.Author author(Seed.Wom w) {
		Seed.User u = server.accounts.user(w.userId);
		if (u != null) {
			Seed.Author a = new Seed.Author();
			a.userName = u.userName;
			a.skinType = u.skinType;
			a.age = u.age;
			a.userImgUrl = u.profileImg;
			return a;
		}
		return w.author != null ? w.author : new Seed.Author();
	}

	/** WomsBean：{value:{comments, user, product, stat}}，comments[0] 是点评本身，其后是回复 */
	private Map<String, Object> womBean(Seed.Wom w) {
		List<Object> list = new ArrayList<Object>();
		list.add(BackendServer.obj("articleId", w.id, "productId", w.productId,
				"publishTime", w.publishTime, "content", BackendServer.nz(w.content),
				"subject", BackendServer.nz(w.subject)));
		List<Seed.Reply> replies = commentsOf(TYPE_WOM_COMMENT, w.id);
		for (Seed.Reply c : replies) {
			list.add(BackendServer.obj("articleId", c.id, "productId", w.productId,
					"publishTime", c.publishTime, "content", BackendServer.nz(c.content)));
		}
		Seed.Author a = author(w);
		Seed.Product p = server.products.product(w.productId);
		Map<String, Object> stat = BackendServer.obj(
				"grade", String.valueOf(w.grade),
				"loveCnt", String.valueOf(w.loveCnt + loveCount(TYPE_WOM, w.id)),
				"commnetCnt", String.valueOf(replies.size()));
		Map<String, Object> value = BackendServer.obj(
				"comments", list,
				"user", BackendServer.obj("userName", BackendServer.nz(a.userName),
						"skinType", BackendServer.nz(a.skinType), "age", BackendServer.nz(a.age)),
				"product", p == null ? BackendServer.obj("id", w.productId, "name", "", "picUrl", "")
						: server.products.womsProduct(p),
				"stat", stat);
		return BackendServer.obj("value", value);
	}

	/** 文章列表项（ArticleBean） */
	private Map<String, Object> articleBean(Seed.Article a) {
		return BackendServer.obj("articleId", a.articleId, "subject", a.subject, "summary", a.summary,
				"content", a.content, "tags", a.tags, "type", a.column, "imgUrl", a.imgUrl,
				"modifiedTime", a.modifiedTime, "publishTime", a.modifiedTime,
				"commentCount", commentsOf(TYPE_ARTICLE_COMMENT, a.articleId).size(),
				"loveCount", loveCount(TYPE_ARTICLE, a.articleId),
				"userNickName", BackendServer.nz(a.author));
	}

	/** 评论行（ArticleBean）：文章评论、口碑回复、其他快速评论 */
	private Map<String, Object> commentBean(Seed.Reply c) {
		String text = BackendServer.nz(c.content);
		return BackendServer.obj("articleId", c.id, "subject", text.length() > 20 ? text.substring(0, 20) : text,
				"summary", text.length() > 20 ? text.substring(0, 20) : text, "content", text,
				"userNickName", BackendServer.nz(c.userName), "userImgUrl", BackendServer.nz(c.userImgUrl),
				"userAge", BackendServer.nz(c.age), "userSkinType", BackendServer.nz(c.skinType),
				"modifiedTime", c.publishTime, "publishTime", c.publishTime,
				"commentCount", 0, "loveCount", 0);
	}

	/** 产品点评行（ArticleBean，ProductCommentAdapter 读的字段） */
	private Map<String, Object> reviewBean(Seed.Wom w) {
		Seed.Author a = author(w);
		Map<String, Object> m = BackendServer.obj("articleId", w.id, "productId", w.productId,
				"subject", BackendServer.nz(w.subject), "summary", BackendServer.nz(w.subject),
				"content", BackendServer.nz(w.content), "tags", BackendServer.nz(w.tags),
				"grade", String.valueOf(w.grade),
				"advantages", BackendServer.nz(w.advantages), "disadvantages", BackendServer.nz(w.disadvantages),
				"userNickName", BackendServer.nz(a.userName), "userImgUrl", BackendServer.nz(a.userImgUrl),
				"userAge", BackendServer.nz(a.age), "userSkinType", BackendServer.nz(a.skinType),
				"modifiedTime", w.publishTime, "publishTime", w.publishTime,
				"loveCount", w.loveCnt + loveCount(TYPE_WOM, w.id),
				"commentCount", commentsOf(TYPE_WOM_COMMENT, w.id).size());
		if (!BackendServer.empty(w.imgUrl)) m.put("imgUrl", w.imgUrl);
		return m;
	}

	// ---- 启动数据 ----
	private Reply init(Req r) {
		Map<String, Object> brands = new LinkedHashMap<String, Object>();
		for (String l : BRAND_LETTERS.split(",")) brands.put(l, new ArrayList<Object>());
		for (Seed.Brand b : server.products.brands.values()) {
			letterList(brands, b.letter).add(BackendServer.obj("key", b.id, "value", b.name));
		}
		Map<String, Object> effects = new LinkedHashMap<String, Object>();
		for (String l : EFFECT_LETTERS.split(",")) effects.put(l, new ArrayList<Object>());
		for (Seed.Effect e : server.products.effects.values()) {
			letterList(effects, e.letter).add(BackendServer.obj("key", e.id, "value", e.name));
		}
		return server.json(BackendServer.ok(
				"banners", server.products.banners,
				"searchOptions", BackendServer.obj("brands", brands, "effects", effects),
				"categories", server.products.categories,
				"columns", server.products.columns));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> letterList(Map<String, Object> byLetter, String letter) {
		List<Object> l = (List<Object>) byLetter.get(letter);
		if (l == null) {
			l = new ArrayList<Object>();
			byLetter.put(letter, l);
		}
		return l;
	}

	// ---- 首页：p0 userId（未登录时是设备号），p1 肤质（"*" 为不限） ----
	private Reply index(Req r) {
		Seed.User u = server.accounts.user(r.p("p0"));
		List<Object> ws = new ArrayList<Object>();
		for (int i = 0; i < woms.size() && i < 6; i++) ws.add(womBean(woms.get(i)));
		List<Object> as = new ArrayList<Object>();
		for (int i = 0; i < articles.size() && i < 4; i++) as.add(articleBean(articles.get(i)));
		List<Object> ps = new ArrayList<Object>();
		for (Seed.Product p : server.products.recommend(u == null ? null : u.userId, r.p("p1"))) {
			ps.add(BackendServer.obj("product", server.products.shortProduct(p)));
		}
		return server.json(BackendServer.ok("woms", ws, "articles", as, "products", ps));
	}

	// ---- 文章列表：p0 栏目名（查询串），空为全部，新的在前 ----
	private Reply articles(Req r) {
		String column = r.p("p0");
		List<Object> list = new ArrayList<Object>();
		for (Seed.Article a : articles) {
			if (BackendServer.empty(column) || column.trim().equals(a.column)) list.add(articleBean(a));
		}
		return server.json(BackendServer.ok("articles", list));
	}

	// ---- 文章详情 api/articles/<id>：{status, article:{article, comments, paras}} ----
	private Reply article(Req r) {
		Seed.Article a = findArticle(r.tail);
		if (a == null) {
			return server.json(BackendServer.fail("1", "文章不存在: " + r.tail));
		}
		List<Object> list = new ArrayList<Object>();
		for (Seed.Reply c : commentsOf(TYPE_ARTICLE_COMMENT, a.articleId)) list.add(commentBean(c));
		return server.json(BackendServer.ok("article", BackendServer.obj(
				"article", articleBean(a), "comments", list, "paras", BackendServer.obj())));
	}

	// ---- 口碑列表 api/woms/?p0=&p1=&p2=&p3=：p3 子类别 key（"0" 为全部），p2 页码（每页 10 条） ----
	private Reply woms(Req r) {
		String c2Id = r.p("p3");
		boolean all = BackendServer.empty(c2Id) || "0".equals(c2Id.trim());
		List<Seed.Wom> found = new ArrayList<Seed.Wom>();
		for (Seed.Wom w : woms) {
			Seed.Product p = server.products.product(w.productId);
			if (all || (p != null && c2Id.trim().equals(p.cate2Id))) found.add(w);
		}
		int page = Math.max(0, BackendServer.toInt(r.p("p2"), 0));
		List<Object> list = new ArrayList<Object>();
		for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
			list.add(womBean(found.get(i)));
		}
		return server.json(BackendServer.ok("woms", list));
	}

	// ---- 单条口碑 api/woms/<id> ----
	private Reply wom(Req r) {
		Seed.Wom w = findWom(r.tail);
		if (w == null) {
			return server.json(BackendServer.fail("1", "口碑不存在: " + r.tail));
		}
		return server.json(BackendServer.ok("wom", womBean(w)));
	}

	// ---- 发表产品点评：原始 JSON（ProductArticleBean：{article:{…}, paras:{…}}） ----
	private Reply thread(Req r) {
		JsonObject root;
		JsonObject art;
		try {
			root = JsonParser.parseString(r.body).getAsJsonObject();
			art = root.getAsJsonObject("article");
		} catch (Exception e) {
			return server.json(BackendServer.fail("1", "点评格式错误"));
		}
		if (art == null) {
			return server.json(BackendServer.fail("1", "缺少 article"));
		}
		JsonObject paras = root.has("paras") && root.get("paras").isJsonObject() ? root.getAsJsonObject("paras") : null;
		if (paras == null && !str(art, "paras").isEmpty()) {
			try {
				paras = JsonParser.parseString(str(art, "paras")).getAsJsonObject();
			} catch (Exception e) {
				paras = null;
			}
		}
		if (paras == null) paras = new JsonObject();
		Seed.User u = server.accounts.user(str(art, "publisherId"));
		if (u == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		if (server.products.product(str(art, "productId")) == null) {
			return server.json(BackendServer.fail("1", "产品不存在: " + str(art, "productId")));
		}
		String text = str(art, "attachments").isEmpty() ? str(art, "subject") : str(art, "attachments");
		if (BackendServer.empty(text)) {
			return server.json(BackendServer.fail("1", "点评内容不能为空"));
		}
		Seed.Wom w = new Seed.Wom();
		w.id = String.valueOf(nextReviewId++);
		w.productId = str(art, "productId");
		w.userId = u.userId;
		String grade = str(art, "grade").isEmpty() ? str(paras, "grade") : str(art, "grade");
		try {
			w.grade = Double.parseDouble(grade);
		} catch (NumberFormatException e) {
			w.grade = 0;
		}
		w.subject = str(art, "subject");
		w.content = text;
		w.tags = str(art, "tags");
		// 照收到的 paras 存
		w.advantages = str(paras, "advantages");
		w.disadvantages = str(paras, "disadvantages");
		w.imgUrl = str(art, "imgUrl");
		w.publishTime = BackendServer.now();
		woms.add(0, w);
		Collections.sort(woms, WOM_NEWEST);
		return server.json(BackendServer.ok("articleId", w.id));
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	// ---- 评论 api/comments/<类型>/<目标>：
	// 2 产品点评；4（或 401）文章评论；12（或 1201）口碑回复；其他类型为按该类型存的快速评论
	private Reply comments(Req r) {
		int slash = r.tail.indexOf('/');
		String type = slash < 0 ? r.tail : r.tail.substring(0, slash);
		String id = slash < 0 ? "" : r.tail.substring(slash + 1);
		List<Object> list = new ArrayList<Object>();
		if (type.equals(TYPE_PRODUCT)) {
			if (server.products.product(id) == null) {
				return failWithList("产品不存在: " + id);
			}
			for (Seed.Wom w : reviewsOf(id)) list.add(reviewBean(w));
		} else if (type.equals(TYPE_ARTICLE) || type.equals(TYPE_ARTICLE_COMMENT)) {
			if (findArticle(id) == null) {
				return failWithList("文章不存在: " + id);
			}
			for (Seed.Reply c : commentsOf(TYPE_ARTICLE_COMMENT, id)) list.add(commentBean(c));
		} else if (type.equals(TYPE_WOM) || type.equals(TYPE_WOM_COMMENT)) {
			if (findWom(id) == null) {
				return failWithList("口碑不存在: " + id);
			}
			for (Seed.Reply c : commentsOf(TYPE_WOM_COMMENT, id)) list.add(commentBean(c));
		} else {
			for (Seed.Reply c : commentsOf(type, id)) list.add(commentBean(c));
		}
		return server.json(BackendServer.ok("comments", list));
	}

	/** 失败也带空的 comments：产品详情页不看 status，直接取列表 */
	private Reply failWithList(String error) {
		Map<String, Object> m = BackendServer.fail("1", error);
		m.put("comments", new ArrayList<Object>());
		return server.json(m);
	}

	// ---- 快速评论 api/quickComment?p0=用户&p1=内容&p2=目标类型&p3=目标 ----
	private Reply quickComment(Req r) {
		if (BackendServer.empty(r.p("p1"))) {
			return server.json(BackendServer.fail("1", "评论内容不能为空"));
		}
		Seed.User u = server.accounts.user(r.p("p0"));
		if (u == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		String type = BackendServer.nz(r.p("p2")).trim();
		String target = r.p("p3");
		if (BackendServer.empty(type) || BackendServer.empty(target)
				|| (type.equals(TYPE_ARTICLE_COMMENT) && findArticle(target) == null)
				|| (type.equals(TYPE_WOM_COMMENT) && findWom(target) == null)) {
			return server.json(BackendServer.fail("1", "评论对象不存在: " + type + "/" + target));
		}
		Seed.Reply c = new Seed.Reply();
		c.id = String.valueOf(nextCommentId++);
		c.targetId = target;
		c.userName = u.userName;
		c.skinType = u.skinType;
		c.age = u.age;
		c.userImgUrl = u.profileImg;
		c.content = r.p("p1");
		c.publishTime = BackendServer.now();
		addComment(type, target, c);
		return server.json(BackendServer.ok("commentId", c.id));
	}

	// ---- 点赞 api/love?p0=用户&p1=目标类型&p2=目标&p3=评价类型&p4=
	// （应用实际这样传：p1=12 口碑，p3=1 喜欢）。同一用户对同一目标同一评价只算一次。
	private Reply love(Req r) {
		Seed.User u = server.accounts.user(r.p("p0"));
		if (u == null) {
			return server.json(BackendServer.fail("1005", "用户不存在"));
		}
		String type = BackendServer.nz(r.p("p1")).trim();
		String target = BackendServer.nz(r.p("p2")).trim();
		String rate = BackendServer.nz(r.p("p3")).trim();
		boolean exists = type.equals(TYPE_WOM) ? findWom(target) != null
				: type.equals(TYPE_ARTICLE) ? findArticle(target) != null
				: type.equals(TYPE_PRODUCT) ? server.products.product(target) != null
				: !target.isEmpty();
		if (!exists) {
			return server.json(BackendServer.fail("1", "点赞对象不存在: " + type + "/" + target));
		}
		String key = type + "/" + target + "/" + rate;
		Set<String> set = loves.get(key);
		if (set == null) {
			set = new HashSet<String>();
			loves.put(key, set);
		}
		if (!set.add(u.userId)) {
			return server.json(BackendServer.fail("1", "已经赞过了"));
		}
		int count = set.size();
		if (type.equals(TYPE_WOM)) {
			count += findWom(target).loveCnt;
		}
		return server.json(BackendServer.ok("loveCnt", String.valueOf(count)));
	}
}
