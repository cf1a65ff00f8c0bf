package cn.ixvatia.framework.helper.lang;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.springframework.util.StringUtils;

/**
 * String 对象帮助类
 */
public final class StringHelper{
	
	public static final String EMPTY = "";
	
	private StringHelper(){}
	
	/**
	 * 转换大写
	 * @param s 源
	 * @return 目标
	 */
	public static String upperCase(String s) {
		// Whitespace-only input also returns an empty string, not the input.
		if (!StringUtils.hasText(s)) return EMPTY;
		return s.toUpperCase();
	}
	
	/**
	 * 转换小写
	 * @param s 源
	 * @return 目标
	 */
	public static String lowerCase(String s) {
		if (!StringUtils.hasText(s)) return EMPTY;
		return s.toLowerCase();
	}
	
	/**
	 * 是否为空
	 * @param s 源
	 * @return
	 */
	public static boolean isEmpty(String s) {
		return !StringUtils.hasText(s);
	}
	
	/**
	 * 是否非空 
	 * @param s 源
	 * @return
	 */
	public static boolean hasValue(String s){
		return StringUtils.hasText(s);
	}
	
	/**
	 * 转换类名
	 * @param columnName 字段名，默认带下划线。BUYER_NAME
	 * @return 类名 BuyerName
	 */
	public static String toClassName(String columnName){
		// Empty pieces from doubled or edge underscores add nothing, so "_BUYER__NAME" still gives
		// "BuyerName".
		if(!StringUtils.hasText(columnName)) return EMPTY;
		StringBuilder sb = new StringBuilder();
		for (String s : columnName.split("_")) {
			if (s.length() > 0) {
				sb.append(s.substring(0, 1).toUpperCase());
			}
			if (s.length() > 1) {
				sb.append(s.substring(1).toLowerCase());
			}
		}
		return sb.toString();
	}
	
	/**
	 * 转换字段名
	 * @param columnName 字段名，默认带下划线。BUYER_NAME
	 * @return 字段名 buyerName
	 */
	public static String toFieldName(String columnName){
		return lowerFirstChar(toClassName(columnName));
	}
	
	/**
	 * 转换列名
	 * @param fieldName 字段名 buyerName
	 * @return 列名，带下划线。BUYER_NAME
	 */
	public static String toColumnName(String fieldName){
		// An underscore goes before every later uppercase letter, so "userID" gives "USER_I_D";
		// the first letter never gets one.
		if(!StringUtils.hasText(fieldName)) return EMPTY;
        char c=Character.toUpperCase(fieldName.charAt(0));
        StringBuilder sb =new StringBuilder();
        sb.append(c);
        for (int i=1;i<fieldName.length();i++) {
            if (Character.isUpperCase(fieldName.charAt(i))) {
                sb.append("_");
            }
            sb.append(Character.toUpperCase(fieldName.charAt(i)));
        }

        return sb.toString().toUpperCase();
    }
	
	/**
	 * 首字符大写
	 * @param originalString 所操作字符
	 * @return
	 */
	public static String upperFirstChar(String originalString){
		if (!StringUtils.hasText(originalString)) return EMPTY;
		if (originalString.length() == 1)return originalString.toUpperCase();
		return new StringBuilder().append(originalString.substring(0, 1).toUpperCase()).append(originalString.substring(1)).toString();
    }
	
	/**
	 * 首字符小写
	 * @param originalString 所操作字符
	 * @return
	 */
	public static String lowerFirstChar(String originalString){
		if (!StringUtils.hasText(originalString)) return EMPTY;
		if (originalString.length() == 1)return originalString.toLowerCase();
		return new StringBuilder().append(originalString.substring(0, 1).toLowerCase()).append(originalString.substring(1)).toString();
	}
	

	/**
	 * 分割字符。通过空格来分割
	 * @param value
	 * @return
	 */
	public static String[] splitWithSpace(String value){
		if (!StringUtils.hasText(value)){
			value = EMPTY;
		}
		// Blank input gives an array holding one empty string, not an empty array.
		return value.trim().split("\\s+");
	}
	
	/**
	 * 分割字符。通过换行来分割
	 * @param value
	 * @return
	 */
	public static String[] splitWithLine(String value){
		if (!StringUtils.hasText(value)){
			value = EMPTY;
		}
		return value.split("\\r?\\n");
	}
	
	/**
	 * 左补位
	 * @param srcStr
	 * @param length
	 * @param pading_char
	 * @return
	 */
	public static String leftPadding(String srcStr, int length, char pading_char) {
		if (srcStr == null){
			srcStr = "";
	     }
		String str_pading = "";
	     for (int i = 0; i < (length - srcStr.length()); ++i) {
	       str_pading = str_pading+ pading_char;
	     }

	     return str_pading + srcStr;
	   }

	   /**
	    * 右补位
	    * @param srcStr
	    * @param length
	    * @param pading_char
	    * @return
	    */
   public static String rightPadding(String srcStr, int length, char pading_char) {
			if (srcStr == null){
				srcStr = "";
	     }
		String str_pading = "";
	     // Counts bytes in the platform charset, unlike leftPadding which counts chars, so
	     // multi-byte characters need less padding. Longer input is never cut.
	     for (int i = 0; i < (length - srcStr.getBytes().length); ++i) {
	       str_pading = str_pading+ pading_char;
	     }

	     return srcStr + str_pading;
	   }
   /**
    * 将字符转化为值
    * @param param_str
    * @return
    */
   public static LinkedHashMap<String,String> toMap(String param_str){
	   LinkedHashMap<String,String> paramMap = new LinkedHashMap<String,String>();
	   String[] values;
	   
		if (null == param_str)
			param_str = "";
		// Tries "\r\n" first. A single result means no such break, so it splits again on "\n".
		String[] lines = param_str.trim().split("\r\n");// 以换行符号分隔
		if (lines.length == 1) {// 只有一行，说明换行字符不为\r\n
			lines = param_str.trim().split("\n");
		}
		if (StringUtils.hasText(param_str)) {
			for (String line : lines) {
				values = line.split(":");
				if (values.length > 1) {
					// Only the key is trimmed. The value keeps everything after the first colon,
					// so "host: a:b" maps "host" to " a:b". A repeated key keeps its first
					// position but takes the later value.
					paramMap.put(values[0].trim(), line.substring(values[0].length() + 1, line.length()));
				}
			}
			return paramMap;
		}
	   return paramMap;
   }
   
   
   /**
    * 查找可匹配的字符串
    * <pre>
    * command/@{host}/config:@{port}
    * </pre>
    * @param source
    * @return
    */
   public static Map<String,String> fetchParam(String source){
	   
	   Map<String,String> map = new HashMap<String,String>();
	   if(!StringUtils.hasText(source)) return map;
	   
	   String str = "";
	    for (int i = 0; i < source.length(); ++i) {
	      // A match needs "@{" and at least two more characters. "command/@{host}/config:@{port}"
	      // gives host and port, each mapped to itself.
	      if (!((i + 3 >= source.length()) || (!(source.substring(i, i + 2).equals("@{")))))
	      {
	        String rightValue = source.substring(i + 2);
	        // An unclosed "@{" ends the scan with the names found so far.
	        if (!(rightValue.indexOf("}") > -1)) return map;
	        str = rightValue.substring(0, rightValue.indexOf("}"));
	        i = i + 2 + str.length();
	        map.put(str, str);
	      }
	    }
	    return map;
   }
   
   public static String replacePamarValues(String source,Map<String,?> valueMap){
	   if(source == null) return null;
	   if(!StringUtils.hasText(source)) return EMPTY;
	   
	   for(String key : valueMap.keySet()){
		   if(valueMap.get(key) == null) continue;
		   // The key is part of a regex, so regex characters in keys are not literal; values are put
		   // in literally. Null values leave their placeholder in place.
		   source = source.replaceAll("@\\{" + key + "\\}", Matcher.quoteReplacement(valueMap.get(key).toString()));
	   }
	   
	   return source;
   }
   
   public static String join(Object... args){
	   String v = "";
	   for(Object arg : args){
		   if(arg == null) continue;
		   v += "," + arg;
	   }
	   if(v.equals(",")) return EMPTY;
	   return v;
   }
   
   
   public static String fromDouble(double value,int dot){
		// new BigDecimal(double) uses the exact binary value, so 2.675 at two places gives 2.67.
		// doubleValue drops trailing zeros, so 1.5 at two places gives "1.5".
		return String.valueOf(new BigDecimal(value).setScale(dot, RoundingMode.HALF_UP).doubleValue());
	}

	/**
	 * Repeat a String <code>repeat</code> times to form a new String.
	 *
	 * <pre>
	 * StringHelper.repeat(null, 2) = null
	 * StringHelper.repeat(&quot;&quot;, 0)   = &quot;&quot;
	 * StringHelper.repeat(&quot;&quot;, 2)   = &quot;&quot;
	 * StringHelper.repeat(&quot;a&quot;, 3)  = &quot;aaa&quot;
	 * StringHelper.repeat(&quot;ab&quot;, 2) = &quot;abab&quot;
	 * StringHelper.repeat(&quot;a&quot;, -2) = &quot;&quot;
	 * </pre>
	 *
	 * @param str the String to repeat, may be null
	 * @param repeat number of times to repeat str, negative treated as zero
	 * @return a new String consisting of the original String repeated, <code>null</code> if null String input
	 */
	public static String repeat(String str, int repeat) {
		if (str == null) {
			return null;
		}
		if (repeat <= 0) {
			return EMPTY;
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<repeat;i++){
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 计算需要替换的字符出现的次数
	 * @param source
	 * @param regex
	 * @return
	 */
	public static int totalChar(String source,String regex){
		if(isEmpty(source)) return 0;
		int sourceCount = source.length();
		// The result is the number of characters removed, so it equals the number of matches
		// only for single-character matches; "ab" in "abab" gives 4.
		int otherCount = source.replaceAll(regex, "").length();
		return sourceCount - otherCount;
	}
}
