/*
 * Declares MyBatis query methods whose SQL text is built at call time by the same-named methods of
 * HmeFrameSqlProvider. Results come back as a single string or as lists of rows, each row a map of
 * column name to value.
 */
package cn.ixvatia.data.mapper.frame;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.provider.HmeFrameSqlProvider;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

@HmeMapper
public interface FrameMapper {
	@SelectProvider(type = HmeFrameSqlProvider.class, method = "currentTime")
	public String currentTime();
	
	@SelectProvider(type = HmeFrameSqlProvider.class, method = "listTables")
	public List<Map<String,Object>> listTables();
	
	@SelectProvider(type = HmeFrameSqlProvider.class, method = "listColumns")
	public List<Map<String,Object>> listColumns(String tableName);
	
	@SelectProvider(type = HmeFrameSqlProvider.class, method = "listRecord")
	public List<Map<String,Object>> listRecord(@Param("tableName") String tableName,@Param("tsy_ids") Integer[] tsy_ids);
}
