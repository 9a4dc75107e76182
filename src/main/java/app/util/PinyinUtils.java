/*
 * Builds search and index strings from text that mixes Chinese characters with other characters,
 * using pinyin4j for readings. Most methods share the static pinyinFormat (upper case, no tones, ü
 * written as v) and take only the first letter of a character's first reading. toPinyin builds its
 * own lower-case format and keeps whole syllables. Some methods strip all whitespace while others
 * only trim, and the abbreviation, index and pinyin methods return "#" for null or empty input.
 */
package app.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public class PinyinUtils {
	/**
	 * This is public and mutable, so changing it alters the results of toPinyinSearchKey,
	 * toPinyinAbbr and toPinyinIndexLetters.
	 */
	public static HanyuPinyinOutputFormat pinyinFormat;

	static {
		pinyinFormat = new HanyuPinyinOutputFormat();
		pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 转换为like语句的模糊匹配
     * 将字符转换成模糊的查询，即在首尾加“%”，并转义“_”、“%”、“\”，为当查询条件使用的语句
     * 如输入：中文
     * 输出：%中文%
     */
	public static String toLikePattern(String chineseLetter){		
		StringBuilder sb=new StringBuilder();
		//将所有的空格去掉，变成无空格的字符，中文要在输入法中去掉空格
		chineseLetter=chineseLetter.replaceAll("\\s*", "");
		char[] letters = chineseLetter.toCharArray();
		boolean flat = false;//标记是否已处理第一个字符，第一个字符前加%
		for (char letter : letters) {			
            if (flat) {
            	if (letter=='_' || letter=='%'|| letter=='\\'){
            		sb.append("\\"+letter);//加\ 做为转义符号
            	}else{
            		sb.append(letter);
            	}                               
               
            } else {
            	if (letter=='_' || letter=='%' || letter=='\\'){
            		sb.append("%\\"+letter);//加\ 做为转义符号
            	}else{
            		sb.append("%" + letter);
            	}                                
                flat = true;
            }            
        }
		// Trace for "a_b": 'a' gives "%a", '_' gives "\_", 'b' gives "b", and the final "%" plus
		// upper-casing give "%A\_B%". Empty or all-whitespace input gives "%".
		return sb.append("%").toString().toUpperCase(Locale.CHINA);		//首尾加%是模糊语句
	}

	/**
	 * 将汉字、数字、字母串转换为搜索的key值
     * 对于中文字符，转换为拼音首字母，
     * 对于其他字符，如数字、英文，直接保留字符本身
     * 最后利用空格连接原字符串的大写形式，格式为：拼音 汉字
     */
	public static String toPinyinSearchKey(String chineseLetter){
		StringBuilder sb=new StringBuilder();
		String str=chineseLetter.trim();
		char[] letters = str.toCharArray();
		for (char letter : letters) {
			// Characters below 0x4E00, such as digits, Latin letters and spaces, are kept as they
			// are. For a character with no reading the lookup fails, and the character itself is
			// kept.
			if(isChineseChar(letter)){	//如果是中文
				if(letter>128){		//转换为拼音		                
                    try {
                    	sb.append(PinyinHelper.toHanyuPinyinStringArray(letter, pinyinFormat)[0].charAt(0));
					} catch (Exception e) {
						sb.append(letter);	//如果没有转换成功就将汉字赋值
					}
                }else{
                	sb.append(letter);
                }
			}else{
				sb.append(letter);
			}   
        }
		// The original untrimmed text, upper-cased, follows one space. For example, "中国 ab" gives
		// "ZG ab 中国 AB", and Latin letters in the first part keep their case.
		sb.append(" ").append(chineseLetter.toUpperCase(Locale.CHINA));
		return sb.toString();//返回拼音加汉字的完整缩写
	}
	
	/**
	 * 去除其中的空格，并转换为大写
	 * 记录一个规则：大小写没区别
	 */
	public static String toUpperNoSpaces(String str){
		StringBuilder sb = new StringBuilder();
		str=str.replaceAll("\\s*","");	//去掉空格
		for (char letter : str.toCharArray()) {			
			// Digits and other characters are appended the same way, so the result is the input
			// without whitespace in upper case; for example, "a 1b" gives "A1B".
			if(isDigitChar(letter)){
				sb.append("");
				sb.append(letter);
			}else{
				sb.append(letter);				
			}	         	                 
        }
		return sb.toString().toUpperCase(Locale.CHINA);	//返回转换成统一大写的串
	}
	
	
	/**
	 * 将字符串生成拼音首字母码
	 * 如“中国人”生成“ZGR”，若“中国”则成“ZG”，“A国B”生成“AGB"
     * 1）判断字符是否为中文，若是，转换拼音，否则原样返回
     * 2）取拼音首字母
     * 3）拼接这些首字母成字符串
     * 4）返回，若参数为空，则返回“#”
	 */
	public static String toPinyinAbbr(String chineseLetter){
		if (chineseLetter==null || "".equals(chineseLetter)) {
			return "#";
		}
		char[] cl_chars = chineseLetter.trim().toCharArray();
		String hanyupinyin = "";
		for (int i = 0; i < cl_chars.length; i++) {			
			// Any character above 128 goes to pinyin4j. A null result keeps the character, while a
			// thrown exception is logged and the character is dropped. Characters up to 128 are
			// copied unchanged, keeping their case.
			if (cl_chars[i] > 128) { //如果字符是中文，就要转换为拼音
                try {
                	if(PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], pinyinFormat) != null){
                		hanyupinyin += PinyinHelper.toHanyuPinyinStringArray(cl_chars[i],pinyinFormat)[0].charAt(0);
                	}else{
                		/*如果没有转换成功就将汉字赋值*/
                		hanyupinyin += cl_chars[i];
                	}
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//如果不是中文就直接赋值
                hanyupinyin += cl_chars[i];
            }
		}
		return hanyupinyin;
	}
	
	/**
	 * 获取字符串的索引字母
     * 规则: 如果是中文，转换为拼音取拼音首字母，字母转换为大写，其他字符转换为“#”
     * 若参数为空，则返回“#”
	 */
	public static String toPinyinIndexLetters(String chineseLetter){
		if (chineseLetter == null || "".equals(chineseLetter)) {
			return "#";
		}
		char[] cl_chars = chineseLetter.trim().toCharArray();
		String hanyupinyin = "";
		for (int i = 0; i < cl_chars.length; i++) {			
			// Unlike in toPinyinAbbr, a character above 128 with no reading adds nothing here, and
			// non-letters up to 128 become "#"; for example, "a1中" gives "A#Z".
			if (cl_chars[i] > 128) { //如果字符是中文，就要转换为拼音
                try {
                	if(PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], pinyinFormat) != null){
                		hanyupinyin += PinyinHelper.toHanyuPinyinStringArray(cl_chars[i],pinyinFormat)[0].charAt(0);
                	}
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            //如果字符不是中文，同时该字符为字母时，将字母变大写
            } else if ((('a' <= cl_chars[i]) && ('z' >= cl_chars[i]))
                    || (('A' <= cl_chars[i]) && ('Z' >= cl_chars[i]))) {  
                hanyupinyin += ("" + cl_chars[i]).toUpperCase(Locale.CHINA);                               
            } else {//其他字符，数字
                hanyupinyin += "#";
            }
		}
		return hanyupinyin;
	}
	
	/**
	 * 将字符串转换为拼音
	 * 逐个判断字符，如果是中文字符就转换为拼音，如果不是就原样输出
	 */
	public static String toPinyin(String inputString) {
		// A local format is built on each call, so the shared pinyinFormat is neither used nor
		// changed here.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		if (inputString == null || "".equals(inputString)) {
			return "#";
		}
		char[] input = inputString.trim().toCharArray();

		StringBuilder output = new StringBuilder();

		if (input != null && input.length > 0) {
			for (int i = 0; i < input.length; i++) {
				// Only the range 4E00–9FA5 is looked up. For a character with several readings the
				// first entry is used, and one with no reading is dropped.
				if (java.lang.String.valueOf(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) { //如果有中文字符
					try {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);   //转换成拼音                     
                        if (temp != null) {                        	                            	
                        	output.append(temp[0]);
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				} else {
					//如果是其他字符不替换
					output.append(java.lang.String.valueOf(input[i]));
				}
			}
		}
		
		// This is reached when nothing was appended, for example when the trimmed input was empty,
		// so the result is "#" rather than an empty string.
		if(output.toString() == null || "".equals(output.toString())){
			return "#";
		}
		return output.toString();
	}

	public static boolean containsChinese(String str) {
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(str);
		// find reports a match anywhere, so a single character in the range is enough.
		return matcher.find();
	}

	
	/**
	 * 判断是否是汉字
	 *
	 * @param c char
	 * @return boolean
	 */
	public static boolean isChineseChar(char c)  
    {  
        return (c >= 0x4E00) && (c <= 171941);
    }
	
	public static boolean isDigitChar(char c)  
    {  
        return (c >= '0') && (c <= '9');
    }

}
