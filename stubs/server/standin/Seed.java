/*
 * Backend stand-in for the app's server (stubs/server): the seed data model, read from
 * stubs/server/seed.json with gson. The areas (Accounts, Content, Products) copy what they need
 * from it at start and keep their state in memory from then on.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * seed.json 的结构：字段名与文件中的键一致。
 */
public class Seed {
	public List<String> columns = new ArrayList<String>();
	public List<Banner> banners = new ArrayList<Banner>();
	public List<Brand> brands = new ArrayList<Brand>();
	public List<Effect> effects = new ArrayList<Effect>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Ingredient> ingredients = new ArrayList<Ingredient>();
	public List<Product> products = new ArrayList<Product>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Reply> articleComments = new ArrayList<Reply>();
	public List<Trial> trials = new ArrayList<Trial>();
	public List<User> users = new ArrayList<User>();
	public List<Wom> woms = new ArrayList<Wom>();

	public static Seed load(String path) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
		try {
			return new Gson().fromJson(in, Seed.class);
		} finally {
			in.close();
		}
	}

	public static class Banner {
		public String columnType, title, picUrl, pic2Url, pic3Url;
	}

	public static class Brand {
		public String id, name, enName;
		/** BrandsBean 的分组字母，数字开头的品牌为 "Number" */
		public String letter;
	}

	public static class Effect {
		public String id, name, letter;
	}

	public static class Category {
		public String id, name;
		public List<Sub> subCategories = new ArrayList<Sub>();
	}

	public static class Sub {
		public String key, value;
	}

	public static class Ingredient {
		public String id, name, risk, func, reason, details;
	}

	public static class Product {
		public String id, name, enName, brandId, cate2Id, price, specification, picUrl, addDate,
				description;
		public List<String> effects = new ArrayList<String>();
		public double grade, skinTypeGrade;
		public List<String> tags = new ArrayList<String>();
		public List<String> tagsOfAll = new ArrayList<String>();
		/** 成分 id 列表 */
		public List<String> avoid = new ArrayList<String>();
		public List<String> benefical = new ArrayList<String>();
		public List<String> other = new ArrayList<String>();
	}

	public static class Article {
		public String articleId, column, subject, summary, tags, imgUrl, author, modifiedTime,
				content;
	}

	/** 一条评论（文章评论、口碑回复、快速评论），作者信息随评论保存 */
	public static class Reply {
		public String id, targetId, userName, skinType, age, userImgUrl, content, publishTime;
	}

	public static class Trial {
		public String trialId, name, trialImg, limitCount, startDate, endDate, introduction, rules;
		public List<String> products = new ArrayList<String>();
	}

	public static class User {
		public String userId, userName, password, mobile, email, gender, age, birthday, profileImg,
				province, city, skinType;
		/** 由 api/users 写入的其余资料 */
		public String realName, address, job, postcode, signature, income, edu;
		public List<Message> msgs = new ArrayList<Message>();
		public Bag bag;
	}

	public static class Message {
		public String articleId, subject, content, status, imgUrl;
	}

	public static class Bag {
		public List<String> using = new ArrayList<String>();
		public List<String> used = new ArrayList<String>();
		public List<String> wish = new ArrayList<String>();
	}

	public static class Author {
		public String userName, skinType, age, userImgUrl;
	}

	/** 一条口碑（用户对产品的点评） */
	public static class Wom {
		public String id, productId;
		/** 作者是种子用户时填 userId，否则填 author */
		public String userId;
		public Author author;
		public double grade;
		public String subject, content, advantages, disadvantages, tags, imgUrl, publishTime;
		public int loveCnt;
		public List<Reply> replies = new ArrayList<Reply>();
	}
}
