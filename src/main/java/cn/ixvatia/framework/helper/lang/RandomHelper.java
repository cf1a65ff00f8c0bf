/*
 * Generates random strings from a character pool and can also draw such a string onto a picture
 * with noise lines. Each character comes from ThreadLocalRandom picking an index in the pool,
 * which getRandomChar turns into a one-character string. The image path fills defaults into a
 * RandomImageEntity, creates a new BufferedImage stored back on that entity, draws random lines,
 * then draws each character at its own horizontal offset. It returns the drawn text, and the
 * caller reads the picture from getRandom_image afterwards.
 */
package cn.ixvatia.framework.helper.lang;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.util.StringUtils;

public class RandomHelper{

	/**
	 * 用于随机运算的字符串
	 */
	public static String GobalRandomString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static String GobalRandomStringByNumber = "0123456789";


	
	/**
	 * 取随机字符串
	 * @param num
	 * @return
	 */
	private static String getRandomChar(int num) {
		return getRandomChar(GobalRandomString,num);
	}
	
	/**
	 * The index must lie in 0 to length minus one; every caller gets it from nextInt(pool length),
	 * so it always does.
	 */
	private static String getRandomChar(String given_random_str,int num) {
		return String.valueOf(given_random_str.charAt(num));
	}
	
	/**
	 * Each pass picks uniformly from the 36-character global pool; a length of zero or less skips
	 * the loop and returns an empty string.
	 */
	public static String getRandomValue(int length) {
		String randomString = "";
		for (int i = 1; i <= length; i++) {
			randomString+=getRandomChar(ThreadLocalRandom.current().nextInt(GobalRandomString.length()));
		}
		return randomString;
	}
	
	public static String getRandomValue() {
		return getRandomValue(4);
	}
	
	/**
	 * A null, empty or blank pool falls back to the global pool and a null length to 4, so a call
	 * with an empty pool and a null length behaves like getRandomValue().
	 */
	public static String getRandomValue(String given_random_str,Integer length) {
		if (!StringUtils.hasText(given_random_str)){
			given_random_str = GobalRandomString;
		}
		if (length == null) {
			length = 4;
		}
		String randomString = "";
		for (int i = 1; i <= length; i++) {
			randomString += getRandomChar(given_random_str,ThreadLocalRandom.current().nextInt(given_random_str.length()));
		}
		return randomString;
	}
	
	/**
	 * Each channel is fc plus a random offset below bc minus fc minus 16, 14 or 18; with 110 and
	 * 133 the bounds are 7, 9 and 5, giving red 110 to 116, green 110 to 118 and blue 110 to 114.
	 * nextInt needs a positive bound, so bc must exceed fc by more than 18.
	 */
	private static Color getRandColor(int fc,int bc){
		if (fc>255){fc = 255;}
		if (bc>255){bc = 255;}
		int r = fc + ThreadLocalRandom.current().nextInt(bc - fc - 16);
		int g = fc + ThreadLocalRandom.current().nextInt(bc - fc - 14);
		int b = fc + ThreadLocalRandom.current().nextInt(bc - fc - 18);
		return new Color(r,g,b);
	}

	/**
	 * i is 1-based, so x is margin_left plus (i minus 1) times font_interval; with defaults 5 and
	 * 15 the characters start at 5, 20, 35 and 50.
	 */
	private static String drowString(Graphics g,RandomImageEntity entity,int i){
		g.setColor(new Color(
				ThreadLocalRandom.current().nextInt(255), 
				ThreadLocalRandom.current().nextInt(255), 
				ThreadLocalRandom.current().nextInt(255)));
		
		String rand = getRandomChar(entity.getRandom_string(), ThreadLocalRandom.current().nextInt(entity.getRandom_string().length()));
		// translate shifts the shared Graphics for good, so each character also carries the 0 to 3
		// pixel shifts of all earlier ones; the noise lines are drawn before any shift and are
		// unaffected.
		g.translate(ThreadLocalRandom.current().nextInt(4), ThreadLocalRandom.current().nextInt(4));
		g.drawString(rand, 
				(entity.getMargin_left() + ((i - 1) * entity.getFont_interval())), 
				entity.getMargin_top());
		return rand;
	}
	
	private static void drowLine(Graphics g,RandomImageEntity entity){
		g.setColor(new Color(
				ThreadLocalRandom.current().nextInt(255), 
				ThreadLocalRandom.current().nextInt(255), 
				ThreadLocalRandom.current().nextInt(255)));
		// Both endpoints fall anywhere inside the image; width and height must be positive for
		// nextInt.
		int x = ThreadLocalRandom.current().nextInt(entity.getImg_width());
		int y = ThreadLocalRandom.current().nextInt(entity.getImg_height());
		int xl = ThreadLocalRandom.current().nextInt(entity.getImg_width());
		int yl = ThreadLocalRandom.current().nextInt(entity.getImg_height());
		g.drawLine(x, y, xl, yl);
	}
	
	/**
	 * The entity is changed in place: a missing pool or length is written back, and random_image
	 * is replaced on every call.
	 */
	public static String getRandomValue(RandomImageEntity entity) {
		
		if (!StringUtils.hasText(entity.getRandom_string())) {
			entity.setRandom_string(RandomHelper.GobalRandomString);
		}
		if (entity.getRandom_length() == null) {
			entity.setRandom_length(4);
		}
		
		entity.setRandom_image(new BufferedImage(entity.getImg_width(), entity.getImg_height(), BufferedImage.TYPE_INT_BGR));
		
		Graphics g = entity.getRandom_image().getGraphics();
		// No setColor has run yet, so the background uses the Graphics' initial colour.
		g.fillRect(0, 0, entity.getImg_width(), entity.getImg_height());
		
		String font_family = StringUtils.hasText(entity.getFont_family()) ? entity.getFont_family() : "Times New Roman";
		
		/** 画背景的干扰线 **/
		g.setFont(new Font(font_family, Font.PLAIN, entity.getLine_size()));
		g.setColor(getRandColor(110, 133));
		// The loop condition is inclusive, so line_count 10 draws 11 lines.
		for (int i = 0; i <= entity.getLine_count(); i++) {
			drowLine(g,entity);
		}
		/** 画随机字符 **/
		g.setFont(new Font(font_family, Font.BOLD, entity.getFont_size()));
		String randomString = "";
		for (int i = 1; i <= entity.getRandom_length(); ++i) {
			randomString += drowString(g, entity, i);
		}
		// Disposing releases the drawing context only; the finished image stays on the entity.
		g.dispose();
		return randomString;
	}
	
	/**
	 * Holds the drawing settings with their defaults, plus the image produced by the last
	 * getRandomValue call.
	 */
	public static class RandomImageEntity{
		
		/**
		 * 线条数量
		 */
		private Integer line_count = 10;
		/**
		 * 用于验证的字符串
		 */
		private String random_string;
		
		/**
		 * 图片长度
		 */
		private Integer img_width = 80;
		/**
		 * 图片高度
		 */
		private Integer img_height = 26;
		
		/**
		 * 顶边距
		 */
		private Integer margin_top = 16;
		
		/**
		 * 左边距
		 */
		private Integer margin_left = 5;
		
		/**
		 * 字体大小
		 */
		private Integer font_size = 20;
		/**
		 * 字体名称
		 */
		private String font_family = "Times New Roman";
		
		
		/**
		 * 随机数长度
		 */
		private Integer random_length = 4;

		/**
		 * 线条粗细
		 */
		private Integer line_size = 18;
		/**
		 * 字体间的间隔
		 */
		private Integer font_interval = 15;
		
		public Integer getLine_count() {
			return line_count;
		}

		public void setLine_count(Integer line_count) {
			this.line_count = line_count;
		}

		public Integer getImg_width() {
			return img_width;
		}


		public void setImg_width(Integer img_width) {
			this.img_width = img_width;
		}


		public Integer getImg_height() {
			return img_height;
		}


		public void setImg_height(Integer img_height) {
			this.img_height = img_height;
		}




		public Integer getMargin_top() {
			return margin_top;
		}


		public void setMargin_top(Integer margin_top) {
			this.margin_top = margin_top;
		}


		public Integer getMargin_left() {
			return margin_left;
		}


		public void setMargin_left(Integer margin_left) {
			this.margin_left = margin_left;
		}


		public Integer getFont_size() {
			return font_size;
		}


		public void setFont_size(Integer font_size) {
			this.font_size = font_size;
		}


		public String getFont_family() {
			return font_family;
		}


		public void setFont_family(String font_family) {
			this.font_family = font_family;
		}


		public Integer getRandom_length() {
			return random_length;
		}


		public void setRandom_length(Integer random_length) {
			this.random_length = random_length;
		}


		public Integer getLine_size() {
			return line_size;
		}


		public void setLine_size(Integer line_size) {
			this.line_size = line_size;
		}



		public Integer getFont_interval() {
			return font_interval;
		}


		public void setFont_interval(Integer font_interval) {
			this.font_interval = font_interval;
		}



		public String getRandom_string() {
			return random_string;
		}



		public void setRandom_string(String random_string) {
			this.random_string = random_string;
		}

		private BufferedImage random_image = null;
		public BufferedImage getRandom_image() {
			return random_image;
		}

		public void setRandom_image(BufferedImage random_image) {
			this.random_image = random_image;
		}
		
	}
}
