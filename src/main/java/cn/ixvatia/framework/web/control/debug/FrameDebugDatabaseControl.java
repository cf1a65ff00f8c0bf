/*
 * Debug-only endpoints for generating entity class source from database tables. index writes a
 * page that lists the tables as a select box. Its script posts the chosen upper-cased table name
 * and type to code/generate.htm under the servlet context path and shows the reply in a read-only
 * textarea. generate passes type class to generateEntityClass, which fills a class template from
 * column metadata. tran starts five threads that call FrameParamService.debugTran, and key
 * encrypts a value with a key derived from the context path.
 */
package cn.ixvatia.framework.web.control.debug;

import cn.ixvatia.data.mapper.frame.FrameMapper;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.secure.SecureHelper;
import cn.ixvatia.framework.helper.spring.SpringMVCHelper;
import cn.ixvatia.framework.helper.thread.ThreadHelper;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.service.param.FrameParamService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/debug/database/")
public class FrameDebugDatabaseControl extends FrameDebugControl {
	/**
	 * Table and column rows come back as maps read here by the lower-case keys table_name,
	 * table_comment, column_name, column_type and column_comment.
	 */
	@Autowired
	private FrameMapper fMapper;
	@Autowired
	private FrameParamService sParam;
	
	@RequestMapping("tran.htm")
	public void tran(HttpServletRequest request, HttpServletResponse response) {
		// Thread ids run from 1 to 5. The request thread sleeps one second after each start, so it
		// takes about five seconds and returns without joining the threads or seeing their
		// results.
		for(int i = 1; i <= 5; i++) {
			// Copied into an effectively final local because the lambda cannot capture the
			// changing loop variable i.
			int threadId = i;
			Thread thread = new Thread(() -> {
				sParam.debugTran(threadId);
			});
			thread.start();
			ThreadHelper.sleepSeconds(1);
		}
	}
	@RequestMapping("index.htm")
	public void index(HttpServletRequest request, HttpServletResponse response) {
		List<Map<String,Object>> tables=fMapper.listTables();
		StringBuilder sb=new StringBuilder();
		sb.append(" \n");  
		sb.append("<!DOCTYPE html PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN' 'http://www.w3.org/TR/html4/loose.dtd'> \n");  
		sb.append("<html> \n");  
		sb.append("<head> \n");  
		sb.append("<title>启航java平台开发工具-类生成器</title> \n");  
		sb.append("<meta http-equiv='content-type' content='text/html; charset=utf8' /> \n");  
		sb.append("<style type='text/css'> \n");  
		sb.append("body{  \n");  
		sb.append("background: #f5faff; \n");  
		sb.append("} \n");  
		sb.append(".demo_con{ \n");  
		sb.append("width: 960px; \n");   
		sb.append("margin:40px auto 0; \n");  
		sb.append("} \n");  
		sb.append(".button{ \n");  
		sb.append("width: 80px; \n");  
		sb.append("line-height: 28px; \n");  
		sb.append("text-align: center; \n");  
		sb.append("font-weight: bold; \n");  
		sb.append("color: #fff; \n");  
		sb.append("text-shadow:1px 1px 1px #333; \n");  
		sb.append("border-radius: 5px; \n");  
		sb.append("margin:0 0 0 0; \n");  
		sb.append("position: relative; \n");  
		sb.append("overflow: hidden; \n");  
		sb.append("cursor:pointer; \n");  
		sb.append("} \n");  
		sb.append(".button.blue{ \n");  
		sb.append("border:1px solid #1e7db9; \n");  
		sb.append("box-shadow: 0 1px 2px #8fcaee inset,0 -1px 0 #497897 inset,0 -2px 3px #8fcaee inset; \n");  
		sb.append("background: -webkit-linear-gradient(top,#42a4e0,#2e88c0); \n");  
		sb.append("background: -moz-linear-gradient(top,#42a4e0,#2e88c0); \n");  
		sb.append("background: linear-gradient(top,#42a4e0,#2e88c0); \n");  
		sb.append("} \n");  
		sb.append(".select_style {width:320px; height:30px; overflow:hidden;  \n");  
		sb.append("border:1px solid #ccc;  \n");  
		sb.append("-moz-border-radius: 5px; /* Gecko browsers */  \n");  
		sb.append("-webkit-border-radius: 5px; /* Webkit browsers */  \n");  
		sb.append("border-radius:5px;  \n");  
		sb.append("}  \n");  
		sb.append(".select_style select { padding:5px; background:transparent; width:320px; font-size: 16px; border:none; height:30px;  \n");  
		sb.append("-webkit-appearance: none; /*for Webkit browsers*/  \n");  
		sb.append("}  \n");  
		sb.append(".editTextarea{ \n");  
		sb.append("border-radius: 5px; \n");  
		sb.append("margin:0 0 0 0; \n");  
		sb.append("position: relative; \n");  
		sb.append("} \n");  
		sb.append("</style> \n");  
		sb.append("<script> \n");  
		sb.append("	var request = false; \n");  
		sb.append("	try { \n");  
		sb.append("		request = new XMLHttpRequest(); \n");  
		sb.append("	} catch (trymicrosoft) { \n");  
		sb.append("		try { \n");  
		sb.append("			request = new ActiveXObject('Msxml2.XMLHTTP'); \n");  
		sb.append("		} catch (othermicrosoft) { \n");  
		sb.append("			try { \n");  
		sb.append("				request = new ActiveXObject('Microsoft.XMLHTTP'); \n");  
		sb.append("			} catch (failed) { \n");  
		sb.append("				request = false; \n");  
		sb.append("			} \n");  
		sb.append("		} \n");  
		sb.append("	} \n");  
		sb.append("	if (!request) \n");  
		sb.append("		alert('Error initializing XMLHttpRequest!'); \n");  
		sb.append(" \n");  
		sb.append("	function showClass() { \n");  
		sb.append("		if (request.readyState == 4) \n");  
		sb.append("			if (request.status == 200) { \n");  
		sb.append("				document.getElementById('className').value = request.responseText; \n");  
		sb.append("			} else if (request.status == 404) \n");  
		sb.append("				alert('Request URL does not exist'); \n");  
		sb.append("			else \n");  
		sb.append("				alert('Error: status code is ' + request.status); \n");  
		sb.append("	} \n");  
		sb.append("	function goGenerate(type) { \n");  
		sb.append("		var tableName = document.all('tableName').value; \n");  
		sb.append("		//alert(tableName.length); \n");  
		sb.append("		if (tableName.length == 0) \n");  
		sb.append("			return; \n");  
		// The context path is inserted on the server, so the URL resolves wherever the application
		// is deployed. The table name and type travel as query parameters.
		sb.append("		var url = '"+SpringMVCHelper.WebServletContext.getContextPath()+"/frame/debug/database/code/generate.htm?tableName='+ tableName+'&type=' + type; \n");  
		sb.append("		request.open('POST', url, true); \n");  
		sb.append("		request.onreadystatechange = showClass; \n");  
		sb.append("		request.send(null); \n");  
		sb.append("	} \n");  
		sb.append("</script> \n");  
		sb.append("</head> \n");  
		sb.append("<body> \n");  
		sb.append("		<table align='center' valign='center'> \n");  
		sb.append("			<tr> \n");  
		sb.append("				<td><div class='select_style'>  \n");  
		sb.append("<select name='tableName'>  \n");
		// Each table becomes one option whose value and label are the upper-cased name. The label
		// adds the comment text before the first semicolon in parentheses. For example, user_info
		// with comment User;extra gives USER_INFO(User).
		for(Map<String, Object> dr:tables) {
			String v ="";
			// A null comment throws inside toString and is caught, which leaves the label without
			// a description.
			try {
				if(dr.containsKey("table_comment")) {
					v=dr.get("table_comment").toString().split(";")[0];
				}
			}catch(Exception ee) {
			}
			// Unlike the comment, table_name is read unguarded, so every row must carry it.
			String table_name=dr.get("table_name").toString();
			sb.append("<option value='"+table_name.toUpperCase()+"'>"+table_name.toUpperCase()+(!StringUtils.hasText(v)?"":"("+v+")")+"</option> ");
		}
		sb.append("</select>  \n");
		sb.append("</div></td> \n");  
		sb.append("				<td align='right'><input type='button' value='Class' class='button blue' onclick=\"goGenerate('class')\" /></td> \n");  
		sb.append("			</tr> \n");  
		sb.append("			<tr> \n");  
		sb.append("				<td colspan='5'><textarea  class='editTextarea' rows='35' id='className' cols='80' readonly='readonly'></textarea></td> \n");  
		sb.append("			</tr> \n");  
		sb.append(" \n");  
		sb.append("		</table> \n");  
		sb.append("</body> \n");  
		sb.append("</html> \n");  
	    // The encoding is set before getWriter is first called, so the writer encodes the Chinese
	    // title as UTF-8.
	    response.setCharacterEncoding("UTF-8");
	    response.setHeader("Content-type", "text/html;charset=UTF-8");
	    // Write failures are swallowed, and the writer is flushed and closed after the single
	    // write.
	    try{
	        response.getWriter().write(sb.toString());
	        response.getWriter().flush();
	        response.getWriter().close();
	    }catch(Exception e){
	    }	}
	
	

	@RequestMapping("/code/generate.htm")
	public void generate(HttpServletRequest request, HttpServletResponse response, String tableName, String type) throws Exception{
		response.setCharacterEncoding("UTF-8");
	    response.setHeader("Content-type", "text/html;charset=UTF-8");
	    String value="";
	    // A null type throws NullPointerException, and any type other than class gets an empty
	    // body.
	    if(type.equals("class")) {
	    	value=generateEntityClass(tableName);
	    }
	    try{
	        response.getWriter().write(value);     
	        response.getWriter().flush();
	        response.getWriter().close();
	    }catch(Exception e){
	    }

	}
	
	
	
	// builds the entity class source: {import}, {field} and {method} are filled in at the end
	private String generateEntityClass(String tableName) throws Exception {
		// tableName arrives upper-cased from the index page and is passed to listColumns
		// unchanged.
		List<Map<String,Object>> columnsArray=fMapper.listColumns(tableName);
		List<Map<String,Object>> tablesArray=fMapper.listTables();
		String tableDesc ="";
		// Finds the description by comparing each upper-cased table name with tableName, so only
		// an upper-case argument can match. With no match, tableDesc stays empty.
		for(Map<String,Object> dr:tablesArray) {
			String v ="";
			String table_name=dr.get("table_name").toString();
			if(!table_name.toUpperCase().equals(tableName)) {
				continue;
			}
			try {
				if(dr.containsKey("table_comment")) {
					v=dr.get("table_comment").toString().split(";")[0];
				}
			}catch(Exception ee) {
			}
			tableDesc=v;
			break;
		}
		StringBuilder sb=new StringBuilder();
		sb.append("import cn.ixvatia.framework.bean.HmeBean;\n");
		sb.append("import cn.ixvatia.framework.jdbc.annotation.HmeTable;\n");
		sb.append("{import}\n");
		sb.append("/**********************************************\n");
		sb.append("* "+tableDesc+"\n");
		sb.append("* @author: developer\n");
		sb.append("* @date: "+LocalDateHelper.format(LocalDateTime.now())+"\n");
		sb.append("* @version: 1.0.0\n");
		sb.append("* @email: developer@example.com\n");
		sb.append("* @Company: www.company.example\n");
		sb.append("*/\n");
		// The key attribute is the literal TSY_ID whatever the columns are. The class name comes
		// from StringHelper.toClassName of the table name.
		sb.append("@HmeTable(name = \""+tableName.toUpperCase()+"\", key=\"TSY_ID\")\n");
		sb.append("public class "+StringHelper.toClassName(tableName)+" extends HmeBean{\n");
		// A new random serialVersionUID is drawn on each call, so generating the same table twice
		// gives different values.
		sb.append("	private static final long serialVersionUID = " + new Random().nextLong() + "L;\n");

		sb.append("{field}\n");
		sb.append("{method}\n");
		sb.append("}");
		StringBuilder sf=new StringBuilder();
		StringBuilder sm=new StringBuilder();
		StringBuilder sp=new StringBuilder();
		List<String> sk=new ArrayList<>();
		for(Map<String,Object> dr:columnsArray) {
			String type="";
			// The whole lower-cased column_type is compared. varchar and varchar2 map to String,
			// int, number and integer to Integer, date and datetime to LocalDateTime, float and
			// long to Float and Long, double to Double, and anything else to String. A value with
			// a length such as int(11) matches none of these, so it becomes String.
			String data_type=dr.get("column_type").toString().toLowerCase();
			if(data_type.equals("varchar") || data_type.equals("varchar2")) {
				type="String";
			}else if(data_type.equals("int") || data_type.equals("number") || data_type.equals("integer")) {
				type="Integer";
			}else if(data_type.equals("date") || data_type.equals("datetime")) {
				type="LocalDateTime";
				// The import is added once, however many date columns appear.
				if(sp.indexOf("java.time.LocalDateTime;")<0) {
					sp.append("import java.time.LocalDateTime;\n");
				}
			}else if(data_type.equals("float") || data_type.equals("long")) {
				type=StringHelper.upperFirstChar(data_type);// Float or Long
			}else if(data_type.equalsIgnoreCase("double")) {
				type="Double";
			}else {
				type="String";
			}
			// The field is the lower-cased column name, and the accessors are get and set followed
			// by upperFirstChar of that name.
			String fieldName=dr.get("column_name").toString().toLowerCase();
			String fieldComment="";
			if(dr.containsKey("column_comment")) {
				fieldComment=dr.get("column_comment").toString();
			}
			// A column comment with text becomes a line comment above the field and a doc comment
			// above each accessor. Empty or whitespace comments emit nothing.
			if(StringUtils.hasText(fieldComment))
				sf.append("	//"+fieldComment+"\n");
			sf.append("	private "+type+" "+fieldName+";\n");
			if(StringUtils.hasText(fieldComment)) {
				sm.append("	/****\n");
				sm.append("	 * "+fieldComment+"\n");
				sm.append("	 */\n");
			}
			sm.append("	public "+type+" get"+StringHelper.upperFirstChar(fieldName)+"() {\n");
			sm.append("		return this."+fieldName+";\n");
			sm.append("	}\n\n");
			if(StringUtils.hasText(fieldComment)) {
				sm.append("	/****\n");
				sm.append("	 * "+fieldComment+"\n");
				sm.append("	 */\n");
			}
			sm.append("	public void set"+StringHelper.upperFirstChar(fieldName)+"("+type+" "+fieldName+") {\n");
			sm.append("		this."+fieldName+" = "+fieldName+";\n");
			sm.append("	}\n\n");
		}
		String keyValue="";
		if(sk.size()==1) {
			keyValue += "\""+sk.get(0)+"\"";
		}else {
			keyValue="\"\"";
		}
		// The imports, fields and accessors are spliced into the template. With no date column,
		// {import} becomes a blank line.
		return sb.toString().replace("{import}", sp.toString()).replace("{field}", sf.toString()).replace("{method}", sm.toString());
	}
	@RequestMapping("secure/key.htm")
	public Ajax key(String value) {
		// The key is derived from the context path with its slashes removed, so /app gives app.
		// The value encrypted with des3Encrypt under that key is returned inside an Ajax object.
		byte[] key = SecureHelper.getSecureKey(SpringMVCHelper.WebServletContext.getContextPath().replace("/", ""));
		return new Ajax(SecureHelper.des3Encrypt(value, key));
	}
}
