package cn.ixvatia;

public class HmeMain {

	public static void main(String[] args) {
		// If "{{" or ".DATA}}" is absent, indexOf returns -1 and substring throws.
		String testPara = "测试主题1:{{keyword1.DATA}}";
		// 输出占位符前的文字和占位符中的键名
		System.out.println(testPara.substring(0, testPara.indexOf("{{")));
		// The +2 skips the two braces, so this prints keyword1.
		System.out.println(testPara.substring(testPara.indexOf("{{")+2, testPara.indexOf(".DATA}}")));
	}
	
	
	// 求前n个字符中最长回文子串的长度
	public static int getValue(String str, int n)
	{
		// n must not exceed str.length(), or strChs is indexed past its end.
		if(str == null || str.length() == 0)
			return 0;
		if(n <= 1)
			return n == 1 ? 1 : 0;
		
		if(n == 2)
			return str.charAt(0) == str.charAt(1) ? 2 : 1;
		
		char[] strChs = str.toCharArray();
		boolean[][] boolTb = new boolean[n][n];
		
		for(int i = 0; i < n; i++)
			boolTb[i][i] = true; //自身相等
		
		int max = 1;
		
		//判断子串是否回文串
		for(int rIndex = 0; rIndex<n; rIndex++)
		{
			// The outer loop moves rightward, so boolTb[lIndex+1][rIndex-1] is filled in an
			// earlier pass before it is read here.
			for(int lIndex = rIndex - 1; lIndex >= 0 ; lIndex--)
			{
				if(strChs[lIndex] != strChs[rIndex])
				{
					boolTb[lIndex][rIndex] = false;
					continue;
				}
				
				if(rIndex - lIndex < 3)
				{
					boolTb[lIndex][rIndex] = true; //前后两个字符相等且间隔不超过一个字符，自然为回文串
				}
				else {
					if(boolTb[lIndex+1][rIndex-1])
					{
						boolTb[lIndex][rIndex] = true;
					}
				}
				
				if((rIndex - lIndex + 1) > max && boolTb[lIndex][rIndex])
				{
					max = rIndex - lIndex + 1;
				}
			}
		}
		// Only pairs with lIndex < rIndex update max, which starts at 1 for a single character. For
		// example, "abcba" with n=5 returns 5 and "abc" with n=3 returns 1.
		return max;
	}

}
